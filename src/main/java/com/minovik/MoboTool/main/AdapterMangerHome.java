/*
 * Feeds a list view with rows built from a list of app entries. For each position, getView
 * inflates a new row, initView binds its title text and icon views into shared fields, and
 * updateView then fills those fields from the entry at that position, so initView must run first.
 */
package com.minovik.MoboTool.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Manager_App;
import com.belratec.mobatool.R;

import java.util.ArrayList;

/**
 * Adapter for the home list. Each row shows an item's title and an icon whose drawable id is the
 * item's getDrawableId().
 */
public  class AdapterMangerHome extends BaseAdapter{
	Context mContext;
	TextView txtGroupTitle,tv_alert_detail,tv_unread_mssg;
	RelativeLayout  rl_count_mssg;
	public ArrayList<Info_Manager_App> listItems;
	Info_Manager_App objApp;
	ImageView img_icon;
	public AdapterMangerHome(Context mContext,ArrayList<Info_Manager_App> listItems) {
		this.mContext=mContext;
		this.listItems=listItems;
	}

	@Override
	public int getCount() {

		return  listItems.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the entry; getItems(pos) gives the entry.
		return pos;
	}
	public void setItems(ArrayList<Info_Manager_App> listItems) {
		this.listItems=listItems;

	}
	public Info_Manager_App getItems(int pos) {
		return  listItems.get(pos);
	}
	@Override
	public long getItemId(int pos) {
		return pos;

	}


	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		// The passed-in view is not reused, so every call inflates a fresh row.
		view=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_home_list,null);
		initView(view);
		updateView(pos);
		return view;
	}
	private void initView(View view) {	
		txtGroupTitle=(TextView)view.findViewById(R.id.txt_group_title);
		img_icon=(ImageView) view.findViewById(R.id.img_icon);
	}
	private void updateView(int pos) {
		objApp=listItems.get(pos);
		txtGroupTitle.setText(objApp.title);
		// The entry's drawable id is set as the icon's background, not its image.
		img_icon.setBackgroundResource(objApp.getDrawableId());


	}
}
