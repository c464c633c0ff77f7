/*
 * Shows a list of manuals fetched from the network, and restores the last list from saved state
 * when one exists. onCreateView either rebuilds the adapter from the saved list or calls
 * downloadManuals, which swipe-to-refresh also triggers. A download asks for manuals in the device
 * language and keeps only successful responses. On the main thread it then copies each manual's
 * local version from the matching Realm record and installs a fresh adapter. The Realm instance
 * opened in onCreate and the single live subscription are both released in onDestroy.
 */
package it.syrenix.securewebinstaller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.Models.Manual;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class ManualsFragment extends Fragment {

    @BindView(R.id.list) RecyclerView recyclerView;
    @BindView(R.id.swipeContainer) SwipeRefreshLayout refreshLayout;

    /**
     * Set in onAttach from the host activity and cleared in onDetach; each adapter receives it so
     * that item interactions reach the activity.
     */
    private OnListFragmentInteractionListener mListener;
    private Subscription subscription;
    /**
     * The list last shown; it is saved under the key manuals so that a recreated view can skip the
     * download.
     */
    ArrayList<Manual> mManuals;
    Realm realm;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ManualsFragment() {
    }

    public static ManualsFragment newInstance() {
        ManualsFragment fragment = new ManualsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_manuals, container, false);
        ButterKnife.bind(this, view);
        // The spinner is hidden at once rather than when the download ends, and each pull starts a
        // new request that cancels any pending one.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            downloadManuals();
        });
        if(savedInstanceState != null && savedInstanceState.containsKey("manuals")) {
            // The restore path skips the local-version merge and the downloaded-manual record, so
            // the adapter gets only what was saved.
            mManuals = Parcels.unwrap(savedInstanceState.getParcelable("manuals"));
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new ManualRecyclerViewAdapter(mManuals, mListener));
        } else {
            downloadManuals();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mManuals != null) {
            outState.putParcelable("manuals", Parcels.wrap(mManuals));
        }
    }

    private void downloadManuals() {
        // Cancels a request still in flight, so only one subscription ever updates the list.
        checkSubscription();
        // Only the language part of the locale is sent, e.g. it for an Italian locale.
        String locale = getResources().getConfiguration().locale.getLanguage();
        // The token goes out as a Bearer value; observeOn moves delivery to the main thread so the
        // callbacks can touch views.
        subscription = NetworkManager.getService().getManuals("Bearer " + NetworkManager.getAuthToken(),locale)
                .flatMap(checkResponseAndGetManuals())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Manual>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the current list stays as it is.
                        Timber.e(e, "manual fail");
                    }

                    @Override
                    public void onNext(ArrayList<Manual> manuals) {
                        mManuals = manuals;
                        // For each downloaded manual, the first Realm manual with an equal id
                        // lends its local version; manuals with no match keep their parsed value.
                        // E.g. downloaded ids 3 and 7 with a local id 7 at version 2 leave 3
                        // untouched and give 7 version 2.
                        RealmResults<Manual> localMan = realm.where(Manual.class).findAll();
                        if(localMan.size() > 0) {
                            for (Manual newManual : mManuals) {
                                for (Manual oldManual : localMan) {
                                    if (newManual.getId().equals(oldManual.getId())) {
                                        newManual.setLocalVersion(oldManual.getLocalVersion());
                                        break;
                                    }
                                }
                            }
                        }
                        // Each download replaces the adapter with a new one, which also receives
                        // the downloaded-manual record from shared preferences.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        ManualRecyclerViewAdapter rv = new ManualRecyclerViewAdapter(mManuals, mListener);
                        rv.setLocalManuals(SharedPreferencesUtils.getDownloadedManual(getActivity()));
                        recyclerView.setAdapter(rv);
                    }
                });
    }

    private Func1<Response<ArrayList<Manual>>, Observable<ArrayList<Manual>>> checkResponseAndGetManuals() {
        return new Func1<Response<ArrayList<Manual>>, Observable<ArrayList<Manual>>>() {
            @Override
            public Observable<ArrayList<Manual>> call(Response<ArrayList<Manual>> listResponse) {
                // A non-success response emits nothing and completes, so neither onNext nor
                // onError runs and the screen stays unchanged.
                if (listResponse.isSuccessful()) {
                    return Observable.just(listResponse.body());
                }

                return Observable.empty();
            }
        };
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

    private void checkSubscription() {
        // Does nothing when no request was started or the last one already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before realm.close() stops a late onNext from querying a closed Realm.
        checkSubscription();
        realm.close();
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Manual item);
    }
}
