package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * Starts the stand-in servers and Firebase as the device would, and drives the app as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    static final String EMAIL = "installer@example.com";
    static final String PASSWORD = "Panel-2026";

    StubServer server;

    @Before
    public void startServersAndFirebase() throws Exception {
        server = StubServer.start();
        server.reset();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting on the app");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the credentials into LoginActivity and presses its button. */
    static LoginActivity typeCredentials(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.username.setText(email);
        login.password.setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Signs the seed user in and opens the main screen that LoginActivity starts. */
    static MainActivity openMainScreen() throws InterruptedException {
        Intent main = started(typeCredentials(EMAIL, PASSWORD));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
