/*
 * Lists the launcher apps whose caches take up space and lets the user clear them. On each resume
 * a background task resolves every launcher activity and sums the bytes in each app's internal
 * cache folder and its two external cache folders. It keeps the apps whose size, rounded to
 * megabytes, is above zero, one entry per label, in the shared results list, which the UI thread
 * then binds to the list view and totals in the header. The clear button starts a second task. It
 * calls the package manager's freeStorageAndNotify by reflection, deletes the external cache
 * folders of the listed apps with a shell command, and then rebuilds the list and the totals on
 * the UI thread.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @category	Clear all cache of the installed applications
 */
public class ClearCacheActivity extends Activity {

	/** Variables */
	ArrayList<ItemDetails> results;
	/**
	 * Starts a clearing task on each press; pressing again before one finishes starts another.
	 */
	Button clear;
	TextView totalPrograms, totalCaches, totalProgTitle, totalCacheTitle,
			titleCacheCleaner;
	ImageView imgBack;
	/**
	 * Public so code holding this activity can reach the list; the tasks swap its adapter after
	 * each scan.
	 */
	public ListView mainListView;
	/**
	 * Replaced by a new adapter after every scan rather than updated in place.
	 */
	ItemListBaseAdapter adpt;
	/**
	 * The package context from the latest loop step of a scan; each step overwrites it, and
	 * getCacheDirectory reads it.
	 */
	public static Context otherAppCxt;
	/**
	 * Created once in powerOn with reference counting off, so a single release frees it however
	 * many times acquire has run.
	 */
	protected PowerManager.WakeLock mWakeLock;
	private String TAG = "ClearCacheActivity";

	/**
	 * Host layouts the tab views are added to; the upper one is set only by initUpperBottomView.
	 */
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getUiComponents, because every findViewById there searches this layout.
		setContentView(R.layout.activity_clear_cache);
		
		ActivityStack.addActivity(this);
		getUiComponents();
		// Ad setup and screen-on setup sit in separate try blocks, so a failure in either is
		// logged and the screen still opens.
		try{
			setAdView();
		}catch(Exception e){
			Log.e(TAG,e.toString());
		}
		try {
			//Prevent screen turning off
			powerOn();
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}

