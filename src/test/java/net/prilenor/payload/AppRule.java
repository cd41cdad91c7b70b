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

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("current_server", server.url()).commit();
    }

    @Override
    protected void after() {
        server.stop();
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
