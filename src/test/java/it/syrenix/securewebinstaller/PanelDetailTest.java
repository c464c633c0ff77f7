/*
 * Opens a panel's detail screen from the first row of the panel list and checks the header, an
 * event row and the settings button. The intent that the row click starts is fed to
 * DeviceDetailActivity, so the detail gets its data through the same intent the app builds.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.syrenix.securewebinstaller.API.NetworkManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class PanelDetailTest extends Harness {

    @Test
    public void rowOpensDetailWithHeaderEventsAndSettingsTab() throws Exception {
        MainActivity main = openMainScreen();
        row(filled(page(section(main), DevicesListFragment.class).recyclerView), 0).performClick();
        Intent intent = started(main);
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, intent);

        RecyclerView list = detail.recyclerView;
        // Three rows: a header at position 0, followed by event rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View header = row(list, 0);
        assertEquals("Office", text(header, R.id.name));
        assertEquals("SN-1001", text(header, R.id.serial));
        ImageView icon = header.findViewById(R.id.icon);
        // The status icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.device_ok, shadowOf(icon.getDrawable()).getCreatedFromResId());
        View event = row(list, 1);
        assertEquals("Zone 3 alarm", text(event, R.id.description));
        // The expected date is formatted from the same instant in the test's default time zone, so
        // it matches whatever zone the run uses.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(1765951200000L)), text(event, R.id.date));

        // the settings button above the list
        ((ViewGroup) list.getParent()).getChildAt(0).performClick();
        Intent tab = started(detail);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The link carries the panel id, the serial and the current auth token, so the expected
        // token is read from NetworkManager, not written out.
        assertEquals("https://panels.installer-portal.example/panel?id=1001&serialNumber=SN-1001&token="
                + NetworkManager.getAuthToken(), tab.getDataString());
    }
}
