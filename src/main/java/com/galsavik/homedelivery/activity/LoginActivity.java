/*
 * Runs the login screen. It pre-fills a remembered user name, lets a tap on the password field's
 * end icon switch between masked and plain text, and then sends the credentials through a
 * background task. A submit click goes ahead only when automatic date and time are on, a network
 * is connected and the needed location permissions are held. The reply arrives in
 * onSuccessfulLogin, which parses it with Gson, replaces four lookup tables in the local database,
 * stores session and user details, starts periodic location work and then opens the menu screen or
 * a password-change alert. A GoogleApiClient built in onCreate is shared with triggerLocation,
 * which acts only while that client is connected, and with the location-settings check, which
 * replaces it with a new client.
 */
package com.galsavik.homedelivery.activity;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.LoginAsyncTask;
import com.galsavik.homedelivery.dbutils.JHDDatabase;
import com.galsavik.homedelivery.fragment.AboutUsFragment;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.LoginInputModel;
import com.galsavik.homedelivery.io.model.LoginOutputResponseModel;
import com.galsavik.homedelivery.services.JHDWorker;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Holds the parsed reply of the latest login. Only onSuccessfulLogin sets it.
     */
    private LoginOutputResponseModel loginOutputResponseModel;
    private WebxCommon webxCommon = null;
    /**
     * Holds the activity itself, used as the Context for dialogs, preferences, the database and
     * the login task.
     */
    private Context context = this;
    /**
     * Dialog title for the empty-field alerts that callSubmit shows.
     */
    private String title = "Login";
    private Button btnSubmit;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private Dialog commonDia;
    private ImageView ivInfo;
    /**
     * callSubmit fills userID, password and fcmId, and callLoginAsyncTask reads them, so a login
     * request sent before callSubmit runs would carry nulls.
     */
    private String password;
    private String userID;
    private String fcmId;
    /**
     * Set in init, upper-cased with the default locale, and sent with every login request.
     */
    private String deviceID;
    private EditText etvUserName;
    private EditText etvPassword;
    private TextView versionText;
    private CheckBox rememberCheckBox;
    /**
     * The last fragment that addFragment committed. onBackPressed uses it to choose between
     * default back handling and the close-app dialog.
     */
    private Fragment mTopContentFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Starts empty. The location-settings callback rebuilds it as the provider name followed by "
     * - V " and the app's version name.
     */
    private String providerShortName = "";

    /**
     * Last known location from the fused provider. It stays null when no fix is available or when
     * location permission is missing.
     */
    private Location currLocation;

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0;
    /**
     * Reassigned by buildGoogleApiClient and by displayAlertForChangeLocationSetting, so
     * triggerLocation checks whichever client was built last. onCreate builds one before anything
     * can read it.
     */
    private GoogleApiClient mGoogleApiClient;
    private boolean isGooglePlayServiceInstall;
    /**
     * Request code shared by every location permission request here; onRequestPermissionsResult
     * handles only this code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 123;

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime() {
        String dateTime = "01 Jan 1990 12:12:12";
        try {
            // No Locale is passed, so the month abbreviation follows the device's default locale,
            // and HH gives hours from 00 to 23.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            Date date = new Date();
            dateTime = sdf.format(date);
        } catch (Exception e) {

        }
        return dateTime;
    }

    /**
     * Binds the views and wires the listeners. It must run after setContentView, because each
     * findViewById would otherwise return null.
     */
    private void init() {
        webxCommon = WebxCommon.getInstance();
        etvUserName = findViewById(R.id.etvUserName);
        // onSuccessfulLogin writes this value: the typed user name when remember-me was checked,
        // or an empty string when it was not.
        etvUserName.setText(webxCommon.getRememberUserNameFromSharedPreferences(context));
        etvPassword = findViewById(R.id.etvPassword);
        versionText = findViewById(R.id.version_tv);
        rememberCheckBox = findViewById(R.id.cbRememberMe);

        String version = webxCommon.getAppBuildVersion(context);
        // A build of another environment than PROD shows that environment's name after the version.
        if (AppConfig.Environment.ENUM_APP_ENVIRONMENT.PROD.toString().equalsIgnoreCase(AppConfig.Environment.APP_ENVIRONMENT)) {
            versionText.setText("V " + version);
        } else {
            versionText.setText("V " + version + " (" + AppConfig.Environment.APP_ENVIRONMENT + ")");
        }

        // Every init starts with the flag on, matching the masked field with the show_password
        // icon, so the first tap shows the password.
        showPassword = true;
        // Toggles visibility on ACTION_UP when the raw X of the touch lies within the right
        // drawable's width of the field's right edge. For example, with getRight() at 1000 and a
        // 60-wide icon, a touch released at X 940 or more toggles. Returning true consumes that
        // touch; any other touch returns false and reaches the field's normal handling.
        etvPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= etvPassword.getRight() - etvPassword.getCompoundDrawables()[2].getBounds().width()) {
                        showPassword = !showPassword;
                        // With the flag true the field is masked and shows the show_password icon;
                        // with the flag false the text is plain and the icon is hide_password. The
                        // left drawable stays the same in both states.
                        if (showPassword) {
                            etvPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_layer_password, 0, R.drawable.show_password, 0);
                            etvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        } else {
                            etvPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_layer_password, 0, R.drawable.hide_password, 0);
                            etvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        btnSubmit = findViewById(R.id.btnSubmit);
        ivInfo = findViewById(R.id.ivInfo);
        isGooglePlayServiceInstall = webxCommon.checkGooglePlayServices(this);
        btnSubmit.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        // getDeviceId's result is upper-cased here, so mixed-case IDs reach the server in one
        // form.
        deviceID = webxCommon.getDeviceId(context).toUpperCase(Locale.getDefault());
        webxCommon.startServices(this, context);
        // A caller sets this extra when it opens this screen after a forced logout, so the user
        // sees why they are back at login.
        if (getIntent().getBooleanExtra("LOGOUT_ERROR_FROM_SERVICE", false)) {
            String alerMsg = "You were logged out/deactivated.\nPlease try again or contact the administrator.";
            webxCommon.showCommonAlertDailogue(this, "Alert", alerMsg, false);
        }
        // Stores the FCM ID so that callSubmit can read it back from preferences when building the
        // request.
        webxCommon.setFCMIDToSharedPreferences(context);
    }

    /**
     * Shown by onBackPressed unless About Us is on top. Ok ends the whole process with
     * System.exit(0); Cancel only closes the dialog.
     */
    private void showAlertForAppClose() {
        CommonDialogue.myOnClickListener dialogInterface = new CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                System.exit(0);
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();

            }
        };
        commonDia = new CommonDialogue(context, dialogInterface, "App Close",
                "Are you sure you want to close the app?", true, "Ok", "Cancel");
        commonDia.show();

    }

    /**
     * Shown instead of logging in when the device's automatic date/time setting is off. Its one
     * button only cancels the dialog.
     */
    private void showAlertForChangeDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.date_alert));
        builder.setMessage(getString(R.string.login_activity_alert_msg_change_date_or_net_connection))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The work is constrained to run only while a network connection is available. Both
     * triggerLocation and onRequestPermissionsResult call this.
     */
    private void startLocationWork() {
        // Create a PeriodicWorkRequest with an interval of 2 minutes
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(JHDWorker.class, 2, TimeUnit.MINUTES)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .build();
        // Enqueue the PeriodicWorkRequest
        WorkManager.getInstance(this).enqueue(periodicWorkRequest);
    }

    /**
     * Replaces whatever is in content_frame_child and adds the change to the back stack, so back
     * restores the previous content. About Us gets zoom and vertical animations; other fragments
     * slide sideways. A null bundle leaves the fragment's arguments untouched.
     */
    public void addFragment(Fragment fragment, Bundle bundle) {
        try {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (fragment instanceof AboutUsFragment) {

                fragmentTransaction.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.slide_in_from_bottom,
                        R.anim.slide_in_from_top);

            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right);
            }
            fragmentTransaction.replace(R.id.content_frame_child, fragment)
                    .addToBackStack(null).commit();
            // Set only after commit, so an exception earlier in the transaction leaves the
            // previous top fragment recorded. The exception is caught and logged.
            mTopContentFragment = fragment;
        } catch (Exception e) {
            webxCommon.showLog("MenuChangeActivity", "Add fragment error");
        }
    }

    /**
     * connect() returns before the connection is made, so isConnected() stays false until Play
     * services finishes connecting. triggerLocation does nothing until then.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * Builds the request from the fields that callSubmit has just set, adds the API version, and
     * marks the request data as encrypted before starting LoginAsyncTask.
     */
    public void callLoginAsyncTask() {
        LoginInputModel loginInputModel = new LoginInputModel();
        loginInputModel.setUserName(userID);
        loginInputModel.setPassword(password);
        loginInputModel.setFCMRegistrationId(fcmId);
        loginInputModel.setDeviceID(deviceID);
        loginInputModel.setVersion(webxCommon.getAppVersionForApi(context));
        loginInputModel.setRequestDataEncrypted(true);
        new LoginAsyncTask(context, loginInputModel).execute();
    }

    /**
     * Checks run in this order: empty user name, then empty password, then network. The first
     * failing check shows its alert and stops. Only an exactly empty string is rejected, so a user
     * name of a single space passes on to the network check.
     */
    public void callSubmit() {
        userID = etvUserName.getText().toString();
        password = etvPassword.getText().toString();
        fcmId = webxCommon.getFCMIDFromSharedPreferences(context);
        if (userID != null && userID.equalsIgnoreCase("")) {
            webxCommon.showCommonAlertDailogue(context, title,
                    getString(R.string.enter_user_name), false);
        } else if (password != null && password.equalsIgnoreCase("")) {
            webxCommon.showCommonAlertDailogue(context, title,
                    getString(R.string.enter_password), false);
        } else {
            if (webxCommon.isNetworkConnected(context)) {
                callLoginAsyncTask();
            } else {
                webxCommon.showConnectionErrorAlert(context);
            }
        }
    }

    /**
     * Replaces mGoogleApiClient with a new client that also has a failure listener. It asks
     * whether the settings satisfy both a high-accuracy and a balanced-power request.
     * setAlwaysShow(true) asks for the settings dialog to be shown whenever a change is needed.
     * The answer arrives asynchronously in the callback below.
     */
    void displayAlertForChangeLocationSetting() {

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mGoogleApiClient.connect();
        LocationRequest mLocationRequest = new LocationRequest();
        LocationRequest mBalancedLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mBalancedLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest).addLocationRequest(mBalancedLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.
                SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        // Reading the last location needs fine or coarse permission. When both are
                        // denied, the callback returns here, stores nothing and does not
                        // disconnect.
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        currLocation = LocationServices.FusedLocationApi
                                .getLastLocation(mGoogleApiClient);

                        if (currLocation != null) {
                            providerShortName = currLocation.getProvider();
                        }

                        String versionName = "";
                        try {
                            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // With provider "fused" the result is "fused - V " followed by the version
                        // name. With no location it is just " - V " plus the version name. If the
                        // package lookup fails, the version part is empty.
                        providerShortName = providerShortName + " - V " + versionName;

                        // code for set lat and long in sharedpreference
                        if (currLocation != null) {
                            SharedPreferences.Editor sp = getSharedPreferences(Constant.Prefrences.SP_NAME_CONST_JHD, MODE_PRIVATE).edit();

                            // Both coordinates are stored as strings, built by concatenation with
                            // an empty string, so readers must parse them back into numbers.
                            sp.putString(Constant.Prefrences.SP_CONST_LATITUDE, "" + currLocation.getLatitude());

                            sp.putString(Constant.Prefrences.SP_CONST_LONGITUDE, "" + currLocation.getLongitude());

                            // commit writes to disk synchronously on the callback's thread before
                            // the client is disconnected.
                            sp.commit();
                        }
                        mGoogleApiClient.disconnect();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog for changing location settings. Its outcome
                            // comes back through onActivityResult with REQUEST_CHECK_SETTINGS. If
                            // the intent cannot be sent, the exception is ignored.
                            status.startResolutionForResult(LoginActivity.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;

                    // The settings cannot be changed from here, so the client is only
                    // disconnected.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        mGoogleApiClient.disconnect();

                        break;
                }
            }
        });
    }

    /**
     * The connection and location callbacks have empty bodies, because they are required only by
     * the implemented interfaces. Connection state is read through isConnected() instead.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHECK_SETTINGS:
                    mGoogleApiClient.disconnect();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mTopContentFragment instanceof AboutUsFragment) {
            super.onBackPressed();
        } else {
            showAlertForAppClose();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The date/time check comes first; when automatic time is off, the network and
                // permission checks are never reached.
                boolean isAutoDateTime = webxCommon.isAutoDateTimeEnabled(context);
                if (!isAutoDateTime) {
                    showAlertForChangeDate();
                } else {
                    if (webxCommon.isNetworkConnected(context)) {
                        try {
                            // callSubmit runs only when the permissions are already held. After a
                            // rationale or a permission request, the login does not continue on
                            // its own. onRequestPermissionsResult only starts location work, so
                            // the user must tap submit again.
                            if (hasLocationPermission()) {
                                callSubmit();
                            } else if (shouldShowRational()) {
                                showLocationPermissionRationaleDialog();

                            } else {
                                ActivityCompat.requestPermissions(this, locationPermissionsToRequest(),
                                        LOCATION_PERMISSION_REQUEST_CODE
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        webxCommon.showConnectionErrorAlert(context);
                    }
                }
                break;
            case R.id.ivInfo:
                addFragment(new AboutUsFragment(), null);
                break;
        }

    }


    /**
     * Below R only fine location is needed. On R (API 30) and above, background location must be
     * held as well, because SDK_INT equal to R takes the second branch.
     */
    public boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED;

        } else {
            return ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, ACCESS_BACKGROUND_LOCATION) == PERMISSION_GRANTED;
        }
    }

    /**
     * Below R fine and background location are asked for together. From R on, the system refuses
     * that pair, so fine location is asked for first and background location once fine is granted.
     */
    public String[] locationPermissionsToRequest() {
        // The three branches give the pair, then fine alone, then background alone. A second
        // request on R or above therefore asks only for background location once fine is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new String[]{ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        } else if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
            return new String[]{ACCESS_FINE_LOCATION};
        } else {
            return new String[]{ACCESS_BACKGROUND_LOCATION};
        }
    }

    /**
     * Below R only the fine-location rationale counts. From R on, a rationale for either
     * permission shows the dialog.
     */
    public boolean shouldShowRational() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION);

        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_BACKGROUND_LOCATION);
        }
    }

    /**
     * Pressing Ok requests background location alone under the shared request code, so
     * onRequestPermissionsResult handles the answer. Cancel does nothing.
     */
    public void showLocationPermissionRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location Access");
        builder.setMessage("Fine and Background Location needed to provide accurate location service and tracking");
        builder.setPositiveButton("Ok", (dialog, which) -> {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Does nothing while the client is not yet connected. Otherwise it starts location work right
     * away or follows the same rationale and request path as the submit click.
     */
    public void triggerLocation() {
        if (mGoogleApiClient.isConnected()) {
            if (hasLocationPermission()) {
                startLocationWork();
            } else if (shouldShowRational()) {
                showLocationPermissionRationaleDialog();
            } else {
                ActivityCompat.requestPermissions(this, locationPermissionsToRequest(), LOCATION_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked. An empty array, which a cancelled request gives,
            // goes to the toast branch the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Up to R, index 0 must be granted. Above R, fine and background location must
                // both be held now, whichever of them this request asked for, or the location
                // work is not started.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || hasLocationPermission()) {
                    startLocationWork();
                }
            } else {
                Toast.makeText(this, "Fine Location permissions are required to perform location-related tasks.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_login);
        init();
    }

    /**
     * Opens the menu screen and finishes this one, so back from the menu does not return to login.
     */
    public void onFeatchCompleteData() {
        startActivity(new Intent(context, MenuChangeActivity.class));
        finish();
    }

    /**
     * The provider callbacks also have empty bodies; this class never registers itself for
     * location updates in the shown code.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Reads a text asset line by line and joins the lines with '\n' and no trailing newline. For
     * example, lines "a" and "b" give "a\nb". An empty file gives "", and because readLine strips
     * "\r\n" too, the result has only '\n' breaks. It returns null when the asset cannot be opened
     * or read, and the reader is closed in every case.
     */
    public String getStringDataFromAssets(final Context cntx, final String fileName) {
        BufferedReader reader = null;
        try {
            final StringBuilder buf = new StringBuilder();
            InputStream is = null;
            is = cntx.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String str;
            boolean isFirst = true;
            while ((str = reader.readLine()) != null) {
                // isFirst makes the separator go only between lines, never before the first one.
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (final IOException e) {
            webxCommon.showLog("In Get Assets", "Error opening asset " + fileName);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    webxCommon.showLog("In Get Assets", "Error closing asset " + fileName);
                }
            }
        }
        return null;
    }

    /**
     * The response must be a JSON String. Any other type throws ClassCastException, which the
     * outer catch turns into the "Login failed" alert. A null response, or one that Gson parses to
     * null, shows the generic alert instead.
     */
    public void onSuccessfulLogin(Object response, LoginInputModel loginInputModel) {
        try {
            Gson gson = new Gson();

            if (response != null) {
                loginOutputResponseModel = gson.fromJson((String) response, LoginOutputResponseModel.class);
                if (loginOutputResponseModel != null) {
                    if (loginOutputResponseModel.isIsSuccessful()) {
                        webxCommon.setIsUserPresentFromSharedPrefrences(context, loginOutputResponseModel.isIsUserPresent());

                        // Each of the four tables is cleared before its list is inserted, so the
                        // stored reasons and break slots match only this reply. Entries are
                        // inserted in list order, exactly as given.
                        JHDDatabase jhdDatabase = new JHDDatabase(context).open();
                        jhdDatabase.deleteOCRReasonTable();
                        for (int LoopCounter = 0; LoopCounter < loginOutputResponseModel.getOCRReason().size(); LoopCounter++) {
                            jhdDatabase.addOCRReasonModel(loginOutputResponseModel.getOCRReason().get(LoopCounter));
                        }

                        jhdDatabase.deleteODRReasonTable();
                        for (int LoopCounter = 0; LoopCounter < loginOutputResponseModel.getODRReason().size(); LoopCounter++) {
                            jhdDatabase.addODRReasonModel(loginOutputResponseModel.getODRReason().get(LoopCounter));
                        }

                        jhdDatabase.deleteOrderRejectReasonTable();
                        for (int LoopCounter = 0; LoopCounter < loginOutputResponseModel.getORReasons().size(); LoopCounter++) {
                            jhdDatabase.addOrderRejectReasonModel(loginOutputResponseModel.getORReasons().get(LoopCounter));
                        }

                        jhdDatabase.deleteBreakTimeSlotTable();
                        for (int LoopCounter = 0; LoopCounter < loginOutputResponseModel.getBreakTimeSlot().size(); LoopCounter++) {
                            jhdDatabase.addBreakTimeSlotModel(loginOutputResponseModel.getBreakTimeSlot().get(LoopCounter));
                        }

                        jhdDatabase.close();

                        if (loginOutputResponseModel.isIsSuccessful()) {
                            // Called before the session details below are stored. It does nothing
                            // unless the Google API client is already connected.
                            triggerLocation();
                            webxCommon.setLoginIdFromSharedPrefrences(context, loginInputModel.getUserName());
                            webxCommon.setUserDetailsInSharedPrefences(context, loginOutputResponseModel);
                            webxCommon.setAuthTokenToSharedPrefrences(context, loginOutputResponseModel.getSessionID());
                            // Checked stores the typed user name for the next init; unchecked
                            // stores an empty string, so the field starts blank next time.
                            if (rememberCheckBox.isChecked()) {
                                webxCommon.setRememberUserNameinPrefs(context, etvUserName.getText().toString());
                            } else {
                                webxCommon.setRememberUserNameinPrefs(context, "");
                            }

                            // to check is password reset or not
                            if (loginOutputResponseModel.isIsPasswordReset()) {
                                // When a password reset is flagged, the change-password alert is
                                // shown and this activity stays open instead of moving to the
                                // menu.
                                webxCommon.showAlertDailogueForChangePassword(context, loginOutputResponseModel.getChangePasswordMsg());
                            } else {
                                // finish removes the login screen, so back from the menu does not
                                // return to it.
                                startActivity(new Intent(context, MenuChangeActivity.class));
                                finish();
                            }
                        } else {
                            webxCommon.showCommonErrorAlertDailogue(context, loginOutputResponseModel.getErrorMessage());
                        }
                    } else {
                        // A matching status code, or the exact update message, leads to the dialog
                        // that redirects to the Play Store. Any other failure shows the server's
                        // error through the common error alert.
                        if (loginOutputResponseModel.getErrorMessage() != null
                                && loginOutputResponseModel.getErrorMessage().getStatusCode().equalsIgnoreCase("JioHD_Webx_704")) {
                            webxCommon.showCommonAlertDailogueRedirectPlayStore(context, loginOutputResponseModel.getErrorMessage().getUserMessage());
                        } else if (loginOutputResponseModel.getErrorMessage() != null
                                && loginOutputResponseModel.getErrorMessage().getStatusCode().equalsIgnoreCase("JioHD_Webx_704")) {
                            webxCommon.showCommonAlertDailogueRedirectPlayStore(context, loginOutputResponseModel.getErrorMessage().getUserMessage());
                        } else if (loginOutputResponseModel.getErrorMessage() != null
                                && loginOutputResponseModel.getErrorMessage().getUserMessage().equalsIgnoreCase("New Version is available. Please update application.")) {
                            webxCommon.showCommonAlertDailogueRedirectPlayStore(context, loginOutputResponseModel.getErrorMessage().getUserMessage());
                        } else {
                            webxCommon.showCommonErrorAlertDailogue(context, loginOutputResponseModel.getErrorMessage());
                        }
                    }
                } else {
                    webxCommon.showCommonAlertDailogue(context, "Alert",
                            "Something went wrong in login", false);
                }
            } else {
                webxCommon.showCommonAlertDailogue(context, "Alert",
                        "Something went wrong in login", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            webxCommon.showCommonAlertDailogue(context, "Login failed",
                    "Something went wrong in login", false);
        }
    }

    /**
     * Only shows a fixed confirmation; no state on this screen changes.
     */
    public void onSuccessfulAttendanceMarked(CommonOutputModel commonOutputModel) {
        webxCommon.showCommonAlertDailogue(context, "Attendance Success", "Attendance marked successfully. You will be assigned new orders shortly.", false);
    }

    /**
     * True means the password is masked. init sets it to true, and the touch listener flips it on
     * each tap of the icon.
     */
    private boolean showPassword;
}
