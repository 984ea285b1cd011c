/*
 * Shows one row per app with its label, icon and a lock checkbox. The lock choice is stored in the
 * default shared preferences under the app's package name. Each row reads that flag when drawn,
 * and each checkbox click writes it back.
 */
package com.minovik.MoboTool.main.applocker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratec.mobatool.R;

import java.util.ArrayList;

public class LazyAdapter extends ArrayAdapter<MyData> {

	private int resource;
	private LayoutInflater inflater;
	Activity ctx;
	 Activity activity;
	ArrayList<MyData> apps;
public LazyAdapter(Activity activity, int resourceId, ArrayList<MyData> objects) {
		super(activity, resourceId, objects);
		ctx = activity;
		resource = resourceId;
		inflater = LayoutInflater.from(activity);
		this.activity=activity;
		this.apps=objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no row view is reused.
		View rowView = inflater.inflate(resource, null);
		MyData appData = getItem(position);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt_app_name);
		ImageView imgAppIcon = (ImageView) rowView.findViewById(R.id.img_app);
		CheckBox chkLock = (CheckBox) rowView.findViewById(R.id.img_arrow);
		txtTitle.setText(appData.getappName());
		imgAppIcon.setImageDrawable(appData.getappIcon());
		SharedPreferences app_preferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// A package with no stored flag shows as unlocked.
		boolean app_state = app_preferences.getBoolean(
				apps.get(position).packageName, false);
		if (app_state) {
			chkLock.setChecked(true);
		} else {
			chkLock.setChecked(false);
		}

		chkLock.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
					SharedPreferences app_preferences = PreferenceManager
							.getDefaultSharedPreferences(ctx);
					SharedPreferences.Editor editor = app_preferences.edit();

					boolean checked_state = ((CheckBox) v).isChecked();

					editor.putBoolean(
							apps.get(position).packageName,
							checked_state);
					// Any lock change also sets "isVarified" back to false, undoing a verification
					// recorded by LockScreenActivity.
					editor.putBoolean("isVarified",false);

					editor.commit();
			}
		});

		
		
		return rowView;
	}

}
