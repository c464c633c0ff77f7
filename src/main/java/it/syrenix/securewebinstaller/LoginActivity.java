/*
 * Signs a user in against an Amazon Cognito user pool. On success it stores the session's ID token
 * and the typed username through NetworkManager, then opens MainActivity. onCreate must run first:
 * it fixes the screen orientation, binds the views with ButterKnife and builds the pool from
 * AWSConfiguration. login then starts a session request whose handler supplies the password when
 * asked and shows failures as alert dialogs on the UI thread. A progress dialog stays up while the
 * request runs and is dismissed on both success and failure.
 */
package it.syrenix.securewebinstaller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import it.syrenix.securewebinstaller.API.APIError;
import it.syrenix.securewebinstaller.API.APIErrorUtils;
import it.syrenix.securewebinstaller.API.AuthenticateResponseModel;
import it.syrenix.securewebinstaller.API.NetworkManager;

import java.util.HashMap;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LoginActivity extends AppCompatActivity {

    /**
     * Kept so checkSubscription can cancel it before a new login and when the activity is
     * destroyed.
     */
    private Subscription subscription;

    // Bound by LoginActivity$$ViewBinder
    EditText username;
    EditText password;

    /**
     * Created in onCreate, and login relies on it, so login must not run before onCreate.
     */
    private CognitoUserPool userPool;

    /**
     * Does nothing unless both fields have text. Otherwise it shows a progress dialog and asks the
     * pool for this user's session, and the outcome arrives in the handler below.
     */
    public void login() {
        if (!TextUtils.isEmpty(username.getText()) && !TextUtils.isEmpty(password.getText())) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.show();

            checkSubscription();
            AuthenticationHandler authHandler = new AuthenticationHandler() {
                @Override
                public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                    // Dismissal is posted to the UI thread, and the check skips it if the dialog
                    // is no longer showing.
                    runOnUiThread(() -> {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                    // The session's ID token is stored as a JWT string, and the typed username is
                    // saved as the user's email.
                    NetworkManager.setAuthToken(LoginActivity.this, userSession.getIdToken().getJWTToken());
                    NetworkManager.setUserEmail(LoginActivity.this, username.getText().toString());
                    loadMainActivity();
                }

                @Override
                public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
                    String password = LoginActivity.this.password.getText().toString();
                    AuthenticationDetails authenticationDetails = new AuthenticationDetails(username, password, new HashMap<String, String>());
                    authenticationDetails.setAuthenticationType("USER_PASSWORD");
                    authenticationContinuation.setAuthenticationDetails(authenticationDetails);
                    authenticationContinuation.continueTask();
                }

                @Override
                public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                }

                @Override
                public void authenticationChallenge(ChallengeContinuation continuation) {
                }

                @Override
                public void onFailure(Exception exception) {
                    // Maps Cognito errors to messages: UserNotFoundException gives the
                    // unknown-user text, NotAuthorizedException the wrong-password text, and
                    // anything else a generic error.
                    LoginActivity.this.runOnUiThread(() -> {
                        dialog.dismiss();
                        if (exception instanceof UserNotFoundException) {
                            showErrorAlert(R.string.login_usernotfound);
                        }
                        else if (exception instanceof NotAuthorizedException) {
                            showErrorAlert(R.string.login_wrongpassword);
                        }
                        else {
                            showErrorAlert(R.string.login_error);
                        }
                    });
                }
            };

            userPool.getUser(username.getText().toString()).getSessionInBackground(authHandler);
        }
    }

    /**
     * A successful Retrofit response emits its body. Otherwise the error body is parsed: if it has
     * an error code, the APIError becomes an error signal. If its errorCode is null, the stream
     * completes without emitting anything.
     */
    private Func1<Response<AuthenticateResponseModel>, Observable<AuthenticateResponseModel>> checkResponseAndGetToken () {
        return response -> {
            if (response.isSuccessful()) {
                AuthenticateResponseModel responseModel = response.body();
                return Observable.just(responseModel);
            }

            APIError error = APIErrorUtils.parseResponse(response);
            if (error.errorCode() != null) {
                return Observable.error(error);
            }
            return Observable.empty();
        };
    }

    /**
     * Shows a modal alert with the given string resource and an OK button that only closes it.
     */
    private void showErrorAlert(int stringid) {
        new AlertDialog.Builder(this)
            .setMessage(stringid)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    private void loadMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        // finish removes the login screen, so pressing Back in MainActivity does not return here.
        startActivity(i);
        finish();
    }

    private void checkSubscription() {
        // Cancels only when a subscription exists and is still active, so calling this twice or
        // with none does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override public void onDestroy() {
        // Cancels any pending subscription before the activity is torn down.
        checkSubscription();
        super.onDestroy();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Phones are locked to portrait, tablets to landscape
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Must come after setContentView, because the binder looks up login_username,
        // login_password and login_button in the inflated layout and fails if any is missing.
        ButterKnife.bind(this);

        // The pool's settings come from the configuration that AWSConfiguration loads for the
        // application context.
        userPool = new CognitoUserPool(
            getApplicationContext(), new AWSConfiguration(getApplicationContext())
        );
    }
}
