/*
 * Builds and drives an audit dialog for one delivery order, shows only the input rows that the
 * order's OrderConfig asks for, checks them on submit and sends the order status through
 * UpdateOrderStatusAsyncTask. Values enter by typing, or through scan results in onActivityResult
 * that setScannedData copies into locked fields. The photo path runs from the photo icon to
 * checkGeoFencing, then to a camera intent from openPhotoUpload, then to compression and a
 * watermark in onActivityResult, and finally to the SubmitRequest upload, whose success text is
 * what the submit gate checks. showAlertForOrderDelivery must run first, because it binds every
 * view field the other methods use. showAlertForOrderPick and showAlertForOrderReach skip the form
 * and send their status after a yes/no dialog.
 */
package com.galsavik.homedelivery.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.asyntask.ResendCustomerOTPAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.utils.ZxingUtils;
import com.galsavik.homedelivery.webservices.HttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements LocationListener only so that checkGeoFencing can pass itself to
 * requestLocationUpdates. All four listener callbacks are empty, so the fix used is always the one
 * read from getLastKnownLocation when the photo icon is tapped.
 */
public class EntDeliveryDialogFragment extends Fragment implements LocationListener {

    /**
     * Separates the camera result from the scanner results in onActivityResult, which checks this
     * value of 211 before the generic scan branch.
     */
    private static final int CAMERA_REQUEST_CODE = 211;
    /**
     * Holds the absolute path of the last file from createImageFile. onActivityResult reads the
     * path from shared preferences, not from this field.
     */
    public String mCM = "";
    /**
     * A shared helper instance that supplies preferences, alerts, compression and distance maths
     * to nearly every method here.
     */
    private WebxCommon webxCommon;
    /**
     * Comes from the four-argument constructor and backs every dialog, system service and
     * preference call. The no-argument constructor leaves it null, so the dialog methods only work
     * on an instance built with the context.
     */
    private Context context;
    /**
     * Handed to the status and OTP async tasks, which report back to that fragment.
     */
    private Fragment parentFragment;
    /**
     * The audit dialog built by showAlertForOrderDelivery. Every row, label and field below is
     * looked up inside it.
     */
    private Dialog diaOrderReject;
    private Button btnSubmitOrder;
    private LinearLayout llytScanICCID, llytPhotoUpload, llytResendOTP, llytResendRiderOTP, llytICCID, llytJioNumber, llytMobileNo,
            llytOrderOTP, llytRiderOTP, llytORNNumber, llytSTBNumber, llytIMEI;
    private EditText etvIccidValue, etvJioNumberValue, etvMobileNoValue, etvIMEIValue, etvRiderOTPValue, etvOrderOTPValue, etvORNNumberValue, etvSTBNumberValue;
    private TextView tvIsSimDetailsCaptured, tvIsPhotoDetailsCaptured, tvResendOTP, tvRiderResendOTP, tvIMSIValue;
    private ImageView ivScanSimDetails, ivPhotoDetails;
    /**
     * The order being worked on. The pick and reach entry points can replace it, but orderConfig
     * stays as read in the constructor.
     */
    private OrderDetailsModel currOrderDetailsModel;
    /**
     * True unless the order status is PICKED or REACHED. It is set on each build of the dialog and
     * picks which OTP flag shows the order OTP row.
     */
    private boolean isForOrderCompletionJourney;
    /**
     * Per-order switches for which rows are required and whether each is typed, scanned or both.
     */
    private OrderConfig orderConfig;
    /**
     * The IMSI from the most recent scan, sent next to the ICCID. It stays null if nothing was
     * scanned.
     */
    private String imsi;
    /**
     * commonDia and diaListener are replaced by each small alert method. The listeners read the
     * commonDia field when clicked, so dismiss always acts on the alert built most recently.
     */
    private CommonDialogue commonDia;
    private CommonDialogue.myOnClickListener diaListener;
    /**
     * The exact label text that SubmitRequest writes on a successful upload and that the submit
     * gate compares against.
     */
    public String photoUploadedMessage = "Photo Uploaded";
    /**
     * The raw QR payload from the last scan. It is sent only when the order asks for QR metadata.
     */
    private String completeQrData;

    /**
     * Used when the system recreates the fragment; the dialog itself is not restored.
     */
    public EntDeliveryDialogFragment() {
    }

    /**
     * Takes the order config from the order once, here. actionId is not stored.
     */
    public EntDeliveryDialogFragment(Context _context, Fragment _parentFragment, int actionId, OrderDetailsModel _currOrderDetailsModel) {
        context = _context;
        parentFragment = _parentFragment;
        currOrderDetailsModel = _currOrderDetailsModel;
        orderConfig = currOrderDetailsModel.getOrderConfig();
        webxCommon = WebxCommon.getInstance();
    }

    /**
     * Kept as a field so onDestroy can unregister the listener that checkGeoFencing registered.
     */
    private LocationManager locationManager;
    private Location location;
    /**
     * dbllat and dbllng hold the rider fix used for the distance. dist is that distance as an int,
     * shown with an "m" suffix in the out-of-range alert.
     */
    private double dbllat, dbllng;
    private int dist;

