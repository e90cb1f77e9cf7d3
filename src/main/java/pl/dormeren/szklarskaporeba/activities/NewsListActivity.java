/*
 * Master-detail list of news. When the layout contains a news_detail_container, the list keeps the
 * tapped row activated, and each selection replaces the fragment in that pane. Otherwise each
 * selection opens NewsDetailActivity. The list fragment reports selections through the
 * NewsListFragment.Callback methods implemented here.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import pl.norririo.library.models.News;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.NewsDetailFragment;
import pl.dormeren.szklarskaporeba.fragments.NewsListFragment;

public class NewsListActivity extends BaseSlidingSherlockFragmentActivity implements NewsListFragment.Callback {

    public static final String FILTER_NEWS_ID_ARG = "filter_news_id";


    private final String TAG = NewsListActivity.class.getName();

    /**
     * Decided once in onCreate by whether the detail container exists in the inflated layout.
     */
    private boolean twoPane = false;


    private long filterId;


    private List<News> newss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_list_activity);

        System.out.println("two pane: " + twoPane);

        if (findViewById(R.id.news_detail_container) != null) {
            twoPane = true;

            System.out.println("two pane: " + twoPane);

            ((NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.news_list)).setActivateOnItemClick(true);

            // Shows the first entry in the detail pane at start. Any exception, such as no item at
            // position 0 yet, is swallowed, and the pane stays empty until a tap.
            try {
                onNewsSelected(0);
            } catch (Exception e) {

            }
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onNewsSelected(int position) {
        // The news is read from the list fragment's adapter at the given position.
        News news = (News) ((NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.news_list)).getListAdapter().getItem(position);
        if (twoPane) {
            System.out.println("twoPane");
            Bundle arguments = new Bundle();
            arguments.putLong("news_id", news.getId());
            NewsDetailFragment fragment = new NewsDetailFragment();
            fragment.setArguments(arguments);
            // replace keeps a single detail fragment in the pane however many entries are
            // selected.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.news_detail_container, fragment)
                    .commit();

        } else {
            System.out.println("starting objectDet act");
            Intent detailIntent = new Intent(this, NewsDetailActivity.class);
            // "news_id" matches the key NewsDetailActivity reads.
            detailIntent.putExtra("news_id", news.getId());
            startActivity(detailIntent);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<News> getNews() {
        return newss;
    }
}
