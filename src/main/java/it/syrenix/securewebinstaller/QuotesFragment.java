/*
 * Shows a swipe-to-refresh list of catalogs fetched over the network, merged with version data
 * held in a local Realm store. onCreate opens the Realm instance that onDestroy closes.
 * onCreateView binds the views and either restores the list from saved state or starts a download.
 * downloadCatalogs cancels any running request, fetches catalogs for the device language and drops
 * unsuccessful responses. On the main thread it copies each matching local version onto the
 * fetched items and builds a new adapter; the host context must implement the listener interface,
 * which every adapter receives.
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
import it.syrenix.securewebinstaller.Models.Catalog;

import java.util.ArrayList;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * A fragment representing a list of catalogs.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class QuotesFragment extends Fragment {

	/**
	 * Set in onAttach and cleared in onDetach; each adapter gets whatever value this holds when
	 * the adapter is built.
	 */
	private OnListFragmentInteractionListener mListener;


	@BindView(R.id.swipeContainer) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.list) RecyclerView recyclerView;
	/**
	 * The list last shown, saved under "catalogs" so a recreated view can show it again without a
	 * new request.
	 */
	ArrayList<Catalog> mCatalogs;
	Realm realm;
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public QuotesFragment() {
	}

	@SuppressWarnings("unused")
	public static QuotesFragment newInstance() {
		QuotesFragment fragment = new QuotesFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept open for the fragment's whole life so onNext can query it; onDestroy closes it.
		realm = Realm.getDefaultInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_quotes, container, false);
		ButterKnife.bind(this, v);

		refreshLayout.setOnRefreshListener(() -> {
			// The spinner stops at once; a refresh only restarts the download, and the list is
			// replaced when the result arrives.
			refreshLayout.setRefreshing(false);
			downloadCatalogs();
		});

		// When saved state holds a list, it is shown as it was saved and no request is made.
		if (savedInstanceState != null && savedInstanceState.containsKey("catalogs")) {
			mCatalogs = Parcels.unwrap(savedInstanceState.getParcelable("catalogs"));
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			recyclerView.setAdapter(new CatalogRecyclerViewAdapter(mCatalogs, mListener));
		} else
			downloadCatalogs();
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved until a download has delivered a list, so a recreation before that
		// starts a new download.
		if (mCatalogs != null)
			outState.putParcelable("catalogs", Parcels.wrap(mCatalogs));
	}

	private Subscription subscription;

	private void downloadCatalogs() {
		// A request still in flight is cancelled so two responses cannot both replace the adapter.
		checkSubscription();
		Locale appLocale = getResources().getConfiguration().locale;
		// The language code of the current configuration locale, e.g. "it", is sent along with the
		// bearer token.
		subscription = NetworkManager.getService().getCatalogs("Bearer " + NetworkManager.getAuthToken(), appLocale.getLanguage())
				.flatMap(checkResponseAndGetCatalogs())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ArrayList<Catalog>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e, "catalog fail");
					}

					@Override
					public void onNext(ArrayList<Catalog> catalogArrayList) {
						mCatalogs = catalogArrayList;
						RealmResults<Catalog> localCatalogs = realm.where(Catalog.class).findAll();
						// For each fetched catalog the first local record with an equal id
						// supplies localVersion; fetched catalogs with no local match keep their
						// own value. With 10 fetched and 4 local catalogs this is at most 40 id
						// comparisons.
						if (localCatalogs.size() > 0) {
							for (Catalog catalog : mCatalogs) {
								for (Catalog localCatalog : localCatalogs) {
									if (catalog.getId().equals(localCatalog.getId())) {
										catalog.setLocalVersion(localCatalog.getLocalVersion());
										break;
									}
								}
							}

						}

						recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
						CatalogRecyclerViewAdapter adapter = new CatalogRecyclerViewAdapter(mCatalogs, mListener);
                        // The adapter also gets the downloaded-catalog list stored as JSON in
                        // shared preferences.
                        adapter.setLocalCatalogs(SharedPreferencesUtils.getDownloadedCatalog(getActivity()));
                        recyclerView.setAdapter(adapter);
                    }
                });
	}

	/**
	 * An unsuccessful HTTP response becomes an empty stream, so onNext is not called and the
	 * current list stays. Only thrown errors reach onError, which just logs them.
	 */
	private Func1<Response<ArrayList<Catalog>>, Observable<ArrayList<Catalog>>> checkResponseAndGetCatalogs() {
		return arrayListResponse -> {
			if (arrayListResponse.isSuccessful())
				return Observable.just(arrayListResponse.body());
			else
				return Observable.empty();
		};
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time when the host does not implement the listener, since every adapter
		// is handed it.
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
	 * Does nothing when there is no subscription or it has already ended.
	 */
	private void checkSubscription() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void onDestroy() {
		// The request is cancelled before the Realm closes, so a late onNext cannot query a closed
		// instance.
		checkSubscription();
		realm.close();
		super.onDestroy();
	}

	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(Catalog item);
	}
}
