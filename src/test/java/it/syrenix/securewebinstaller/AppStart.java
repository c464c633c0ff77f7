package it.syrenix.securewebinstaller;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (see README): the stand-in servers on loopback, then SplashActivity
 * launched as the launcher would, printing the screen that it hands over to.
 */
public class AppStart extends Harness {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = open(SplashActivity.class, launcher);
        Intent next = started(splash);
        System.out.println("SplashActivity -> " + next.getComponent().getShortClassName().substring(1));
    }
}
