/*
 * Scans external storage on a background task, sorts each file it finds into one of five groups
 * (temp files, images, others, log files, empty folders) and shows them in an expandable list with
 * per-group counts and sizes plus overall totals. SdScanTask fills objSdFilesDetails through
 * scanStorage, scanFolder and setFileCategory, then on the UI thread builds the group rows and the
 * parallel listSdFiles, whose index matches the group index, and hands both to
 * SDCardCleanerAdapter. Check boxes flip isCheck on the shared file records. The clear button runs
 * DeleteSdCardTask, which deletes every checked path and then rescans so the list shows what
 * remains.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.data.InfoChildSelect;
import com.minovik.MobaTool.main.data.Info_SDCleaner_Group;
import com.minovik.MobaTool.main.data.Info_SD_details;
import com.minovik.MobaTool.main.data.Info_Sd_Files_details;
import com.minovik.MobaTool.main.data.Info_Sd_Select;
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

public class SdkCleanerActivity extends Activity implements OnClickListener{

	static SystemInfoUtility systemUtility;
	private String TAG = "SdkCleanerActivity";
	private ExpandableListView expandListSdCard;
	private ArrayList<String> arrGroupSystem = new ArrayList<String>();
	/**
	 * Five inner lists in group order, holding the same record objects as objSdFilesDetails. The
	 * adapter is given this same list, so check flags set in the UI are what clearSd later reads.
	 */
	public ArrayList<ArrayList<Info_Sd_Files_details>> listSdFiles;
	/**
	 * Replaced with a fresh instance at the start of every scan, filled on the worker thread, and
	 * read on the UI thread in onPostExecute.
	 */
	public Info_SD_details objSdFilesDetails = null;

	private TextView tvTotalItemValue,tvTotalItemMemory,txtTotalItemLabel,txtTotalMemoryLabel;


	StaticData mStaticData;
	public Info_Sd_Select objSdSelect = new Info_Sd_Select();
	public ArrayList<ArrayList<String>>  listSelectChild = new ArrayList<ArrayList<String>>();


	SDCardCleanerAdapter adapterSdCleaner;
	/** TITLE OF GROUP in LIST*/	
	private ArrayList<Info_SDCleaner_Group> arrGroupSdCleaner = null;

	Button bt1;

	/**
	 * totalItems and totalMemory are cached by getTotalItem and getTotalMemory. isAnyRowSelect is
	 * written by clearSd on the worker thread and read after it in DeleteSdCardTask.onPostExecute.
	 */
	int totalItems;
	long totalMemory;
	boolean isAnyRowSelect;
	String isEmulate;
	Boolean isSDPresent;
	private RelativeLayout rlBottomView,rlUpperBottomTabView;;

	DbHelper mDBHelper;
	long longDate;

	int width;
	DisplayMetrics metrics;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_cleaner_screen);
		ActivityStack.addActivity(this);

		// Views must be bound before the scan starts, because the scan's onPostExecute writes to
		// them. Each step is wrapped so a failure is logged and the next step still runs.
		try{
			getUiComponents();
		}catch (Exception e) {
			Log.e(TAG+" getUiComponents",e.toString());
		}
		try{
			initialization();
		}catch (Exception e) {
			Log.e(TAG+" initializaion",e.toString());
		}
	}
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * The full wake lock and the keep-screen-on flag keep the screen lit while this activity is in
	 * front. The lock is released in onPause and taken again in onResume. A failure to
	 * acquire it is logged and the scan still starts.
	 */
	private void initialization(){
		/***WAKELOCK***/
		try{
			final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// Without reference counting, the extra acquire in the first onResume after this one
			// needs no matching release, and a single release in onPause or onDestroy frees the
			// lock.
			mWakeLock.setReferenceCounted(false);
			try{mWakeLock.acquire();
			}catch(Exception  e){
				Log.e(TAG,e.toString());	
			}
		}catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen",e.toString());
		}

		/*KEEP SCREEN ON*/
		try{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch(Exception e){
			Log.e("FLAG_KEEP_SCREEN_ON",e.toString());
		}

		// mStaticData must exist before scanSdCard, because the task's onPreExecute uses it to
		// show the progress indicator.
		mStaticData = new StaticData();
		systemUtility = new SystemInfoUtility(this);	
		try{
			scanSdCard();
		}catch (Exception e) {
			Log.e(TAG+" getSysteminfo",e.toString());
		}
	}
	/**
	 * Binds the summary text views, makes this activity the click handler for the back and clear
	 * buttons, and adds the bottom tabs, title font and ad banner. A failure while setting up the
	 * ad is only logged.
	 */
	public void getUiComponents(){
		expandListSdCard = (ExpandableListView) findViewById(R.id.expand_list_sdcard_info);
		tvTotalItemValue = (TextView)findViewById(R.id.txtTotalItemValue);
		tvTotalItemMemory = (TextView)findViewById(R.id.txtTotalMemoryValue);

		txtTotalItemLabel = (TextView)findViewById(R.id.txtTotalItem);
		txtTotalMemoryLabel = (TextView)findViewById(R.id.txtTotalMemory);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btnClearSd).setOnClickListener(this);

		initBottomView();
		getCustomFonts();
		try{
			setAdView();
		}catch (Exception e) {
			Log.e(TAG+" adview()",e.toString());
		}


	}
	@Override
	public void onPause(){
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}

		try{
			// Closes the progress indicator so it does not stay up when the screen leaves the
			// front. The task's onPostExecute also tries to close it.
			mStaticData.stopLoadingProgressBar();
		}catch(Exception e){
			Log.e(TAG+" background runningInfoTask()",e.toString());
		}
		super.onPause();
	}
	private void scanSdCard() {
		// The adapter in use is left alone until the new scan finishes and onPostExecute installs
		// a new one.
		arrGroupSdCleaner = null;
		try{

			new SdScanTask().execute();

		}catch(Exception e){
			Log.e(TAG+" getSystemInfo()",e.toString());
		}
	}


	/**
	 * Positions index directly into arrGroupSdCleaner and listSdFiles, so listSdFiles needs one
	 * inner list per group in the same order. Check state lives on the model objects rather than
	 * on the row views, so recycled rows redraw correctly from isCheck.
	 */
	public class SDCardCleanerAdapter extends BaseExpandableListAdapter {
		private Context context;
		String Position;
		ProgressDialog dialogWaiting;
		private long diff,diffMin,diffSec;
		private long diffHours = 0;
		private ImageView imgPosFlag,imgTitle,imgWaitFlag,img_user;
		private ArrayList<String> arrGroup = new ArrayList<String>();
		/**
		 * Hides the activity field of the same name. Inside the adapter, the name means this copy,
		 * which the constructor sets.
		 */
		private ArrayList<Info_SDCleaner_Group> arrGroupSdCleaner = new ArrayList<Info_SDCleaner_Group>();
		public ArrayList<ArrayList<Info_Sd_Files_details>> listSdFiles = new ArrayList<ArrayList<Info_Sd_Files_details>>();
		InfoChildSelect objSelectChild;
		String strUserId,strOtherAvatar,strOtherUserName,strOtherScore,strMyScore;
		Info_Sd_Files_details objFileDetails;

		Info_SDCleaner_Group obGroupDetails;
		public SDCardCleanerAdapter(Context context,
				ArrayList<ArrayList<Info_Sd_Files_details>> listChildSystemInfo,
				ArrayList<Info_SDCleaner_Group> arrGroupSdCleaner) {
			this.context = context;
			this.arrGroupSdCleaner = arrGroupSdCleaner;
			this.listSdFiles = listChildSystemInfo;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listSdFiles.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Ids are plain positions, which is why hasStableIds returns false.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listSdFiles.get(groupPosition).size();
		}

		private TextView txtLabel,txtValue;
		private ImageView imgChildCheck;
		RelativeLayout rlBg ;

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View rowView, ViewGroup parent) {

			// rowView may be a recycled row that was last bound to another child, so the text and
			// check image are set again on every call.
			objFileDetails = listSdFiles.get(groupPosition).get(childPosition);

			if(rowView == null){
				final LayoutInflater inflater =
						(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_sd_cleaner_child, null, false);
			}
			txtLabel = (TextView) rowView.findViewById(R.id.txtFileName);
			txtValue = (TextView) rowView.findViewById(R.id.txtMemory);
			rlBg = (RelativeLayout) rowView.findViewById(R.id.llRowMain);
			imgChildCheck = (ImageView) rowView.findViewById(R.id.imgCheck);

			txtLabel.setText(objFileDetails.strFileName);
			txtValue.setText(MemoryStatusUtils.formatSize(objFileDetails.getValue()));

			// Rows in a group of one child are both first and last. For example, with size 1,
			// childPosition 0 equals size-1, so the bottom drawable set next replaces the top one.
			if(childPosition == 0){
				try{
					rlBg.setBackgroundResource(R.drawable.top);
				}catch(Exception e){
					Log.e("SystemDetailsAdapter",e.toString());
				}
			}
			try{
				if (childPosition == listSdFiles.get(groupPosition).size()-1) {
					rlBg.setBackgroundResource(R.drawable.bottom);
				}
			}catch(Exception e){
				Log.e("SystemDetailsAdapter bottom",e.toString());
			}

			if(objFileDetails.isCheck()){

				imgChildCheck.setBackgroundResource(R.drawable.setting_check);
			}else{
				imgChildCheck.setBackgroundResource(R.drawable.setting_uncheck);
			}

			// A new listener is attached on each bind and captures this row's final positions.
			// notifyDataSetChanged then redraws every visible row from the isCheck flags.
			imgChildCheck.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					// Re-read by position because objFileDetails is shared by every row and
					// holds whichever row was bound last.
					objFileDetails = listSdFiles.get(groupPosition).get(childPosition);

					if(objFileDetails.isCheck()){					

						listSdFiles.get(groupPosition).get(childPosition).isCheck=false;
						imgChildCheck.setBackgroundResource(R.drawable.setting_uncheck);
						notifyDataSetChanged();
					}else{
						listSdFiles.get(groupPosition).get(childPosition).isCheck=true;
						imgChildCheck.setBackgroundResource(R.drawable.setting_check);
						notifyDataSetChanged();
					}
				}
			});



			return rowView;
		}
		@Override
		public Object getGroup(int groupPosition) {

			return arrGroupSdCleaner.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return arrGroupSdCleaner.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}
		private ImageView imgGrupIsCheck;
		private TextView txtGroupTitle,txtTotalItems,txtTotalMemory;
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {

			if(convertView == null){
				final LayoutInflater inflater =
						(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_group_sd_cleaner, null, false);
			}
			// obGroupDetails is shared by all group rows and holds whichever group was bound last.
			obGroupDetails = arrGroupSdCleaner.get(groupPosition);
			txtGroupTitle = (TextView)convertView.findViewById(R.id.txt_group_title);
			txtTotalItems= (TextView)convertView.findViewById(R.id.txt_item_number);
			txtTotalMemory= (TextView)convertView.findViewById(R.id.txt_total_memory);

			imgGrupIsCheck= (ImageView)convertView.findViewById(R.id.imgCheck);

			if(obGroupDetails.isCheck()){

				imgGrupIsCheck.setBackgroundResource(R.drawable.setting_check);
			}else{
				imgGrupIsCheck.setBackgroundResource(R.drawable.setting_uncheck);
			}

			txtGroupTitle.setText(obGroupDetails.getTitle());
			// Shows the count as text, for example 3 files gives "3 Items".
			txtTotalItems.setText("" + String.valueOf(obGroupDetails.getTotalFiles())+" Items");
			txtTotalMemory.setText(obGroupDetails.getMemory());

			imgGrupIsCheck.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					// Re-reads the group by its captured position because obGroupDetails may
					// belong to another group by the time of the click.
					obGroupDetails = arrGroupSdCleaner.get(groupPosition);

					if(obGroupDetails.isCheck()){					

						obGroupDetails.isCheck=false;
						// Sets every child in this group to the group's new state. Toggling a
						// single child never changes the group flag.
						checkAllChildCheck(groupPosition,false);
						imgGrupIsCheck.setBackgroundResource(R.drawable.setting_uncheck);
						notifyDataSetChanged();
					}else{

						obGroupDetails.isCheck=true;
						checkAllChildCheck(groupPosition,true);
						imgGrupIsCheck.setBackgroundResource(R.drawable.setting_check);;
						notifyDataSetChanged();
					}					
				}
			});


			return convertView;
		}
		/**
		 * Writes isCheck directly on the shared records, so the result is also seen by clearSd
		 * through the activity's listSdFiles.
		 */
		private void checkAllChildCheck(int grpPos,boolean isCheck) {
			for(int i=0;i<listSdFiles.get(grpPos).size();i++){
				listSdFiles.get(grpPos).get(i).isCheck=isCheck;
			}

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


	/**
	 * onPreExecute shows progress on the UI thread, doInBackground walks storage off it, and
	 * onPostExecute turns the results into the list and totals.
	 */
	private class SdScanTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {	
			try{
				mStaticData.showCustomLoadingProgressbar(SdkCleanerActivity.this);
			}catch(Exception e){
				Log.e(TAG+"SystemInfoTask-onPreExecute",e.toString());	
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			// A fresh details object per run keeps results from an earlier scan from piling up in
			// the lists.
			objSdFilesDetails = new Info_SD_details();		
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
				// Groups are added in the order temp, images, others, logs, empty. The listSdFiles
				// adds below must keep the same order; for example, group 1 "Images" pairs with
				// listSdFiles.get(1), which is arrImageInfo.
				arrGroupSdCleaner = new ArrayList<Info_SDCleaner_Group>();
				listSdFiles = new ArrayList<ArrayList<Info_Sd_Files_details>>();
				// Each group row gets the formatted byte sum of its list and the list's size as
				// its item count, and starts unchecked.
				arrGroupSdCleaner.add(new Info_SDCleaner_Group("Temp Files", MemoryStatusUtils.formatSize(getTotalMemory(objSdFilesDetails.arrTempInfo)), objSdFilesDetails.arrTempInfo.size(), false));
				arrGroupSdCleaner.add(new Info_SDCleaner_Group("Images", MemoryStatusUtils.formatSize(getTotalMemory(objSdFilesDetails.arrImageInfo)), objSdFilesDetails.arrImageInfo.size(), false));
				arrGroupSdCleaner.add(new Info_SDCleaner_Group("Others", MemoryStatusUtils.formatSize(getTotalMemory(objSdFilesDetails.arrInvalidFileInfo)), objSdFilesDetails.arrInvalidFileInfo.size(), false));
				arrGroupSdCleaner.add(new Info_SDCleaner_Group("Log Files", MemoryStatusUtils.formatSize(getTotalMemory(objSdFilesDetails.arrLogInfo)), objSdFilesDetails.arrLogInfo.size(), false));
				arrGroupSdCleaner.add(new Info_SDCleaner_Group("Empty Folders", MemoryStatusUtils.formatSize(getTotalMemory(objSdFilesDetails.arrEmptyInfo)), objSdFilesDetails.arrEmptyInfo.size(), false));
				tvTotalItemValue.setText(String.valueOf(getTotalItem()));

				tvTotalItemMemory.setText(MemoryStatusUtils.formatSize(getTotalMemory()));
				listSdFiles.add(objSdFilesDetails.arrTempInfo);
				listSdFiles.add(objSdFilesDetails.arrImageInfo);
				listSdFiles.add(objSdFilesDetails.arrInvalidFileInfo);
				listSdFiles.add(objSdFilesDetails.arrLogInfo);
				listSdFiles.add(objSdFilesDetails.arrEmptyInfo);
				txtTotalItemLabel.setText("Total Item");
				txtTotalMemoryLabel.setText("Total Memory");

				if(objSdFilesDetails != null){
					adapterSdCleaner = new SDCardCleanerAdapter(SdkCleanerActivity.this, listSdFiles, arrGroupSdCleaner);
					expandListSdCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
					expandListSdCard.setDividerHeight(0);
					// Installing a new adapter after each scan shows new records, all created
					// unchecked, so earlier check marks are gone.
					expandListSdCard.setAdapter(adapterSdCleaner);					
				}

			}catch (Exception e) {
				Log.e(TAG+" postExecute",e.toString());
			}
		}	
	}

	/**
	 * Adds the five list sizes; for example 2 temp, 3 images, 0 others, 1 log and 4 empty folders
	 * give 10.
	 */
	private int getTotalItem() {
		totalItems = objSdFilesDetails.arrTempInfo.size() + objSdFilesDetails.arrImageInfo.size() + objSdFilesDetails.arrInvalidFileInfo.size() + objSdFilesDetails.arrLogInfo.size() + objSdFilesDetails.arrEmptyInfo.size();
		return totalItems;
	}
	/**
	 * Sums the five groups' byte totals. Empty folders are recorded with size 0, so they add
	 * nothing.
	 */
	private long getTotalMemory() {
		totalMemory = getTotalMemory(objSdFilesDetails.arrTempInfo) + getTotalMemory(objSdFilesDetails.arrImageInfo) + getTotalMemory(objSdFilesDetails.arrInvalidFileInfo) + getTotalMemory(objSdFilesDetails.arrLogInfo) + getTotalMemory(objSdFilesDetails.arrEmptyInfo);
		return totalMemory;
	}
	public void getCustomFonts(){
		TextView txtTitle = (TextView)findViewById(R.id.txt_title_sdcard_cleaner);
		SetFonts.setFontNottbl(this, txtTitle, SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the lock again after onPause released it.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the lock when the activity goes away. Any exception is printed and does not
		// interrupt teardown.
		if(mWakeLock != null){
			try{mWakeLock.release();
			}catch(Exception  e){
				e.printStackTrace();
			}

		}
	}

	/**
	 * Scans the top level of external storage. Unlike scanFolder, this loop does not skip hidden or
	 * unreadable entries. DCIM and every other directory are walked the same way.
	 */
	private void scanStorage(){


		File f = new File(Environment.getExternalStorageDirectory().getPath());
		File[] files=f.listFiles();
		// Null when storage cannot be listed; there is nothing to scan then.
		if(files == null){
			return;
		}
		System.out.println("file length" + files.length);
		for(int i=0; i < files.length; i++)
		{
			File file = files[i];
			String filePath=file.getAbsolutePath();
			Log.e("FILE DIR FIRST LEVEL", filePath);
			System.out.println("list path" + filePath);
			// Top-level files are classified directly, while directories are handed to scanFolder.
			if(file.isDirectory()){

				if(filePath.contains("/DCIM")){
					try{
						scanFolder(filePath);
					}catch(Exception e){
						e.printStackTrace();
					}

					System.out.println("DCIMDCIM");
				}else{
					try{
						scanFolder(filePath);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else{
				System.out.println("File name-"+file.getName()+"-"+file.length());
				// Top-level files enter their category unchecked, the same as files found deeper.
				setFileCategory(file.getName(),file.getAbsolutePath(), file.length(), false);
			}
		}
	}

	/**
	 * Walks a directory depth-first. Hidden or unreadable entries are skipped along with
	 * everything beneath them, and a failure in one subfolder is logged so its siblings are still
	 * scanned.
	 */
	private void scanFolder(String dirPath)
	{

		File f = new File(dirPath);
		File[] files=f.listFiles();

		// Only a directory with no entries at all counts as empty. A folder that holds only hidden
		// files has a length above zero and adds nothing to any group.
		if(files.length == 0){
			System.out.println("file path for empty-" + f.getAbsolutePath());
			objSdFilesDetails.arrEmptyInfo.add(new Info_Sd_Files_details(f.getName(), 0, f.getAbsolutePath(), false));	
		}

		for(int i=0; i < files.length; i++)
		{
			File file = files[i];

			if(!file.isHidden() && file.canRead())
			{
				if(file.isDirectory()){
					if(file.canRead()){
						System.out.println("File path-"+file.getPath()+"-"+file.length());
						try{
							scanFolder(file.getPath());
						}catch(Exception e){
							Log.e(TAG, e.toString());	
						}

					}
				}else{
					// Files named with .apk are only logged here; they are still classified like
					// any other file below.
					if(file.getName().contains(".apk")){
						System.out.println("apk File name-"+file.getName()+"-"+file.length());
					}
					System.out.println("File name-"+file.getName()+"-"+file.length());
					setFileCategory(file.getName(),file.getAbsolutePath(), file.length(),false);

				}
			}
		}

	}
	/**
	 * The first match wins, in this order: image by name, image by path, log by name, temp by
	 * path, and anything else is "others". The tests are case-sensitive substring checks, so
	 * "photo.jpg.bak" counts as an image, and "/sdcard/Android/data/x/a.log" is a log because the
	 * log test comes before the temp test.
	 */
	private void setFileCategory(String strFileName, String strPath, long strSize,boolean ischeck) {
		if(strFileName.contains(".jpg") || strFileName.contains(".png") || strFileName.contains(".jpeg") || strFileName.contains(".gif") || strFileName.contains(".PNG") || strFileName.contains(".JPEG")){

			objSdFilesDetails.arrImageInfo.add(new Info_Sd_Files_details(strFileName, strSize, strPath, ischeck));
		}else{

			// Catches files whose folder path contains an image extension even if the name does
			// not, such as "/sdcard/album.png/notes.txt".
			if(strPath.contains(".jpg") || strPath.contains(".png") || strPath.contains(".jpeg") || strPath.contains(".gif") || strPath.contains(".PNG") || strPath.contains(".JPEG")){
				objSdFilesDetails.arrImageInfo.add(new Info_Sd_Files_details(strFileName, strSize, strPath, ischeck));
			}else{
				if(strFileName.contains(".log")){
					objSdFilesDetails.arrLogInfo.add(new Info_Sd_Files_details(strFileName, strSize, strPath, ischeck));
				}else{

					// "temp" may appear anywhere in the path, so "/sdcard/template/x.txt" also
					// lands in temp files.
					if(strPath.contains("temp") || strPath.contains("/Android/data") || strPath.contains("/Android/Data") ){
						objSdFilesDetails.arrTempInfo.add(new Info_Sd_Files_details(strFileName, strSize, strPath, ischeck));
					}else{
						objSdFilesDetails.arrInvalidFileInfo.add(new Info_Sd_Files_details(strFileName, strSize, strPath, ischeck));
					}

				}
			}
		}

	}

	/**
	 * An empty list gives 0. An entry whose size cannot be read is logged and skipped, so the
	 * remaining entries are still counted.
	 */
	private long getTotalMemory(ArrayList<Info_Sd_Files_details> arrTempInfo) {
		long totalMemory=0;
		for(int i=0; i< arrTempInfo.size();i++){
			try{
				totalMemory =  totalMemory + arrTempInfo.get(i).getValue();
			}catch(Exception e){
				Log.e(TAG, e.toString());	
			}

		}

		return totalMemory;
	}


	/**
	 * Deletes the checked files off the UI thread, then shows a hint if nothing was checked and
	 * rescans in either case.
	 */
	private class DeleteSdCardTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {	
			try{
				mStaticData.showCustomLoadingProgressbar(SdkCleanerActivity.this);
			}catch(Exception e){
				Log.e(TAG+"SystemInfoTask-onPreExecute",e.toString());	
			}
		}
		@Override
		protected Void doInBackground(Void... params) {

			try{
				clearSd();

			}catch(Exception e){
				Log.e(TAG+" background getDeviceInfo()",e.toString());
				mStaticData.stopLoadingProgressBar();
			}

			return null;
		}		
		@Override
		protected void onPostExecute(Void result) {
			mStaticData.stopLoadingProgressBar();

			if(!isAnyRowSelect){
				Toast.makeText(getApplicationContext(), "Select any file first to clean", Toast.LENGTH_LONG).show();
			}
			// A new scan reads the disk again, so deleted files drop out of the list and the
			// totals, and all check marks reset.
			scanSdCard();

		}	
	}


	private void initBottomView(){
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView(){
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4,UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}
	@Override
	public void onClick(View v) {
		// Back closes the screen, and the clear button starts the delete task.
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		case R.id.btnClearSd:
			deleteSdTask();
			break;	
		}

	}
	private void deleteSdTask() {
		try{

			new DeleteSdCardTask().execute();

		}catch(Exception e){
			Log.e(TAG, e.toString());	
		}

	}
	/**
	 * Relies on listSdFiles holding the five group lists that the scan's onPostExecute builds.
	 * isAnyRowSelect records that some row was checked, whether or not File.delete succeeded.
	 */
	private void clearSd() {
		isAnyRowSelect = false;
		for(int i=0;i<5;i++){
			for(int j=0; j< listSdFiles.get(i).size(); j++){
				if(listSdFiles.get(i).get(j).isCheck){

					File file = new File(listSdFiles.get(i).get(j).strPath);
					// An empty-folder entry holds the folder's own path. File.delete removes a
					// directory only while it has no entries, so it goes only if it is still
					// empty.
					file.delete();
					isAnyRowSelect = true;
				}
			}
		}
	}
	/**
	 * Builds a smart banner, places it in the ll_ad_view container, and starts loading it with a
	 * default request.
	 */
	public void setAdView(){
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ad_view);
		linearLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
}
