/*
 * Checks how SplashActivity, LoginActivity and NetworkManager hand the session between them: where
 * the splash leads with and without a signed-in user, what a successful sign-in stores, and the
 * alerts for a failed one. typeCredentials returns the LoginActivity after credentials are
 * entered; started gives the intent it then started, and alertAfter gives the message of the alert
 * shown.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import it.syrenix.securewebinstaller.API.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends Harness {

    @Test
    public void splashOpensLoginWhenNobodyIsSignedIn() throws Exception {
        Intent next = started(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInOpensMainScreenAndSplashThenSkipsLogin() throws Exception {
        Intent main = started(typeCredentials(EMAIL, PASSWORD));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String token = NetworkManager.getAuthToken();
        // The token has three dot-separated parts.
        assertEquals(3, token.split("\\.").length);
        assertEquals(EMAIL, NetworkManager.getUserEmail());

        // Clears the token that NetworkManager holds, so the splash must get it back from what the
        // app stored.
        NetworkManager.setAuthToken(Robolectric.setupActivity(LoginActivity.class), null);
        Intent next = started(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash restored the same token.
        assertEquals(token, NetworkManager.getAuthToken());
    }

    @Test
    public void failedSignInShowsItsAlertAndAnEmptyFieldDoesNothing() throws Exception {
        assertEquals("No account has this email.", alertAfter("nobody@example.com", PASSWORD));
        assertEquals("Wrong password.", alertAfter(EMAIL, "wrong"));

        // Clears recorded dialogs, so a dialog found later comes from this attempt.
        ShadowDialog.reset();
        LoginActivity login = typeCredentials(EMAIL, "");
        // Waits and runs the main looper, giving any request a chance to answer before checking
        // that nothing happened.
        Thread.sleep(200);
        shadowOf(login.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Resets dialogs, signs in with the given credentials, and returns the shown alert's message
     * text.
     */
    private static String alertAfter(String email, String password) throws InterruptedException {
        ShadowDialog.reset();
        typeCredentials(email, password);
        TextView message = shownAlert().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
