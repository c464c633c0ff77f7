/*
 * Checks that the main screen opens on the panels section and that each bottom-navigation item
 * puts its own fragment into the content area.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainScreenTest extends Harness {

    @Test
    public void opensOnPanelsAndEachSectionOpens() throws Exception {
        MainActivity main = openMainScreen();
        assertEquals(DevicesFragment.class, section(main).getClass());

        int[] items = {R.id.navigation_profile, R.id.navigation_manuals, R.id.navigation_quotes,
                R.id.navigation_news, R.id.navigation_devices};
        Class<?>[] sections = {ProfileFragment.class, ManualsFragment.class, QuotesFragment.class,
                NewsFragment.class, DevicesFragment.class};
        // Panels come last, so the loop also checks returning to the starting section from another
        // one.
        for (int i = 0; i < items.length; i++) {
            main.navigation.setSelectedItemId(items[i]);
            // One idle pass lets the asynchronous fragment commit run before the check.
            idleUntil(() -> true);
            assertEquals(sections[i], section(main).getClass());
        }
    }
}
