/*
 * Shows a swipe-to-refresh list of articles from the blog or promos feed, picked by the type
 * stored by newInstance. Each download asks the RSS service for the device language, turns the
 * response into one ArrayList of Article delivered on the main thread, and installs a new
 * ArticleRecyclerViewAdapter whose taps go to the host, which must implement
 * OnListFragmentInteractionListener. The loaded list is saved in the instance state so a recreated
 * view shows it without downloading, and at most one download subscription is live at a time.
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

import butterknife.ButterKnife;

import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.Models.Article;
import it.syrenix.securewebinstaller.Models.FeedRssJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

public class ArticleListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The key is named news_url but holds the feed type integer, not a URL.
     */
    private static final String ARG_NEWS_TYPE = "news_url";

    public static final int NEWS_TYPE_BLOG = 0;
    public static final int NEWS_TYPE_PROMO = 1;

    /**
     * Keeping the type in the arguments lets it survive the system recreating the fragment.
     */
    public static ArticleListFragment newInstance(int newsType) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NEWS_TYPE, newsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        downloadArticles();
    }

    private OnListFragmentInteractionListener mListener;

    /**
     * Last list loaded or restored; null until the first result arrives, and it is what
     * onSaveInstanceState writes.
     */
    ArrayList<Article> mNews;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private int mNewsType;
    private Subscription subscription;

    public ArticleListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mNewsType = getArguments().getInt(ARG_NEWS_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LayoutInflater localInflater = getActivity().getLayoutInflater();
        View view = localInflater.inflate(R.layout.fragment_article_list, container, false);

        ButterKnife.bind(this, view);
        // The articles key is only written when a list existed at save time, so its presence means
        // there is data to show and no download is needed.
        if (savedInstanceState!=null && savedInstanceState.containsKey("articles")) {
            mNews = Parcels.unwrap(savedInstanceState.getParcelable("articles"));
            mNewsType = savedInstanceState.getInt("newsType");
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new ArticleRecyclerViewAdapter(mNews, mListener));
        } else {
            downloadArticles();
        }
        refreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNews!=null) {
            outState.putParcelable("articles", Parcels.wrap(mNews));
            outState.putInt("newsType", mNewsType);
        }
    }

    private void downloadArticles() {

        // Shows the spinner for the first load; after a swipe it is already on.
        if (!refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);

        // Only it, fr and en feeds are requested; any other language, for example de, falls back
        // to en.
        String language = getResources().getConfiguration().locale.getLanguage();
        List<String> availableLanguages = Arrays.asList("it", "fr", "en");
        if (!availableLanguages.contains(language)) {
            language="en";
        }

        Observable<Response<ArrayList<FeedRssJson>>> call;
        if (mNewsType == NEWS_TYPE_BLOG) {
            call = NetworkManager.getRssService().getBlogArticles(language );
        } else {
            call = NetworkManager.getRssService().getPromosArticles(language );
        }

        // Cancelling the previous request keeps an older, slower response from overwriting the
        // list after a newer refresh.
        if (this.subscription !=null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        // observeOn moves the callbacks to the main thread, which they need because they update
        // views.
        subscription = call.flatMap(checkAndConvertRssToArticles())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Article>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops the spinner and logs; the list already shown
                        // stays.
                        refreshLayout.setRefreshing(false);
                        Timber.e(e, "articlelist");
                    }

                    @Override
                    public void onNext(ArrayList<Article> articles) {
                        // mNews is replaced even by an empty result, but the adapter is swapped
                        // only when it has rows, so an empty feed leaves the previous rows on
                        // screen.
                        mNews = articles;
                        if (mNews.size()>0) {
                            recyclerView.setLayoutManager(
                                    new LinearLayoutManager(recyclerView.getContext()));
                            recyclerView.setAdapter(
                                    new ArticleRecyclerViewAdapter(mNews, mListener));
                        }
                        Timber.d(mNews.toString());
                    }
                });
   }

    /**
     * On a successful response, maps each feed item to an Article and folds them into a new
     * ArrayList, emitting one list, empty if the body has no items. An unsuccessful response
     * yields an empty stream, so the subscriber sees only onCompleted and the list stays as it
     * was.
     */
    public Func1<Response<ArrayList<FeedRssJson>>, Observable<ArrayList<Article>>> checkAndConvertRssToArticles() {
        return response -> {
            if (response.isSuccessful()) {
                return Observable.from(response.body())
                        .map(item -> Article.with(item.getTitle(), item.getDescription(), item.getImageLink(),  item.getLink() ))
                        .reduce(new ArrayList<>(), (list, article) -> {
                            list.add(article);
                            return list;
                        });
            }
            else {
                return Observable.empty();
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so the adapters created later get the host as their listener.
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

    @Override
    public void onDestroy() {
        // Stops an in-flight download so its callbacks do not reach views of a destroyed fragment.
        if (this.subscription !=null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Article item);
    }
}
