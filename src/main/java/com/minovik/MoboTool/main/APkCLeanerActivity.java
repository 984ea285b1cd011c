package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.data.Info_Sd_Files_details;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.SystemInfoUtility;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen that scans external storage for files whose name contains ".apk", lists them with a check
 * icon each, deletes the checked ones, then scans again.
 */
public class APkCLeanerActivity extends Activity implements View.OnClickListener{
	private String TAG = "APkCLeanerActivity";
	public ArrayList<Info_Sd_Files_details> arrSdFiles;
	StaticData mStaticData;
	Button bt1;
	ListView listSDFiles;
	static SystemInfoUtility systemUtility;
	Boolean isSDPresent;
	protected PowerManager.WakeLock mWakeLock;
	long totalMemory;
	long longDate;
	String isEmulate;
	int totalItems;
	ApkListAdapter adapterApkList;
	DbHelper mDBHelper;
	private RelativeLayout rlBottomView,rlUpperBottomTabView;
	Info_Sd_Files_details objSdFileDetails;
	int width;
	DisplayMetrics metrics;
	/**
	 * Static, so the selection outlives this instance and is shared by every open copy of the
	 * screen. Entries are row positions stored as strings, and are cleared only after a delete.
	 */
	public static ArrayList<String> arrApkCheckedId=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apk_cleaner_screen);
		ActivityStack.addActivity(this);//----ADD  ACTIVITY IN ACTIVITY STACK
		// Each setup step has its own try, so a failure in UI setup still lets the scan start.
		try{
			getUiComponents();
		}catch(Exception e){
			Log.e(TAG+" getUiComponents",e.toString());
		}
		try{
			initialization();//----------------INITIALIZATION METHOD, TO INITIALIZE USEFUL VARIABLES AND START LOADING
		}catch(Exception e){
			Log.e(TAG+" initializaion",e.toString());
		}

	}
	/** 
	 * 
	 *       ----- INITIALIZE OBJECTS	
	 * 
	 * */
	private void initialization() {
		// The lock is released in onPause and taken again in onResume. If acquire fails, the
		// release in onDestroy is still attempted and its exception is caught.
		try{//----------------------WAKELOCK KEEPS THE DEVICE AWAKE WHILE THIS SCREEN IS OPEN
			PowerManager pm =(PowerManager) getSystemService(Activity.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			try{
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();

			}catch(Exception e){
				Log.e(TAG, e.toString());
			}

		}catch(Exception e){
			Log.e("POWER MANAGER ", e.toString());

		}//-----------------------------------------------------------------------------------------------


		mStaticData=new StaticData();
		try{
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}catch(Exception e){
			Log.e("FLAG_KEEP_SCREEN_ON",e.toString());
		}

		//-------------GET SYSTEM INFO TO DISPLAY IN LIST VIEW
		try{
			scanApkFiles();
		}catch(Exception e){
			Log.e(TAG+" getSysteminfo",e.toString());
		}
		//----------------------------------------------------

	}
	/**
	 * 
	 *        ----------GET UI COMPONENTS	
	 * 
	 * */
	public void getUiComponents() {
		listSDFiles=(ListView)findViewById(R.id.list_sdcard_info);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btnClearSd).setOnClickListener(this);

		initBottomView();
		getCustomFonts();
		try{
			setAdView();

		}catch(Exception e){
			Log.e(TAG+" adview()",e.toString());
		}

	}	
	/**
	 * 
	 *    ---------stop progress bar on pause
	 * 
	 * */
	public void onPause()
	{
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}


		try{
			// Keeps the loading dialog from staying up behind a screen that is no longer in front.
			// A running scan is not cancelled.
			mStaticData.stopLoadingProgressBar();
		}catch(Exception e){
			Log.e(TAG+" background runningInfoTask()",e.toString());
		}
		super.onPause(); 
	}

	/**
	 * 
	 *           get sys info
	 * 
	 * */
	private void scanApkFiles(){

		try{
			// Also called after each delete. Every run replaces arrSdFiles with a fresh list.
			new ApkScanTask().execute();//--------EXECUTE ASYNC-TASK TO SCAN FOR APK FILES
		}catch(Exception e){
			Log.e(TAG+" getSystemInfo()",e.toString());
		}

	}
	/**
	 * 
	 *       --------Async task which scans storage for apk files and fills the list view
	 * 
	 * */
	private class ApkScanTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			try{
				mStaticData.showCustomLoadingProgressbar(APkCLeanerActivity.this);
			}catch(Exception e){
				Log.e(TAG+"SystemInfoTask-onPreExecute",e.toString());

			}
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// A new list each run, so an earlier scan never carries over. This also replaces the
			// null left by DeleteApkTask.
			arrSdFiles=new ArrayList<Info_Sd_Files_details>();
			try{

				scanStorage();
			}catch(Exception e){
				Log.e(TAG+" background getDeviceInfo()",e.toString());
				mStaticData.stopLoadingProgressBar();
			}
			return null;

		}
		@Override
		protected void onPostExecute(Void result) {
			try{
				mStaticData.stopLoadingProgressBar();
			}catch(Exception e){
				Log.e(TAG+"SystemInfoTask()-onPostExecute",e.toString());
			}
			try{
				// When nothing matched, the adapter is removed so an earlier result is cleared
				// from the view.
				if(arrSdFiles.size()>0){
					try{
						// The adapter holds this same list, so the check flags set by taps are the
						// ones clearApk reads.
						adapterApkList=new ApkListAdapter(APkCLeanerActivity.this,R.layout.row_sms_list,arrSdFiles);
						listSDFiles.setAdapter(adapterApkList);
					}catch(NullPointerException e){
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					listSDFiles.setAdapter(null);
				}
			}catch(Exception e){
				Log.e(TAG+" postExecute",e.toString());
			}
		}

	}

	/**
	 * 
	 *       --------get custom fonts 	
	 * 
	 * */
	public void getCustomFonts(){
		SetFonts.setFontNottbl(APkCLeanerActivity.this,(TextView)findViewById(R.id.txt_title_apk_cleaner),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * 
	 * 
	 *      ---------GET APK ITEMS FROM MOBILE EXTERNAL STORAGE
	 * 
	 * */
	private void scanStorage() {
		// Top-level entries are not filtered for hidden names; entries inside sub-folders are.
		File f=new File(Environment.getExternalStorageDirectory().getPath());
		File file[] = f.listFiles();
		// Null when storage cannot be listed; there is nothing to scan then.
		if(file==null){
			return;
		}
		System.out.println("file length"+file.length);
		for (int i=0; i < file.length; i++)
		{
			f=file[i];
			String strPath=f.getAbsolutePath();
			System.out.println("list path -"+strPath);
			if (f.isDirectory())
			{
				if(f.canRead())
				{  ///------if directory found check further sub files
					if(strPath.contains("/DCIM")){
						scanFolder(strPath);
					}else{
						scanFolder(strPath);
					}
				}
			}else{
				// Matching uses contains, so a name such as "x.apk.bak" also qualifies.
				if(f.getName().contains(".apk"))
				{
					addApkFile(f.getName(),f.getAbsolutePath(),f.length(),false);

				}

			}
		}
	}
	/**
	 * 
	 *     ---------GET ALL SUB DIRECTORY
	 * 
	 * */
	private void scanFolder(String dir)
	{

		File f=new File(dir);
		File file[] = f.listFiles();
		// Null for a folder that cannot be listed; it is skipped and the scan goes on.
		if(file==null){
			return;
		}

		for (int i=0; i < file.length; i++)
		{
			f=file[i];
			// Hidden or unreadable entries are skipped, including whole hidden folders. Recursion
			// goes as deep as the folder tree.
			if(!f.isHidden() && f.canRead()){

				if (f.isDirectory())
				{
					if(f.canRead()){
						System.out.println("File path-"+f.getPath()+"-"+f.length());
						scanFolder(f.getPath());
					}
				}else{
					if(f.getName().contains(".apk"))
					{

						addApkFile(f.getName(),f.getAbsolutePath(),f.length(),false);
					}

				}
			}
		}
	}
	/**
	 * 
	 *       ----- ADD APK FILES FROM MOBILE TO THE LIST
	 * 
	 * */
	private void addApkFile(String strFileName,String strPath,long size,boolean ischeck) {


		// Callers pass only names containing ".apk", so the path test always holds and every call
		// adds one unchecked entry.
		if(strPath.contains(".apk") || strFileName.endsWith(".apk")){		
			Log.e("APK PATH",strPath);
			arrSdFiles.add(new Info_Sd_Files_details(strFileName, size, strPath,false));
		}


	}
	/**
	 * 
	 *      ------- delete apk files selected by user 
	 * 
	 * */
	private void clearApk() {
		// Deletion goes by each record's check flag, not by arrApkCheckedId. The row tap handler
		// keeps the two in step.
		for(int j=0;j<arrSdFiles.size();j++){
			if(arrSdFiles.get(j).isCheck()){

				File file=null;
				try{
					file=new File(arrSdFiles.get(j).getPath());
				}catch(Exception b){

				}
				file.delete();

			}
		}
	}
	/**
	 * 
	 *      ---------INITIALIZE BOTTOM VIEW
	 * 
	 * */
	private void initBottomView() {
		rlBottomView=(RelativeLayout)findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView=new BottomTabView(APkCLeanerActivity.this,BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}
	/**
	 * 
	 *      ---------INITIALIZE UPPERBOTTOM VIEW
	 * 
	 * */
	private void initUpperBottomView() {
		rlUpperBottomTabView=(RelativeLayout)findViewById(R.id.rl_others);
		UpperBottomView bottomTabView=new UpperBottomView(APkCLeanerActivity.this,4,UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}
	/**
	 * 
	 *      ------------ listeners
	 * 
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btnClearSd:

			// Only the size of arrApkCheckedId gates the delete. An empty selection shows a toast
			// and starts nothing.
			if(arrApkCheckedId.size()>0){
				new DeleteApkTask().execute();
			}else{
				Toast.makeText(getApplicationContext(), "Please select row first ", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 
	 *      --------DELETE APK MOBILE
	 * 
	 * */
	private class DeleteApkTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			try{
				mStaticData.showCustomLoadingProgressbar(APkCLeanerActivity.this);
			}catch(Exception e){
				Log.e(TAG+"SystemInfoTask-onPreExecute",e.toString());

			}
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				clearApk();
			}catch(Exception e){
				Log.e(TAG+" background getDeviceInfo()",e.toString());
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mStaticData.stopLoadingProgressBar();
			// The list is dropped before scanApkFiles so the rescan builds it anew; the adapter, if
			// a scan set one, is told at once, as the list view may lay out before the rescan sets
			// a new one. The static selection is emptied because the old positions no longer point
			// at the same files.
			arrSdFiles.clear();
			if (adapterApkList != null) {
				adapterApkList.notifyDataSetChanged();
			}
			arrSdFiles=null;
			arrApkCheckedId.clear();
			scanApkFiles();
		}

	}
	/**
	 * 
	 *      --------ADAPTER FOR APK FILES
	 * 
	 * */
	public class ApkListAdapter extends ArrayAdapter<Info_Sd_Files_details>{
		private int selectedPos = -1;	
		Info_Sd_Files_details objApkRecord;
		ImageView 	imgCheck;
		private ArrayList<Info_Sd_Files_details> arrApkRecord=new ArrayList<Info_Sd_Files_details>();
		private TextView txtApkName,txtMemory;		
		public ApkListAdapter(Context context, int textViewResourceId,ArrayList<Info_Sd_Files_details> arrApk) {
			super(context, textViewResourceId, arrApk);

			this.arrApkRecord = arrApk;
		}
		public void setSelectedPosition(int pos) {
			selectedPos = pos;
			// inform the view of this change
			notifyDataSetChanged();
		}

		public int getSelectedPosition() {
			return selectedPos;

		}
		/**
		 * Rows are reused by the ListView, so the icon and listener are set again on every call
		 * for the current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;


			// The record is read before binding so each row shows the entry at its own position.
			objApkRecord=arrApkRecord.get(position);
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_apk_cleaner, null, false);

				txtApkName= (TextView) rowView.findViewById(R.id.txt_group_title);
				txtMemory=(TextView) rowView.findViewById(R.id.txt_total_memory);
				imgCheck=(ImageView)rowView.findViewById(R.id.imgCheck);

			} else {

				txtApkName= (TextView) rowView.findViewById(R.id.txt_group_title);
				txtMemory=(TextView) rowView.findViewById(R.id.txt_total_memory);
				imgCheck=(ImageView)rowView.findViewById(R.id.imgCheck);



			}
			try{
				txtApkName.setText(objApkRecord.strFileName);
				txtMemory.setText(MemoryStatusUtils.formatSize(objApkRecord.size));
				if(objApkRecord.isCheck()){
					imgCheck.setBackgroundResource(R.drawable.setting_check);
				}else{
					imgCheck.setBackgroundResource(R.drawable.setting_uncheck);
				}
			}catch(NullPointerException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}




			imgCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-read from the captured position because objApkRecord is shared and holds
					// whichever row was bound last.
					objApkRecord=arrApkRecord.get(position);
					if(objApkRecord.isCheck()){
						objApkRecord.isCheck=false;
						if(arrApkCheckedId.size()>0){
							// The position is stored as its string, so remove(Object) matches the
							// entry added when the row was checked.
							arrApkCheckedId.remove(String.valueOf(position));
						}
						imgCheck.setBackgroundResource(R.drawable.setting_uncheck);
						// Redraws all rows so every icon follows its record's flag.
						notifyDataSetChanged();
					}else{
						objApkRecord.isCheck=true;
						arrApkCheckedId.add(String.valueOf(position));
						imgCheck.setBackgroundResource(R.drawable.setting_check);
						notifyDataSetChanged();
					}
				}
			});
			return rowView;

		}		

	}
	public void setAdView() {
		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}
}
