/*
 * Hosts a two-tab pager of article lists, with blog first and promotions second. onCreateView
 * inflates the layout, binds the views and installs a pager adapter built on the child fragment
 * manager. It then links the tab strip to the pager, and the strip reads its tab titles from the
 * adapter.
 */
package it.syrenix.securewebinstaller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NewsFragment extends Fragment {

    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tablayout) TabLayout tabLayout;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, v);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new PagerTitleStripAdapter(getChildFragmentManager()));

        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    class PagerTitleStripAdapter extends FragmentPagerAdapter {
        public PagerTitleStripAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The pager asks only for positions 0 to getCount minus one, so while the count is 2
            // it never reaches the fallback fragment here or the fallback title below.
            switch (i) {
                case 0:
                    return ArticleListFragment.newInstance(ArticleListFragment.NEWS_TYPE_BLOG);
                case 1:
                    return ArticleListFragment.newInstance(ArticleListFragment.NEWS_TYPE_PROMO);
            }

            return new Fragment();
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.news_tab_1);
                case 1:
                    return getString(R.string.news_tab_2);
            }

            return "tab";
        }
    }
}
