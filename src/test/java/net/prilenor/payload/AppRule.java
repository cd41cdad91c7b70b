package net.prilenor.payload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import net.prilenor.payload.api.AuthApi;

import stubserver.StubServer;

/**
 * Test support: the stand-in server on a free loopback port, and the app's server setting
 * (the "current_server" preference the Servers screen writes) pointed at it.
 */
public class AppRule extends ExternalResource {

    public StubServer server;

    /** One port for every test of the JVM: some api classes keep the first Retrofit in a static. */
    private static int port;
    /** Sessions of earlier tests, so their late background calls do not sign this test out. */
    private static final java.util.Map<String, Long> tokens = new java.util.HashMap<>();

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(port);
        port = server.port();
        server.tokens.putAll(tokens);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("current_server", server.url()).commit();
    }

    @Override
    protected void after() {
        // Lets work the test started land on this test's server before it stops.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        tokens.putAll(server.tokens);
        server.stop();
        // Statics outlive the test's app: screens left registered on the bus, and the
        // FileProvider roots of this test's files dir.
        try {
            java.lang.reflect.Field bus = net.prilenor.payload.util.LoggerProvider.class.getDeclaredField("instance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the driver in through the app's own login call, which stores the session. */
    public void signIn() {
        AuthApi.loginUser("driver", "driver123").toBlocking().first();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background threads talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
