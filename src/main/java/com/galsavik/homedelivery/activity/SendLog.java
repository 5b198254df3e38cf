/*
 * Shows an issue report dialog as soon as it is created: onCreate drops the title bar, keeps the
 * activity from finishing on an outside touch, sets up its fields, then calls the shared alert
 * helper.
 */
package com.galsavik.homedelivery.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.utils.WebxCommon;

public class SendLog extends AppCompatActivity {
	private Context context = null;
	private WebxCommon webxCommon;

	/**
	 * Must run before the dialog call in onCreate, because both fields it sets are read there.
	 */
	private void init() {
		context = this;
		webxCommon = WebxCommon.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		init();
		// show the issue report dialog
		webxCommon.showCommonAlertDailogue(context, "Report Issue",
				"App is not responding. ", true);

	}
}
