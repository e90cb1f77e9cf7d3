/*
 * Shows one news entry by loading its server page into a WebView. The news id comes from the
 * fragment arguments, so onCreate must run before onCreateView builds the URL.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.norririo.library.api.WebUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.adapters.ObjectDetailViewPagerAdapter;

public class NewsDetailFragment extends SherlockFragment {
    public static final String ARG_NEWS_ID = "news_id";

    private ObjectDetailViewPagerAdapter adapter = null;

    /**
     * Stays 0 when the arguments lack ARG_NEWS_ID, and that id is then used for the URL.
     */
    private long newsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey(ARG_NEWS_ID)) {
            newsId = getArguments().getLong(ARG_NEWS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_detail_fragment, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.event_description);
        // The long id is cast to int for the URL helper, so only its low 32 bits are kept.
        webView.loadUrl(WebUtils.getNewsUrl((int) newsId));
        return rootView;
    }
}
