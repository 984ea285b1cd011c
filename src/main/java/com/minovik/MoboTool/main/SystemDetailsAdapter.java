/*
 * Feeds an ExpandableListView with groups of label and value rows. Group titles come from a list
 * of strings, and each group's rows come from the list at the same index in a list of lists, so
 * both must match in size and order. Group rows reuse convertView and swap the arrow image by
 * expanded state. Child rows are inflated fresh on each call and get a top or bottom background
 * when they are first or last in their group. Ids are plain positions.
 */
package com.minovik.MoboTool.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_System_Details;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class SystemDetailsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private long diffHours = 0;
	private long diff;
	String Position;
	private long diffMin;
	private long diffSec;
	ProgressDialog dialogWaiting;
	String strMyScore;
	String strOtherScore;
	String strUserId;
	String strOtherUserName;
	String strOtherAvatar;
	private ArrayList<String> arrGroup = new ArrayList<String>();
	ArrayList<ArrayList<Info_System_Details>> listDeviceInfo = new ArrayList<ArrayList<Info_System_Details>>();
	private TextView txtGroupTitle;
	private ImageView indicator;
	private TextView txtLabel;
	private TextView txtValue;
	Info_System_Details objSystemDetails;
	LinearLayout rlBg;
	private ImageView img_user;
	private ImageView imgTitle;
	private ImageView imgPosFlag;
	private ImageView imgWaitFlag;

	public SystemDetailsAdapter(Context context,
			ArrayList<ArrayList<Info_System_Details>> listChildSystemInfo,
			ArrayList<String> arrGroup) {
		// Both lists are kept by reference, so later changes the caller makes to them are seen by
		// this adapter.
		this.context = context;
		this.arrGroup = arrGroup;

		this.listDeviceInfo = listChildSystemInfo;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// An index outside the group's list throws IndexOutOfBoundsException.
		return listDeviceInfo.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the index within the group, so rows in different groups share ids;
		// hasStableIds returning false fits this.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs an entry in listDeviceInfo for every group index in arrGroup.
		return listDeviceInfo.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View rowView, ViewGroup parent) {

		// The passed rowView is never reused; each call inflates a new row and overwrites these
		// shared fields.
		objSystemDetails = listDeviceInfo.get(groupPosition).get(childPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.row_system_details, null,
				false);

		txtLabel = (TextView) view.findViewById(R.id.txtLable);
		txtValue = (TextView) view.findViewById(R.id.txtValue);
		rlBg = (LinearLayout) view.findViewById(R.id.llRowMain);

		txtLabel.setText(objSystemDetails.strLable);
		txtValue.setText(objSystemDetails.strValue);

		 // The first row gets the top background, and the last-row check runs after it. A group of
		 // one row is both first and last, so it ends with the bottom background. Middle rows keep
		 // the layout's own background.
		 if(childPosition == 0)
	        	try{
	        		rlBg.setBackgroundResource(R.drawable.top);
	        	}catch(Exception e){
	        		Log.e("SystemDetailsAdapter",e.toString());
	        	}
	        try{
	        if(childPosition == listDeviceInfo.get(groupPosition).size() - 1)
	        		rlBg.setBackgroundResource(R.drawable.bottom);
	        }catch(Exception e){
	        	Log.e("SystemDetailsAdapter bottom",e.toString());
	        }     
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrGroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return arrGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater myinflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = myinflater.inflate(R.layout.row_group_system, null, false);
		}

		txtGroupTitle = (TextView) view.findViewById(R.id.txt_group_title);
		indicator = (ImageView) view.findViewById(R.id.indicator);
		txtGroupTitle.setText(arrGroup.get(groupPosition));

		// The arrow is set on every call because a recycled convertView may still show the other
		// state.
		if (isExpanded) {

			indicator.setBackgroundResource(R.drawable.arrow);
		} else {

			indicator.setBackgroundResource(R.drawable.arrow1);
		}

		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean hasStableIds() {
	return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
