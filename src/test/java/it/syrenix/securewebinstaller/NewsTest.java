/*
 * Checks the news section of MainActivity under Robolectric: the titles shown on its two tabs, the
 * page an article opens, the language the news is read in, and what happens when the seeded news
 * is unreadable. newsTabs is the shared path: it selects the news tab, waits until NewsFragment
 * holds both child pages, and collects each page's titles in the child fragment manager's order.
 * The tests change the seeded news through server before opening the main screen.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class NewsTest extends Harness {

    /** Opens the news section and returns the titles that its blog and promo tabs show. */
    private static List<List<String>> newsTabs(MainActivity main) throws InterruptedException {
        main.navigation.setSelectedItemId(R.id.navigation_news);
        // Both the fragment type and the count of two child pages must hold before reading;
        // reading earlier could see the previous section or only one page.
        idleUntil(() -> section(main) instanceof NewsFragment && section(main).getChildFragmentManager().getFragments().size() == 2);
        List<List<String>> tabs = new ArrayList<>();
        for (android.support.v4.app.Fragment page : section(main).getChildFragmentManager().getFragments()) {
            // Each child page is cast to ArticleListFragment, so the news section must hold only
            // article lists.
            RecyclerView list = filled(((ArticleListFragment) page).recyclerView);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                titles.add(text(row(list, i), R.id.article_title));
            }
            tabs.add(titles);
        }
        return tabs;
    }

    @Test
    public void tabsShowBlogAndPromoAndAnArticleOpensItsPage() throws Exception {
        MainActivity main = openMainScreen();
        List<List<String>> tabs = newsTabs(main);
        // The outer list follows the child fragment order, so the blog titles come first and the
        // promo title second.
        assertEquals("[[New firmware for central units, Training days], [Winter offer on keypads]]", tabs.toString());

        // Page 0 is the blog tab. Row 1 there is "Training days", whose click should start
        // WebViewActivity with that article's link in the "url" extra.
        RecyclerView blog = ((ArticleListFragment) section(main).getChildFragmentManager().getFragments().get(0)).recyclerView;
        row(blog, 1).performClick();
        Intent page = started(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://events.example.org/training", page.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "de")
    public void otherLanguagesReadTheEnglishNews() throws Exception {
        // With the "de" qualifier the blog tab still lists the same English titles.
        assertEquals("[New firmware for central units, Training days]", newsTabs(openMainScreen()).get(0).toString());
    }

    @Test
    public void unreadableNewsStopsTheSpinner() throws Exception {
        // Replaces the first news item's title with a JSON object instead of a string, before the
        // main screen opens and loads it.
        server.data().getAsJsonArray("news").get(0).getAsJsonObject().add("title", new JsonObject());
        MainActivity main = openMainScreen();
        main.navigation.setSelectedItemId(R.id.navigation_news);
        idleUntil(() -> section(main) instanceof NewsFragment && section(main).getChildFragmentManager().getFragments().size() == 2);
        ArticleListFragment blog = (ArticleListFragment) section(main).getChildFragmentManager().getFragments().get(0);
        // The test has no assertion; it passes once the blog page has a view and its refresh
        // spinner has stopped.
        idleUntil(() -> blog.getView() != null && !blog.refreshLayout.isRefreshing());
    }
}
