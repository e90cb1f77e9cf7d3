/*
 * Shows the header for one Item: its name in the current language, tabbed pages from
 * ObjectDetailViewPagerAdapter, and a planner toggle. onCreate loads the Item from the host
 * activity's DAO session using the long id in ARG_OBJECT_ID, and onCreateView depends on that.
 * Planner membership is a Planer row keyed by the item id. Each tap inserts or deletes that row,
 * then rebuilds the button so its icon and listener match the new state.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.viewpagerindicator.TabPageIndicator;

import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.ObjectDetailViewPagerAdapter;

public class ObjectDetailFragment extends SherlockFragment {

    private ImageView planerButton;
    /**
     * Argument key for the long database id of the Item to show.
     */
    public static final String ARG_OBJECT_ID = "object_id";

    private ObjectDetailViewPagerAdapter adapter = null;

    /**
     * Loaded in onCreate and read by onCreateView and setPlanerButton.
     */
    private Item object;

    /**
     * Returns a fragment without arguments. The caller must set arguments holding ARG_OBJECT_ID
     * before onCreate runs, because onCreate reads getArguments().
     */
    public static Fragment newInstance() {
        return new ObjectDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey(ARG_OBJECT_ID)) {
            long objectId = getArguments().getLong(ARG_OBJECT_ID);
            Log.w("ObjectDetail", "object id " + objectId);
            // unique() returns the single Item with this id, or null when there is none.
            object = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Id.eq(objectId)).unique();


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.object_detail_fragment, container, false);

        TextView objectNameTextView = (TextView) rooView.findViewById(R.id.object_name);
        // The title uses the translation for the current language.
        objectNameTextView.setText(object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());

        ViewPager pager = (ViewPager) rooView.findViewById(R.id.pager);
        // The child fragment manager gives the adapter a fragment manager scoped to this fragment
        // for its pages.
        adapter = new ObjectDetailViewPagerAdapter(getSherlockActivity(), getChildFragmentManager(), object);
        TabPageIndicator indicator = (TabPageIndicator) rooView.findViewById(R.id.indicator);
        planerButton = (ImageView) rooView.findViewById(R.id.add_to_planner);
        setPlanerButton();
        pager.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, so it builds its tabs from the
        // adapter's pages.
        indicator.setViewPager(pager);
        adapter.notifyDataSetChanged();

        return rooView;
    }

    // Shows add or remove depending on whether the object is already in the planner
    private void setPlanerButton() {

        // A null result means the item is not in the planner.
        Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(object.getId())).unique();

        if (planer != null) {
            planerButton.setImageResource(R.drawable.remove_from_planner);
            planerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(object.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    Toast.makeText(getSherlockActivity(), getSherlockActivity().getString(R.string.removed_from_planner), Toast.LENGTH_SHORT).show();
                    // Rerunning this flips the icon and listener to the add state; without it, the
                    // next tap would try to delete again.
                    setPlanerButton();
                }
            });
        } else {
            planerButton.setImageResource(R.drawable.add_to_planner);
            planerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new Planer row holds only the item id and is inserted through the same
                    // DAO session.
                    Planer tempPlaner = new Planer(object.getId());
                    ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().insert(tempPlaner);
                    Toast.makeText(getSherlockActivity(), getSherlockActivity().getString(R.string.added_to_planner), Toast.LENGTH_SHORT).show();
                    // Rerunning this flips the button to the remove state.
                    setPlanerButton();
                }
            });
        }
    }


    public interface ObjectHolder {
        /**
         * Returns the Item at the given position.
         */
        Item getObject(int position);
    }
}
