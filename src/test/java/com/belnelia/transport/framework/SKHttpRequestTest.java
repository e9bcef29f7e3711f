package com.belnelia.transport.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.GetPramParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.util.SKSharePerfance;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Where a request goes and what it carries: the base address stored under its service type,
 * the action, and the parameters as a query (GET) or a form (POST); how the reply comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SKHttpRequestTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new LinkedHashMap<String, String>();
    private int status = 200;
    private boolean gzip = false;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("body", read(exchange.getRequestBody()));
            byte[] reply = "{\"ret\":0}".getBytes("UTF-8");
            if (gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream out = new GZIPOutputStream(zipped);
                out.write(reply);
                out.close();
                reply = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
    }

    @Test
    public void aGetGoesToTheAddressOfItsServiceTypeWithTheParametersInTheQuery() throws Exception {
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), base + "cfg/");
        SKSharePerfance.getInstance().putString(ServiceType.EPG_URL.getValue(), base + "epg/");
        GetPramParameters parameters = new GetPramParameters();
        parameters.setPramName("serverConfig");
        parameters.setServiceType(ServiceType.SERVER_CONFIG);

        String reply = SKHttpRequest.openUrl("getPram", HttpMethod.GET, parameters);
        assertEquals("{\"ret\":0}", reply);
        assertEquals("GET", seen.get("method"));
        assertEquals("/cfg/getPram", seen.get("path"));
        assertTrue(seen.get("query"), seen.get("query").contains("PramName=serverConfig"));
        assertTrue(seen.get("query"), seen.get("query").contains("terminalType=3"));
        assertTrue(seen.get("query"), seen.get("query").contains("zip=0"));
    }

    @Test
    public void aPostSendsAFormAndAGzippedReplyIsUnpacked() throws Exception {
        SKSharePerfance.getInstance().putString(ServiceType.FUC_URL.getValue(), base);
        UserLoginParameters login = new UserLoginParameters();
        login.setName("u1");
        login.setPassword("p w");
        gzip = true;

        assertEquals("{\"ret\":0}", SKHttpRequest.openUrl("user_login", HttpMethod.POST, login));
        assertEquals("POST", seen.get("method"));
        assertEquals("/user_login", seen.get("path"));
        assertTrue(seen.get("body"), seen.get("body").contains("name=u1"));
        assertTrue(seen.get("body"), seen.get("body").contains("password=p w"));
    }

    @Test
    public void aReplyOtherThanOkIsEmpty() throws Exception {
        SKSharePerfance.getInstance().putString(ServiceType.FUC_URL.getValue(), base);
        status = 500;
        assertEquals("", SKHttpRequest.openUrl("user_login", HttpMethod.GET, new UserLoginParameters()));
    }
}
