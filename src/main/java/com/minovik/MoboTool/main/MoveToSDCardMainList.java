/*
 * Lists installed apps that are neither system nor updated system apps and are not on external
 * storage, showing each app's label, icon and size, and opens the system details screen for a
 * tapped app. onCreate builds the views and starts LoadTask, whose background step getAppInfo
 * fills results, sorts it by label and drops repeated labels; onPostExecute then binds results to
 * ItemListBaseAdapter. Sizes arrive later through observer callbacks that write into the matching
 * row of results and count each match in counterPState. timerTask compares that counter with
 * results.size() to know when to stop refreshing. A wake lock and the keep-screen-on flag are held
 * while the screen is in front.
 */
package com.minovik.MoboTool.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(11)
public class MoveToSDCardMainList extends Activity {
	public ListView mainListView;
	/**
	 * Rows shown by the list. getAppInfo replaces this with a new list, the adapter keeps this
	 * same list object, and size callbacks change its items in place.
	 */
	public ArrayList<ItemDetails> results;
	ItemListBaseAdapter adpt;
	/**
	 * code_Size and data_Size are overwritten by every size callback, so they hold the values of
	 * whichever package reported last.
	 */
	long code_Size, data_Size, data_Size_External, exCodeSize;
	ImageView imgBack;
	String size = null;
	Context context;
	public static Context otherAppCxt;
	TextView titleCacheCleaner;

	StaticData mStaticData;
	private String TAG = "MoveToSDCardMainList";
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Number of size callbacks that found their row in results; getAppInfo resets it to 0 before
	 * requesting sizes.
	 */
	private int counterPState = 0;

