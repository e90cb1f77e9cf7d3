/*
 * Gives each subclass a custom action bar and a right-hand sliding menu, both built as a side
 * effect of setContentView(int). That call inflates the bar and wires its back, menu and search
 * buttons. It then attaches the menu and hooks each menu item to a screen launch, a QR scan or a
 * language change. The slidingMenu field is set only there, so disableTouchmodeSlidingMenu,
 * onKeyDown and getSlidingMenu rely on setContentView having run first.
 */
package pl.dormeren.szklarskaporeba.activities.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.AboutActivity;
import pl.dormeren.szklarskaporeba.activities.EventListActivity;
import pl.dormeren.szklarskaporeba.activities.FiltersActivity;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.TripListActivity;
import pl.dormeren.szklarskaporeba.activities.UpdateActivity;
import pl.dormeren.szklarskaporeba.activities.WeatherActivity;
import pl.dormeren.szklarskaporeba.listeners.ChangeLangOnClickListener;

public class BaseSlidingSherlockActivity extends BaseSherlockActivity {

  private View actionBarView;
  private SlidingMenu slidingMenu;
  private Dialog languageDialog;

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);

    // Turns off the stock title and home/up affordances so the inflated custom view is the only
    // thing the action bar shows.
    ActionBar ab = getSupportActionBar();
    ab.setDisplayShowCustomEnabled(true);
    ab.setDisplayShowTitleEnabled(false);
    ab.setHomeButtonEnabled(false);
    ab.setDisplayShowHomeEnabled(false);
    ab.setDisplayHomeAsUpEnabled(false);

    LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent; it is attached to the bar only by setCustomView further down.
    actionBarView = inflator.inflate(R.layout.action_bar, null);

    TextView title = (TextView) actionBarView.findViewById(R.id.action_bar_title);
    title.setText(getString(R.string.application_name));

    actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The bar's back button simply finishes this activity; it does not go through Up
        // navigation.
        finish();
      }
    });
    actionBarView.findViewById(R.id.action_bar_settings).setVisibility(View.VISIBLE);
    actionBarView.findViewById(R.id.action_bar_settings).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (slidingMenu != null) {
          slidingMenu.toggle(true);
        }
      }
    });

    actionBarView.findViewById(R.id.action_bar_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Looks the views up through the activity rather than actionBarView; it only reveals the
        // edit text, and nothing in this class hides it again.
        findViewById(R.id.action_bar_title).setVisibility(View.GONE);
        findViewById(R.id.action_bar_edit_text).setVisibility(View.VISIBLE);
      }
    });
    ab.setCustomView(actionBarView);

    // Order matters: the menu layout is set inside setupSlidingMenu, and
    // attachSlidingMenuListeners finds the menu items by id, so those views must exist first.
    setupSlidingMenu();
    attachSlidingMenuListeners();
  }

  private void setupSlidingMenu() {
    slidingMenu = new SlidingMenu(this);
    slidingMenu.setMode(SlidingMenu.RIGHT);
    // TOUCHMODE_MARGIN lets a swipe open the menu only from the screen edge; SLIDING_WINDOW below
    // moves the whole window, action bar included, not just the content.
    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
    slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
    slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    slidingMenu.setFadeDegree(0.35f);
    slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
    slidingMenu.setBehindWidthRes(R.dimen.sliding_menu_width);
    slidingMenu.setMenu(R.layout.sliding_menu);
  }

  /**
   * Stops swipe gestures from opening the menu; the action bar menu button still toggles it. Needs
   * setContentView to have run so slidingMenu exists.
   */
  public void disableTouchmodeSlidingMenu() {
    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
  }
  
  private void attachSlidingMenuListeners() {
    // One Intent is reused by the first five items, so state carries over: once the places item
    // adds the category_type extra, later launches of events, trips, planner or weather from this
    // menu carry that extra too.
    final Intent startIntent = new Intent();

    findViewById(R.id.sliding_menu_events).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockActivity.this, EventListActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_places).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockActivity.this, FiltersActivity.class);
        startIntent.putExtra("category_type", "object");
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_trips).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockActivity.this, TripListActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_planner).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockActivity.this, PlannerActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_weather).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockActivity.this, WeatherActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_qrcodes).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts the ZXing barcode scanner; its result comes back to this activity through
        // onActivityResult.
        new IntentIntegrator(BaseSlidingSherlockActivity.this).initiateScan();
      }
    });
    // The listener receives languageDialog's value at wiring time, not the field itself.
    findViewById(R.id.sliding_menu_language).setOnClickListener(new ChangeLangOnClickListener(this, languageDialog));
    findViewById(R.id.sliding_menu_update).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Update and About get a fresh Intent on each tap, so they never inherit extras from the
        // shared one.
        startActivity(new Intent(BaseSlidingSherlockActivity.this, UpdateActivity.class));
      }
    });
    findViewById(R.id.sliding_menu_about).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(BaseSlidingSherlockActivity.this, AboutActivity.class));
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // With the menu open, Back only closes it and the event counts as handled; any other key, or
    // Back with the menu closed, gets the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
      slidingMenu.toggle(true);
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  public SlidingMenu getSlidingMenu() {
    return slidingMenu;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps a still-showing dialog from leaking its window once the activity is
    // gone.
    if (languageDialog != null) {
      languageDialog.dismiss();
      languageDialog = null;
    }
  }

}
