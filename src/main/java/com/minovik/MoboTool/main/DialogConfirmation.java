/*
 * Custom dialog built from dialog_confirmation: the constructor stores the title and message, and
 * onCreate puts them into the layout when the dialog is first shown. The transparent window
 * background removes the default backdrop behind the layout. OK calls cancel, so tapping OK and
 * pressing back both end in the cancel listener.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belratec.mobatool.R;

/**
 * Dialog that shows a title and a message with an OK button. OK cancels the dialog, so the
 * caller's OnCancelListener runs.
 */
public class DialogConfirmation extends Dialog implements View.OnClickListener {

	String strMessage, strTitle;

	public DialogConfirmation(Activity context, String strMessage, String strTitle) {
		super(context);
		this.strMessage = strMessage;
		this.strTitle = strTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_confirmation);

		((TextView) findViewById(R.id.txtTitle)).setText(strTitle);
		((TextView) findViewById(R.id.txtMessage)).setText(strMessage);
		findViewById(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		cancel();
	}
}
