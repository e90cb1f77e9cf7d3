/*
 * Hosts one event's detail screen. onCreate finds the event whose item id matches the event_id
 * argument, and onCreateView shows its name, a planner toggle button and a ViewPager of detail
 * pages. The toggle reads the planner table each time it is set up: it shows a remove icon when a
 * row for the event's item exists and an add icon otherwise. Each click writes the change and then
 * sets the toggle up again.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.EventDao;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.EventDetailViewPagerAdapter;

public class EventDetailFragment extends SherlockFragment {

	/**
	 * Argument key holding the event's item id, read as a long.
	 */
	public static final String ARG_EVENT_ID = "event_id";

	private ImageView planerButton;
	private Event event;
	private EventDetailViewPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments().containsKey(ARG_EVENT_ID)) {
			long eventId = getArguments().getLong(ARG_EVENT_ID);

			// Takes the first event whose item id matches. No match throws at get(0), which is
			// caught and logged, and the event stays null. onCreateView then shows the empty
			// layout only.
			try {
				event = ((BaseSherlockFragmentActivity) getSherlockActivity())
						.getDaoSession().getEventDao().queryBuilder()
						.where(EventDao.Properties.ItemId.eq(eventId)).list()
						.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				Log.w("Jonas", e.getMessage());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.event_detail_fragment,
				container, false);

		// With no event, the bare layout is returned and the name, button and pager are left
		// unset.
		if (event == null) {
			Log.w("Jonas", "event null");
			return rootView;
		}

		TextView eventNameTextView = (TextView) rootView
				.findViewById(R.id.event_name);
		eventNameTextView.setText(event.getItem()
				.getItemTranslationByLang(LangUtils.getCurrentLangString())
				.getName());

		rootView.findViewById(R.id.add_to_planner).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity())
								.getDaoSession().getPlanerDao().queryBuilder()
								.where(PlanerDao.Properties.ItemId.eq(event.getItemId())).unique();

						if (planer != null) {
							Toast.makeText(
									getSherlockActivity(),
									getSherlockActivity().getString(
											R.string.already_in_planner),
									Toast.LENGTH_SHORT).show();
						} else {
							Planer tempPlaner = new Planer(event.getItemId());
							((BaseSherlockFragmentActivity) getSherlockActivity())
									.getDaoSession().getPlanerDao()
									.insert(tempPlaner);
							Toast.makeText(
									getSherlockActivity(),
									getSherlockActivity().getString(
											R.string.added_to_planner),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Kept in a field so setPlanerButton can change its icon and listener after each click.
		planerButton = (ImageView) rootView.findViewById(R.id.add_to_planner);

		// Chooses the button's icon and click action from what the planner table holds at this
		// moment.
		setPlanerButton();

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		// The pages are managed by the child fragment manager, so they belong to this fragment
		// rather than to the activity.
		adapter = new EventDetailViewPagerAdapter(getSherlockActivity(),
				getChildFragmentManager(), event);
		pager.setAdapter(adapter);

		return rootView;
	}

	private void setPlanerButton() {
		// Looks up the planner row for this event's item; finding a row means the event is already
		// in the planner.
		Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity())
				.getDaoSession().getPlanerDao().queryBuilder()
				.where(PlanerDao.Properties.ItemId.eq(event.getItemId())).unique();

		if (planer != null) {
			planerButton.setImageResource(R.drawable.remove_from_planner);
			planerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					((BaseSherlockFragmentActivity) getSherlockActivity())
							.getDaoSession().getPlanerDao().queryBuilder()
							.where(PlanerDao.Properties.ItemId.eq(event.getItemId()))
							.buildDelete()
							.executeDeleteWithoutDetachingEntities();
					Toast.makeText(
							getSherlockActivity(),
							getSherlockActivity().getString(
									R.string.removed_from_planner),
							Toast.LENGTH_SHORT).show();
					// Reading the table again switches the icon and listener to the add state.
					// Without this call the button would keep the remove action after the row is
					// gone.
					setPlanerButton();
				}
			});
		} else {
			planerButton.setImageResource(R.drawable.add_to_planner);
			planerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Inserts one planner row keyed by the event's item id.
					Planer tempPlaner = new Planer(event.getItemId());
					((BaseSherlockFragmentActivity) getSherlockActivity())
							.getDaoSession().getPlanerDao().insert(tempPlaner);
					Toast.makeText(
							getSherlockActivity(),
							getSherlockActivity().getString(
									R.string.added_to_planner),
							Toast.LENGTH_SHORT).show();
					// Calling back in switches the button to remove, so a second tap deletes the
					// row instead of inserting a duplicate.
					setPlanerButton();
				}
			});
		}
	}
}
