/*
 * Runs the app's content update screen: the user ticks the data, multimedia and map boxes and taps
 * the update button, and updateButtonCallback picks the path. Map tiles download on their own
 * thread. A data-only update first goes through checkUpdateAvailable, which compares the server's
 * last-modified time with the stored last update and only then calls update(false); a multimedia
 * update calls update(true) directly after a free-memory check. update works on a worker thread
 * that refreshes database tables from a downloaded JSON list, fetches missing GPX tracks,
 * optionally pre-caches images through the image loader, then records the update time and returns
 * to IntroActivity. The worker and the image-loader callbacks share the count and progress fields
 * and the single progressDialog.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.Filter;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.Page;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.map.MapBoundingBox;
import pl.norririo.library.utils.FakeImageSimpleImageLoadingListener;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.MapUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.models.LastModified;
import pl.dormeren.szklarskaporeba.models.UpdateJson;
import pl.dormeren.szklarskaporeba.utils.MemoryUtils;

public class UpdateActivity extends BaseSlidingSherlockActivity {

	private final float DEFAULT_SIZE = 0.5f;
	private final float GEO_256_SIZE = 0.1f;
	private ProgressDialog progressDialog;
	/**
	 * Sum of internal and external free memory as MemoryUtils reports it, taken once in onCreate
	 * and not refreshed afterwards; updateButtonCallback compares it with minMemorySize before a
	 * multimedia update.
	 */
	private BigInteger totalFreeMemory;

	/**
	 * Threshold in whatever units MemoryUtils reports. A multimedia update is refused when the
	 * absolute long value of totalFreeMemory is below it, so 19 is refused and 20 is allowed.
	 */
	private final long minMemorySize = 20;
	/**
	 * Set when the user cancels the dialog during the image phase of update(true); the dialog only
	 * becomes cancelable at that point.
	 */
	private boolean wasCanceled = false;
	private Thread updateMapThread;
	/**
	 * Number of image loads started and not yet finished. The loader callbacks change it and the
	 * update worker polls it until it reaches zero, so it is volatile to let that thread see the
	 * changes.
	 */
	private volatile int count = 0;
	/**
	 * Units done in the image phase, one per finished load; it is the value pushed to the dialog
	 * once the dialog's maximum has been reset to progressSum.
	 */
	private int progress = 0;
	private boolean updateAvailable = false;
	/**
	 * Written by the checkUpdateAvailable worker thread and read in the runnable that worker posts
	 * to the UI thread.
	 */
	private LastModified lastModified;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
		setActionBarTitle(getString(R.string.update));

		((TextView)findViewById(R.id.update_database_since)).setText(new SimpleDateFormat("yyyy-MM-dd").format(SharedPreferencesUtils.getLastUpdate(UpdateActivity.this)));
		
		((CheckBox)findViewById(R.id.data_update)).setChecked(true);

		TextView updateTextView = (TextView)findViewById(R.id.update_button);
		updateTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("updating");
				updateButtonCallback();		
			}
		});
		// Free memory is measured only here, so changes made before the button is tapped are not
		// seen by the memory check.
		totalFreeMemory =  (MemoryUtils.FreeMemory().add(MemoryUtils.FreeExternalMemory()));
		Log.w("Tester","TotalFreeMemory " + totalFreeMemory);
	}

	/**
	 * Fetches the server's last-modified record on a new thread, then decides on the UI thread
	 * whether to run update(false) or show that no update is available. Without a connection only
	 * a toast is shown.
	 */
	private void checkUpdateAvailable(){
		if (NetworkUtils.isConnected(this)){
		try{
				Thread t = new Thread(){
				
					@Override
					public void run() {
						if (UpdateActivity.this != null)
							try {
								// HttpRequest.get(...).body() blocks, which is why this runs off
								// the UI thread. Any failure here is printed and lastModified
								// keeps its earlier value.
								String lastModifiedJson = HttpRequest.get(WebUtils.getLastModifiedUrl()).body();
								
								System.out.println(WebUtils.getLastModifiedUrl());
								ObjectMapper mapper = new ObjectMapper();
								lastModified = mapper.readValue(lastModifiedJson, LastModified.class);	
														
								}
							catch (Exception e) {e.printStackTrace();}					
							try{
								// The server time is multiplied by 1000 so it is compared in
								// milliseconds, the unit onCreate formats the stored value from.
								// If lastModified is still null, the exception thrown here lands
								// in the catch below and the user sees neither an update nor a
								// toast.
								System.out.println(lastModified.getLastModifiedTime()*1000L + " ? " + SharedPreferencesUtils.getLastUpdate(UpdateActivity.this));
								// update creates a ProgressDialog and both branches show views or
								// toasts, so the decision is posted to the UI thread.
								runOnUiThread(new Runnable(){
									public void run(){
										if (UpdateActivity.this != null)
											try{
												// Example: a server time of 1,000 seconds becomes
												// 1,000,000 and triggers update(false) only if the
												// stored last update is below that; equal values
												// count as up to date.
												if (lastModified.getLastModifiedTime()*1000L > SharedPreferencesUtils.getLastUpdate(UpdateActivity.this)){
													update(false);
													Log.w("Tester", "dostepna akt");
												}
												else{
													Toast.makeText(UpdateActivity.this,R.string.no_update_available, Toast.LENGTH_SHORT).show();
													Log.w("Tester", "niedostepna akt");
												}
											}catch(Exception e){}
											}
											});
										}catch (Exception e) {
											 
										}
										}
							};
			t.start();
			}catch (Exception e) {
				 e.printStackTrace();
		}
		}
		else Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Reads the three checkboxes and starts the chosen work. The map download is independent and
	 * can run alongside either of the other paths. Multimedia takes precedence over data: when
	 * both are ticked, update(true) runs without the last-modified check and refreshes the data as
	 * well. The data box is only looked at when multimedia is off.
	 */
	private void updateButtonCallback(){
		final CheckBox updateData = ((CheckBox)findViewById(R.id.data_update));
		final CheckBox updateMultimedia = ((CheckBox)findViewById(R.id.multimedia_update));
		final CheckBox updateMap = ((CheckBox)findViewById(R.id.map_update));
		
		if (updateMap.isChecked()){
			Toast.makeText(this, getString(R.string.download_map_in_background), Toast.LENGTH_LONG).show();
			updateMap();
		}
		if (updateMultimedia.isChecked())
		{
			// Math.abs is applied to the long value of the sum before it is compared. When this
			// check fails, nothing else starts apart from a map download already begun above.
			if (Math.abs(totalFreeMemory.longValue()) < minMemorySize)
			{
				Toast.makeText(this, R.string.little_memory, Toast.LENGTH_LONG).show();
			}
			else update(true);
		}
		else if (updateData.isChecked())
		{
			Log.w("Tester", "update available: " + updateAvailable);
				// Data-only updates go through the server time check, so an up-to-date database is
				// not downloaded again.
				checkUpdateAvailable();								
		}
		
	}
	/**
	 * Runs the full update on a worker thread behind a horizontal progress dialog. loadMultimedia
	 * adds an image pre-caching phase whose progress units replace the percent scale. Any failure
	 * in the worker ends in the single catch, which dismisses the dialog and shows an error
	 * without saving the update time.
	 */
	private void update(final boolean loadMultimedia)
	{
		if (!NetworkUtils.isConnected(this)){
			Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
		else
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.update));
			progressDialog.setMessage(getString(R.string.update_in_progress));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgress(0);
			progressDialog.show();
			// The dialog cannot be cancelled during the database phase; it becomes cancelable only
			// when the image phase begins.
			progressDialog.setCancelable(false);
			
			final Thread t = new Thread() {
				@Override
				public void run() {
					try {
						long a = System.currentTimeMillis();
						// ------------------------------------------------------------------------------------------
						// Download files here
						// ------------------------------------------------------------------------------------------
						progressDialog.setProgress(5);
						// Downloaded into the app's files directory and deleted once the tables
						// and GPX tracks are done. If an exception comes before that, the file is
						// left on disk.
						File updateJson = FileDownloader.download(WebUtils.getUpdateUrl(), FileUtils.getFilesDir(UpdateActivity.this) + "/" + "update.json", false);
						ObjectMapper mapper = new ObjectMapper();
						// The TypeReference keeps the generic element type, so Jackson builds
						// UpdateJson objects instead of plain maps.
						List<UpdateJson> updateJsonData = mapper.readValue(updateJson, new TypeReference<ArrayList<UpdateJson>>() {
						});
						progressDialog.setProgress(10);
						System.out.println(mapper.writeValueAsString(updateJsonData));
						// Each entry carries a table name, its structure and its rows, and
						// DatabaseHelper.updateTable applies them one table at a time in list
						// order.
						for (UpdateJson uj : updateJsonData) {
							DatabaseHelper.updateTable(UpdateActivity.this, uj.table, uj.structure, uj.data);
						}
						progressDialog.setProgress(75);
						// Trips are read after the tables are updated, so newly added trips are
						// included; the same list is reused for trip map images below.
						List<Trip> trips = getDaoSession().getTripDao().loadAll();
						int tripCount = trips.size();
						for (int i = 0; i < tripCount; i++) 
						{
							Trip trip = trips.get(i);
							// A GPX file is fetched only for trips with a non-zero item id whose
							// file is not yet on disk, so a rerun skips tracks already present.
							if (trip != null && trip.getItemId() != 0 && !new File(FileUtils.getGpxPath(UpdateActivity.this,(int) trip.getItemId())).exists()) 
							{
								File gpx = FileDownloader.download(WebUtils.getGPXUrl((int)trip.getItemId()), FileUtils.getGpxPath(UpdateActivity.this, (int)trip.getItemId()), false);
								// The parser is given the current trackpoint row count as its
								// starting id, so with 500 existing rows the new track's points
								// are numbered from 500 on rather than reusing old ids.
								long startId = getDaoSession().getTrackpointDao().count();
								Trackpoint[] trackpoints = GpxParser.parseGpx(gpx, trip.getItemId(),startId);
								// insertInTx writes all points of one track in a single
								// transaction.
								getDaoSession().getTrackpointDao().insertInTx(trackpoints);
							}
							
						}
						updateJson.delete();

						
						// The image phase reads its items, filters, categories and trips from the
						// tables just updated, so it must come after the database steps.
						if (loadMultimedia) {
							
							progressDialog.setProgress(100);
							// Cancelling only dismisses the dialog and sets wasCanceled; loads
							// already queued keep running and the worker still waits on count.
							progressDialog.setCancelable(true);
							progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									wasCanceled = true;
								}
							});
							List<Item> items = getDaoSession().getItemDao().loadAll();
							List<ItemCategory> itemCategories = getDaoSession().getItemCategoryDao().loadAll();
							List<Filter> filters = getDaoSession().getFilterDao().loadAll();

							// The dialog switches from percent to one unit per image load here: two
							// for each item with a thumb, one for each filter, category and trip.
							// progress is advanced once per finished image load, whatever the
							// outcome, by the listeners below.
							int progressSum = itemCategories.size() + filters.size()  + tripCount;
							for (Item item : items) {
								if (item.getThumb() != null) progressSum += 2;
							}
							Log.w("Tester","progressSum1: " + progressSum);
							progressDialog.setMax(progressSum);
							progressDialog.setProgress(0);

							for (int i = 0; i < items.size(); i++) {
								System.out.println(progressDialog);
								final Item item = items.get(i);
								// The ImageViews are never shown. Displaying into them with memory
								// and disk caching turned on makes the image loader fetch and
								// cache each photo ahead of time.
								if (item.getThumb()!=null){
									DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();						
									runOnUiThread(new Runnable(){
										public void run() {
											ImageSize targetImageSize = new ImageSize(0, 0);
											final ImageView fakeImage = new ImageView(UpdateActivity.this);
											fakeImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
											fakeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
											
											ImageLoader.getInstance().displayImage(
													WebUtils.getObjectPhotoWithParams((int)item.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
													fakeImage,
													options,	
													new FakeImageSimpleImageLoadingListener(fakeImage){
													@Override
													public void onLoadingStarted(String imageUri, View view) {
														// Each listener pairs count++ on start with count--
														// on complete, failed or cancelled, and adds one to
														// progress for every outcome. A failed load
														// therefore still advances the bar and still
														// releases the worker's wait.
														count++;
													}					
													@Override
													public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingCancelled(String imageUri, View view) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
												});
											// A second load for the same thumb at the DEFAULT
											// size, which is why each item with a thumb counts two
											// units in progressSum.
											final ImageView fakeImage1 = new ImageView(UpdateActivity.this);
											ImageLoader.getInstance().displayImage(
													WebUtils.getObjectPhotoWithParams((int)item.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),
													fakeImage1,
													options,	
													new FakeImageSimpleImageLoadingListener(fakeImage1){
													@Override
													public void onLoadingStarted(String imageUri, View view) {
														count++;
													}					
													@Override
													public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
														Log.w("Tester", "failed");
													}
													@Override
													public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
														Log.w("Tester", "complete");
													}
													@Override
													public void onLoadingCancelled(String imageUri, View view) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
														Log.w("Tester", "cancelled");
													}
												});
										}
									});
									
								}
							}
							// Filters, categories and trips each add one GEO_256 image, matching
							// the one unit each of them has in progressSum.
							for (int i = 0; i < filters.size(); i++) 
							{
								final Filter filter = filters.get(i);
								if (filter != null)
								{
									DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
									runOnUiThread(new Runnable(){
										public void run() {
											ImageSize targetImageSize = new ImageSize(0, 0);
											final ImageView fakeImage = new ImageView(UpdateActivity.this);
											fakeImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
											fakeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
											ImageLoader.getInstance().displayImage(
													WebUtils.getFilterPhotoWithParams((int)filter.getId(), WebConstants.PHOTO_SIZE.GEO_256),
													fakeImage,
													options,
													new FakeImageSimpleImageLoadingListener(fakeImage){
													@Override
													public void onLoadingStarted(String imageUri, View view) {
														count++;
													}					
													@Override
													public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingCancelled(String imageUri, View view) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
												});
											}
										});
									}
								}
							for (int i = 0; i < itemCategories.size(); i++) 
							{
								final ItemCategory itemCategory = itemCategories.get(i);
								if (itemCategory != null)
								{
									DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
									runOnUiThread(new Runnable(){
										public void run() {
											ImageSize targetImageSize = new ImageSize(0, 0);
											final ImageView fakeImage = new ImageView(UpdateActivity.this);
											fakeImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
											fakeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
											ImageLoader.getInstance().displayImage(
													WebUtils.getCategoryPhotoWithParams((int) itemCategory.getId(), WebConstants.PHOTO_SIZE.GEO_256),
													fakeImage,
													options,
													new FakeImageSimpleImageLoadingListener(fakeImage){
													@Override
													public void onLoadingStarted(String imageUri, View view) {
														count++;
													}					
													@Override
													public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
													@Override
													public void onLoadingCancelled(String imageUri, View view) {
														count--;
														progress++;
														progressDialog.setProgress(progress);
													}
												});
												
												}
										});
									}
								}
							for (int i = 0; i < tripCount; i++) 
							{
								final Trip trip = trips.get(i);
								if (trip != null)
								{
									DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
									runOnUiThread(new Runnable(){
										public void run() {
											ImageSize targetImageSize = new ImageSize(0, 0);
											final ImageView fakeImage = new ImageView(UpdateActivity.this);
											fakeImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
											fakeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
											ImageLoader.getInstance().displayImage(
													WebUtils.getTripMapImageWithParams((int) trip.getItemId(), WebConstants.PHOTO_SIZE.GEO_256),
													fakeImage,
													options,
													new FakeImageSimpleImageLoadingListener(fakeImage){
														@Override
														public void onLoadingStarted(String imageUri, View view) {
															count++;
														}					
														@Override
														public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
															count--;
															progress++;
															progressDialog.setProgress(progress);
														}
														@Override
														public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
															count--;
															progress++;
															progressDialog.setProgress(progress);
														}
														@Override
														public void onLoadingCancelled(String imageUri, View view) {
															count--;
															progress++;
															progressDialog.setProgress(progress);
														}
													});
												}
										});
									}
								}
						}
						else
						{
							// Without multimedia, the dialog jumps to 90 percent before the final
							// save.
							progressDialog.setProgress(90);
						}
						
						System.out.println("UDAPTE TIME: " + (System.currentTimeMillis() - a));
						
						// Pages are only logged here. Each images string is split on ':', and for
						// each non-empty entry the server URL with that path and its last '/'
						// segment are printed; for example "a/b.jpg" prints the full URL and then
						// "b.jpg".
						List<Page> pages = getDaoSession().getPageDao().loadAll();
						System.out.println("PAGES " + pages.size());
						for (Page page: pages)
						{
							System.out.println("-------------");
							System.out.println(page.getName());
							System.out.println(page.getImages());
							String [] images = page.getImages().split(":");
							
							for (String image : images)
							{
								// A leading or doubled ':' yields empty entries, and those are
								// skipped.
								if (image.compareTo("") != 0)
								{	
									System.out.println(WebUtils.getServerUrl() + "/" + image);
									String[] img = image.split("/");
									System.out.println(image.split("/")[img.length - 1]);
								}
							}
						}
						
						
						// Waits until every image load started above has reported back. count goes
						// up in onLoadingStarted and down on complete, failed or cancelled. The loads
						// start in the runnables queued on the UI thread, so the latch first waits
						// for that thread to have run them all; count then returns to zero only when
						// all of them have settled. The last update time is saved only after that,
						// so loads still running never count as done.
						final CountDownLatch loadsStarted = new CountDownLatch(1);
						runOnUiThread(new Runnable(){
							public void run(){
								loadsStarted.countDown();
							}
						});
						loadsStarted.await();
						while (count != 0) {Log.i("test", "white " + count);}
						// Saving the time here makes checkUpdateAvailable treat this update as
						// done. When an exception is thrown above, the time is not saved, so the
						// next data check offers the update again.
						SharedPreferencesUtils.setLastUpdate(UpdateActivity.this);
						if (progressDialog != null) {
							progressDialog.setProgress(100);
							progressDialog.dismiss();
						}
						// CLEAR_TOP removes the activities above an existing IntroActivity, this
						// screen among them, so Back does not lead here after the update.
						Intent startIntent = new Intent(UpdateActivity.this, IntroActivity.class);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivity(startIntent);
					} catch (Exception e) {
						// Reached from any step, including the wait for image loads; this path
						// never saves the update time.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						
						runOnUiThread(new Runnable(){
							public void run(){
								Toast.makeText(UpdateActivity.this, getString(R.string.update_error), Toast.LENGTH_SHORT).show();
								
							}
						});
						
						Log.e(getClass().getName(), "Update Exception", e);
					}

				}

			};
			t.start();
			System.out.println("adter");
		}
	}
	
	/**
	 * Starts the map tile download on its own thread with no dialog of its own; the toast in
	 * updateButtonCallback is the user's only notice.
	 */
	private void updateMap()
	{
		if (!NetworkUtils.isConnected(this)){
			Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}

		else{
			Log.w("Tester","toast powinien być");
			// The tile URL list is built on the calling thread from the application's bounding box
			// and the values 11 and 15, then handed to the worker.
			final List<String> tileUrlsList = MapUtils.getMapTileUrlListFromBoundingBox(new MapBoundingBox(DormerenApplication.SZKLARSKA_BOUNDING_BOX, 11, 15), MapUtils.TILE_SOURCE.CYCLEMAP);
			updateMapThread = new Thread(){
				@Override
				public void run() {					
					try {
						MapUtils.downloadTilesToSDCard(MapUtils.TILE_SOURCE.CYCLEMAP, tileUrlsList);
					} catch (Exception e) {Log.w("Tester","dismiss");
						// progressDialog is the same field update() uses, so a tile failure
						// dismisses an update's dialog if one exists, while that update keeps
						// running.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable(){
							public void run(){
								Toast.makeText(UpdateActivity.this, getString(R.string.update_error), Toast.LENGTH_SHORT).show();
							}
						});
					}					
				}
			};
			updateMapThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
}
