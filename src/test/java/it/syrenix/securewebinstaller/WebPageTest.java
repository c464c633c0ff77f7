/*
 * Checks which pages WebViewActivity gives session cookies to. load opens the activity with a
 * "url" extra, as an article does, and waits until its web view has loaded that address; the tests
 * then read the CookieManager cookies for the address.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import it.syrenix.securewebinstaller.API.NetworkManager;

import org.junit.Test;

public class WebPageTest extends Harness {

    /** Opens the page as an article does, and waits until the web view loads it. */
    private static void load(MainActivity main, String url) throws InterruptedException {
        WebViewActivity page = open(WebViewActivity.class, new Intent(main, WebViewActivity.class).putExtra("url", url));
        // The web view is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void portalPageGetsTheSessionCookiesFirst() throws Exception {
        MainActivity main = openMainScreen();
        load(main, "https://www.installer-portal.example/blog/firmware");
        String cookies = CookieManager.getInstance().getCookie("https://www.installer-portal.example");
        String prefix = "CognitoIdentityServiceProvider.installerapp.";
        // The email appears URL-encoded, with "@" as "%40".
        assertTrue(cookies, cookies.contains(prefix + "LastAuthUser=installer%40example.com"));
        // The idToken cookie holds the app's current auth token, under a name that includes the
        // encoded email.
        assertTrue(cookies, cookies.contains(prefix + "installer%40example.com.idToken=" + NetworkManager.getAuthToken()));
    }

    @Test
    public void otherPagesLoadWithoutCookies() throws Exception {
        MainActivity main = openMainScreen();
        // Another host, the portal over plain http, and a host that only ends with the portal's
        // name; none get cookies.
        String[] others = {"https://events.example.org/training", "http://www.installer-portal.example/blog",
                "https://www.notinstaller-portal.example/blog"};
        for (String url : others) {
            load(main, url);
            assertNull(url, CookieManager.getInstance().getCookie(url));
        }
    }
}
