/*
 * Shows the page passed in the "url" extra in a full-screen WebView, first handing it the user's
 * sign-in state when the page belongs to the installer portal. onCreate requests the current user
 * session through getSession. In onSuccess the activity reads the session tokens and, for an https
 * portal host with a stored email, clears all cookies and then sets user-pool cookies holding the
 * email and tokens before loading the page. Other URLs load without cookies being touched.
 * Failures and auth prompts are ignored, so nothing loads in those cases.
 */
package it.syrenix.securewebinstaller;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import it.syrenix.securewebinstaller.API.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Locale;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private CognitoUserPool userPool;

    private static boolean isPortalUri(URI uri) {
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("installer-portal.example") || host.endsWith(".installer-portal.example");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity instead of stepping through WebView history; the event is
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPool = new CognitoUserPool(getApplicationContext(), new AWSConfiguration(getApplicationContext()));
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setContentView(webView);

        // callback handler for the session request.
        AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                // URI.create throws on a null or malformed extra, so the caller must supply a
                // valid url.
                final String url = getIntent().getStringExtra("url");
                URI uri = URI.create(url);
                // Cookie names follow
                // CognitoIdentityServiceProvider.<clientId>.<email>.<tokenName>, keyed by the
                // URL-encoded email.
                final String prefixCookies = "CognitoIdentityServiceProvider." + userPool.getClientId();
                final String cookiesUrl = uri.getScheme() + "://" + uri.getHost();
                final String accessToken = userSession.getAccessToken().getJWTToken();
                final String idToken = userSession.getIdToken().getJWTToken();
                final String refreshToken = userSession.getRefreshToken().getToken();

                final String userEmail = NetworkManager.getUserEmail();
                if (userEmail != null && isPortalUri(uri)) {
                    try {
                        final String email = URLEncoder.encode(userEmail, "UTF-8");
                        final CookieManager cm = CookieManager.getInstance();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Cookies are set and the page loaded only after removal completes, so
                            // the pending clear cannot wipe the new cookies.
                            cm.removeAllCookies(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean value) {
                                    cm.setAcceptCookie(true);
                                    // Third-party cookies are allowed for this WebView, and each
                                    // cookie lives 86400 seconds, which is one day.
                                    cm.setAcceptThirdPartyCookies(webView, true);
                                    cm.setCookie(cookiesUrl, prefixCookies + ".LastAuthUser=" + email + ";Domain=.installer-portal.example;Path=/;max-age=86400;secure=true");
                                    cm.setCookie(cookiesUrl, prefixCookies + "." + email + ".accessToken=" + accessToken + ";Domain=.installer-portal.example;Path=/;max-age=86400;secure=true");
                                    cm.setCookie(cookiesUrl, prefixCookies + "." + email + ".idToken=" + idToken + ";Domain=.installer-portal.example;Path=/;max-age=86400;secure=true");
                                    cm.setCookie(cookiesUrl, prefixCookies + "." + email + ".refreshToken=" + refreshToken + ";Domain=.installer-portal.example;Path=/;max-age=86400;secure=true");
                                    cm.setCookie(cookiesUrl, prefixCookies + "." + email + ".clockDrift=" + "0"
                                            + ";Domain=.installer-portal.example;Path=/;max-age=86400;secure=true");
                                    webView.loadUrl(url);
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    webView.loadUrl(url);
                }
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {

            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {

            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {

            }
        };
        // request the current user's session with the callback handler.
        userPool.getCurrentUser().getSession(authenticationHandler);
    }
}
