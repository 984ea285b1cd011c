/*
 * Builds the bottom tab bar from R.layout.bottom_bar and highlights the tab passed to the
 * constructor. The image, container and label of each tab share one click listener. It opens the
 * matching screen without animation and, when ActivityStack holds an activity, finishes all
 * tracked activities afterwards. Every tap first disables the tab images and containers, and
 * initTimer turns them back on after 500 ms, so quick repeated taps do not open several screens.
 * The host activity gets the view through getBottomTabView and adds it to its own layout.
 */
package com.minovik.MoboTool.main.bottomTab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MoboTool.main.HomeActivity;
import com.minovik.MoboTool.main.ManagersHomeActivity;
import com.minovik.MoboTool.main.SettingHomeActivity;
import com.minovik.MoboTool.main.ToolTabsHomeActivity;
import com.belratec.mobatool.R;

public class BottomTabView {

	/**
	 * Indexes for setTabSelection; TAB_LOCATION has no tab of its own and only puts the home,
	 * managers and tools tabs back to unselected.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_MANAGERS = 1;
	public static final int TAB_TOOLS = 2;
	public static final int TAB_LOCATION = 3;
	public static final int TAB_SETTINGS = 4;

	/**
	 * The hardware views belong to the managers tab and the call_log views belong to the tools
	 * tab, as the click cases show.
	 */
	ImageView tab_image_home;
	ImageView tab_image_hardware;
	ImageView tab_image_call_log;
	ImageView tab_image_settings;

	RelativeLayout tab_relativeLayout_home;
	RelativeLayout tab_relativeLayout_hardware;
	RelativeLayout tab_relativeLayout_call_log;
	RelativeLayout tab_relativeLayout_settings;
	
	TextView txt_home;
	TextView txt_managers;
	TextView txt_tools;
	TextView txt_settings;

	BottomTabClickListener bottomTabClickListener;
	Activity activity;
	View bottomTabView;

	int OuterTab = -1 ;
	int toScroll = 0 ;

	public View getBottomTabView(){
		return bottomTabView;
	}

	/**
	 * The bar is inflated and wired first, because setTabSelection needs the image and container
	 * fields to be set.
	 */
	public BottomTabView(Activity act, int tabSelected){
		activity = act;
		initBottomTabView();
		setTabSelection(tabSelected);
	}
	void initBottomTabView(){

		// Inflated with no parent, so the layout attributes on the XML root are not applied; the
		// caller adds the view to its own layout.
		bottomTabView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.bottom_bar, null);

		bottomTabClickListener = new BottomTabClickListener();

		//--------------------------------------------------
		// set tab click tabClicker
		//--------------------------------------------------
		
