/*
 * Gathers the user's planner entries into objects, trips and events, along with the recommended
 * objects and trips, and shows them on tabbed pages with a button that opens PlannerMapActivity.
 * onCreate fills five lists from the database and hands those same list instances to
 * PlannerViewPagerAdapter; the list fragments read them back through the getters and report taps
 * through the callback methods. onItemSelected turns a flat position across the concatenated lists
 * into an item id and picks a detail screen from the type string. PlanerTabFragment and
 * PlanerFragmentSatePagerAdapter each open their own session on the "dormeren" database, separate
 * from the activity's session.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.EventDao;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.PlannerViewPagerAdapter;
import pl.dormeren.szklarskaporeba.fragments.AllInOneListFragment;
import pl.dormeren.szklarskaporeba.fragments.EventListFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectListFragment;
import pl.dormeren.szklarskaporeba.fragments.TripListFragment;

public class PlannerActivity extends BaseSlidingSherlockFragmentActivity implements ObjectListFragment.Callback, TripListFragment.Callback, EventListFragment.Callback, AllInOneListFragment.Callback {

    private ViewPager viewPager;
    private TextView pageTextView;
    private Button showMapButton;

    private PlannerViewPagerAdapter adapter;

    /**
     * The five lists are filled once in onCreate and passed by reference to the adapter, so the
     * fragments and onItemSelected index the same instances.
     */
    private List<Item> objects = new ArrayList<Item>();
    private List<Trip> trips = new ArrayList<Trip>();
    private List<Event> events = new ArrayList<Event>();
    private List<Item> recommendedObjects = new ArrayList<Item>();
    private List<Trip> recommendedTrips = new ArrayList<Trip>();

    /**
     * Page titles read by pager position in onPageSelected; index 0 is objects, 1 trips, 2 events.
     */
    private String[] PAGES;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.planner_activity);
        setActionBarTitle(getString(R.string.planner));

        showMapButton = (Button) findViewById(R.id.show_map);
        // Shown at start because the pager opens on page 0, the objects page; onPageSelected hides
        // it on the other pages.
        showMapButton.setVisibility(View.VISIBLE);
        showMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlannerActivity.this, PlannerMapActivity.class);
                startActivity(intent);
            }
        });

        PAGES = new String[5];
        PAGES[0] = getString(R.string.objects);
        PAGES[1] = getString(R.string.trips);
        PAGES[2] = getString(R.string.events);


        // Each Planer row points to one Item; the item's type string decides which list it goes
        // to.
        List<Planer> planerList = getDaoSession().getPlanerDao().loadAll();

        for (Planer planer : planerList) {
            // An entry whose item has been deleted is left out.
            if (planer == null || planer.getItem() == null)
                continue;

            Item item = planer.getItem();

            if (item.getType().compareTo("trip") == 0) {
                // greenDAO's unique() gives null when no Trip row has this item id, so that case
                // is skipped below.
                Trip trip = getDaoSession().getTripDao().queryBuilder().where(TripDao.Properties.ItemId.eq((item.getId()))).unique();
                if (trip != null)
                    trips.add(trip);
            } else if (item.getType().compareTo("event") == 0) {
                // limit(1) keeps unique() to a single row even if several events share the item
                // id.
                Event event = getDaoSession().getEventDao().queryBuilder().where(EventDao.Properties.ItemId.eq((item.getId()))).limit(1).unique();
                if (event != null) {
                    Date currentDate = new Date(System.currentTimeMillis());
                    // Only events that have not yet ended are kept. For example, an event ending
                    // tomorrow is added, and one that ended yesterday is dropped.
                    if (currentDate.compareTo(event.getParsedDateEnd()) < 0)
                        events.add(event);
                }
            } else if (item != null)
                objects.add(item);
        }

        // The recommended objects are restricted to type "object", while the planner's own objects
        // list takes any type that is neither "trip" nor "event".
        recommendedObjects = getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Recommended.eq(1), ItemDao.Properties.Type.eq("object")).list();
        List<Item> tempObjects = getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Recommended.eq(1), ItemDao.Properties.Type.eq("trip")).list();
        // recommendedTrips follows the order of tempObjects; a recommended trip item with no
        // matching Trip row is left out.
        for (int i = 0; i < tempObjects.size(); i++) {
            Trip trip = getDaoSession().getTripDao().queryBuilder().where(TripDao.Properties.ItemId.eq((tempObjects.get(i).getId()))).unique();
            if (trip != null)
                recommendedTrips.add(trip);
        }


        pageTextView = (TextView) findViewById(R.id.page);
        // Set here because onPageSelected fires only on a change, not for the initial page 0.
        pageTextView.setText(PAGES[0]);


        // The adapter gets the same list instances that the getters below return, so the pages and
        // the position arithmetic in onItemSelected see the same contents.
        adapter = new PlannerViewPagerAdapter(this, getSupportFragmentManager(), objects, trips, events, recommendedObjects, recommendedTrips);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);


        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // The listener is set on the indicator, which forwards page changes from the pager it is
        // attached to.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageTextView.setText(PAGES[position]);
                // the map button is only available on the objects page
                if (position == 0)
                    showMapButton.setVisibility(View.VISIBLE);
                else
                    showMapButton.setVisibility(View.GONE);


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the planner instead of navigating up.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public List<Item> getObjects() {
        // Returns the activity's own list, not a copy, so a fragment that changes it changes what
        // onItemSelected indexes.
        return objects;
    }


    @Override
    public List<Trip> getTrips() {
        return trips;
    }


    @Override
    public List<Event> getEvents() {
        return events;
    }


    /**
     * Maps a position in the concatenated lists to an item id. With insidePlanner, the order is
     * recommendedObjects then recommendedTrips, and a position beyond both leaves id at 0.
     * Otherwise the order is objects, trips, events. For example, with 3 objects and 2 trips,
     * position 6 gives events.get(6 - 3 - 2) = events.get(1). The id is always an item id, even
     * when it is passed as "trip_id" or "event_id".
     */
    @Override
    public void onItemSelected(int position, String type, boolean insidePlanner) {
        long id = 0;
        System.out.println(position + " " + type + " " + insidePlanner);

        if (insidePlanner) {
            if (position < recommendedObjects.size()) {
                id = recommendedObjects.get(position).getId();
            } else if (position < recommendedObjects.size() + recommendedTrips.size()) {
                id = recommendedTrips.get(position - recommendedObjects.size()).getItemId();
            }
        } else {
            if (position < objects.size())
                id = objects.get(position).getId();
            else if (position < objects.size() + trips.size())
                id = trips.get(position - objects.size()).getItemId();
            else
                id = events.get(position - objects.size() - trips.size()).getItemId();
        }

        Intent startIntent = new Intent();
        if (type.compareTo("trip") == 0) {
            startIntent.setClass(this, TripDetailActivity.class);
            startIntent.putExtra("trip_id", id);
        } else if (type.compareTo("show") == 0) {
            // A "show" type starts nothing.
            return;
        } else if (type.compareTo("event") == 0) {
            startIntent.setClass(this, EventDetailActivity.class);
            startIntent.putExtra("event_id", id);
        } else {
            startIntent.setClass(this, ObjectDetailActivity.class);
            startIntent.putExtra("object_id", id);

        }
        System.out.println(id);
        startActivity(startIntent);
    }

    @Override
    public void onObjectSelected(long objectId) {
        System.out.println("starting objectDet act");
        Intent detailIntent = new Intent(this, ObjectDetailActivity.class);
        try {
            detailIntent.putExtra("object_id", objectId);
            startActivity(detailIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTripSelected(long tripId) {
        Intent detailIntent = new Intent(this, TripDetailActivity.class);
        detailIntent.putExtra("trip_id", tripId);
        startActivity(detailIntent);
    }

    @Override
    public void onEventSelected(long eventId) {
        try {
            Intent detailIntent = new Intent(this, EventDetailActivity.class);
            detailIntent.putExtra("event_id", eventId);
            startActivity(detailIntent);
        } catch (Exception e) {
        }
    }


    /**
     * Shows the current-language description of a single item, whose id is given as an int
     * argument under ARG_OBJECT.
     */
    public static class PlanerTabFragment extends SherlockFragment {

        public static final String ARG_OBJECT = "object";

        /**
         * Empty, as the system needs to recreate the fragment; onCreateView opens the "dormeren"
         * database with its activity.
         */
        public PlanerTabFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.planer_tab_fragment, container, false);

            // Opens its own session on the "dormeren" database instead of using the activity's
            // session.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "dormeren", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();

            Bundle args = getArguments();
            System.out.println("args: " + args.getInt(ARG_OBJECT));
            // The id comes from getArguments(), so the fragment must be created with arguments, as
            // PlanerFragmentSatePagerAdapter.getItem does.
            Item item = daoSession.getItemDao().queryBuilder().where(ItemDao.Properties.Id.eq(args.getInt(ARG_OBJECT))).unique();
            System.out.println(item);
            TextView textView = (TextView) rootView.findViewById(R.id.tab);
            // Uses the translation matching LangUtils.getCurrentLangString().
            textView.setText(item.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription());

            return rootView;
        }
    }


    /**
     * Builds one PlanerTabFragment page per Planer row, in the order loadAll returns the rows.
     */
    public class PlanerFragmentSatePagerAdapter extends FragmentStatePagerAdapter {

        private List<Planer> planer;
        private List<Item> items;
        private Context context;

        public PlanerFragmentSatePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dormeren", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            planer = daoSession.getPlanerDao().loadAll();
            items = new ArrayList<Item>();
            for (Planer p : planer) {
                // items stays parallel to planer: index i holds the Item for planer.get(i), or
                // null when unique() finds none.
                items.add(daoSession.getItemDao().queryBuilder().where(ItemDao.Properties.Id.eq(p.getItemId())).unique());
            }
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new PlanerTabFragment();
            Bundle args = new Bundle();
            // The long item id is narrowed to int because the fragment reads it with getInt.
            args.putInt(PlanerTabFragment.ARG_OBJECT, (int) planer.get(i).getItemId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return planer.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title.
            return "";
        }
    }

}
