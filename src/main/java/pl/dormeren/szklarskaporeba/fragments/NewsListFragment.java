package pl.dormeren.szklarskaporeba.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressSherlockListFragment;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.News;
import pl.norririo.library.utils.NetworkUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.adapters.NewsListViewAdapter;

/**
 * List of news fetched from the server. A progress view shows until the request finishes. If the
 * device is offline, the server cannot be reached or it answers 404, the host activity is finished.
 */
public class NewsListFragment extends ProgressSherlockListFragment {

    public interface Callback {
        void onNewsSelected(int position);

        List<News> getNews();
    }

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * No-op default so calls made before onAttach do nothing and getNews returns an empty list.
     * onAttach replaces it with this instance's activity.
     */
    private Callback callback = new Callback() {
        @Override
        public void onNewsSelected(int position) {
        }

        @Override
        public List<News> getNews() {
            return new ArrayList<News>();
        }
    };

    private int activatedPosition = ListView.INVALID_POSITION;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.list_is_empty));
        getListView().setCacheColorHint(Color.TRANSPARENT);
        // The fetch starts only here because obtainData calls setContentShown, which needs the
        // created view.
        obtainData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callback; any other host fails at attach time.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The callback receives the list position, not the row id.
        callback.onNewsSelected(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a real selection is saved; INVALID_POSITION is never written.
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    public void setActivatedPosition(int position) {
        // INVALID_POSITION names no row, so clearing unchecks the previously stored position
        // instead.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    /**
     * Posted to the main-thread handler, but all of the work runs on a new thread so the HTTP call
     * stays off the UI thread.
     */
    private Runnable obtainRunnable = new Runnable() {
        public void run() {
            new Thread() {
                @Override
                public void run() {
                    if (NewsListFragment.this != null) {
                        HttpRequest request = HttpRequest.get(WebUtils.getNewsUrl());
                        // Being offline, a server that cannot be reached and a 404 response all
                        // lead to the toast and finishing the activity. Any other status code goes
                        // on to parsing.
                        boolean answered;
                        try {
                            answered = NetworkUtils.isConnected(getSherlockActivity()) && request.code() != HttpURLConnection.HTTP_NOT_FOUND;
                        } catch (HttpRequest.HttpRequestException e) {
                            answered = false;
                        }
                        if (answered) {
                            ObjectMapper mapper = new ObjectMapper();

                            try {
                                String response = request.body();
                                JSONObject theObject = new JSONObject(response);
                                // The body must be a JSON object with a "news" array, which
                                // Jackson maps to News objects. On any read or parse failure the
                                // error is only logged, and the progress view is still dismissed
                                // below.
                                List<News> list = mapper.readValue(theObject.getJSONArray("news").toString(), new TypeReference<ArrayList<News>>() {
                                });
                                final NewsListViewAdapter adapter = new NewsListViewAdapter(getSherlockActivity(), list);
                                handler.post(new Runnable() {
                                    public void run() {
                                        setListAdapter(adapter);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The handler was created on the main thread in obtainData, so this
                            // runs there. The activity check skips the update if the fragment was
                            // detached meanwhile.
                            handler.post(new Runnable() {
                                public void run() {
                                    if (getSherlockActivity() != null) {
                                        setContentShown(true);
                                    }
                                }
                            });
                        } else {
                            // As above, skipped if the fragment was detached meanwhile.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getSherlockActivity() != null) {
                                        Toast.makeText(getSherlockActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();

                                        getSherlockActivity().finish();
                                    }
                                }
                            });
                        }
                    }
                }
            }.start();

        }
    };


    /**
     * The handler must exist before the runnable is posted, because the background thread later
     * posts back to it.
     */
    private void obtainData() {
        setContentShown(false);
        handler = new Handler();
        handler.post(obtainRunnable);
    }

}
