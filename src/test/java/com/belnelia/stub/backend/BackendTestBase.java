package com.belnelia.stub.backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts a fresh backend stand-in for each test and stores the addresses its
 * server configuration names under each service's key, as SKManager.getPram does
 * (ServerConfigBackendTest takes that path through the app itself). Before and after,
 * the session is a guest's, as at the app's start (the process-wide session outlives the test).
 */
public abstract class BackendTestBase {

    protected BackendServer server;

    /** What an agent's listener received. */
    protected static final class Reply {
        public BaseJsonBean bean;
        public SKError error;
        volatile boolean done;
    }

    @After
    public void stopServer() {
        server.stop();
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(new User());
    }

    @Before
    public void pointAppAtServer() throws IOException {
        server = BackendServer.start(0);
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(new User());
        URL config = new URL(server.baseUrl() + "config/getPram?PramName=serverConfig");
        try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
                JsonObject pram = e.getAsJsonObject();
                ManagerUtil.setServerAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
            }
        }
    }

    /** Sends a request through an agent and runs the main looper until its listener hears back. */
    protected static Reply call(Consumer<RequestListener> request) {
        final Reply reply = new Reply();
        request.accept(new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean bean) {
                reply.bean = bean;
                reply.done = true;
            }

            @Override
            public void onError(SKError error) {
                reply.error = error;
                reply.done = true;
            }
        });
        waitFor(() -> reply.done);
        return reply;
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply from the backend stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
