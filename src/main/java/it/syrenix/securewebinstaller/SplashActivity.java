/*
 * Decides at launch whether the user goes to the login screen or the main screen by asking the
 * user pool for the current user's session in the background. NetworkManager is initialized first
 * so the callback can read its stored email and store the token. On success with a stored email,
 * the session's ID token becomes the auth token and MainActivity opens. A missing email or any
 * failure opens LoginActivity, and either way the splash finishes.
 */
package it.syrenix.securewebinstaller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import it.syrenix.securewebinstaller.API.NetworkManager;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {

    private CognitoUserPool userPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager.initialize(this);
        userPool = new CognitoUserPool(getApplicationContext(), new AWSConfiguration(getApplicationContext()));

        // callback handler for the asynchronous calls.
        AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                // A valid session without a stored email still counts as logged out.
                if (NetworkManager.getUserEmail() == null) {
                    // No stored user email: go to login.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                        return;
                }
                // The JWT ID token, not the access token, is what NetworkManager keeps for later
                // requests.
                NetworkManager.setAuthToken(getApplicationContext(), userSession.getIdToken().getJWTToken());
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                // Reached when no usable cached session exists; the continuation is given a null
                // user id, an empty password and no validation data rather than real credentials.
                AuthenticationDetails authenticationDetails = new AuthenticationDetails(null,"",new HashMap<String, String>());
                authenticationDetails.setAuthenticationType("USER_PASSWORD");
                // Pass the user sign-in credentials to the continuation
                authenticationContinuation.setAuthenticationDetails(authenticationDetails);

                // Allow the sign-in to continue
                authenticationContinuation.continueTask();
            }

            // MFA and challenge requests are left unanswered, so in those flows the splash neither
            // changes screens nor finishes.
            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
            }

            @Override
            public void onFailure(Exception e) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {

            }
        };

        // start the session request with the callback handler.
        userPool.getCurrentUser().getSessionInBackground(authenticationHandler);
    }
}
