/*
 * Hosts two tabs, a device list and a device map, and downloads the devices that both tabs show.
 * downloadDevices sends getDevices with the stored bearer token. checkResponseAndGetDevices and
 * mapToRealmObjects turn a successful response into Device objects, which are stored here and
 * posted as a DeviceListUpdatedEvent that the tab fragments receive. The list survives recreation
 * through instance state, and a download runs only when the fragment is created fresh. An
 * UNAUTHORIZED error shows a session-expired dialog that signs the user out and opens
 * LoginActivity.
 */
package it.syrenix.securewebinstaller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;

import it.syrenix.securewebinstaller.API.APIError;
import it.syrenix.securewebinstaller.API.APIErrorUtils;
import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.EventBus.DeviceListUpdatedEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;
import it.syrenix.securewebinstaller.Models.Device;
import it.syrenix.securewebinstaller.Models.DeviceJson;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

public class DevicesFragment extends Fragment {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    /**
     * Last downloaded list. It is restored in onCreate and replaced by each successful download.
     */
    ArrayList<Device> devices;
    /**
     * The running download, kept so that a new download or onDestroy can cancel it.
     */
    private Subscription subscription;
    private DevicesListFragment.OnListFragmentInteractionListener mListener;
    private CognitoUserPool userPool;

    public static DevicesFragment newInstance() {
        return new DevicesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored list is kept for the next save but is not reposted on the bus here.
            devices = Parcels.unwrap(savedInstanceState.getParcelable("devices"));
        }
        // Used only to sign out the current user when the session has expired.
        userPool = new CognitoUserPool(getActivity().getApplicationContext(), new AWSConfiguration(getActivity().getApplicationContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        ButterKnife.bind(this, view);
        // The child fragment manager nests the tab fragments in this fragment's lifecycle.
        viewPager.setAdapter(new PagerTitleStripAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // On recreation no download starts, and the tabs show what they restored themselves.
        if (savedInstanceState == null) {
            downloadDevices();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (devices != null) {
            outState.putParcelable("devices", Parcels.wrap(devices));
        }
    }

    @OnClick(R.id.fab)
    void addDevice() {
        // mListener is set in onAttach, which runs before the view with the fab exists.
        mListener.onAddDeviceInteraction();
    }

    public void downloadDevices() {
        // Cancel eventual previous request
        checkSubscription();
        // flatMap turns the HTTP response into a device list or an error. observeOn delivers the
        // result on the main thread, where the fields and dialogs are touched.
        subscription = NetworkManager.getService()
                .getDevices("Bearer " + NetworkManager.getAuthToken())
                .flatMap(checkResponseAndGetDevices())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<Device>>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // Only an UNAUTHORIZED error code leads to logout. Every error is logged.
                        if ((e instanceof APIError) && ((APIError) e).errorCode().equalsIgnoreCase(APIError.UNAUTHORIZED)) {
                            showSessionAlertAndLogout();
                        }
                        Timber.d(e, "Device list error");
                    }

                    @Override
                    public void onNext(ArrayList<Device> devices) {
                        DevicesFragment.this.devices = devices;
                        // DevicesListFragment and DevicesMapFragment subscribe to this event while
                        // they are started.
                        KsEventBus.getInstance().postQueue(new DeviceListUpdatedEvent(DevicesFragment.this.devices));
                    }
                });
    }

    /**
     * Copies each JSON device into a Device. A missing connection or status becomes OFFLINE, which
     * the adapter shows as device_missing. The first location coordinate is stored as longitude
     * and the second as latitude, so [13.8, 42.9] gives longitude "13.8" and latitude "42.9".
     */
    private ArrayList<Device> mapToRealmObjects(ArrayList<DeviceJson> devices) {
        ArrayList<Device> result = new ArrayList<>();
        for (DeviceJson deviceJson : devices) {
            Device device = new Device();
            device.setName(deviceJson.getName());
            device.setDescription(deviceJson.getDescription());
            device.setMac(deviceJson.getMac());
            device.setSerialNumber(deviceJson.getSerialNumber());
            device.setConnectionAddress(deviceJson.getConnectionAddress());
            device.setEvents(deviceJson.getEvents());
            if (deviceJson.getConnection() == null || deviceJson.getConnection().getStatus() == null) {
                device.setStatus(DeviceJson.ConnectionStatus.OFFLINE.name());
            } else {
                device.setStatus(deviceJson.getConnection().getStatus().name());
            }
            if (deviceJson.getLocation() != null) {
                device.setLongitude(deviceJson.getLocation().getCoordinates().get(0).toString());
                device.setLatitude(deviceJson.getLocation().getCoordinates().get(1).toString());
            }
            result.add(device);
        }
        return result;
    }

    /**
     * A failed response has its error body parsed. If that body has an error code, the stream
     * emits it as an error. Otherwise the stream completes empty: onNext never runs and the stored
     * list stays as it was.
     */
    public Func1<Response<ArrayList<DeviceJson>>, Observable<ArrayList<Device>>> checkResponseAndGetDevices() {
        return (Response<ArrayList<DeviceJson>> response) -> {
            if (response.isSuccessful()) {
                return Observable.just(response.body())
                        .map(deviceJsonList -> mapToRealmObjects(deviceJsonList));
            } else {
                APIError error = APIErrorUtils.parseResponse(response);
                if (error.errorCode() != null) {
                    return Observable.error(error);
                }
                return Observable.empty();
            }
        };
    }

    /**
     * The user cannot keep the session. Pressing OK, or closing the dialog any other way, signs
     * out and goes to login.
     */
    private void showSessionAlertAndLogout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.session_expired);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The button also dismisses the dialog, so the dismiss listener is removed first
                // to sign out only once.
                ((AlertDialog) dialog).setOnDismissListener(null);
                userPool.getCurrentUser().signOut();
                NetworkManager.setAuthToken(getActivity(), "");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Covers back presses and outside touches, which close the dialog without the OK button.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                userPool.getCurrentUser().signOut();
                NetworkManager.setAuthToken(getActivity(), "");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        alert.show();
    }

    /**
     * Does nothing when no download is running or it already finished.
     */
    private void checkSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a running download so its callbacks do not run on a destroyed fragment.
        checkSubscription();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails with this exception.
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

    /**
     * Position 0 is the list and position 1 is the map. getCount returns 2, so the blank Fragment
     * and the "tab" title are never requested.
     */
    class PagerTitleStripAdapter extends FragmentPagerAdapter {

        public PagerTitleStripAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return DevicesListFragment.newInstance();
                case 1:
                    return DevicesMapFragment.newInstance();
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.devices_list);
                case 1:
                    return getString(R.string.devices_map);
            }
            return "tab";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
