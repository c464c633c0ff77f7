/*
 * Drives the manuals and price-list sections as a user would: opening, downloading, viewing and
 * refreshing a document against the stub server's data. One shared routine checks the first row,
 * taps it, checks the saved bytes and the viewer intent, then refreshes twice to see the
 * up-to-date and outdated icons. A separate test binds three fixed manuals and catalogs straight
 * to their adapters to check each icon case.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import it.syrenix.securewebinstaller.Models.Catalog;
import it.syrenix.securewebinstaller.Models.Manual;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DocumentsTest extends Harness {

    /** FileProvider keeps the files folder of the first run in a static cache; each run has its own. */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        // The FileProvider class keeps the cache in a private static field named sCache, reached
        // here through reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Returns null for a row whose image has no drawable, and otherwise the resource id the
     * drawable was created from.
     */
    private static Integer icon(View row) {
        ImageView image = row.findViewById(R.id.manual_image);
        return image.getDrawable() == null ? null : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the section, checks its first row, taps it, checks the saved file and the viewer, then
     * pulls to refresh: the row shows the document as up to date, and as outdated once the back end
     * has a newer version.
     */
    private void downloadFirstDocument(int section, String kind, String title, String version, String fileName)
            throws Exception {
        MainActivity main = openMainScreen();
        // Selecting the item runs MainActivity.showSection through the navigation listener.
        main.navigation.setSelectedItemId(section);
        // The fragment commit is asynchronous, so the looper must run until the new section has a
        // view.
        idleUntil(() -> section(main).getView() != null);
        RecyclerView list = filled(section(main).getView().findViewById(R.id.list));
        // The expected content is read from the stub server's data, so the test follows whatever
        // document is seeded first.
        String content = server.data().getAsJsonArray(kind).get(0).getAsJsonObject().get("content").getAsString();
        View row = row(list, 0);
        assertEquals(title, text(row, R.id.manual_title));
        assertEquals("v. " + version, text(row, R.id.manual_version));
        // The row's size must equal the seeded content's length, formatted as the adapter formats
        // it.
        assertEquals(Formatter.formatShortFileSize(main, content.length()), text(row, R.id.manual_size));
        assertEquals((Integer) R.drawable.manual_to_download, icon(row));

        row.performClick();
        Intent viewer = started(main);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The authority is the package name plus ".files", as MainActivity builds it.
        assertEquals("content://it.syrenix.securewebinstaller.files/documents/" + fileName, viewer.getDataString());
        // The download copies the response byte for byte, so the saved file equals the content's
        // UTF-8 bytes.
        assertArrayEquals(content.getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(main.getFilesDir(), fileName).toPath()));

        pullToRefresh(list);
        // After the download the local version equals the version, so the row shows no icon.
        assertNull(icon(row(list, 0)));
        // Version "9" no longer equals the stored local version, so the next refresh must show the
        // update icon.
        server.data().getAsJsonArray(kind).get(0).getAsJsonObject().addProperty("version", "9");
        pullToRefresh(list);
        assertEquals((Integer) R.drawable.manuals_to_update, icon(row(list, 0)));
    }

    /** What a pull on the list does: the section downloads it again and shows it anew. */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        // Kept so the wait below can tell when the section has installed a new adapter.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The refresh listener is private in SwipeRefreshLayout, so reflection calls it directly
        // instead of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // Assumes the list's parent is the SwipeRefreshLayout and that a reload always installs a
        // fresh adapter; otherwise this times out.
        idleUntil(() -> list.getAdapter() != before);
    }

    @Test
    public void manualDownloadsOpensAndIsThenUpToDate() throws Exception {
        downloadFirstDocument(R.id.navigation_manuals, "manuals", "Central unit", "3",
                "Central_unit_installation_guide.pdf");
        // Only the manual path writes to SharedPreferences, so only this test checks the record:
        // id "m1" at local version "3".
        Manual recorded = SharedPreferencesUtils.getDownloadedManual(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("m1", recorded.getId());
        assertEquals("3", recorded.getLocalVersion());
    }

    @Test
    public void priceListDownloadsOpensAndIsThenUpToDate() throws Exception {
        downloadFirstDocument(R.id.navigation_quotes, "pricelists", "Price list 2026", "2", "Price_list_2026.pdf");
    }

    @Test
    public void rowIconTellsMissingCurrentAndOutdatedCopies() {
        // With each version "2": null gives the download icon, "2" gives no icon, and "1" gives
        // the update icon, for both adapters.
        String[] localVersions = {null, "2", "1"};
        ArrayList<Manual> manuals = new ArrayList<>();
        ArrayList<Catalog> catalogs = new ArrayList<>();
        for (String localVersion : localVersions) {
            Manual manual = new Manual();
            manual.setVersion("2");
            manual.setBytes("10");
            manual.setLocalVersion(localVersion);
            manuals.add(manual);
            Catalog catalog = new Catalog();
            catalog.setVersion("2");
            catalog.setLocalVersion(localVersion);
            catalogs.add(catalog);
        }
        RecyclerView manualList = new RecyclerView(RuntimeEnvironment.getApplication());
        manualList.setLayoutManager(new LinearLayoutManager(manualList.getContext()));
        manualList.setAdapter(new ManualRecyclerViewAdapter(manuals, null));
        RecyclerView catalogList = new RecyclerView(RuntimeEnvironment.getApplication());
        catalogList.setLayoutManager(new LinearLayoutManager(catalogList.getContext()));
        catalogList.setAdapter(new CatalogRecyclerViewAdapter(catalogs, null));
        Integer[] expected = {R.drawable.manual_to_download, null, R.drawable.manuals_to_update};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], icon(row(manualList, i)));
            assertEquals(expected[i], icon(row(catalogList, i)));
        }
    }
}
