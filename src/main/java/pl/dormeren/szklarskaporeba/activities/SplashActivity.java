/*
 * Shows the splash screen while a background thread decides whether to load the bundled database.
 * That load happens when SharedPreferencesUtils.wasFirstRun returns false or the stored version
 * code differs from the installed one. In that case each entry of the database.json asset is
 * passed to DatabaseHelper.updateTable. In every case the thread ends in a finally block that
 * opens IntroActivity and closes the splash.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.utils.SharedPreferencesUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockActivity;
import pl.dormeren.szklarskaporeba.models.UpdateJson;

public class SplashActivity extends BaseSherlockActivity {

	/**
	 * Set only on the background thread and read by that same thread in the finally block, where
	 * it adds the first_run extra.
	 */
	private boolean firstRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_activity);
		getSupportActionBar().hide();

		// Thread to wait and start application
		Thread timerThread = new Thread() {

			public void run() {
				try {
                    try {
                        // The asset is opened before the branch, so the no-update path has to
                        // close it itself.
                        InputStream updateJsonFile = getAssets().open("database.json");
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = getPackageManager().getPackageInfo("pl.dormeren.szklarskaporeba", PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int versionCode = packageInfo.versionCode;
                        System.out.println("version code != " + (versionCode != SharedPreferencesUtils.getApplicationVersionCode(SplashActivity.this)));

                        // The stored version code is written only after every table has been
                        // updated. If an IOException stops the update partway, the codes still
                        // differ and the next launch runs the update again.
                        if (!SharedPreferencesUtils.wasFirstRun(SplashActivity.this) || (versionCode != SharedPreferencesUtils.getApplicationVersionCode(SplashActivity.this))) {
                            firstRun = true;
                            long startTime = System.currentTimeMillis();
                            ObjectMapper mapper = new ObjectMapper();
                            // Jackson needs a TypeReference to keep the element type UpdateJson; a
                            // plain class literal would lose it to erasure.
                            List<UpdateJson> updateJson = mapper.readValue(updateJsonFile, new TypeReference<ArrayList<UpdateJson>>() {
                            });
                            System.out.println(mapper.writeValueAsString(updateJson));
                            for (UpdateJson uj : updateJson) {
                                DatabaseHelper.updateTable(SplashActivity.this, uj.table, uj.structure, uj.data);
                            }

                            long stopTime = System.currentTimeMillis();
                            long elapsedTime = stopTime - startTime;
                            System.out.println(elapsedTime);

                            SharedPreferencesUtils.setApplicationVersionCode(SplashActivity.this, versionCode);
                        } else {
                            updateJsonFile.close();
                            // Only a launch without an update waits the fixed 2500 ms. On an
                            // update launch the splash lasts as long as the table updates take.
                            Thread.sleep(2500);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


				} catch (InterruptedException e) {
					// do nothing
				} finally {

					// An interrupted sleep or an IOException still reaches this block, so the app
					// always moves on to IntroActivity.
					Intent i = new Intent();
					if (firstRun) {
						i.putExtra("first_run", true);
					}
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.setClass(SplashActivity.this, IntroActivity.class);
					startActivity(i);
					finish();
				}
			}

		};

		timerThread.start();

	}

}
