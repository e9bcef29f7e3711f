package com.belnelia.stub.backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.Pram;
import com.belnelia.transport.iepg.request.GetPramParameters;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the backend stand-in for a test class and, before each test, points the app at it the
 * way SKManager.getPram does: SERVER_CONFIG first, then every address the server names.
 */
public abstract class BackendTestBase {

    protected static BackendServer server;

    /** What an agent's listener received. */
    protected static final class Reply {
        public BaseJsonBean bean;
        public SKError error;
        volatile boolean done;
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), server.baseUrl() + "config/");
        final GetPramParameters parameters = new GetPramParameters();
        parameters.setPramName("serverConfig");
        Reply reply = call(l -> SKIepgAgent.getInstance().getPram(parameters, l));
        assertNotNull("getPram failed", reply.bean);
        for (Pram pram : ((GetPramJson) reply.bean).getDatas()) {
            ManagerUtil.setServerAddr(pram.getPramKey(), pram.getPramValue());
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
