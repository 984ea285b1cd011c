/*
 * A full-screen, title-less dialog that shows the progress_dialog_custom layout and loops the
 * my_animation frame animation on its image view.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.belratec.mobatool.R;

public class ThemeDialog extends Dialog  {
	private Context mContext;
	private int i=0;
	private ImageView imgProgressBar;
	AnimationDrawable animation;
	
	public ThemeDialog(Context context) {
		super(context,android.R.style.Theme_NoTitleBar_Fullscreen);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.progress_dialog_custom);
		
		imgProgressBar = (ImageView) findViewById(R.id.imgProgressBar);

		imgProgressBar.setBackgroundResource(R.anim.my_animation);

		animation = (AnimationDrawable) imgProgressBar.getBackground();
		// false makes the frames repeat instead of stopping on the last one.
		animation.setOneShot(false);
		// Starting is posted to the view's queue because an AnimationDrawable started directly in
		// onCreate may not run before the view is attached.
		imgProgressBar.post(new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		});
		
	}
}
