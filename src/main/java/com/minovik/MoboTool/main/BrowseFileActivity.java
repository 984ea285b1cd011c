/*
 * Browses external storage as a flat list of names. showFolder fills arrNames from the current
 * directory and refreshes the adapter, and onItemClick maps a tapped name back to a File under
 * currentDir. Folders show with a trailing slash, and the ".." entry appears everywhere except the
 * storage root, so browsing never climbs above it. Choosing a file returns its path to the caller
 * and closes the screen.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of external storage. A folder opens, ".." goes up, and a file is
 * returned as RESULT_OK with its absolute path in the FILE_PATH extra.
 */
public class BrowseFileActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "BrowseFileActivity";
	private static final String UP = "..";
	private File root, currentDir;
	/**
	 * The adapter uses this list directly, so the list is cleared and refilled in place, and
	 * notifyDataSetChanged must follow every change.
	 */
	private ArrayList<String> arrNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView txtCurrentPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_file_screen);
		ActivityStack.addActivity(this);

		txtCurrentPath = (TextView) findViewById(R.id.txt_current_path);
		ListView lvFiles = (ListView) findViewById(R.id.lv_files);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrNames);
		lvFiles.setAdapter(adapter);
		lvFiles.setOnItemClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		SetFonts.setFontNottbl(this, (TextView) findViewById(R.id.txt_title_browse), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

		RelativeLayout rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
		// Ad setup errors are logged and ignored, so the file list still loads.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG + "adview", e.toString());
		}

		root = Environment.getExternalStorageDirectory();
		showFolder(root);
	}

	public void setAdView() {
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		((LinearLayout) findViewById(R.id.ll_ad_view)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void showFolder(File dir) {
		currentDir = dir;
		txtCurrentPath.setText(dir.getAbsolutePath());
		arrNames.clear();
		// The root gets no ".." entry, which keeps currentDir at or below the root.
		if (!dir.equals(root)) {
			arrNames.add(UP);
		}
		File[] files = dir.listFiles();
		// listFiles returns null when the directory cannot be read, which leaves only the ".."
		// entry or an empty list.
		if (files != null) {
			// File compares by pathname, so entries come in name order.
			Arrays.sort(files);
			for (File file : files) {
				// The trailing slash marks folders; new File in onItemClick drops it when it
				// normalizes the path.
				arrNames.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = arrNames.get(position);
		if (name.equals(UP)) {
			// ".." is listed only below the root, so the parent here never lies above the root.
			showFolder(currentDir.getParentFile());
			return;
		}
		File file = new File(currentDir, name);
		if (file.isDirectory()) {
			showFolder(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("FILE_PATH", file.getAbsolutePath()));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
