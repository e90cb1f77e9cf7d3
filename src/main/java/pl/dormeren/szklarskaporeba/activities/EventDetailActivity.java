/*
 * Hosts EventDetailFragment for one event, passing the event_id extra through as the fragment's
 * argument. The fragment is added only on first creation, because after recreation the fragment
 * manager restores it and a second add would stack a duplicate. Up simply finishes.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.EventDetailFragment;

public class EventDetailActivity extends BaseSlidingSherlockFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_activity);
        setActionBarTitle(getString(R.string.events));

        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            System.out.println("int : "+getIntent());
            // A missing extra yields id 0, which is passed on unchanged.
            long eventId = getIntent().getLongExtra("event_id", 0);
            arguments.putLong("event_id", eventId);
            EventDetailFragment fragment = new EventDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.event_detail_container, fragment).commit();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
            case android.R.id.home:
             
                // finish() returns to whichever screen started this one, typically
                // EventListActivity.
                finish();
                
                return(true);
        }
        return(super.onOptionsItemSelected(item));
    }
}
