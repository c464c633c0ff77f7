/*
 * Checks that each section of MainActivity still shows its content after a rotation: the panel
 * list, manuals, quotes, the blog page of news and the profile name. Each step waits for content,
 * rotates, and reads the section of the new activity returned by rotate.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class RotationTest extends Harness {

    private static int rows(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void eachSectionKeepsWhatItShowsAcrossARotation() throws Exception {
        MainActivity main = openMainScreen();
        filled(page(section(main), DevicesListFragment.class).recyclerView);
        main = rotate(main);
        idleUntil(() -> true);
        // The count is read from the activity that rotate returned, not from the one before it.
        assertEquals(3, page(section(main), DevicesListFragment.class).recyclerView.getAdapter().getItemCount());

        int[] sections = {R.id.navigation_manuals, R.id.navigation_quotes};
        // counts pairs with sections by index: manuals show 2 rows, quotes 1.
        int[] counts = {2, 1};
        for (int i = 0; i < sections.length; i++) {
            main.navigation.setSelectedItemId(sections[i]);
            // main is reassigned below, so a lambda cannot capture it; this effectively final copy
            // is used instead.
            MainActivity shown = main;
            idleUntil(() -> section(shown).getView() != null && rows(section(shown)) > 0);
            main = rotate(main);
            idleUntil(() -> true);
            assertEquals(counts[i], rows(section(main)));
        }

        main.navigation.setSelectedItemId(R.id.navigation_news);
        MainActivity news = main;
        // The news section needs both child pages and a filled blog page before the rotation.
        idleUntil(() -> section(news) instanceof NewsFragment && section(news).getChildFragmentManager().getFragments().size() == 2
                && rows(section(news).getChildFragmentManager().getFragments().get(0)) > 0);
        main = rotate(main);
        idleUntil(() -> true);
        assertEquals(2, rows(section(main).getChildFragmentManager().getFragments().get(0)));

        main.navigation.setSelectedItemId(R.id.navigation_profile);
        MainActivity profile = main;
        // The profile is rotated only after its data has arrived.
        idleUntil(() -> ((ProfileFragment) section(profile)).profile != null);
        main = rotate(main);
        idleUntil(() -> true);
        assertEquals("Marco Bianchi", ((ProfileFragment) section(main)).name.getText().toString());
    }
}
