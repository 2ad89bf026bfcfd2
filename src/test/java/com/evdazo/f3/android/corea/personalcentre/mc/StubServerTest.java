package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import membership.MembershipServer;

/**
 * Starts the stub membership server and points the JVM's HTTP proxy at it, as the README does.
 */
public abstract class StubServerTest {

    protected MembershipServer server;

    @Before
    public void startServer() throws Exception {
        server = new MembershipServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Runs the paused main looper until done holds: the answers arrive there from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
