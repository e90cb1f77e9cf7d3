package pl.dormeren.szklarskaporeba.activities;

import android.os.Bundle;
import android.webkit.WebView;

import pl.norririo.library.models.Page;
import pl.norririo.library.models.PageDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;

/**
 * Shows the "price-list" page as HTML in a WebView, in the current language when such a page
 * exists, else in another language; with no such page at all the WebView stays empty.
 */
public class PriceListActivity extends BaseSlidingSherlockActivity {

    private WebView priceListWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_list_layout);

        priceListWebView = (WebView)findViewById(R.id.price_list);
        priceListWebView.getSettings().setDefaultTextEncodingName("utf-8");
        priceListWebView.setBackgroundColor(getResources().getColor(R.color.white));
        Page page = getDaoSession().getPageDao().queryBuilder().where(PageDao.Properties.Slug.eq("price-list"), PageDao.Properties.Lang.eq(LangUtils.getCurrentLangString())).unique();
        if (page == null){
            page = getDaoSession().getPageDao().queryBuilder().where(PageDao.Properties.Slug.eq("price-list")).limit(1).unique();
        }

        priceListWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(page == null ? "" : page.getContent(), "#FFF"), "text/html", "UTF-8", null);

	}

}
