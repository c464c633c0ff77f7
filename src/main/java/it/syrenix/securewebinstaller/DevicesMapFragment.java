/*
 * Shows devices that have coordinates as markers on a Google map, using the list carried by
 * DeviceListUpdatedEvent. The map arrives asynchronously, and the event may come before or after
 * it. Whichever arrives second calls reloadMapWithDevice, which redraws the markers and fits the
 * camera to them. Tapping a marker's info window passes the matching device to the host's
 * listener.
 */
package it.syrenix.securewebinstaller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import it.syrenix.securewebinstaller.EventBus.DeviceListUpdatedEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;
import it.syrenix.securewebinstaller.Models.Device;

import java.util.ArrayList;

public class DevicesMapFragment extends Fragment implements OnMapReadyCallback {

    SupportMapFragment mapView;
    GoogleMap googleMap;
    ArrayList<Device> devices;
    ArrayList<Marker> markers;
    /**
     * markerIndexes.get(i) is the position in devices of markers.get(i). Both lists are rebuilt on
     * each reload.
     */
    ArrayList<Integer> markerIndexes;
    DevicesListFragment.OnListFragmentInteractionListener mListener;

    public static DevicesMapFragment newInstance() {
        return new DevicesMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices_map, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // Reuses a map fragment the child manager kept across recreation, and creates one only if
        // none exists.
        mapView = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapView == null) {
            mapView = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapView).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialise map
        if (googleMap == null) {
            // The map is requested only until onMapReady has stored it.
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DevicesListFragment.OnListFragmentInteractionListener) {
            mListener = (DevicesListFragment.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        KsEventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        KsEventBus.getInstance().unregister(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // With no list yet, the camera goes to the fixed default, and a later event draws the
        // markers.
        if (devices != null) {
            reloadMapWithDevice();
        } else {
            // move to the default location
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(42.986424, 13.809071)));
        }
    }

    @Subscribe
    public void onDeviceListUpdatedEvent(DeviceListUpdatedEvent event) {
        // The list is stored even before the map is ready, so onMapReady can draw it then.
        devices = event.getDevices();
        if (googleMap != null && devices != null) {
            reloadMapWithDevice();
        }
    }

    private void reloadMapWithDevice() {
        // Clears the old markers and rebuilds both lists, so stale markers never map to wrong
        // indexes.
        googleMap.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        markers = new ArrayList<>();
        markerIndexes = new ArrayList<>();
        for (Device device : devices) {
            // Devices missing either coordinate are skipped. Double.valueOf throws
            // NumberFormatException on text that is not a number.
            if (!TextUtils.isEmpty(device.getLatitude()) && !TextUtils.isEmpty(device.getLongitude())) {
                LatLng pos = new LatLng(Double.valueOf(device.getLatitude()), Double.valueOf(device.getLongitude()));
                MarkerOptions markerOptions = new MarkerOptions().title(device.getName()).position(pos);
                markers.add(googleMap.addMarker(markerOptions));
                // indexOf returns the first equal device. For example, devices [A without
                // coordinates, B, C] give markers [B, C] and markerIndexes [1, 2].
                markerIndexes.add(devices.indexOf(device));
                bounds.include(pos);
            }
        }
        if (markers.size() > 0) {
            // Fits all markers with 150 pixels of padding around the bounds.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Finds the marker's position in markers, then its device index, so clicking C
                    // in the example above selects devices.get(2).
                    mListener.onListFragmentInteraction(devices.get(markerIndexes.get(markers.indexOf(marker))));
                }
            });
        } else {
            // move to the default location
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(42.986424, 13.809071)));
        }
    }
}
