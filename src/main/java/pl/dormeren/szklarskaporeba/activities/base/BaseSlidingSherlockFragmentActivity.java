/*
 * Builds, for fragment-based screens, the same custom action bar and right-hand sliding menu as
 * the non-fragment base, plus a search box that filters a Filterable adapter. setContentView(int)
 * builds the bar and menu, then calls setupSearchFilter with whatever setFilterable stored. So a
 * subclass must call setFilterable before setContentView, or call setupSearchFilter itself
 * afterwards. The text watcher keeps the adapter it was given, so a later setFilterable alone
 * changes nothing already attached. The Back key closes an open menu first, and slidingMenu exists
 * only once setContentView has run.
 */
package pl.dormeren.szklarskaporeba.activities.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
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

public abstract class BaseSlidingSherlockFragmentActivity extends BaseSherlockFragmentActivity {

  private View actionBarView;
  private SlidingMenu slidingMenu;
  private Dialog languageDialog;
  /**
   * Package-visible and reassigned each time setupSearchFilter runs.
   */
  EditText editText;
  ImageView searchIcon;
  private Spannable spannable;
  private Filterable filterable;

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);

    ActionBar ab = getSupportActionBar();
    ab.setDisplayShowCustomEnabled(true);
    ab.setDisplayShowTitleEnabled(false);
    ab.setHomeButtonEnabled(false);
    ab.setDisplayShowHomeEnabled(false);
    ab.setDisplayHomeAsUpEnabled(false);

    LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    actionBarView = inflator.inflate(R.layout.action_bar, null);

    // Looked up here and again in setupSearchFilter, so that method also works when called
    // directly.
    editText = (EditText) actionBarView.findViewById(R.id.action_bar_edit_text);
    searchIcon = (ImageView) actionBarView.findViewById(R.id.action_bar_search);

    TextView title = (TextView) actionBarView.findViewById(R.id.action_bar_title);
    title.setText(getString(R.string.application_name));

    actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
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

    // The bar is attached, then the menu is built, then its item listeners are hooked; the
    // listeners find views that exist only after setupSlidingMenu sets the menu layout.
    ab.setCustomView(actionBarView);
    setupSlidingMenu();
    attachSlidingMenuListeners();

    // filterable is null unless setFilterable was called earlier; with null, each keystroke only
    // logs until setupSearchFilter is called again with an adapter.
    setupSearchFilter(filterable);

  }

  public void enableSearchModule() {
    // Only this method sets the search icon VISIBLE in this class.
    actionBarView.findViewById(R.id.action_bar_search).setVisibility(View.VISIBLE);
  }

  /**
   * Each call adds another TextWatcher, since addTextChangedListener appends rather than replaces:
   * calling it with adapter A and then B filters both on every keystroke, and the null-adapter
   * watcher from setContentView keeps logging.
   */
  public void setupSearchFilter(final Filterable baseAdapter) {

    editText = (EditText) actionBarView.findViewById(R.id.action_bar_edit_text);
    searchIcon = (ImageView) actionBarView.findViewById(R.id.action_bar_search);

    // Below Android 4.0 the edit text gets an explicit green background.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      editText.setBackgroundResource(R.color.green_dark);
    }

    // Replaces the icon's click listener: each tap flips between showing the title and showing the
    // edit text.
    actionBarView.findViewById(R.id.action_bar_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (editText.getVisibility() == View.GONE) {
          findViewById(R.id.action_bar_title).setVisibility(View.GONE);
          editText.setVisibility(View.VISIBLE);
        } else {
          findViewById(R.id.action_bar_title).setVisibility(View.VISIBLE);
          editText.setVisibility(View.GONE);
        }
      }
    });

    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (baseAdapter != null) {
          // Filter.filter runs asynchronously and publishes to the adapter when done; typing "ab"
          // issues two requests, for "a" and then "ab". The text read from editText matches s.
          baseAdapter.getFilter().filter(editText.getText().toString());
        } else {
          // With no adapter, a keystroke only logs a warning.
          Log.w("Kuba", "baseAdapter null");
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }


      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  }

  /**
   * Only stores the adapter; it is used when setContentView next calls setupSearchFilter.
   */
  public void setFilterable(Filterable f) {
    Log.w("Kuba", "setfilterable");
    filterable = f;
  }

  private void setupSlidingMenu() {
    slidingMenu = new SlidingMenu(this);
    slidingMenu.setMode(SlidingMenu.RIGHT);
    // Swipes open the menu only from the screen edge; SLIDING_WINDOW moves the whole window,
    // action bar included.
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
   * Turns off swipe opening; needs setContentView to have run.
   */
  public void disableTouchmodeSlidingMenu() {
    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
  }

  private void attachSlidingMenuListeners() {
    // One Intent is shared by the first five items, so once the places item adds category_type,
    // later events, trips, planner or weather launches from this menu carry that extra too.
    final Intent startIntent = new Intent();

    findViewById(R.id.sliding_menu_events).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockFragmentActivity.this, EventListActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_places).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockFragmentActivity.this, FiltersActivity.class);
        startIntent.putExtra("category_type", "object");
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_trips).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockFragmentActivity.this, TripListActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_planner).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockFragmentActivity.this, PlannerActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_weather).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startIntent.setClass(BaseSlidingSherlockFragmentActivity.this, WeatherActivity.class);
        startActivity(startIntent);
      }
    });
    findViewById(R.id.sliding_menu_qrcodes).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts the ZXing scanner; its result returns to this activity through onActivityResult.
        new IntentIntegrator(BaseSlidingSherlockFragmentActivity.this).initiateScan();
      }
    });
    // The listener receives languageDialog's value at wiring time, not the field itself.
    findViewById(R.id.sliding_menu_language).setOnClickListener(new ChangeLangOnClickListener(this, languageDialog));
    findViewById(R.id.sliding_menu_update).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Update and About get a fresh Intent on each tap, so they never inherit extras from the
        // shared one.
        startActivity(new Intent(BaseSlidingSherlockFragmentActivity.this, UpdateActivity.class));
      }
    });
    findViewById(R.id.sliding_menu_about).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(BaseSlidingSherlockFragmentActivity.this, AboutActivity.class));
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // With the menu open, Back only closes it and returns true; other keys, or Back with the menu
    // closed, get the default handling.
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