		// The tapped position is looked up in results to get the package name for the settings
		// screen.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				try {
					// Open system setting screen for details of selected application
					Intent i = new Intent(
							Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					// The package: URI names the app whose system details page opens.
					i.setData(Uri.parse("package:"
							+ results.get(position).packageName));
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// Used when no activity handles the details action; the general app list opens
					// with no package selected.
					Intent i = new Intent(
							Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(i);
				}
			}
		});

	}

	/** Prevent screen turning off */
	private void powerOn() {
		try {
			// The wake lock is released in onPause and taken again in onResume. Screen-on is
			// also kept by the window flag below.
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// If getting the service or creating the lock throws, mWakeLock stays null and the
			// null checks in onResume, onPause and onDestroy skip it.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			try {
				// Must be set before the first acquire, so that the repeated acquire calls from
				// onResume need only the one release in onPause.
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}

		try {
			// Kept in its own try block so the screen-on flag is still set when the wake lock part
			// fails.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON",e.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null when powerOn failed before the lock was created.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}

		// A new list each time, so a scan never adds to entries from the previous one; the task
		// fills it and binds it in onPostExecute.
		results = new ArrayList<ItemDetails>();

		try {
			// The scan runs off the UI thread; the views read results only after onPostExecute
			// binds it.
			new LoadTaskForClearAllCacheList().execute();
		} catch (NumberFormatException e) {
			Log.e(TAG,e.toString());
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
	}

	/**
	 * Collect launcher applications that have cache
	 */
	private void getAllApplicationCacheList() {

		// MAIN plus LAUNCHER returns one entry per launcher activity, so an app with two icons
		// shows up twice until removeDuplicates runs.
		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		for (ResolveInfo rInfo : list) {

			try {
				// Other apps' contexts are opened with CONTEXT_IGNORE_SECURITY; a package that
				// cannot be found throws NameNotFoundException, and only that entry is skipped.
				otherAppCxt = this.createPackageContext(
						rInfo.activityInfo.applicationInfo.packageName
								.toString(), Context.CONTEXT_IGNORE_SECURITY);

				if (otherAppCxt != null) {
					// All data and cache directory of appinstalled in
					// device
					File cacheDir = otherAppCxt.getCacheDir();
					// The external folders are Android/data/ plus the package plus /cache, and the
					// same under files; java.io.File collapses the doubled slash in the second
					// path.
					File file = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+rInfo.activityInfo.applicationInfo.packageName.toString()+"/cache/");
					File file2 = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+rInfo.activityInfo.applicationInfo.packageName.toString()+"/files/"+"/cache/");
					// Cache directory of appinstalled in device
					if (cacheDir != null && file != null && file2 != null) {
						// Stays 0 if summing throws, and the filter below then drops the app.
						double size = 0;
						// Only the top level of the internal cache is counted, while both external
						// folders are walked recursively.
						try {
							// size of internal cache directory + cache directories
							// stored in external storage
							size = getDirSize(cacheDir) + dirSize(file) + dirSize(file2);
						} catch (NumberFormatException e) {
							Log.e(TAG,e.toString());
						} catch (Exception e) {
							Log.e(TAG,e.toString());
						}

						// Convert size into MB
						String convertedSize = null;
						try {
							DecimalFormat df = new DecimalFormat("##.##");
							// 1048576 bytes is one MB; with the ##.## pattern, 3,670,016 bytes
							// becomes "3.5" and 5,000 bytes becomes "0".
							convertedSize = df.format(size / 1048576); // MB
						} catch (NumberFormatException e) {
							Log.e(TAG,e.toString());
						} catch (Exception e) {
							Log.e(TAG,e.toString());
						}

						double sizeInMb=0;
						// Parse the rounded size in MB back to a number
						try {
							// The filter below uses this rounded value. A cache under about 0.005
							// MB parses to 0, and that app is not listed. If parsing fails, sizeInMb
							// is 0 and the app is skipped.
							sizeInMb = Double.parseDouble(convertedSize);
						} catch (NumberFormatException e) {
							sizeInMb=0;
							Log.e(TAG,e.toString());
						} catch (Exception e) {
							sizeInMb=0;
							Log.e(TAG,e.toString());
						}

						//data add into List only if cache available
						if (sizeInMb > 0) {

							// Holds the label, the package, the formatted MB text and the icon;
							// the text is parsed again later to build the total.
							ItemDetails item_details = new ItemDetails();
							item_details.setName(rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());//name Of application
							item_details.setpackageName(rInfo.activityInfo.applicationInfo.packageName.toString());//package name Of application
							item_details.setItemDescription(convertedSize);//Size of application caches in MB
							item_details.setIcon(rInfo.activityInfo.applicationInfo.loadIcon(pm));
							results.add(item_details);

						} else
							System.out.println("NoDAta");
					} else
						System.out.println("NULL cacheDir");

				} else
					System.out.println("NULL Context");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		try {
			// Runs once, after the loop, so the first entry for each label is the one kept.
			removeDuplicates(results);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prevent duplicate values in List
	 * 
	 * @param items
	 */
	public void removeDuplicates(ArrayList<ItemDetails> items) {

		// Keeps the first item for each label and removes later ones through the iterator, which
		// keeps the loop valid while removing. Two different apps with the same label therefore
		// collapse into one entry.
		List<String> usedNames = new ArrayList<String>();

		for (Iterator<ItemDetails> it = items.iterator(); it
				.hasNext();) {
			ItemDetails item = it.next();
			String name = item.getName();
			if (usedNames.contains(name)) {
				it.remove();
				continue;
			}

			usedNames.add(name);
		}
	}

	public void getUiComponents() {

		initBottomView();
		mainListView = (ListView) findViewById(R.id.mainListView);
		imgBack = (ImageView) findViewById(R.id.img_back);
		totalPrograms = (TextView) findViewById(R.id.total_programe);
		totalCaches = (TextView) findViewById(R.id.total_cache);
		totalProgTitle = (TextView) findViewById(R.id.total_programe_title);
		totalCacheTitle = (TextView) findViewById(R.id.total_cache_title);
		clear = (Button) findViewById(R.id.clear_cache);

		imgBack.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The list refresh after clearing happens in that task's onPostExecute, not here.
		clear.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					new LoadTaskForClearAllCache().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		getCustomFonts();
	
	}

	@Override
	protected void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lock may already have been released in onPause; any exception from this release is
		// printed, not thrown.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the list it is given by reference, so it shows whatever that list holds at draw time.
	 */
	public class ItemListBaseAdapter extends BaseAdapter {
		private ArrayList<ItemDetails> itemDetailsrrayList;

		private LayoutInflater l_Inflater;

		public ItemListBaseAdapter(Context context,
				ArrayList<ItemDetails> results) {
			itemDetailsrrayList = results;

			l_Inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return itemDetailsrrayList.size();
		}

		public Object getItem(int position) {
			return itemDetailsrrayList.get(position);
		}

		/**
		 * Ids are just positions and change when the list is rebuilt.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates only when no recycled row is passed in; the ViewHolder stored in the tag
			// spares findViewById calls on reuse.
			if (convertView == null) {
				convertView = l_Inflater.inflate(R.layout.row_list_cache_clear,
						null);
				holder = new ViewHolder();
				holder.txt_itemName = (TextView) convertView
						.findViewById(R.id.txt_app_name);
				holder.txt_itemDescription = (TextView) convertView
						.findViewById(R.id.txt_app_memory);

				holder.itemImage = (ImageView) convertView
						.findViewById(R.id.img_app);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_itemName.setText(itemDetailsrrayList.get(position)
					.getName());
			// The description is only a number, so "3.5" is shown as "Memory 3.5 MB".
			holder.txt_itemDescription.setText("Memory "
					+ itemDetailsrrayList.get(position).getItemDescription()
					+ " MB");
			holder.itemImage.setImageDrawable(itemDetailsrrayList.get(position)
					.getIcon());

			return convertView;
		}

		class ViewHolder {
			TextView txt_itemName;
			TextView txt_itemDescription;
			ImageView itemImage;
		}
	}

	public class ItemDetails {
		/**
		 * itemDescription carries the cache size in MB as formatted text, which both tasks parse
		 * back into a double for the total.
		 */
		private String name, itemDescription;
		private Drawable icon;
		/**
		 * The click listener and the clearing task read this field directly, not through its
		 * getter.
		 */
		private String packageName;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getpackageName() {
			return packageName;
		}

		public void setpackageName(String pName) {
			this.packageName = pName;
		}

		public String getItemDescription() {
			return itemDescription;
		}

		public void setItemDescription(String itemDescription) {
			this.itemDescription = itemDescription;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

	}

	public void getCustomFonts() {
		titleCacheCleaner = (TextView) findViewById(R.id.txt_title_cache_cleaner);
		SetFonts.setFontNottbl(this, titleCacheCleaner, SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	/**
	 * Adds the lengths of the direct children only; a subfolder adds the value File.length returns
	 * for it, not its contents. A missing or unlistable folder gives 0.
	 */
	private double getDirSize(File dir) {
		double size = 0;

		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File s : files) {
					try {
						size = size + s.length();
					} catch (NumberFormatException e) {
						Log.e(TAG,e.toString());
					} catch (Exception e) {
						Log.e(TAG,e.toString());
					}

				}
			}
		}

		return size; // size of directory in bytes
	}

	/**
	 * Walks the whole tree below dir and returns the bytes of all files; an exception on one child
	 * is logged and the sum goes on without it.
	 */
	private double dirSize(File dir) {
		if (dir.exists()) {
			double result = 0;

			File[] fileList = dir.listFiles();
			// Null for a folder that cannot be listed; it counts as 0 like a missing one.
			if (fileList == null) {
				return 0;
			}
			for (int i = 0; i < fileList.length; i++) {
				// Recursive call if it's a directory
				if (fileList[i].isDirectory()) {

					try {
						result += dirSize(fileList[i]);
					} catch (NumberFormatException e) {
						Log.e(TAG,e.toString());
					} catch (Exception e) {
						Log.e(TAG,e.toString());
					}
				} else {
					// Sum the file size in bytes
					try {
						result += fileList[i].length();
					} catch (NumberFormatException e) {
						Log.e(TAG,e.toString());
					} catch (Exception e) {
						Log.e(TAG,e.toString());
					}
				}
			}
			return result; // return the file size
		}
		return 0;
	}

	/**
	 * Needs a scan to have set otherAppCxt first. Prefers that context's external cache while
	 * storage is mounted and falls back to its internal cache when that returns null.
	 */
	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appCacheDir = otherAppCxt.getExternalCacheDir();
		}

		if (appCacheDir == null) {
			appCacheDir = otherAppCxt.getCacheDir();

		}

		return appCacheDir;

	}

	/**
	 * Initiating setting bottom view
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// Adds the bottom tab view, built with the tools tab, to the bottom host layout.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * Initiating navigation header view
	 */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}
	public void setAdView() {
		// The view is added to the ll_ad_view container before the load, so it has a parent once
		// content arrives; the request carries no extra options.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// SMART_BANNER sizes the banner to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * The command runs through a separate process that is waited on, so the files are gone
	 * before the list is rebuilt. A failure to start or wait for the process is ignored.
	 */
	public static void deleteFiles(String path) {
		System.out.println("path>>>"+path);
	    File file = new File(path);

	    // Missing folders are skipped without starting a process.
	    if (file.exists()) {
	        String deleteCmd = "rm -r " + path;
	        Runtime runtime = Runtime.getRuntime();
	        try {
	            runtime.exec(deleteCmd).waitFor();
	        } catch (IOException | InterruptedException e) { }
	    }
	}
	private void clearAllCache() {
		// Searches the methods declared by the runtime class of the package manager for
		// freeStorageAndNotify, calls the first match, and stops; if none is found, nothing
		// happens.
		PackageManager pm = getPackageManager();

		// Look up the hidden freeStorageAndNotify method by reflection
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			// Every method name scanned is logged at error level.
			Log.e("Method name -", m.getName());
			if (m.getName().equalsIgnoreCase("freeStorageAndNotify")) {
				try {
					// Long.MAX_VALUE requests as much free space as possible with no observer; any
					// exception from invoke is only logged.
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e1) {
					Log.e("Error", "permission problem");
				}
				break;
			}
		}
	}
	/**
	 * Shows a progress indicator, scans in the background, then binds the list and totals on the
	 * UI thread.
	 */
	class LoadTaskForClearAllCacheList extends AsyncTask<Void, Void, Void>{

		/** Declarations */
		StaticData st;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			st = new StaticData();
			st.showCustomLoadingProgressbar(ClearCacheActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				getAllApplicationCacheList();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			st.stopLoadingProgressBar();

			// Builds a new adapter on the now filled results.
			adpt = new ItemListBaseAdapter(ClearCacheActivity.this, results);
			mainListView.setAdapter(adpt);

			// Total title cache
			totalProgTitle.setText("Total Items");
			totalCacheTitle.setText("Total Cache");

			try {
				totalPrograms.setText("" + String.valueOf(results.size()));
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}

			// Calculating and showing total cache size of application
			double TotalCache = 0;
			// The total adds the rounded per-app texts, so apps of 1.234 MB and 2.004 MB, stored
			// as "1.23" and "2", total 3.23 instead of 3.24. An entry that fails to parse is left
			// out.
			for (int i = 0; i < results.size(); i++) {
				try {
					TotalCache = TotalCache
							+ Double.parseDouble(results.get(i)
									.getItemDescription());
				} catch (NumberFormatException e) {
					Log.e(TAG,e.toString());
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}
			}
			// Shown if formatting the total throws.
			String strTotalCacheSize = "0 MB" ;
			try {
				DecimalFormat df = new DecimalFormat("##.##");
				strTotalCacheSize = df.format(TotalCache)+ " MB" ;
			} catch (NumberFormatException e) {
				strTotalCacheSize = "0 MB" ;
				Log.e(TAG,e.toString());
			} catch (Exception e) {
				strTotalCacheSize = "0 MB" ;
				Log.e(TAG,e.toString());
			}
			try {

				totalCaches.setText("" + strTotalCacheSize);
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
		}
		
	}
	class LoadTaskForClearAllCache extends AsyncTask<Void, Void, Void>{

		/** Declarations */
		StaticData st;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			st = new StaticData();
			st.showCustomLoadingProgressbar(ClearCacheActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The system-wide free request runs first; the loop then deletes only the external
			// cache folders of apps in the current list.
			try{
				// clearing all cache
				clearAllCache();
				
				// Apps left out of results, such as those rounded to 0 MB or dropped as duplicate
				// labels, keep their folders.
				for(int i=0; i<results.size();i++){
					
					ClearCacheActivity.deleteFiles(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+results.get(i).packageName+"/cache/");
					ClearCacheActivity.deleteFiles(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+results.get(i).packageName+"/files"+"/cache/");
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			st.stopLoadingProgressBar();
			
			totalProgTitle.setText("Total Items");
			totalCacheTitle.setText("Total Cache");
			
			// recall of Function for finding list of all cache available files
			results = new ArrayList<ItemDetails>();

			// Repeats the scan of getAllApplicationCacheList on the UI thread, with the filter
			// below changed.
			PackageManager pm = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			java.util.List<ResolveInfo> list = pm.queryIntentActivities(
					intent, 0);

			for (ResolveInfo rInfo : list) {

				try {
					otherAppCxt = ClearCacheActivity.this.createPackageContext(
							rInfo.activityInfo.applicationInfo.packageName
									.toString(), Context.CONTEXT_IGNORE_SECURITY);

					if (otherAppCxt != null) {
						// All data and cache directory of appinstalled in
						// device
						File cacheDir = otherAppCxt.getCacheDir();
						File file = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+rInfo.activityInfo.applicationInfo.packageName.toString()+"/cache/");
						File file2 = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+rInfo.activityInfo.applicationInfo.packageName.toString()+"/files/"+"/cache/");
						// Cache directory of appinstalled in device
						if (cacheDir != null && file != null
								&& file2 != null) {
							double size = 0;
							try {
								size = getDirSize(cacheDir)
										+ dirSize(file)+dirSize(file2);
							} catch (NumberFormatException e) {
								Log.e(TAG, e.toString());
							} catch (Exception e) {
								Log.e(TAG, e.toString());
							}

							String convertedSize = null;
							try {
								DecimalFormat df = new DecimalFormat(
										"##.##");
								// The same MB conversion as the first scan, but here the rounded
								// text is not used to decide.
								convertedSize = df.format(size / 1048576);
							} catch (NumberFormatException e) {
								size = 0;
								Log.e(TAG, e.toString());
							} catch (Exception e) {
								size = 0;
								Log.e(TAG, e.toString());
							}

							// Here the raw byte count decides: a 5,000-byte cache is kept and
							// shown as 0 MB, while the first scan drops it. A formatting failure
							// sets size to 0, and the app is skipped.
							if (size > 0) {

								ItemDetails item_details = new ItemDetails();
								item_details
										.setName(rInfo.activityInfo.applicationInfo
												.loadLabel(pm).toString());
								item_details
										.setpackageName(rInfo.activityInfo.applicationInfo.packageName
												.toString());
								item_details
										.setItemDescription(convertedSize);
								item_details
										.setIcon(rInfo.activityInfo.applicationInfo
												.loadIcon(pm));
								results.add(item_details);

							} else
								System.out.println("NoDAta");
						} else
							System.out.println("NULL cacheDir");

					} else
						System.out.println("NULL Context");

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			try {
				// Keeps the first entry per label, as in the first scan.
				removeDuplicates(results);
			} catch (Exception e) {
				e.printStackTrace();
			}

			adpt=new ItemListBaseAdapter(ClearCacheActivity.this, results);
			mainListView.setAdapter(adpt);

			totalPrograms.setText("" + String.valueOf(results.size()));
			
			// Calculating and showing total cache size of application
			double TotalCache = 0;
			for (int i = 0; i < results.size(); i++) {
				try {
					TotalCache = TotalCache
							+ Double.parseDouble(results.get(i)
									.getItemDescription());
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}

			}
			// Stays null if formatting fails, and the header then shows the text "null".
			String strTotalCacheSize = null;
			try {
				DecimalFormat df = new DecimalFormat("##.##");
				strTotalCacheSize = df.format(TotalCache)+ " MB" ;
			} catch (NumberFormatException e) {
				Log.e(TAG,e.toString());
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
			
			try {

				totalCaches.setText("" + strTotalCacheSize);
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
		}
	}

}