    /**
     * The lint warning is suppressed because the permission is checked at runtime further down.
     * Providers are tried in the order GPS, network, passive, and each later one only while no
     * last-known fix has been found. With a fix, the mock checks run next, then the distance to
     * the customer decides between opening the camera and showing an out-of-range alert.
     */
    @SuppressLint("MissingPermission")
    private void checkGeoFencing() {
        // Resets the fix and coordinates so a stale location from an earlier tap cannot pass the
        // geofence.
        location = null;
        dbllat = 0;
        dbllng = 0;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider flags are read before the permission check, so the no-location branch can
        // later tell a disabled GPS from an indoor failure.
        boolean isGPS_Enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork_Enable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isPassive_Enable = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        if (locationManager != null) {
            // Removes any earlier registration for this listener, so repeated taps do not stack
            // location requests.
            locationManager.removeUpdates(this);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse permission this returns silently, and no provider is tried.
            return;
        }

        if (isGPS_Enable) {
            try {
                // removeTestProvider throws when no such test provider exists. The catch lets the
                // real request below go ahead anyway.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            // Can return null when the provider has no cached fix, which lets the network and
            // passive providers have a turn.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (isNetwork_Enable) {
            // Runs only if GPS was off or had no cached fix. Example: with GPS on but no cached
            // fix, the network provider's last fix is used.
            if (location == null) {
                try {
                    locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                }
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (isPassive_Enable) {
            if (location == null) {
                try {
                    locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
                } catch (Exception e) {
                }
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        // No provider gave a fix. Online with GPS on, the rider is told to retry in the open. With
        // GPS off, the settings prompt is shown. In both cases the duty switch is reset from the
        // stored presence flag, and this cast requires the context to be a MenuChangeActivity.
        if (location == null) {
            if (webxCommon.isNetworkConnected(context)) {
                if (isGPS_Enable) {
                    showAlertDailogForLocationNotFound(context, "Alert", "Location/Distance not found. Please try again in Open area.");
                } else if (!isGPS_Enable) {
                    switchOnGps("Location Services Disable", "Application needs access to your location.Please turn on location access.");
                }
                ((MenuChangeActivity) context).toggleDutySwitch(webxCommon.isUserPresentFromSharedPrefrences(context));
            } else {
                // When there is no fix and no network, this shows the same alert as the
                // mock-location cases.
                webxCommon.showMockLocationAlertDailogue(context);
            }
        } else {
            // Code to Check if MockLocation set is ON or Off
            if (location.isFromMockProvider() && !webxCommon.isSORiderFromSharedPreferences(context)) {
                webxCommon.showMockLocationAlertDailogue(context);
            } else {
                if (webxCommon.isMockSettingsON(context) && !webxCommon.isSORiderFromSharedPreferences(context)) {
                    webxCommon.showMockLocationAlertDailogue(context);
                } else {
                    dbllat = location.getLatitude();
                    dbllng = location.getLongitude();

                    //Distance calculation to compare with Geo fencing
                    dist = (int) webxCommon.distFrom(Float.valueOf(currOrderDetailsModel.getAddressLat()), Float.valueOf(currOrderDetailsModel.getAddressLong()), Float.valueOf(String.valueOf(dbllat)), Float.valueOf(String.valueOf(dbllng)));
                    // These stored coordinates are the ones SubmitRequest sends with the photo
                    // later.
                    webxCommon.setSORiderLatInSharedPrefs(dbllat, context);
                    webxCommon.setSORiderLngInSharedPrefs(dbllng, context);
                    long geoFence = webxCommon.getEntGeoFenceFromSharedPrefrences(context);

                    // Example: with a geofence of 200, a distance of 180 opens the camera, while
                    // 250 shows "Out of range : 250m".
                    if (dist <= geoFence) {
                        openPhotoUpload();
                    } else {
                        String stringToDisplayAlertDailog = "<font color='#EE0000'>Out of range : " + dist + "m </font><br /><br /> You need to be within " + geoFence + "m of your customer's location to upload photo.<br /> ";
                        showAlertDailogForLocationNotFound(context, "Out of Range", stringToDisplayAlertDailog);
                    }
                }
            }
        }
    }

    /**
     * Names the file img_ plus a timestamp in yyyyMMdd_HHmmss form, in the public Pictures
     * directory. From API N up, only the path is built, so two captures in the same second share a
     * name. Below N, createTempFile adds a unique suffix and creates the file. Any exception is
     * logged and null is returned, which makes openPhotoUpload skip the camera.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(imagePath + "/JPW");
        file.mkdirs();

        File image = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String imagePathAsFileLocation = imagePath.getAbsolutePath() + "/" + "img_" + timeStamp + ".jpg";
                image = new File(imagePathAsFileLocation);
                imagePath.createNewFile();
            } else {
                image = File.createTempFile("img_" + timeStamp, ".jpg", imagePath);
            }
        } catch (Exception e) {
            Log.e("****", e.getMessage());
        }

        return image;
    }

    /**
     * Returns false for PICKED and REACHED, the pick and return legs, and true for every other
     * status, which counts as completion.
     */
    private boolean getOrderJourney() {
        return !(currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED || currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED);
    }

    /**
     * A GONE OTP row counts as satisfied. Otherwise any non-empty text passes, including spaces,
     * because nothing is trimmed.
     */
    private boolean isOTPEntered(String orderOTP) {
        if (llytOrderOTP.getVisibility() == View.GONE) {
            return true;
        }
        return !orderOTP.equalsIgnoreCase("");
    }

    /**
     * Same rule for the rider OTP row: hidden means satisfied, and any non-empty text passes.
     */
    private boolean isRiderOTPEntered(String orderRiderOTP) {
        if (llytRiderOTP.getVisibility() == View.GONE) {
            return true;
        }
        return !orderRiderOTP.equalsIgnoreCase("");
    }

    /**
     * Checked only when the config requires an ICCID. The text is trimmed, so a value of only
     * spaces fails.
     */
    private boolean isValidICCID() {
        if (!orderConfig.isICCIDRequired()) {
            return true;
        }
        if (etvIccidValue.getText() == null || etvIccidValue.getText().toString().trim().equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the ICCID check, nothing is trimmed here, so a value of only spaces passes.
     */
    private boolean isValidIMEI() {
        if (!orderConfig.isIMEIRequired()) {
            return true;
        }
        if (etvIMEIValue.getText() == null || etvIMEIValue.getText().toString().equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    /**
     * A null Editable counts as valid. Only the length is tested, at exactly 10 characters, so
     * "12345abcde" passes and "123456789" fails.
     */
    private boolean isValidJioNumber() {
        if (!orderConfig.isJioNumberRequired()) {
            return true;
        }
        if (etvJioNumberValue.getText() == null) {
            return true;
        }
        if (etvJioNumberValue.getText().toString().equalsIgnoreCase("")) {
            return false;
        }
        if (etvJioNumberValue.getText().toString().length() == 10) {
            return true;
        }
        return false;
    }

    private boolean isValidMobileNumber() {
        if (!orderConfig.isJioNumberRequired()) {
            return true;
        }
        if (etvMobileNoValue.getText() == null) {
            return true;
        }
        if (etvMobileNoValue.getText().toString().equalsIgnoreCase("")) {
            return false;
        }
        if (etvMobileNoValue.getText().toString().length() == 10) {
            return true;
        }
        return false;
    }

    /**
     * Uses the trimmed length, which must be exactly 20. sendOrderEventStatus sends the untrimmed
     * text, so surrounding spaces reach the request.
     */
    private boolean isValidORNNumber() {
        if (!orderConfig.isORNNumberRequired()) {
            return true;
        }
        if (etvORNNumberValue.getText().toString().trim().equalsIgnoreCase("")) {
            return false;
        }
        if (etvORNNumberValue.getText().toString().trim().length() == 20) {
            return true;
        }
        return false;
    }

    private boolean isValidOTPEntered(String enteredOTP, String originalOTP) {
        if (llytOrderOTP.getVisibility() == View.GONE) {
            return true;
        }
        return enteredOTP.equalsIgnoreCase(originalOTP) ? true : false;
    }

    /**
     * Needs exactly 15 characters. No trim is done, so a leading space counts toward the 15.
     */
    private boolean isValidSTBNumber() {
        if (!orderConfig.isSTBNumberRequired()) {
            return true;
        }
        if (etvSTBNumberValue.getText() == null || etvSTBNumberValue.getText().toString().equalsIgnoreCase("")) {
            return false;
        }
        if (etvSTBNumberValue.getText().length() == 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the camera only when an app resolves ACTION_IMAGE_CAPTURE and createImageFile returns
     * a file. The path goes into mCM and into shared preferences, and onActivityResult reads it
     * back from preferences.
     */
    private void openPhotoUpload() {
        Intent cameraIntent = null;
        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setFlags replaces any earlier flags, so the intent carries only the read-grant flag.
        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            cameraIntent.putExtra("PhotoPath", mCM);
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (photoFile != null) {
                mCM = photoFile.getAbsolutePath();
                webxCommon.setImageClickedToSharedPrefrences(context, photoFile.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API N up, a content URI is built from the FileProvider authority. That
                    // authority must match a provider declared in the manifest, and the file must
                    // lie under its configured paths, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(context, "com.galsavik.homedelivery.provider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            } else {
                cameraIntent = null;
            }
        }
        if (cameraIntent != null) {
            // The result comes back to this fragment's onActivityResult under CAMERA_REQUEST_CODE.
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    private void openZxingScanner() {
        // Binding to the support fragment sends the scan result to this fragment's
        // onActivityResult, where parseActivityResult picks it out.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(EntDeliveryDialogFragment.this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("Scan Qr");
        integrator.initiateScan();
    }

    /**
     * Shows each row the config requires. When a field's entry mode is barcode, its text box is
     * disabled, so only a scan can fill it. Rows that are not required keep their layout
     * visibility, and the OTP checks rely on that for hidden rows.
     */
    private void prepareView() {
        // Setting Visibility
        if (orderConfig.isICCIDRequired()) {
            llytICCID.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getICCIDEntryMode())) {
                etvIccidValue.setEnabled(false);
            }
        }
        if (orderConfig.isIMEIRequired()) {
            llytIMEI.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getIMEIEntryMode())) {
                etvIMEIValue.setEnabled(false);
            }
        }
        if (orderConfig.isJioNumberRequired()) {
            llytJioNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getJioNumberEntryMode())) {
                etvJioNumberValue.setEnabled(false);
            }
        }
        if (orderConfig.isMobileNumberRequired()) {
            llytMobileNo.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getMobileNumberEntryMode())) {
                etvMobileNoValue.setEnabled(false);
            }
        }
        if (orderConfig.isORNNumberRequired()) {
            llytORNNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getORNNumberEntryMode())) {
                etvORNNumberValue.setEnabled(false);
            }
        }
        if (orderConfig.isSTBNumberRequired()) {
            llytSTBNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getSTBNumberEntryMode())) {
                etvSTBNumberValue.setEnabled(false);
            }
        }

        // Completion uses the customer OTP flag, and pick or return uses the pickup/return flag.
        // Example: for a PICKED order with the pickup/return flag on, the order OTP row and its
        // resend link appear.
        if ((orderConfig.isCustomerOTPRequired() && isForOrderCompletionJourney) || (orderConfig.isPickupReturnOTPRequired() && !isForOrderCompletionJourney)) {
            llytOrderOTP.setVisibility(View.VISIBLE);
            llytResendOTP.setVisibility(View.VISIBLE);
        }
        if (orderConfig.isRiderOTPRequired()) {
            llytRiderOTP.setVisibility(View.VISIBLE);
            llytResendRiderOTP.setVisibility(View.VISIBLE);
        }
        if (orderConfig.isEnterprisePhotoRequired()) {
            llytPhotoUpload.setVisibility(View.VISIBLE);
        }

        // Runs last, after all field rows are settled, to decide whether the scan row shows.
        setScannerVisibility(orderConfig);
    }

    /**
     * Starts from the preference-backed default request and sets the order id, parsed as an int.
     * Any exception, including a non-numeric order id, is only printed, and no request is sent.
     * REACHED and PICKED send at once, with an empty ICCID, no delivered flag and no form values.
     */
    private void sendOrderEventStatus(int orderEvent) {
        try {
            UpdateOrderStatusInputModel updateRequestModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
            updateRequestModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
            if (orderEvent == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED) {
                updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED);
                updateRequestModel.setICCIDNo("");
                updateRequestModel.setIsDelivered(false);
                // This branch passes no dialog to the task, because these events come from the
                // yes/no alert and not from the audit form.
                new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null, currOrderDetailsModel, null).execute();
            } else if (orderEvent == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                updateRequestModel.setICCIDNo("");
                updateRequestModel.setIsDelivered(false);
                new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null, currOrderDetailsModel, null).execute();
            } else {
                // completeQrData is null when nothing was scanned, so a typed-only submission
                // sends null metadata.
                if (currOrderDetailsModel.isQrMetaDataRequired()) {
                    updateRequestModel.setQrMetaData(completeQrData);
                }
                if (orderConfig.isCustomerOTPRequired()) {
                    updateRequestModel.setCustomerOTP(etvOrderOTPValue.getText().toString());
                }
                if (orderConfig.isRiderOTPRequired()) {
                    updateRequestModel.setRiderOTP(etvRiderOTPValue.getText().toString());
                }
                if (orderConfig.isICCIDRequired()) {
                    updateRequestModel.setICCIDNo(etvIccidValue.getText().toString());
                    // The IMSI goes only with the ICCID. It is null unless a scan supplied it.
                    updateRequestModel.setIMSINo(imsi);
                }
                // Each number goes in its own field; the first one also goes as ICCIDNo when no ICCID is required.
                if (orderConfig.isIMEIRequired()) {
                    updateRequestModel.setIMEINo(etvIMEIValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null) {
                        updateRequestModel.setICCIDNo(etvIMEIValue.getText().toString());
                    }
                }
                if (orderConfig.isJioNumberRequired()) {
                    updateRequestModel.setCustomerJioNo(etvJioNumberValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null) {
                        updateRequestModel.setICCIDNo(etvJioNumberValue.getText().toString());
                    }
                }
                if (orderConfig.isMobileNumberRequired()) {
                    updateRequestModel.setMobileNo(etvMobileNoValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null) {
                        updateRequestModel.setICCIDNo(etvMobileNoValue.getText().toString());
                    }
                }
                if (orderConfig.isORNNumberRequired()) {
                    updateRequestModel.setORNNumber(etvORNNumberValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null) {
                        updateRequestModel.setICCIDNo(etvORNNumberValue.getText().toString());
                    }
                }
                if (orderConfig.isSTBNumberRequired()) {
                    updateRequestModel.setOrderArtefactNo(etvSTBNumberValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null) {
                        updateRequestModel.setICCIDNo(etvSTBNumberValue.getText().toString());
                    }
                }
                // DELIVERED sets the status id and the delivered flag. Any other event, such as
                // RETURNED, keeps the status id and flag from the default request.
                if (orderEvent == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                    updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED);
                    updateRequestModel.setIsDelivered(true);
                } else if (orderEvent == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                    updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                    updateRequestModel.setICCIDNo("");
                    updateRequestModel.setIsDelivered(false);
                }
                // This is the only call that hands the audit dialog to the status task.
                new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null, currOrderDetailsModel, diaOrderReject).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the map by fixed keys, and a missing key yields null. TextView.setText treats null as
     * empty, so the field shows blank. Each required field is filled and locked, but the mobile
     * number is never filled from a scan. The label always reads "Captured" once this runs. An
     * exception, such as running before the dialog is built, is only printed.
     */
    private void setScannedData(HashMap<String, String> hashMap) {
        try {
            String ICCID = hashMap.get("ICCID");
            String IMEI = hashMap.get("IMEI");
            String JIONUMBER = hashMap.get("JIONUMBER");
            String IMSI = hashMap.get("IMSI");
            String EAN = hashMap.get("EAN");
            String CIRCLECODE = hashMap.get("CIRCLECODE");
            String ORNNUMBER = hashMap.get("ORNNUMBER");
            String SRNO = hashMap.get("SRNO");
            String COMPLETE_QR_DATA = hashMap.get("COMPLETE_QR_DATA");

            // Each scan overwrites these two values, and submit sends whatever the last scan left.
            imsi = IMSI;
            completeQrData = COMPLETE_QR_DATA;
            webxCommon.showSOPs("IMSI No :: " + imsi);

            // Re-applies the same OTP-row rule as prepareView, so the rows are visible after a
            // scan.
            if ((orderConfig.isCustomerOTPRequired() && isForOrderCompletionJourney) || (orderConfig.isPickupReturnOTPRequired() && !isForOrderCompletionJourney)) {
                llytOrderOTP.setVisibility(View.VISIBLE);
                llytResendOTP.setVisibility(View.VISIBLE);
            }
            if (orderConfig.isICCIDRequired()) {
                setValueToLabel(llytICCID, etvIccidValue, ICCID);
            }
            if (orderConfig.isJioNumberRequired()) {
                setValueToLabel(llytJioNumber, etvJioNumberValue, JIONUMBER);
            }
            if (orderConfig.isIMEIRequired()) {
                setValueToLabel(llytIMEI, etvIMEIValue, IMEI);
            }
            if (orderConfig.isORNNumberRequired()) {
                setValueToLabel(llytORNNumber, etvORNNumberValue, ORNNUMBER);
            }
            if (orderConfig.isSTBNumberRequired()) {
                setValueToLabel(llytSTBNumber, etvSTBNumberValue, SRNO);
            }
            tvIsSimDetailsCaptured.setText(("Captured"));
            tvIsSimDetailsCaptured.setTextColor(context.getResources().getColor(R.color.green_new));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in the order ICCID, customer OTP, IMEI, number, mobile, ORN, STB. The
     * first required field whose entry mode is barcode or both shows the single scan row and
     * returns. Example: ICCID typed and IMEI set to both shows the row at the IMEI check.
     */
    private void setScannerVisibility(OrderConfig orderConfig) {
        if (orderConfig.isICCIDRequired() && (orderConfig.getICCIDEntryMode() != null && !orderConfig.getICCIDEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isCustomerOTPRequired() && (orderConfig.getCustomerOTPEntryMode() != null && !orderConfig.getCustomerOTPEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getCustomerOTPEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getCustomerOTPEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isIMEIRequired() && (orderConfig.getIMEIEntryMode() != null && !orderConfig.getIMEIEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isJioNumberRequired() && (orderConfig.getJioNumberEntryMode() != null && !orderConfig.getJioNumberEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isMobileNumberRequired() && (orderConfig.getMobileNumberEntryMode() != null && !orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isORNNumberRequired() && (orderConfig.getORNNumberEntryMode() != null && !orderConfig.getORNNumberEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (orderConfig.isSTBNumberRequired() && (orderConfig.getSTBNumberEntryMode() != null && !orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(""))) {
            if (orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE) || orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            llytScanICCID.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row even when the value is null, and blocks focus and clicks so a scanned value
     * cannot be edited by tapping.
     */
    private void setValueToLabel(LinearLayout llyt, EditText editText, String value) {
        llyt.setVisibility(View.VISIBLE);
        editText.setText(value);
        editText.setFocusable(false);
        editText.setClickable(false);
    }

    /**
     * Show GPS alert dialog preset
     */
    private void showAlertDailogForLocationNotFound(final Context context, final String title, final String message) {
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
                Intent navigation = new Intent(Intent.ACTION_VIEW);
                navigation.setPackage("com.google.android.apps.maps");
                // When that maps package is not installed, nothing resolves and the cancel button
                // just closes the alert.
                if (navigation.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(navigation);
                }
            }
        };

        commonDia = new CommonDialogue(context, diaListener, title, message, true, "Ok", "Open Maps");
        commonDia.show();
    }

    /**
     * The done callback sends the status first and then dismisses. statusEventCode is final so the
     * listener can capture it.
     */
    private void showSendOrderStatusDailogue(final int statusEventCode, String title, String message) {
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onDoneButtonClick() {
                sendOrderEventStatus(statusEventCode);
                commonDia.dismiss();
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, true, "Yes", "No");
        commonDia.show();
    }

    /**
     * The done callback opens the location source settings with request code 0. When the user
     * comes back, that code reaches the last branch of onActivityResult, which ignores it only if
     * the result is RESULT_CANCELED.
     */
    private void switchOnGps(String title, String message) {
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }
        };
        commonDia = new CommonDialogue(context, diaListener, "Location disabled", "Please enable GPS", true, "Ok", "Cancel");
        commonDia.show();
    }

    /**
     * Three branches in order: scanner results carrying a serialized map, then the camera photo,
     * then ZXing parsing. The first two return only on RESULT_OK. Any other result falls through
     * to the next check. Exceptions are printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Result carrying scanned QR codes
            if (requestCode == Constant.ScanConfig.REQUEST_BARCODE_SCANDIT) {
                if (resultCode == Activity.RESULT_OK) {

                    if (intent != null) {
                        HashSet qrCodeSet = (HashSet) intent.getSerializableExtra("qrCodes");
                        // The scan activity returns a ready key map, so only a non-empty map
                        // reaches setScannedData.
                        HashMap qrCodesHashMap = (HashMap) intent.getSerializableExtra("qrCodesHashMap");

                        if (qrCodesHashMap != null && qrCodesHashMap.size() > 0) {
                            setScannedData(qrCodesHashMap);
                        }
                    }
                    return;
                }
            }

            if (requestCode == CAMERA_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    File file;
                    String extension="";
                    // The extension is the text after the last dot of the stored path. Example:
                    // ".../img_x.jpg" gives "jpg". With no dot, lastIndexOf returns -1 and the
                    // whole path is used, which fails the allowed list.
                    String returnValue = webxCommon.getImageClickedFromSharedPrefrences(context);
                    extension = returnValue.substring(returnValue.lastIndexOf(".") + 1);
                    String currentImagePath = returnValue;
                    file = new File(currentImagePath);
                    boolean isImageFound = file.exists();
                    if (isImageFound) {
                        // The photo is compressed, compressed again by force if the size check
                        // fails, and the original is deleted if the result is a new file. The
                        // result is then watermarked with the task id, and that path is the one
                        // uploaded.
                        String compressedImage = webxCommon.createCompressedFile(currentImagePath, currOrderDetailsModel.getOrderId(), context);
                        boolean isFileSizeOk = WebxCommon.getValidCompressedFileSize(new File(compressedImage));
                        if (!isFileSizeOk) {
                            compressedImage = webxCommon.createForcedCompressedFile(compressedImage, currOrderDetailsModel.getOrderId(), context);
                        }
                        if (!compressedImage.toLowerCase().equalsIgnoreCase(currentImagePath)) {
                            webxCommon.deleteImage(currentImagePath, context);
                        }
                        currentImagePath = compressedImage;
                        currentImagePath = WebxCommon.getWaterMarkImage(currentImagePath, currOrderDetailsModel.getTaskID(), context);
                    }
                    // The extension check uses the original capture name, before compression or
                    // watermarking.
                    boolean mIsValid = false;
                    // extensions allowed jpg,pdf,png,tif,tiff,jpeg,gif
                    if (extension != null && (extension.equalsIgnoreCase("jpg")
                            || extension.equalsIgnoreCase("pdf")
                            || extension.equalsIgnoreCase("png")
                            || extension.equalsIgnoreCase("tif")
                            || extension.equalsIgnoreCase("tiff")
                            || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("gif"))) {
                        mIsValid = true;
                    }

                    if (mIsValid) {
                        // A missing file ends with the size toast and no upload.
                        if (isImageFound) {
                            // Uploads the processed file, whose path is params[0] in
                            // doInBackground.
                            new SubmitRequest().execute(currentImagePath, "true");
                        } else {
                            Toast.makeText(context, "Please upload file of size less than 5 MB", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Invalid file", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }

            // A cancelled result is ignored here. parseActivityResult returns null for request
            // codes that ZXing did not start, which leads to the error toast and the base handler.
            if (resultCode != Activity.RESULT_CANCELED) {
                IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (intentResult != null) {
                    if (intentResult.getContents() == null) {
                        Toast.makeText(getActivity(), "Cancelled QR Scanning", Toast.LENGTH_LONG).show();
                    } else {
                        String result = intentResult.getContents();
                        ZxingUtils zxingUtils = new ZxingUtils();
                        // ZxingUtils splits the raw scan text into the named keys according to
                        // orderConfig.
                        HashMap<String, String> hashMap = zxingUtils.getQrCodesHashMap(result, orderConfig, context);

                        if (hashMap != null && hashMap.size() > 0) {
                            setScannedData(hashMap);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in scanning QR Code,Please scan again", Toast.LENGTH_LONG).show();
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Dialog on every call. The old reference is only cleared, not dismissed. Every
     * view field is bound here, so this must run before anything that reads those fields.
     */
    public void showAlertForOrderDelivery() {
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.ent_dialog_order_deliver);
        // Must be set before prepareView, whose OTP-row rule reads it.
        isForOrderCompletionJourney = getOrderJourney();
        TextView tvDiaTitle = (TextView) diaOrderReject.findViewById(R.id.include_dia_title).findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText("Audit Details - " + currOrderDetailsModel.getOrderId());

        // Binding Layouts
        llytScanICCID = (LinearLayout) diaOrderReject.findViewById(R.id.llSimDetails);
        llytPhotoUpload = (LinearLayout) diaOrderReject.findViewById(R.id.llPhotoDetails);
        llytICCID = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_ICCID);
        llytJioNumber = (LinearLayout) diaOrderReject.findViewById(R.id.llytJioNumber);
        llytMobileNo = (LinearLayout) diaOrderReject.findViewById(R.id.llytMobileNumber);
        llytIMEI = (LinearLayout) diaOrderReject.findViewById(R.id.llytIMEI);
        llytOrderOTP = (LinearLayout) diaOrderReject.findViewById(R.id.llytOrderOTP);
        llytRiderOTP = (LinearLayout) diaOrderReject.findViewById(R.id.llytRiderOrderOTP);
        llytResendOTP = (LinearLayout) diaOrderReject.findViewById(R.id.llytResendOTP);
        llytResendRiderOTP = (LinearLayout) diaOrderReject.findViewById(R.id.llytRidertResendOTP);
        llytORNNumber = (LinearLayout) diaOrderReject.findViewById(R.id.llytORN);
        llytSTBNumber = (LinearLayout) diaOrderReject.findViewById(R.id.llytSTB);

        // Binding Views
        ivScanSimDetails = (ImageView) diaOrderReject.findViewById(R.id.ivScanSimDetails);
        ivPhotoDetails = (ImageView) diaOrderReject.findViewById(R.id.ivScanPhotoDetails);
        tvIsSimDetailsCaptured = (TextView) diaOrderReject.findViewById(R.id.tvIsSimDetailsCaptured);
        tvIsPhotoDetailsCaptured = (TextView) diaOrderReject.findViewById(R.id.tvIsPhotoDetailsCaptured);
        tvResendOTP = (TextView) diaOrderReject.findViewById(R.id.tvResendOTP);
        tvRiderResendOTP = (TextView) diaOrderReject.findViewById(R.id.tvRiderResendOTP);
        etvIccidValue = (EditText) diaOrderReject.findViewById(R.id.etvIccidValue);
        tvIMSIValue = (TextView) diaOrderReject.findViewById(R.id.tvIMSIValue);
        etvIMEIValue = (EditText) diaOrderReject.findViewById(R.id.etvIMEIValue);
        etvJioNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvJioNumberValue);
        etvMobileNoValue = (EditText) diaOrderReject.findViewById(R.id.etvMobileNumberValue);
        etvOrderOTPValue = (EditText) diaOrderReject.findViewById(R.id.etvOrderOTPValue);
        etvRiderOTPValue = (EditText) diaOrderReject.findViewById(R.id.etvRiderOrderOTPValue);
        etvORNNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvORNValue);
        etvSTBNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvSTBValue);

        prepareView();

        ivScanSimDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZxingScanner();
            }
        });
        ivPhotoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGeoFencing();
            }
        });

        // Binding Submit Button
        btnSubmitOrder = (Button) diaOrderReject.findViewById(R.id.btnSubmitOrder);
        // The submit handler first checks that the OTPs and photo are present. It then checks
        // formats in the order ICCID, IMEI, number, ORN, STB, and the first failure shows an alert
        // and stops. Only then does it close the keyboard and send the order's current status id.
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo gate, when the config requires the photo, compares label text with
                // photoUploadedMessage. SubmitRequest writes that same field on a successful upload,
                // so changing the public field keeps the two in step.
                if (!isOTPEntered(etvOrderOTPValue.getText().toString()) || !isRiderOTPEntered(etvRiderOTPValue.getText().toString()) || (orderConfig.isEnterprisePhotoRequired() && !tvIsPhotoDetailsCaptured.getText().equals(photoUploadedMessage))) {
                    webxCommon.showCommonAlertDailogue(context, "Order Delivery", "Please submit all details. ", false);
                    return;
                }

                String enteredOrderOTP = etvOrderOTPValue.getText().toString();

                String expectedOrderOTP = null;
                if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                    expectedOrderOTP = currOrderDetailsModel.getPickupOTP();
                } else if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_RETURNED) {
                    expectedOrderOTP = currOrderDetailsModel.getReturnOTP();
                } else if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                    expectedOrderOTP = currOrderDetailsModel.getDeliveryOTP();
                }

                if (!isValidICCID()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid ICCID", "Please enter valid ICCID.", false);
                    return;
                }

                if (!isValidIMEI()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid IMEI", "Please enter valid IMEI No.", false);
                    return;
                }

                if (!isValidJioNumber()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid Jio Number", "Please enter valid 10 digit Jio Number.", false);
                    return;
                }

                // Example: an ORN of "ABC" is not 20 characters long, so this alert shows and
                // nothing is sent.
                if (!isValidORNNumber()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 20 digit ORN Number.", false);
                    return;
                }

                if (!isValidSTBNumber()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid Serial Number", "Please enter valid 15 digit Serial Number.", false);
                    return;
                }

                // Hide Keyboard
                webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());

                // The event is the order's own status. Example: a DELIVERED order takes the form
                // branch, which sets the delivered flag to true.
                sendOrderEventStatus(currOrderDetailsModel.getOrderStatusUpdateID());
            }
        });

        // Underline and bold cover the whole link text, from index 0 to its length.
        SpannableString str = new SpannableString("Resend Customer Confirmation Code");
        str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        tvResendOTP.setText(str);
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The biker id fills both the biker and user fields. Recipient type 1 goes with
                // the customer link, and 2 with the agent link below. The order id is parsed
                // without a catch here.
                ResendCustomerOTPInputModel inputModel = new ResendCustomerOTPInputModel();
                inputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                inputModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
                inputModel.setUserID(webxCommon.getBikerIdFromSharedPrefrences(context));
                inputModel.setResendOTP(true);
                inputModel.setMobileOTP_RecipientType(1);

                new ResendCustomerOTPAsyncTask(context, parentFragment, inputModel, false).execute();
            }
        });

        SpannableString riderSpan = new SpannableString("Resend Agent Confirmation Code");
        riderSpan.setSpan(new UnderlineSpan(), 0, riderSpan.length(), 0);
        riderSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, riderSpan.length(), 0);
        tvRiderResendOTP.setText(riderSpan);

        tvRiderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResendCustomerOTPInputModel inputModel = new ResendCustomerOTPInputModel();
                inputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                inputModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
                inputModel.setUserID(webxCommon.getBikerIdFromSharedPrefrences(context));
                inputModel.setResendOTP(true);
                inputModel.setMobileOTP_RecipientType(2);

                new ResendCustomerOTPAsyncTask(context, parentFragment, inputModel, false).execute();
            }
        });

        diaOrderReject.show();
    }

    /**
     * Swaps in the new order model, but orderConfig stays as read in the constructor. Confirming
     * sends PICKED.
     */
    public void showAlertForOrderPick(int actionId, OrderDetailsModel _currOrderDetailsModel) {
        currOrderDetailsModel = _currOrderDetailsModel;
        showSendOrderStatusDailogue(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED, "Order Pick", "Submit picked order?");
    }

    /**
     * The parameter has the same name as the field, so the model is stored through this.
     * Confirming sends REACHED.
     */
    public void showAlertForOrderReach(int actionId, OrderDetailsModel currOrderDetailsModel) {
        this.currOrderDetailsModel = currOrderDetailsModel;
        showSendOrderStatusDailogue(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED, "Order Reach", "Submit reached order?");
    }

    /**
     * Registered fixes are ignored. The geofence uses only the last-known fix read at tap time.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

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
     * Ends the location updates that checkGeoFencing registered.
     */
    @Override
    public void onDestroy() {
        // removeUpdates with this listener drops every provider registration that checkGeoFencing
        // made.
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Uploads the processed photo off the main thread. onPreExecute raises the global web-call
     * flag and a modal progress dialog. doInBackground sends the file URI with the order and the
     * saved coordinates, then parses the JSON reply. onPostExecute clears the flag and, on
     * success, writes the text that the submit gate checks.
     */
    private class SubmitRequest extends AsyncTask<String, Integer, String> {
        private HttpUtils httpUtils = null;
        /**
         * Stays null if the upload or the parse fails, and onPostExecute treats null as an error.
         */
        private CommonOutputModel outputModel;
        private ProgressDialog mProgressDialog;

        public SubmitRequest() {
            mProgressDialog = new ProgressDialog(context);
            httpUtils = new HttpUtils();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A global static flag shared with other code. It is set here and cleared in
            // onPostExecute.
            Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
            mProgressDialog.setMessage("Please wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String responseData = null;
            try {
                /* configure the request */
                File file = new File(params[0]);
                // A file URI string is passed, not the plain path.
                Uri uri = Uri.fromFile(file);
                // These coordinates were stored by checkGeoFencing just before the camera opened.
                String lat = String.valueOf(webxCommon.getSORiderLatFromSharedPrefs(context));
                String lng = String.valueOf(webxCommon.getSORiderLngFromSharedPrefs(context));
                /*execute the request */
                responseData = httpUtils.uploadFile(context, uri.toString(), currOrderDetailsModel, lat, lng);
                Gson gson = new Gson();
                // Gson returns null for a null reply. A reply that is not JSON throws and is
                // caught, and in both cases outputModel stays null.
                outputModel = gson.fromJson(responseData, CommonOutputModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
            try {
                // Every failure path, whether null output, an unsuccessful flag or an exception,
                // shows the same generic toast, and the label is left unchanged.
                if (outputModel != null) {
                    if (outputModel.isIsSuccessful()) {
                        tvIsPhotoDetailsCaptured.setText(photoUploadedMessage);
                        tvIsPhotoDetailsCaptured.setTextColor(context.getResources().getColor(R.color.green_new));
                        Toast.makeText(context, "Photo Uploaded successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Appends the first progress value to the dialog message.
            mProgressDialog.setMessage("Uploading.." + values[0]);
        }
    }
}
