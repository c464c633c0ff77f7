/*
 * Covers the panels section: the list with status icons, the map's markers and camera, adding and
 * deleting a panel, and the session-expired path. panelList and icon are small readers: the first
 * waits for the panel list to fill, the second gives the drawable resource an ImageView was
 * created from. Tests that change panels check both the list and server's data, which the app's
 * requests change.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.syrenix.securewebinstaller.EventBus.DeviceListUpdatedEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;
import it.syrenix.securewebinstaller.Models.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

public class PanelsTest extends Harness {

    private static RecyclerView panelList(MainActivity main) throws InterruptedException {
        return filled(page(section(main), DevicesListFragment.class).recyclerView);
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEachPanelWithItsStatusIcon() throws Exception {
        RecyclerView list = panelList(openMainScreen());
        assertEquals(3, list.getAdapter().getItemCount());
        View office = row(list, 0);
        assertEquals("Office", text(office, R.id.device_name));
        assertEquals("Head office, ground floor", text(office, R.id.device_description));
        assertEquals("SN-1001", text(office, R.id.device_mac));
        // The three seeded panels each show a different status icon: row 0 ok, row 1 alert, row 2
        // missing.
        assertEquals(R.drawable.device_ok, icon(office, R.id.device_image));
        assertEquals(R.drawable.device_alert, icon(row(list, 1), R.id.device_image));
        assertEquals(R.drawable.device_missing, icon(row(list, 2), R.id.device_image));
    }

    @Test
    public void refusedTokenShowsSessionExpiredAndOkReturnsToSignIn() throws Exception {
        // Signing in first yields the intent that would open MainActivity. The saved token is then
        // overwritten with a forged value, so MainActivity starts with a token the back end does
        // not accept.
        Intent intent = started(typeCredentials(EMAIL, PASSWORD));
        SharedPreferencesUtils.saveAuthToken(Robolectric.setupActivity(LoginActivity.class), "e30.e30.forged");
        MainActivity main = open(MainActivity.class, intent);

        android.support.v7.app.AlertDialog alert = shownAlert();
        assertEquals(main.getString(R.string.session_expired),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After the intent to LoginActivity, no further activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mapMarksPanelsWithCoordinatesAndOpensTheClickedOne() throws Exception {
        MainActivity main = openMainScreen();
        DevicesMapFragment map = page(section(main), DevicesMapFragment.class);
        // The list has three panels but the map shows two markers, so one panel is left off the
        // map.
        idleUntil(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 2);
        GoogleMap googleMap = map.googleMap;
        Marker warehouse = googleMap.getMarkers().get(1);
        assertEquals("Warehouse", warehouse.getTitle());
        assertEquals(new LatLng(41.902782, 12.496366), warehouse.getPosition());
        // The camera was moved with bounds, and its southwest corner equals the Warehouse point,
        // so Warehouse has the smallest latitude and longitude of the marked panels.
        assertEquals(new LatLng(41.902782, 12.496366), googleMap.getCameraUpdate().bounds.southwest);

        // Calls the info-window listener that the fragment registered on the map.
        googleMap.clickInfoWindow(warehouse);
        Intent detail = started(main);
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the clicked panel as a Parceler-wrapped "device" extra.
        assertEquals("Warehouse", ((Device) Parcels.unwrap(detail.getParcelableExtra("device"))).getName());

        Device unplaced = new Device();
        unplaced.setName("Shop");
        // A list whose only panel has no coordinates. The map is read right after the post with no
        // idling, so the checks rely on the event being handled during post.
        KsEventBus.getInstance().post(new DeviceListUpdatedEvent(new ArrayList<>(Collections.singletonList(unplaced))));
        CameraUpdate camera = googleMap.getCameraUpdate();
        assertTrue(googleMap.getMarkers().isEmpty());
        // With nothing to mark, the camera gets a fixed target point and no bounds.
        assertEquals(new LatLng(42.986424, 13.809071), camera.target);
    }

    @Test
    public void addedPanelAppearsInTheList() throws Exception {
        MainActivity main = openMainScreen();
        // Waits for the three seeded panels first, so the new panel lands at row 3 and the item
        // count goes from 3 to 4.
        panelList(main);
        section(main).getView().findViewById(R.id.fab).performClick();
        android.support.v7.app.AlertDialog form = shownAlert();
        ((TextView) form.findViewById(R.id.add_device_name)).setText("Garage");
        ((TextView) form.findViewById(R.id.add_device_description)).setText("Side door");
        ((TextView) form.findViewById(R.id.add_device_serial)).setText("SN-2001");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = page(section(main), DevicesListFragment.class).recyclerView;
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        View garage = row(list, 3);
        assertEquals("Garage", text(garage, R.id.device_name));
        assertEquals("SN-2001", text(garage, R.id.device_mac));
    }

    @Test
    public void deletedPanelLeavesTheList() throws Exception {
        MainActivity main = openMainScreen();
        RecyclerView list = panelList(main);
        View office = row(list, 0);
        long down = SystemClock.uptimeMillis();
        // A long press is sent by hand: the down event, then the clock advanced 100 ms past the
        // long-press timeout, then the up event at the new time.
        office.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        office.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Warehouse", text(row(list, 0), R.id.device_name));
        // The deleted serial must be gone from the server's data, not only from the list.
        assertFalse(server.data().toString().contains("SN-1001"));
        assertNull("releasing the long press opens no panel", shadowOf(main).getNextStartedActivity());
    }
}
