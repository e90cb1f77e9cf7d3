/*
 * Base for Sherlock activities that use the local database, the custom action bar title or scan
 * results. getDaoSession opens the database on its first call and keeps that session until
 * onDestroy closes its database. Activities that never ask for a session open nothing.
 */
package pl.dormeren.szklarskaporeba.activities.base;

import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.utils.QrCodeProcessUtil;
import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;

/**
 * Opens the "dormeren" database for its activity and hands scan results to QrCodeProcessUtil.
 */
public class BaseSherlockActivity extends SherlockActivity implements QrCodeProcessUtil.IDaoSession {

    /**
     * Null until the first getDaoSession call; onDestroy reads it to tell whether a database was
     * opened.
     */
    private DaoSession daoSession;

    public DaoSession getDaoSession() {
        // Later calls return the same session, so every DAO this activity uses shares one
        // SQLiteDatabase.
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "dormeren", null).getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** Works once setContentView has put the action bar view in place. */
    public void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the IntentIntegrator request that carries data is processed;
        // cancelled scans and other requests' results are ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            QrCodeProcessUtil.processQrCode(this, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // False when getDaoSession was never called, so there is no database to close.
        if (daoSession != null) {
            daoSession.getDatabase().close();
        }
    }
}
