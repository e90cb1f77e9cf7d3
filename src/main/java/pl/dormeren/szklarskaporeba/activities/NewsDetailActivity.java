/*
 * Shows one news entry by hosting a NewsDetailFragment for the id passed under "news_id". When the
 * device is in landscape and a news_detail_container is already found, it finishes at once.
 * Otherwise it sets its layout and adds the fragment, but only on first creation.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.NewsDetailFragment;

public class NewsDetailActivity extends BaseSlidingSherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container lookup runs before this activity sets its own layout, so it only sees
        // views already present in the window.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && findViewById(R.id.news_detail_container) != null) {
            finish();
        } else {

            setContentView(R.layout.news_detail_activity);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // After recreation the fragment manager restores the existing fragment, so adding
            // another would show two.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                System.out.println("int : " + getIntent());
                // A missing extra yields id 0.
                long newsId = getIntent().getLongExtra("news_id", 0);
                arguments.putLong("news_id", newsId);
                NewsDetailFragment fragment = new NewsDetailFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.news_detail_container, fragment)
                        .commit();
            }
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
}
