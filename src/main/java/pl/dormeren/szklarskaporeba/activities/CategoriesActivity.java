/*
 * Lists the root categories of one type (object, trip, event or article, from the category_type
 * extra) in an expandable list, and opens the matching list activity when a child row is tapped.
 * The type string read in onCreate drives three things: the title, the database query and the
 * click routing. All three compare against the same four literal values.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryDao;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.adapters.CategoriesExpandableListViewAdapter;

public class CategoriesActivity extends BaseSlidingSherlockActivity {

  public static final String CATEGORY_TYPE_ARG = "category_type";
  private CategoriesExpandableListViewAdapter adapter;
  private ExpandableListView categoriesExpandableListView;
  private static final String TAG = CategoriesActivity.class.getSimpleName();
  private String categoryType = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.categories_activity);

    // Requires the launching intent to carry extras. If the key is missing, the type stays empty,
    // so no title branch matches and the query asks for type "".
    if (getIntent().getExtras().containsKey(CATEGORY_TYPE_ARG)) {
      categoryType = getIntent().getExtras().getString(CATEGORY_TYPE_ARG);
    }
    
    System.out.println(categoryType);

    // compareTo == 0 is an exact, case-sensitive match. An unrecognized type keeps the default
    // title.
    if (categoryType.compareTo("object") == 0) {
      setActionBarTitle(getString(R.string.places));
    } else if (categoryType.compareTo("trip") == 0) {
      setActionBarTitle(getString(R.string.trips));
    } else if (categoryType.compareTo("event") == 0) {
      setActionBarTitle(getString(R.string.events));
    } else if (categoryType.compareTo("article") == 0) {
      setActionBarTitle(getString(R.string.information));
    }

    categoriesExpandableListView = (ExpandableListView) findViewById(R.id.categories);
    categoriesExpandableListView.setChildIndicator(null);
    categoriesExpandableListView.setGroupIndicator(null);

    List<ItemCategory> categories = new ArrayList<ItemCategory>();
   
      // Only categories with no parent and the requested type become groups. Their children,
      // supplied through the adapter, are the clickable rows.
      categories.addAll(getDaoSession().getItemCategoryDao().queryBuilder().where(ItemCategoryDao.Properties.ParentId.isNull(),ItemCategoryDao.Properties.Type.eq(categoryType)).list());

    
    adapter = new CategoriesExpandableListViewAdapter(this, categories);
    categoriesExpandableListView.setAdapter(adapter);

    categoriesExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
          int childPosition, long id) {

        // Each branch below sets the target class and a type-specific extra key holding the tapped
        // child's id from the adapter.
        Intent startIntent = new Intent();

        if (categoryType.compareTo("object") == 0) {
          startIntent.setClass(CategoriesActivity.this, ObjectListActivity.class);
          startIntent.putExtra("object_category_id",
              adapter.getChildId(groupPosition, childPosition));

        } else if (categoryType.compareTo("trip") == 0) {
          startIntent.setClass(CategoriesActivity.this, TripListActivity.class);
          startIntent.putExtra("trip_category_id",
              adapter.getChildId(groupPosition, childPosition));

        } else if (categoryType.compareTo("event") == 0) {
          startIntent.setClass(CategoriesActivity.this, EventListActivity.class);
          startIntent.putExtra(EventListActivity.EVENT_CATEGORY_ID_ARG,
              adapter.getChildId(groupPosition, childPosition));
        } else if (categoryType.compareTo("article") == 0) {
          startIntent.setClass(CategoriesActivity.this, InfoListActivity.class);
          startIntent.putExtra("info_category_id",
              adapter.getChildId(groupPosition, childPosition));
        }

        startActivity(startIntent);

        return true;
      }
    });

    // With exactly one group, it is expanded at once so its children show without an extra tap.
    if (categories.size() == 1)
      categoriesExpandableListView.expandGroup(0);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        // Up goes to IntroActivity as the parent, not back through the stack.
        NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
        return (true);
    }
    return (super.onOptionsItemSelected(item));
  }
}
