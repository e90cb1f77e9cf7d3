/*
 * Shows a weather web page inside the shared sliding-menu screen, loading the address held in
 * DormerenApplication.weatherUrl, and sends the action bar's Up/Home item back to the intro
 * screen.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;

public class WeatherActivity extends BaseSlidingSherlockActivity {

  private WebView weatherWebView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The base class override of setContentView also builds the custom action bar and sliding
    // menu, so it must run before the views below are looked up.
    setContentView(R.layout.weather_activity);
    setActionBarTitle(getString(R.string.weather));

    weatherWebView = (WebView) findViewById(R.id.info_webview);
    weatherWebView.getSettings().setDefaultTextEncodingName("utf-8");
    weatherWebView.setBackgroundColor(getResources().getColor(R.color.white));
    weatherWebView.loadUrl(DormerenApplication.weatherUrl);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        Intent upIntent = new Intent(this, IntroActivity.class);
        // Finishes this screen while navigating up to IntroActivity.
        NavUtils.navigateUpTo(this, upIntent);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
