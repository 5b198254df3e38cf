/*
 * Startup screen that decides whether the app may open and where it goes. onCreate shows the
 * splash art, then either opens the app at once or shows the permission list with an allow button.
 * The app opens at once when the platform predates runtime permissions or every app permission is
 * already accepted. The button asks for the permissions, and onRequestPermissionsResult opens the
 * app only when all were granted. openApp sends users with no stored session to the login screen
 * and otherwise starts a session check task if the network is up.
 */
package com.galsavik.homedelivery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.IsValidSessionAsyncTask;
import com.galsavik.homedelivery.io.model.IsValidSessionInputModel;
import com.galsavik.homedelivery.utils.WebxCommon;

public class SplashActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private Location currLocation;
	private Context context = null;
	private WebxCommon common = null;
	private String providerShortName = "";
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Request code matched in onActivityResult; a result for code 0 with RESULT_OK disconnects the
	 * location client.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 0;

	private void openApp() {
		// An auth token of "0", compared case-insensitively, counts as no session: the user goes
		// to LoginActivity, and this screen finishes so Back does not return to it.
		if ("0".equalsIgnoreCase(common.getAuthTokenFromSharedPrefrences(context))) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		} else {
			if (common.isNetworkConnected(context)) {
				// The session check gets the stored biker ID and this device's ID; the task is
				// given the context and null as its second argument.
				IsValidSessionInputModel isValidSessionInputModel = new IsValidSessionInputModel();
				isValidSessionInputModel.setBikerID(common.getBikerIdFromSharedPrefrences(context));
				isValidSessionInputModel.setDeviceID(common.getDeviceId(context));
				IsValidSessionAsyncTask isValidSessionAsyncTask = new IsValidSessionAsyncTask(context, null, isValidSessionInputModel);
				isValidSessionAsyncTask.execute();
			} else {
				// Without a network nothing else starts; the user only sees the connection error
				// alert.
				common.showConnectionErrorAlert(context);
			}
		}
	}

	/**
	 * Builds a location-services client that reports to this activity and starts connecting;
	 * onConnected, onConnectionSuspended and onConnectionFailed all do nothing, so its only later
	 * handling is the disconnect in onActivityResult.
	 */
	void displayAlertForChangeLocationSetting() {
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(SplashActivity.this)
				.addOnConnectionFailedListener(SplashActivity.this).build();
		mGoogleApiClient.connect();

	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	public void init() {
		// Starts the app's services through the shared helper; on the direct path this runs after
		// openApp.
		common.startServices(this, context);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		common = WebxCommon.getInstance();
		context = this;
		onPolicyClick();
		final TextView camera_permission = (TextView) findViewById(R.id.photoPermission);
		final TextView phone_info__permission = (TextView) findViewById(R.id.phoneState);
		final TextView write_ext_permission = (TextView) findViewById(R.id.externalPermission);
		final TextView notification_permission = (TextView) findViewById(R.id.notificationPermission);
		final TextView location_permission = (TextView) findViewById(R.id.locationPermission);
		Button accept_permission = (Button) findViewById(R.id.allow_Button);
		ImageView splash = (ImageView) findViewById(R.id.splashImage);
		TextView jhd_splash = (TextView) findViewById(R.id.jhdSplash);
		splash.setVisibility(View.VISIBLE);
		jhd_splash.setVisibility(View.VISIBLE);

		try {
			// Below Android 6.0 (M) permissions are granted at install, so the list is skipped
			// there; from M on the shared helper decides whether all are already accepted.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || common.checkIfAllAppPermissionsAccepted(context)) {
				accept_permission.setVisibility(View.INVISIBLE);
				camera_permission.setVisibility(View.INVISIBLE);
				phone_info__permission.setVisibility(View.INVISIBLE);
				write_ext_permission.setVisibility(View.INVISIBLE);
				notification_permission.setVisibility(View.INVISIBLE);
				location_permission.setVisibility(View.INVISIBLE);
				openApp();
				init();
			} else {
				// Permissions still missing: the list and the allow button stay on screen, and
				// nothing else starts until the button is pressed.
				accept_permission.setVisibility(View.VISIBLE);
				camera_permission.setVisibility(View.VISIBLE);
				phone_info__permission.setVisibility(View.VISIBLE);
				write_ext_permission.setVisibility(View.VISIBLE);
				notification_permission.setVisibility(View.VISIBLE);
				location_permission.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// An exception from the check is only printed; the click listener below is still
			// attached.
			e.printStackTrace();
		}

		accept_permission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// init runs as soon as requestAppPermissions returns; opening the app is left to
				// onRequestPermissionsResult.
				common.requestAppPermissions(context);
				init();
			}
		});
	}

	void onPolicyClick() {
		TextView txt_privacy_policy = (TextView) findViewById(R.id.privacysplash);
		String txt_underline = "Privacy Policy";
		SpannableString sp = new SpannableString(txt_underline);
		// All three spans cover the whole 14-character label with flags 0, so the text is
		// underlined, bold and italic throughout.
		sp.setSpan(new UnderlineSpan(), 0, txt_underline.length(), 0);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, txt_underline.length(), 0);
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, txt_underline.length(), 0);

		txt_privacy_policy.setText(sp);

		txt_privacy_policy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The policy page opens in whatever app handles the view intent, but only when a
				// network is connected; otherwise the connection error alert is shown.
				if (common.isNetworkConnected(context)) {
					Intent visitPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://delivery-app.example/privacy_policy.html"));
					startActivity(visitPrivacyPolicy);

				} else {
					common.showConnectionErrorAlert(context);
				}
			}
		});
	}


	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CHECK_SETTINGS is handled; any other request code is ignored.
		switch (requestCode) {

			case REQUEST_CHECK_SETTINGS:
				if (resultCode == RESULT_OK) {
					mGoogleApiClient.disconnect();
				}
				break;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only request code 200 is handled. The app opens only when every requested
			// permission was granted. From Android 13 on, storage permission requests of this
			// target are always denied, so that one result is not counted there.
			case 200: {
				// Starting from length > 0 makes an empty result, as when the request is
				// cancelled, count as not granted.
				boolean allGranted = grantResults.length > 0;
				for (int i = 0; i < grantResults.length; i++) {
					// Example: results [GRANTED, DENIED] give false, while on Android 13 a denied
					// WRITE_EXTERNAL_STORAGE among otherwise granted results still gives true.
					allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED
							|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
							&& Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]));
				}
				if (allGranted) {
					openApp();
				} else {
					// After any denial the alert is shown and the app stays on this screen.
					WebxCommon.getInstance().showCommonAlertDailogue(context, "Permission Error", "You have not accepted few permissions. Kindly accepts all permissions before using application", false);
				}
				return;
			}
		}
	}
}
