/*
 * Shows the about screen. The app version is appended to a localized label, and the HTML of the
 * stored page with slug app-info in the current locale is rendered in a WebView. The Up action
 * returns to IntroActivity.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import java.util.StringTokenizer;

import pl.norririo.library.models.Page;
import pl.norririo.library.models.PageDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;

public class AboutActivity extends BaseSlidingSherlockActivity {

  private WebView aboutWebView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
   
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.about_activity);
    setActionBarTitle(getString(R.string.about));
    String version = getString(R.string.version);
    try {
      // If the package lookup fails, the label is shown without a version number.
      version += getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    ((TextView)findViewById(R.id.version_name)).setText(version);
    aboutWebView = (WebView) findViewById(R.id.info_webview);
    aboutWebView.getSettings().setDefaultTextEncodingName("utf-8");
    aboutWebView.setBackgroundColor(getResources().getColor(R.color.white));
    // greenDAO's unique() returns null when no row matches slug and language, which leaves the
    // content empty.
    Page page = getDaoSession().getPageDao().queryBuilder().where(PageDao.Properties.Slug.eq("app-info"),PageDao.Properties.Lang.eq(LangUtils.getLocaleString(this))).unique();
    String content = "";
    if(page != null) {
      content = page.getContent();
      if(page.getImages() != null) {
        page.getImages().split(":");
        StringTokenizer st = new StringTokenizer(page.getImages(), ":"); 
        while (st.hasMoreTokens()) { 
          try {
            st.nextToken();
          } catch (Exception e) {
          }
        }
      }
    }
    System.out.println(content);
    // Relative paths in the page HTML resolve against the files/pages base URL given here.
    aboutWebView.loadDataWithBaseURL("file:///mnt/sdcard/pl.dormeren.mini/files/pages", StringUtils.prepareHtmlString(content, "#000"), "text/html","UTF-8",null);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
        
          case android.R.id.home:
           
              // navigateUpTo treats IntroActivity as the parent and finishes this screen on the
              // way back.
              NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
              return(true);
      }
      return(super.onOptionsItemSelected(item));
  }
}
