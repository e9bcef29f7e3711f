package com.belnelia.transport.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.GetPramParameters;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.util.SKSharePerfance;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The task's cache rules for the actions configured as cached: a hit is delivered at once and
 * the network still refreshes the cache, unless the action is cache-only; a failed reply is not
 * kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SKAsyncTaskCacheTest {
    private static final String ACTION = "getPram";
    private HttpServer server;
    private volatile int hits;
    private volatile int ret;
    private final SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits++;
            byte[] reply = ("{\"ret\":" + ret + ",\"datas\":[{\"pramKey\":\"hit\",\"pramValue\":\"" + hits
                    + "\"}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        config.addCacheUrls(ACTION);
    }

    @After
    public void stop() {
        server.stop(0);
        config.cacheUrls.remove(ACTION);
        config.cacheNoUpdateUrls.remove(ACTION);
    }

    /** Runs the request and returns the hit numbers of the beans the listener was given. */
    private List<String> request() {
        final List<String> delivered = new ArrayList<String>();
        final boolean[] done = {false};
        GetPramParameters parameters = new GetPramParameters();
        parameters.setPramName("serverConfig");
        parameters.setServiceType(ServiceType.SERVER_CONFIG);
        SKAsyncTask task = new SKAsyncTask(null, ACTION, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean bean) {
                delivered.add(((GetPramJson) bean).getDatas().get(0).getPramValue());
            }

            @Override
            public void onError(SKError error) {
                delivered.add("error " + error.getRet());
            }
        }) {
            @Override
            protected void onPostExecute(BaseJsonBean jsonBean) {
                super.onPostExecute(jsonBean);
                done[0] = true;
            }
        };
        task.execute(parameters);
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    @Test
    public void aHitIsDeliveredAtOnceAndTheNetworkRefreshesTheCache() {
        assertEquals("[1]", request().toString());
        assertEquals("[1]", request().toString());
        assertEquals(2, hits);
        assertEquals("[2]", request().toString());
    }

    @Test
    public void aCacheOnlyActionGoesToTheNetworkOnlyOnAMiss() {
        config.addCacheNoUpdateUrls(ACTION);
        assertEquals("[1]", request().toString());
        assertEquals("[1]", request().toString());
        assertEquals(1, hits);
    }

    @Test
    public void aFailedReplyIsNotKept() {
        ret = 1;
        request();
        ret = 0;
        assertEquals("[2]", request().toString());
    }
}