		bottomTabView.findViewById(R.id.rl_tab_home).setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.rl_tab_hardware_info).setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.rl_tab_hardware_info).setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.rl_tab_setting).setOnClickListener(bottomTabClickListener);
			
		//--------------------------------------------------

		//--------------------------------------------------
		// set tab image
		//--------------------------------------------------
		tab_image_home = (ImageView) bottomTabView.findViewById(R.id.img_home);
		tab_image_home.setOnClickListener(bottomTabClickListener);
		
		tab_image_hardware = (ImageView) bottomTabView.findViewById(R.id.img_hardware_info);
		tab_image_hardware.setOnClickListener(bottomTabClickListener);
		
		tab_image_call_log = (ImageView) bottomTabView.findViewById(R.id.img_call_log);
		tab_image_call_log.setOnClickListener(bottomTabClickListener);
		
		tab_image_settings = (ImageView) bottomTabView
				.findViewById(R.id.img_setting);
		tab_image_settings.setOnClickListener(bottomTabClickListener);
		
		// tab home
		//
		tab_relativeLayout_home = (RelativeLayout) bottomTabView
				.findViewById(R.id.rl_tab_home);
		tab_relativeLayout_home.setOnClickListener(bottomTabClickListener);

		// tab second
		//
		tab_relativeLayout_hardware = (RelativeLayout) bottomTabView
				.findViewById(R.id.rl_tab_hardware_info);
		tab_relativeLayout_hardware.setOnClickListener(bottomTabClickListener);

		// tab third

		tab_relativeLayout_call_log = (RelativeLayout) bottomTabView
				.findViewById(R.id.rl_tab_call_log);
		tab_relativeLayout_call_log.setOnClickListener(bottomTabClickListener);

		// tab fourth

		tab_relativeLayout_settings = (RelativeLayout) bottomTabView
				.findViewById(R.id.rl_tab_setting);
		tab_relativeLayout_settings.setOnClickListener(bottomTabClickListener);
		
		
		
		txt_home =(TextView)  bottomTabView.findViewById(R.id.txt_home);
		txt_managers =(TextView)  bottomTabView.findViewById(R.id.txt_managers); 
		txt_tools =(TextView)  bottomTabView.findViewById(R.id.txt_tools);
		txt_settings =(TextView)  bottomTabView.findViewById(R.id.txt_settings);
		
		txt_home.setOnClickListener(bottomTabClickListener);
		txt_managers.setOnClickListener(bottomTabClickListener);
		txt_tools.setOnClickListener(bottomTabClickListener);
		txt_settings.setOnClickListener(bottomTabClickListener);
	}

	/**
	 * Puts the home, managers and tools tabs back to their plain images and clears their container
	 * backgrounds before a selection is drawn.
	 */
	void setTabCommon(){
		tab_image_home.setImageResource(R.drawable.btn_tab_home_bg);
		tab_image_hardware.setImageResource(R.drawable.btn_tab_hardware_bg);
		tab_image_call_log.setImageResource(R.drawable.btn_tab_device_bg);

		tab_relativeLayout_home.setBackgroundResource(0);
		tab_relativeLayout_hardware.setBackgroundResource(0);
		tab_relativeLayout_call_log.setBackgroundResource(0);
	}

	/**
	 * One listener serves all twelve views, and the switch maps the container, image and label ids
	 * of a tab to the same screen.
	 */
	class BottomTabClickListener implements View.OnClickListener {
		public void onClick(View v) {
		
			Activity topActivity ;
			switch (v.getId()) {
			
			
			case R.id.rl_tab_home:
			case R.id.img_home:
			case R.id.txt_home:
				
				// Disables first and schedules the re-enable, so a second tap on an image or
				// container within 500 ms is ignored while the new screen starts.
				disableButtonClick() ;
				initTimer() ;
				
					topActivity=ActivityStack.getActivityMobaTool();
					// If Home is already on top of the stack, nothing opens and the stack is kept;
					// an empty stack still opens Home but leaves nothing to clear.
					if(topActivity!=null && !(topActivity instanceof HomeActivity)){
						Intent intent = new Intent(activity, HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
						// Cleared after startActivity, so the tracked screens, possibly including
						// the host activity, finish behind the new screen.
						ActivityStack.clearActivityStack();
				
					} else if(topActivity==null) {
						Intent intent = new Intent(activity, HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
					}
				
				break;
					
			case R.id.rl_tab_hardware_info:
			case R.id.img_hardware_info:
			case R.id.txt_managers:
				
				disableButtonClick() ;
				initTimer() ;
				
					topActivity=ActivityStack.getActivityMobaTool();
					// Unlike the home case, managers, tools and settings open a new instance even
					// when that screen is already on top.
					if(topActivity!=null){
						Intent intent = new Intent(activity, ManagersHomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
						Log.e("CLICK","CLICK IN sys not null");
						ActivityStack.clearActivityStack();
					} else if(topActivity==null) {
						Intent intent = new Intent(activity, ManagersHomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
						Log.e("CLICK","CLICK IN sys  null");
					}
				
				break;
						
			case R.id.rl_tab_call_log:
			case R.id.img_call_log:
			case R.id.txt_tools:
				
				disableButtonClick() ;
				initTimer() ;
				
				Log.e("CLICK","CLICK IN LOG");

					topActivity=ActivityStack.getActivityMobaTool();
					if(topActivity!=null){
						Intent intent = new Intent(activity, ToolTabsHomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
						ActivityStack.clearActivityStack();
						
					} else if(topActivity==null) {
						Intent intent = new Intent(activity, ToolTabsHomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
					}
				
				break;

			case R.id.rl_tab_setting:
			case R.id.img_setting:
			case R.id.txt_settings:
				Log.e("CLICK","CLICK IN setting");
				disableButtonClick() ;
				initTimer() ;

					topActivity=ActivityStack.getActivityMobaTool();
					// Settings opens in every case; the stack is cleared only when it holds an
					// activity.
					Intent intent = new Intent(activity, SettingHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
					Log.e("CLICK","CLICK IN setting in null");
					if(topActivity!=null){
					ActivityStack.clearActivityStack();
					}

				break;

			}
		}
	}
	
	/**
	 * Only the images and containers are disabled; the labels keep their listener during the 500
	 * ms.
	 */
	private void disableButtonClick(){
		tab_image_home.setClickable(false);
		tab_relativeLayout_home.setClickable(false) ;
		
		tab_image_hardware.setClickable(false);
		tab_relativeLayout_hardware.setClickable(false) ;
		
		tab_image_call_log.setClickable(false);
		tab_relativeLayout_call_log.setClickable(false) ;
		
		tab_image_settings.setClickable(false);
		tab_relativeLayout_settings.setClickable(false) ;
	}
	/**
	 * Also cancels a pending re-enable on the current handler, which does nothing when this call
	 * comes from that same runnable.
	 */
	private void enableButtonClick(){
		tab_image_home.setClickable(true);
		tab_relativeLayout_home.setClickable(true) ;
		
		tab_image_hardware.setClickable(true);
		tab_relativeLayout_hardware.setClickable(true) ;
		
		tab_image_call_log.setClickable(true);
		tab_relativeLayout_call_log.setClickable(true) ;
		
		tab_image_settings.setClickable(true);
		tab_relativeLayout_settings.setClickable(true);
		handler.removeCallbacks(runable);
	}
	
	Handler handler ;
	Runnable runable ;
	
	// Re-enables the tab buttons after a short delay to block repeated taps
	public void initTimer(){
		// Each call makes a new Handler on the calling thread's looper and replaces handler and
		// runable, so removeCallbacks in enableButtonClick reaches only the latest one.
		handler = new Handler() ;
		 runable=new Runnable() {
             
             public void run() {

                 // Exceptions from re-enabling are swallowed, so a failure there does not
                 // propagate out of the handler.
                 try {
                	enableButtonClick() ;
                 }
                 catch(Exception ex){  
                } 
                
         }};

         handler.postDelayed(runable, 500);
	}

	/**
	 * Resets the three tabs, then gives the chosen tab its selected image and the tab_select
	 * background; for example, TAB_TOOLS (2) sets tool_f on the call_log image. Values outside 0
	 * to 4 change nothing.
	 */
	void setTabSelection(int selectedTabPosition){
		switch (selectedTabPosition) {
		case TAB_HOME:
			setTabCommon();
			tab_image_home.setImageResource(R.drawable.home_f);

			tab_relativeLayout_home.setBackgroundResource(R.drawable.tab_select);
			break;
		case TAB_MANAGERS:
			setTabCommon();
			tab_image_hardware.setImageResource(R.drawable.info_f);

			tab_relativeLayout_hardware.setBackgroundResource(R.drawable.tab_select);
			break;
		case TAB_TOOLS:
			setTabCommon();
			tab_image_call_log.setImageResource(R.drawable.tool_f);

			tab_relativeLayout_call_log.setBackgroundResource(R.drawable.tab_select);
			break;
		case TAB_LOCATION:
			setTabCommon();
			break;
		case TAB_SETTINGS:
			setTabCommon();
			tab_image_settings.setImageResource(R.drawable.setting_f);

			tab_relativeLayout_settings.setBackgroundResource(R.drawable.tab_select);
			break;
		default:
			break;
		}
	}

	public void setOuterTab(int selectedTab){
		OuterTab = selectedTab ;
	}
}
