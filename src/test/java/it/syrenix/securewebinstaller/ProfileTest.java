/*
 * Checks the profile section: the installer's name, business, points and certification level
 * image, and the sign-out after a refused token. openProfile selects the profile tab and waits
 * until ProfileFragment has its profile. The level test edits the seeded profile in server between
 * visits, so each reopening shows the new level.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;

import it.syrenix.securewebinstaller.API.NetworkManager;

import org.junit.Test;

public class ProfileTest extends Harness {

    private ProfileFragment openProfile(MainActivity main) throws InterruptedException {
        main.navigation.setSelectedItemId(R.id.navigation_profile);
        // profile being non-null is the sign that the data arrived; the views are read only after
        // it.
        idleUntil(() -> section(main) instanceof ProfileFragment && ((ProfileFragment) section(main)).profile != null);
        return (ProfileFragment) section(main);
    }

    @Test
    public void profileShowsTheInstallerAndTheLevel() throws Exception {
        ProfileFragment profile = openProfile(openMainScreen());
        assertEquals("Marco Bianchi", profile.name.getText().toString());
        assertEquals("Bianchi Sicurezza", profile.businessName.getText().toString());
        // The seeded profile shows the fourth level image, the one the level test pairs with GOLD.
        assertEquals(R.drawable.profile_scale_3, shadowOf(profile.scale.getDrawable()).getCreatedFromResId());
        assertEquals("1250", profile.gold_points.getText().toString());
        // Black marks the title of the current level, here gold.
        assertEquals(Color.BLACK, profile.gold_title.getCurrentTextColor());
    }

    @Test
    public void eachLevelSetsItsImageFieldAndTitle() throws Exception {
        MainActivity main = openMainScreen();
        // The first user's profile object is changed in place, so the next load of the profile
        // returns the new level.
        JsonObject seed = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("profile");
        String[] levels = {"NONE", "SELECTED", "SILVER", "GOLD", "SPECIALIST"};
        int[] scales = {R.drawable.profile_scale_0, R.drawable.profile_scale_1, R.drawable.profile_scale_2,
                R.drawable.profile_scale_3, R.drawable.profile_scale_4};
        for (int level = 0; level < levels.length; level++) {
            seed.addProperty("certificationLevel", levels[level]);
            // Leaving for news before selecting profile again makes openProfile wait for a newly
            // loaded profile.
            main.navigation.setSelectedItemId(R.id.navigation_news);
            ProfileFragment profile = openProfile(main);
            TextView[] titles = {profile.selected_title, profile.silver_title, profile.gold_title, profile.professionist_title};
            TextView[] points = {profile.selected_points, profile.silver_points, profile.gold_points, profile.professionist_points};
            // levels and scales are paired by index: NONE gets scale 0, up to SPECIALIST with
            // scale 4.
            assertEquals(levels[level], scales[level], shadowOf(profile.scale.getDrawable()).getCreatedFromResId());
            for (int field = 0; field < titles.length; field++) {
                // NONE and SELECTED both show the points in the selected field
                assertEquals(levels[level], field == Math.max(level - 1, 0) ? "1250" : "", points[field].getText().toString());
                // Only field level - 1 has a black title, so NONE has no black title at all.
                assertEquals(levels[level], field == level - 1, titles[field].getCurrentTextColor() == Color.BLACK);
            }
        }
    }

    @Test
    public void refusedTokenSignsOut() throws Exception {
        MainActivity main = openMainScreen();
        // Sets a forged token on an open main screen, so the profile request is the first to use
        // it.
        NetworkManager.setAuthToken(main, "e30.e30.forged");
        main.navigation.setSelectedItemId(R.id.navigation_profile);
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        // Confirming the alert starts LoginActivity and nothing after it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
