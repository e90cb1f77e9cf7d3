/*
 * Home screen: tiles that each open a section, a language flag that opens a language chooser, an
 * optional first-run prompt offering a data update, and a three-photo slideshow. The slideshow
 * runs on a Timer that setViewPager creates, onResume replaces with a scheduled one and onPause
 * cancels. The timer's task posts to the UI thread, which advances viewPagerPosition through 0, 1
 * and 2 and then wraps. The barcode tile starts a ZXing scan instead of an activity.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.Timer;
import java.util.TimerTask;

import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.SGViewPagerAdapter;
import pl.dormeren.szklarskaporeba.listeners.ChangeLangOnClickListener;

public class IntroActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {

	private static final String TAG = IntroActivity.class.getName();
	public static final String FIRST_RUN_ARG = "first_run";
	public static final int DELAY = 3000;

	private ViewPager viewPager;

	private Timer timer;
	private Dialog languageDialog;
	private Handler mHandler;
	/**
	 * Next slideshow page to show; it cycles 0 to 2 to match the three slideshow drawables.
	 */
	private int viewPagerPosition = 0;
	private static Drawable d1;
	private static Drawable d2;
	private static Drawable d3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);

		getSupportActionBar().hide();

		findViewById(R.id.intro_trips).setOnClickListener(this);
		findViewById(R.id.intro_events).setOnClickListener(this);
		findViewById(R.id.intro_places).setOnClickListener(this);
		findViewById(R.id.intro_planner).setOnClickListener(this);
		findViewById(R.id.intro_barcodes).setOnClickListener(this);
		findViewById(R.id.intro_weather).setOnClickListener(this);
		findViewById(R.id.intro_info).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_intro_events)).setTypeface(DormerenApplication.bold);
		((TextView) findViewById(R.id.tv_intro_weather)).setTypeface(DormerenApplication.bold);
		((TextView) findViewById(R.id.tv_intro_trips)).setTypeface(DormerenApplication.bold);
		((TextView) findViewById(R.id.tv_intro_places)).setTypeface(DormerenApplication.bold);
		((TextView) findViewById(R.id.tv_intro_planner)).setTypeface(DormerenApplication.bold);
		((TextView) findViewById(R.id.tv_intro_barcodes)).setTypeface(DormerenApplication.bold);

		findViewById(R.id.intro_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(IntroActivity.this, UpdateActivity.class));
			}
		});

		ImageView langImageView = (ImageView) findViewById(R.id.lang);
		langImageView.setOnClickListener(new ChangeLangOnClickListener(this, languageDialog));
		// The flag follows the current locale; any locale other than pl, de or cz shows the
		// English flag.
		if (LangUtils.getLocaleString(this).compareTo("pl") == 0) {
			langImageView.setImageResource(R.drawable.pl);
		} else if (LangUtils.getLocaleString(this).compareTo("de") == 0) {
			langImageView.setImageResource(R.drawable.de);
		} else if (LangUtils.getLocaleString(this).compareTo("cz") == 0) {
			langImageView.setImageResource(R.drawable.cz);
		} else {
			langImageView.setImageResource(R.drawable.en);
		}

		// Only a launch carrying FIRST_RUN_ARG, whatever its value, asks whether to fetch data
		// now: yes opens UpdateActivity, no just dismisses the dialog.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(FIRST_RUN_ARG)) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						startActivity(new Intent(IntroActivity.this, UpdateActivity.class));
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.first_run_question))
					.setPositiveButton(getString(R.string.yes), dialogClickListener)
					.setNegativeButton(getString(R.string.no), dialogClickListener).show();
		}
		setViewPager();
	}

	private void setViewPager() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps two pages on either side alive, so all three photos stay loaded while the
		// slideshow cycles.
		viewPager.setOffscreenPageLimit(2);
		SGViewPagerAdapter adapter = new SGViewPagerAdapter(this, new int[] { R.drawable.sg_photo_1, R.drawable.sg_photo_2,
				R.drawable.sg_photo_3 });
		viewPager.setAdapter(adapter);

		// onResume cancels this timer and replaces it with a scheduled one, so onPause always has
		// a timer to cancel.
		timer = new Timer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cases 1 to 4 match numeric menu item ids; id 2 is consumed without starting anything.
		switch (item.getItemId()) {
		case android.R.id.home:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, PlannerActivity.class));
			break;
		case 2:
			break;
		case 3:
			startActivity(new Intent(this, UpdateActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, MapActivity.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each case sets only the target class, plus a category type for places, and the single
		// startActivity below launches it.
		Intent startIntent = new Intent();
		switch (v.getId()) {
		case R.id.intro_trips:
			startIntent.setClass(this, TripListActivity.class);
			break;
		case R.id.intro_planner:
			startIntent.setClass(this, PlannerActivity.class);
			break;
		case R.id.intro_info:
			startIntent.setClass(this, AboutActivity.class);
			break;
		case R.id.intro_weather:
			startIntent.setClass(this, WeatherActivity.class);
			break;
		case R.id.intro_places:
			startIntent.setClass(this, FiltersActivity.class);
			startIntent.putExtra("category_type", "object");
			break;
		case R.id.intro_events:
			startIntent.setClass(this, EventListActivity.class);
			break;
		// IntentIntegrator starts the scanner itself with startActivityForResult, so this case
		// returns before reaching startActivity.
		case R.id.intro_barcodes:
			IntentIntegrator integrator = new IntentIntegrator(this);
			integrator.initiateScan();
			return;
		default:
			break;
		}
		startActivity(startIntent);
	}

	protected void onDestroy() {
		super.onDestroy();

		// Dismisses a language dialog if this activity holds one, so no dialog window outlives the
		// activity.
		if (languageDialog != null) {
			languageDialog.dismiss();
			languageDialog = null;
		}
	}

	protected void onPause() {
		super.onPause();
		// Stops the slideshow while the screen is hidden; a cancelled Timer cannot be rescheduled,
		// which is why onResume builds a new one.
		timer.cancel();
	}

	protected void onResume() {
		super.onResume();
		// Cancelling first means repeated resumes never leave two timers advancing the pager.
		timer.cancel();
		timer = new Timer();
		// The first advance runs immediately, then every 5000 ms.
		timer.schedule(new UpdateTimeTask(), 0, 5000);
	}

	/**
	 * Runs on the Timer's background thread, so the page change is posted to the UI thread, where
	 * views may be touched.
	 */
	class UpdateTimeTask extends TimerTask {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					Log.w("Slideshow", "update");
					// Example: at position 2 the third photo is shown, then 2 + 1 = 3 wraps to 0,
					// so the next tick returns to the first photo.
					viewPager.setCurrentItem(viewPagerPosition, true);
					viewPagerPosition++;
					if (viewPagerPosition == 3) viewPagerPosition = 0;
				}
			});
		}
	}

}
