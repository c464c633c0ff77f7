/*
 * Shows the device list tab in a RecyclerView and builds a new adapter on each
 * DeviceListUpdatedEvent received while the fragment is started. The last list is kept in instance
 * state so a recreated fragment can show it without waiting for an event. Row taps and long
 * presses go to the host activity, which must implement the nested listener interface.
 */
package it.syrenix.securewebinstaller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import it.syrenix.securewebinstaller.EventBus.DeviceListUpdatedEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;
import it.syrenix.securewebinstaller.Models.Device;

import java.util.ArrayList;

import org.parceler.Parcels;

public class DevicesListFragment extends Fragment {

    ArrayList<Device> devices;
    RecyclerView recyclerView;

    private OnListFragmentInteractionListener mListener;

    public static DevicesListFragment newInstance() {
        return new DevicesListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        // Setup happens only when the layout's root is a RecyclerView.
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
            // Without a saved list, no adapter is set until the first event arrives.
            if (savedInstanceState != null && savedInstanceState.containsKey("devices")) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                devices = Parcels.unwrap(savedInstanceState.getParcelable("devices"));
                // mListener comes from onAttach, which runs before onCreateView.
                recyclerView.setAdapter(new DeviceRecyclerViewAdapter(devices, mListener));
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so events posted while it is
        // stopped are not received here.
        KsEventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        KsEventBus.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (devices != null) {
            outState.putParcelable("devices", Parcels.wrap(devices));
        }
    }

    @Subscribe
    public void onDeviceListUpdatedEvent(DeviceListUpdatedEvent event) {
        if (event.getDevices() != null) {
            // Each update replaces the adapter instead of notifying the old one of changes.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            devices = event.getDevices();
            recyclerView.setAdapter(new DeviceRecyclerViewAdapter(devices, mListener));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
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

    /**
     * The host activity implements this. Add comes from the fab, selection from a row tap or a map
     * info window, and delete from a row long press.
     */
    public interface OnListFragmentInteractionListener {
        void onAddDeviceInteraction();
        void onListFragmentInteraction(Device item);
        void onDeleteDeviceInteraction(Device item);
    }
}
