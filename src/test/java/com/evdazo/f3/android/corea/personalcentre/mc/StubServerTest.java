package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import membership.MembershipServer;

/**
 * Starts the stub membership server, points the JVM's HTTPS proxy at it and trusts its certificate, as the
 * README does.
 */
public abstract class StubServerTest {

    protected MembershipServer server;

    @Before
    public void startServer() throws Exception {
        server = new MembershipServer(0);
        // These properties are JVM-wide. OkHttp follows the default proxy selector, so calls to
        // the real host reach the stub. stopServer clears them again.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // getKeyStore gives the same file for every test in one JVM. This matters because the
        // default SSL context reads these properties once.
        System.setProperty("javax.net.ssl.trustStore", MembershipServer.getKeyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", MembershipServer.TRUST_STORE_PASSWORD);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        server.stop();
    }

    /** Runs the paused main looper until done holds: the answers arrive there from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 tries 20 ms apart, about five seconds before the test fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