	Timer timer = new Timer();
	/**
	 * Each run posts runnable so the list redraws with any sizes that have arrived. Once
	 * counterPState equals results.size(), it cancels the timer, removes a pending redraw and
	 * cancels itself, each step in its own try so one failure does not skip the others.
	 */
	TimerTask timerTask = new TimerTask() {
		public void run() {
			handler.post(runnable);
			if (counterPState == results.size()) {

				try {
					timer.cancel();
				} catch (Exception e) {
				}

				try {
					handler.removeCallbacks(runnable);
				} catch (Exception e) {
				}
				try {
					timerTask.cancel();
				} catch (Exception e) {
				}
			}
		}
	};

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			// Makes the list rebuild its rows from results, picking up the sizes the callbacks
			// wrote.
			adpt.notifyDataSetInvalidated();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.move_to_sd_screen);
		ActivityStack.addActivity(this);
		mStaticData = new StaticData();
		getUiComponents();

		// ADD_VIEW
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// POWER
		powerOn();

		// LoadTask uses mainListView, so it starts only after getUiComponents has looked up the
		// views.
		new LoadTask().execute();

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item,
					int position, long id) {

				Intent i = null;
				try {
					// open the details screen of the selected app
					i = new Intent(
							android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					// position indexes results directly. This matches the rows because the adapter
					// shows the same list, which was already sorted and deduplicated before it was
					// bound.
					i.setData(Uri
							.parse("package:" + results.get(position).packageName));
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// fall back to the list of all applications
					i = new Intent(
							android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(i);
				}
			}
		});

	}

	// ============================================================================
	// NAME : powerOn()
	// DESC : KEEP THE DEVICE AWAKE AND THE SCREEN ON
	// ============================================================================
	private void powerOn() {
		// prevent the screen from turning off

		try {
			// FULL_WAKE_LOCK keeps the device awake while the screen is in front; onPause releases
			// it and onResume takes it again.
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			try {
				// With reference counting off, one release frees the lock however many times
				// acquire ran, so the extra acquire in onResume does not stack.
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// keep the screen on
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start this acquires a lock already
		// held; because powerOn turned reference counting off, the single release in onPause still
		// frees it.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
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
		// release wakelock
		super.onDestroy();
		if (mWakeLock != null) {
			try {
				// onPause has normally released the lock already by now; the try keeps any
				// exception from this second release out of teardown.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the scan starts, and removed again in onPostExecute.
			mStaticData.showCustomLoadingProgressbar(MoveToSDCardMainList.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, since package queries and icon loading can be slow.
			getAppInfo();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				mStaticData.stopLoadingProgressBar();
			} catch (Exception e) {
			}
			// Binds the finished results list. The adapter keeps a reference to this list, so
			// later size updates appear once the adapter is notified.
			adpt = new ItemListBaseAdapter(MoveToSDCardMainList.this, results);
			mainListView.setAdapter(adpt);
			adpt.notifyDataSetChanged();

		}
	}

	public void getAppInfo() {
		// A fresh list on each call, so no rows carry over from an earlier load.
		results = new ArrayList<ItemDetails>();
		context = this.getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);

		final PackageManager pm = this.getPackageManager();

		// Reset together with results, so the check in timerTask counts only callbacks for this
		// load.
		counterPState = 0;
		for (ApplicationInfo packageInfo : packages) {
			try {
				// Looks the package up again with no extra flags. If the package was removed after
				// the list was fetched, NameNotFoundException is caught below and the package is
				// skipped.
				if (isUserApp(pm.getApplicationInfo(packageInfo.packageName, 0))) {

					try {
						// package sizes arrive asynchronously and update the matching row
						Method getPackageSizeInfo;
						// getPackageSizeInfo is found by reflection. If the lookup or the call
						// throws, the catch below skips the rest of this block, so that app gets
						// no row at all.
						getPackageSizeInfo = packageManager.getClass()
								.getMethod("getPackageSizeInfo", String.class,
										IPackageStatsObserver.class);
						getPackageSizeInfo.invoke(packageManager,
								packageInfo.packageName,
								new IPackageStatsObserver.Stub() {

									@Override
									public void onGetStatsCompleted(
											PackageStats pStats,
											boolean succeeded)
											throws RemoteException {

										// Runs asynchronously; it only updates a row already
										// present in results, and packages never added below get
										// no match.
										code_Size = pStats.codeSize;
										data_Size = pStats.dataSize;

										System.out.println("code_Size>>>"
												+ code_Size);
										System.out.println("data_Size>>>"
												+ pStats.dataSize);
										System.out.println("data_Size>>>"
												+ pStats.cacheSize);

										// Linear search by package name; because of the break, at
										// most one row is updated and counted per callback.
										for (int i = 0; i < results.size(); i++) {
											ItemDetails itemDetails = results
													.get(i);
											if (itemDetails
													.getpackageName()
													.equals(pStats.packageName)) {

												// The row's size is code plus data, without cache.
												// For example, codeSize 5,000,000 and dataSize
												// 2,000,000 give 7,000,000 bytes.
												itemDetails
														.setItemDescription(pStats.codeSize
																+ pStats.dataSize);
												results.set(i, itemDetails);
												counterPState++;
												break;

											}
										}

									}

								});

						size = MemoryStatusUtils.formatSize(code_Size);
						System.out.println("dirSize>>" + size);
						ItemDetails item_details = new ItemDetails();
						item_details.setName(packageInfo.loadLabel(
								packageManager).toString());
						item_details.setpackageName(packageInfo.packageName
								.toString());
						// The size stays 0 until this package's own callback above sets it;
						// code_Size holds whichever package's callback came last.
						item_details.setItemDescription(0);
						// For rows that are added this is always false, since only apps not on
						// external storage pass the check below.
						item_details.setIsSdApp(isInstalledOnSdCard(packageInfo));
						item_details.setIcon(packageInfo
								.loadIcon(packageManager));

						// Only apps whose FLAG_EXTERNAL_STORAGE bit is clear get a row.
						if (!isInstalledOnSdCard(packageInfo)) {
							results.add(item_details);
						} 
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}

				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// sort list in alphabetical order
		Collections.sort(results, new AlphabeticalComparator());
	
		removeDuplicates(results);
	}
	
	
	public static class AlphabeticalComparator implements
	Comparator<ItemDetails> {
		/**
		 * Compares labels ignoring case, so "maps" and "Maps" compare equal here, although
		 * removeDuplicates still treats them as different.
		 */
		public int compare(ItemDetails info1, ItemDetails info2) {
			return info1.getName().compareToIgnoreCase(info2.getName());
		}
	}

	public boolean isInstalledOnSdCard(ApplicationInfo ai) {
		// FLAG_EXTERNAL_STORAGE exists only from API level 8, so on older versions every app
		// counts as internal; on newer ones, any flags with that bit set return true.
		if (Build.VERSION.SDK_INT > 7) {

			try {
				if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
					return true;
				}
			} catch (Throwable e) {
			}
		}
		return false;
	}
	
    static boolean isUserApp(ApplicationInfo ai) {
        // An app counts as a user app only if neither the system bit nor the updated-system bit is
        // set, so preinstalled apps that received updates are excluded too.
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        Log.d("flag mask ", String.valueOf(mask));
        Log.d("ai.flags", String.valueOf(ApplicationInfo.FLAG_SYSTEM));
        return (ai.flags & mask) == 0;
    }

	/**
	 * Row model; itemDescription holds a size in bytes and isSdApp holds whatever setIsSdApp
	 * received.
	 */
	public class ItemDetails {

		private String name;
		private String packageName;
		private long itemDescription;
		private Drawable icon;
		private boolean isSdApp;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getpackageName() {
			return packageName;
		}

		public void setpackageName(String packageName) {
			this.packageName = packageName;
		}

		public long getItemDescription() {
			return itemDescription;
		}

		public void setItemDescription(long itemDescription) {
			this.itemDescription = itemDescription;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		/**
		 * The Boolean argument is unboxed into the primitive field, so passing null throws
		 * NullPointerException.
		 */
		public void setIsSdApp(Boolean isSdApp) {
			this.isSdApp = isSdApp;
		}

		public boolean getIsSdApp() {
			return isSdApp;
		}
	}

	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout. Tapping
	 * the back image closes this screen.
	 */
	public void getUiComponents() {
		initBottomView();
		mainListView = (ListView) findViewById(R.id.mainListView);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getCustomFonts();
	}

	/* initialize bottom option view */
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());

	}

	/* initializes upper bottom view */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	public void getCustomFonts() {
		TextView title = (TextView) findViewById(R.id.txt_title_move_card);
		SetFonts.setFontNottbl(MoveToSDCardMainList.this, title, SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}
	
  /**
   * Keeps the first item for each exact, case-sensitive label and removes later ones in place
   * through the iterator, which avoids ConcurrentModificationException. For example, labels Maps,
   * Maps, Notes become Maps, Notes. The cost grows with the square of the list size, because
   * contains scans usedNames for each item.
   */
  public void removeDuplicates(ArrayList<ItemDetails> itemList) {
	    List<String> usedNames = new ArrayList<String>();

	    for (Iterator<ItemDetails> it = itemList.iterator(); it.hasNext();) {
	    	ItemDetails item = it.next();
	        String name = item.getName();
	        if (usedNames.contains(name)) {
	            it.remove();
	        } else {
	            usedNames.add(name);
	        }
	    }

	}
	public class ItemListBaseAdapter extends BaseAdapter {

		private ArrayList<ItemDetails> itemDetailsrrayList;
		private LayoutInflater l_Inflater;

		public ItemListBaseAdapter(Context context,
				ArrayList<ItemDetails> results) {
			// Keeps the caller's list itself rather than a copy, so changes made to results later
			// appear here after a notify call.
			itemDetailsrrayList = results;
			l_Inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return itemDetailsrrayList.size();
		}

		public Object getItem(int position) {
			return itemDetailsrrayList.get(position);
		}

		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view, and caches its child views in a
			// ViewHolder tag so that recycled rows skip findViewById.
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
			// The long is divided by 1024 in integer math and then by 1000.0f. For example,
			// 7,000,000 bytes becomes 6835, then 6.835, shown as "Memory 6.835 MB". Rows whose
			// size has not arrived yet show 0.0 MB.
			float size = (itemDetailsrrayList.get(position).getItemDescription()) / 1024 / 1000.0f;
			holder.txt_itemDescription.setText("Memory "
					+ size + " MB");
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

	public void setAdView() {

		// Create the adView.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// SMART_BANNER sizes the banner to the screen width. onCreate catches and logs anything
		// this method throws, such as a null result when ll_ad_view is absent.
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);

		// Add the adView to it.
		layout.addView(adView);
		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
