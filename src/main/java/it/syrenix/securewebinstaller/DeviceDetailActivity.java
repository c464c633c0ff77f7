/*
 * Shows one Device, passed in the intent as a Parcels-wrapped extra named device, as a header
 * followed by its events, using DeviceEventRecyclerViewAdapter. Phones are locked to portrait and
 * tablets, as told by the isTablet boolean resource, to landscape. openDeviceSettings opens the
 * device's web page in a Custom Tab, and the Up button closes the screen.
 */
package it.syrenix.securewebinstaller;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.Models.Device;

import org.parceler.Parcels;

public class DeviceDetailActivity extends AppCompatActivity
{
    Device mDevice;

    RecyclerView recyclerView;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_detail);


        if (!getResources().getBoolean(R.bool.isTablet))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (getSupportActionBar() != null)
        {
            // disabling elevation
            getSupportActionBar().setElevation(0.0f);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setIcon(R.drawable.logo_toolbar);
        }

        if (getIntent().hasExtra("device"))
            mDevice = Parcels.unwrap(getIntent().getParcelableExtra("device"));

        // Binding must follow setContentView, which creates the list view, and precede the
        // recyclerView calls below.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        recyclerView.setAdapter(new DeviceEventRecyclerViewAdapter(mDevice));

    }

    public void openDeviceSettings(View view)
    {
        // Does nothing unless a device with a connection address is loaded.
        if (mDevice != null && mDevice.getConnectionAddress() != null)
        {
            Uri uri = Uri.parse(
                    "https://"
                    + mDevice.getConnectionAddress()
                    + "&serialNumber="
                    + mDevice.getSerialNumber()
                    + "&token="
                    + NetworkManager.getAuthToken()
                    );

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            customTabsIntent.launchUrl(this, uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Up navigation closes this screen
            this.finish();
        }
        // Other items, and home after finishing, still reach the base class.
        return super.onOptionsItemSelected(item);
    }
}
