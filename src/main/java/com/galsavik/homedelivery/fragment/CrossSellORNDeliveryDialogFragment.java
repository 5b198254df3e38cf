/*
 * Runs a delivery form for one cross-sell product inside a Dialog that this fragment builds and
 * owns. The form shows only the rows that the product's OrderConfig asks for, fills them from a QR
 * scan or typed input, and checks them locally. It then takes the device's last known location and
 * sends a validation request. After validation it either asks for a customer OTP or goes straight
 * to posting the delivered status. showAlertForOrderDelivery must run first, because it binds
 * every view the other methods use. CrossSellOrderID, imsi and completeQrData are written by the
 * callbacks and read later when the status request is built.
 */
package com.galsavik.homedelivery.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.ResendCustomerOTPAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateCrossSellOrderStatusAsyncTask;
import com.galsavik.homedelivery.asyntask.ValidateORNAsyncTask;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNOutputModel;
import com.galsavik.homedelivery.model.CrossSellProductDetailsModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.utils.ZxingUtils;

import java.util.HashMap;

/**
 * Registers itself as a LocationListener so that validateORNWithLocation can request updates from
 * each provider. The callbacks below do nothing, so only the last-known fix read at the moment of
 * the tap is ever used.
 */
public class CrossSellORNDeliveryDialogFragment extends Fragment implements LocationListener {

    private WebxCommon webxCommon;

    /**
     * These view fields, and the ones below, stay null until showAlertForOrderDelivery binds them
     * from the dialog layout, so no other method may run before that.
     */
    private TextView tvIsSimDetailsCaptured, tvResendOTP, tvIMSIValue;

    private EditText etvIccidValue, etvIMEIValue, etvJioNumberValue, etvMobileNoValue, etvORNNumberValue,
            etvOrderOTPValue, etvSTBNumberValue;

    private LinearLayout llytICCID, llytScanICCID, llytMobileNo, llytOrderOTP, llytIMEI, llytJioNumber,
            llytResendOTP, llytSTBNumber, llytORNNumber;

    /**
     * Holds the dialog created by showAlertForOrderDelivery. Each call to that method replaces it
     * with a new instance.
     */
    private Dialog diaOrderReject;

    private Context context;

    private Fragment parentFragment;

    private CrossSellProductDetailsModel currProductDetailsModel;

    /**
     * Stays 0 until onSuccessfulOrnValidation copies the server's value in. Both the resend-OTP
     * request and the status update send this field.
     */
    private int CrossSellOrderID;

    /**
     * Taken from the product model in the full constructor. With the no-argument constructor it
     * stays null, and every method that reads it would then throw.
     */
    private OrderConfig orderConfig;

    private boolean isForOrderCompletionJourney;

    private Button btnValidateORN, btnSubmitOrder;

    private ImageView ivScanSimDetails;

    /**
     * Both are filled only by setScannedData. If no scan happened, sendOrderEventStatus sends them
     * as null.
     */
    private String completeQrData, imsi;

    private OrderDetailsModel currOrderDetailsModel;

    /**
     * Shared by showAlertDailogForLocationNotFound and switchOnGps. Each call overwrites both
     * fields, so the listener always dismisses the most recently shown dialog.
     */
    private CommonDialogue commonDia;
    private CommonDialogue.myOnClickListener diaListener;

    /**
     * Used when the system recreates the fragment; the dialog itself is not restored.
     */
    public CrossSellORNDeliveryDialogFragment() {
    }

    /**
     * Reads the OrderConfig from the product model at once, so currProductDetailsModel must be
     * non-null. The CrossSellOrderID argument is not assigned here; the field is set later by
     * onSuccessfulOrnValidation.
     */
    public CrossSellORNDeliveryDialogFragment(Context context, Fragment parentFragment, int CrossSellOrderID, CrossSellProductDetailsModel currProductDetailsModel, OrderDetailsModel currentOrderDetailsModel) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.currProductDetailsModel = currProductDetailsModel;
        this.orderConfig = this.currProductDetailsModel.getOrderConfig();
        webxCommon = WebxCommon.getInstance();
        this.currOrderDetailsModel = currentOrderDetailsModel;
    }

    /**
     * Picks one artefact value by a fixed priority: ICCID, IMEI, isJioNumberRequired field,
     * mobile, ORN, then STB. The first required flag wins. For example, if both ICCID and IMEI are
     * required, the ICCID text is returned. Returns an empty string when no flag is set.
     */
    private String getArtefactNumber() {
        if (orderConfig.isICCIDRequired()) {
            return etvIccidValue.getText().toString();
        } else if (orderConfig.isIMEIRequired()) {
            return etvIMEIValue.getText().toString();
        } else if (orderConfig.isJioNumberRequired()) {
            return etvJioNumberValue.getText().toString();
        } else if (orderConfig.isMobileNumberRequired()) {
            return etvMobileNoValue.getText().toString();
        } else if (orderConfig.isORNNumberRequired()) {
            return etvORNNumberValue.getText().toString();
        } else if (orderConfig.isSTBNumberRequired()) {
            return etvSTBNumberValue.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Checks that the OTP is entered if OTP is required at the time of order delivery.
     */
    private boolean isOTPEntered(String enteredOTPVerifyResendOTP) {
        // The OTP row is hidden until validation reports that an OTP is needed. While it is
        // hidden, any input counts as entered.
        if (llytOrderOTP.getVisibility() == View.GONE) {
            return true;
        } else {
            return ((!enteredOTPVerifyResendOTP.equalsIgnoreCase("")));
        }
    }


    /**
     * This checks if ICCID is valid or not while delivering the Bple order.
     */
    private boolean isValidICCID() {
        if (orderConfig.isICCIDRequired()) {
            // The text is trimmed before the empty check, so a whitespace-only ICCID is rejected.
            return etvIccidValue.getText() != null && !(etvIccidValue.getText().toString().trim().equalsIgnoreCase(""));
        } else {
            return true;
        }
    }


    /**
     * This checks if IMEI is valid or not while delivering the Bple order.
     */
    private boolean isValidIMEI() {
        if (orderConfig.isIMEIRequired()) {
            // This check does not trim, so a value of only spaces passes here.
            return etvIMEIValue.getText() != null && !(etvIMEIValue.getText().toString().equalsIgnoreCase(""));
        } else {
            return true;
        }
    }


    /**
     * This checks if Jio Number is valid or not while delivering the Bple order.
     */
    private boolean isValidJioNumber() {
        if (orderConfig.isJioNumberRequired()) {
            // Because && binds tighter than ||, this returns true when getText() is null, and
            // otherwise only when the text is non-empty with exactly 10 characters. For example,
            // "98765" gives false.
            return etvJioNumberValue.getText() == null || !etvJioNumberValue.getText().toString().equalsIgnoreCase("") && etvJioNumberValue.getText().toString().length() == 10;
        } else {
            return true;
        }
    }


    /**
     * This checks if Mobile Number is valid or not while delivering the Bple order.
     */
    private boolean isValidMobileNumber() {
        if (orderConfig.isJioNumberRequired()) {
            // Same rule as above: a null Editable passes, and any other text must be exactly 10
            // characters long.
            return etvMobileNoValue.getText() == null || !etvMobileNoValue.getText().toString().equalsIgnoreCase("") && etvMobileNoValue.getText().toString().length() == 10;
        } else {
            return true;
        }
    }


    /**
     * This checks if ORN number is valid or not while delivering the Bple order.
     */
    private boolean isValidORNNumber() {
        if (orderConfig.isORNNumberRequired()) {
            // Length depends on the mode, counted after trimming. When ORN validation is required
            // the value must be 12 characters; otherwise it must be 20. A 12-character value
            // therefore fails when ORN validation is not required.
            if (orderConfig.isORNValidationRequired())
                return !etvORNNumberValue.getText().toString().trim().equalsIgnoreCase("") && etvORNNumberValue.getText().toString().trim().length() == 12;
            else
                return !etvORNNumberValue.getText().toString().trim().equalsIgnoreCase("") && etvORNNumberValue.getText().toString().trim().length() == 20;
        } else {
            return true;
        }
    }


    private void openZxingScanner() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult
        // rather than to the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("Scan Qr");
        integrator.initiateScan();
    }


    /**
     * This method is used to prepare initial view on the basis of Order Config.
     */
    private void prepareView() {

        // Each required field's row is made visible. In barcode-only mode the box is disabled, so
        // its value can arrive only through setScannedData.
        if (orderConfig.isICCIDRequired()) {
            llytICCID.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getICCIDEntryMode())) {
                // set ICCID Number not editable
                etvIccidValue.setEnabled(false);
            }
        }

        if (orderConfig.isIMEIRequired()) {
            llytIMEI.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getIMEIEntryMode())) {
                // set imei Number not editable
                etvIMEIValue.setEnabled(false);
            }
        }

        if (orderConfig.isJioNumberRequired()) {
            llytJioNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getJioNumberEntryMode())) {
                // set JioNumber not editable
                etvJioNumberValue.setEnabled(false);
            }
        }

        if (orderConfig.isMobileNumberRequired()) {
            llytMobileNo.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getMobileNumberEntryMode())) {
                // set Mobile not editable
                etvMobileNoValue.setEnabled(false);
            }
        }

        if (orderConfig.isORNNumberRequired()) {
            llytORNNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getORNNumberEntryMode())) {
                // set ORN not editable
                etvORNNumberValue.setEnabled(false);
            }
        }

        if (orderConfig.isSTBNumberRequired()) {
            llytSTBNumber.setVisibility(View.VISIBLE);
            if (Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getSTBNumberEntryMode())) {
                // set STB not editable
                etvSTBNumberValue.setEnabled(false);
            }
        }

        // Runs last so that the scan button's visibility reflects the same config that shaped the
        // rows above.
        setScannerVisibility(orderConfig);
    }

    /**
     * This method is used to send the update order status action event to server.
     */
    private void sendOrderEventStatus(int OrderStatusUpdateID, Dialog newdia) {
        try {
            // Starts from the shared default request and then overlays the order, OTP, cross-sell
            // ID and artefact fields onto it.
            UpdateOrderStatusInputModel reqModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
            // Integer.parseInt throws on a non-numeric order ID. The catch below swallows that,
            // and no request is sent.
            reqModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
            reqModel.setMobileOTP(etvOrderOTPValue.getText().toString());
            reqModel.setID(CrossSellOrderID);
            if (currOrderDetailsModel.isQrMetaDataRequired())
                reqModel.setQrMetaData(completeQrData);

            // Only the ICCID branch sends the IMSI captured from the scan.
            if (orderConfig.isICCIDRequired()) {
                reqModel.setICCIDNo(etvIccidValue.getText().toString());
                reqModel.setOrderArtefactNo(etvIccidValue.getText().toString());
                reqModel.setIMSINo(imsi);
            }

            // Each required flag in turn overwrites OrderArtefactNo, so the last one wins: the
            // order is ICCID, IMEI, jio number, mobile, ORN, STB. This is the reverse of
            // getArtefactNumber. For example, with ICCID and STB both required, validation sends
            // the ICCID but this request sends the STB text.
            if (orderConfig.isIMEIRequired()) {
                reqModel.setOrderArtefactNo(etvIMEIValue.getText().toString());

            }

            if (orderConfig.isJioNumberRequired()) {
                reqModel.setOrderArtefactNo(etvJioNumberValue.getText().toString());

            }

            if (orderConfig.isMobileNumberRequired()) {
                reqModel.setOrderArtefactNo(etvMobileNoValue.getText().toString());

            }

            if (orderConfig.isORNNumberRequired()) {
                reqModel.setOrderArtefactNo(etvORNNumberValue.getText().toString());

            }

            if (orderConfig.isSTBNumberRequired()) {
                reqModel.setOrderArtefactNo(etvSTBNumberValue.getText().toString());

            }

            // Only the delivered ID sets the status fields. Any other ID would be sent with
            // neither the status ID nor the delivered flag.
            if (OrderStatusUpdateID == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                reqModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED);
                reqModel.setIsDelivered(true);
            }

            // newdia is handed to the task. The no-OTP path passes null because it has already
            // dismissed the dialog itself.
            new UpdateCrossSellOrderStatusAsyncTask(reqModel, context, parentFragment, null, currOrderDetailsModel, newdia).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner. Those
        // fall through to the else branch and then to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was abandoned, so the fields keep their current values.
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled QR Scanning", Toast.LENGTH_LONG).show();
            } else {

                String data = result.getContents();
                ZxingUtils zxingUtils = new ZxingUtils();
                // ZxingUtils splits the raw scan into keyed values according to orderConfig. A
                // null or empty map leaves the form untouched and the "Captured" label unset.
                HashMap<String, String> configHashMap = zxingUtils.getQrCodesHashMap(data, orderConfig, context);

                if (configHashMap != null && configHashMap.size() > 0)
                    setScannedData(configHashMap);
            }
        } else {
            Toast.makeText(getActivity(), "Error in scanning QR Code,Please scan again", Toast.LENGTH_LONG).show();
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * This will set data which is scanned with zxing to labels.
     */
    private void setScannedData(HashMap<String, String> configHashMap) {

        try {
            // A key absent from the map gives null. That null is then written into the matching
            // box if its field is required.
            String iccid = configHashMap.get("ICCID");
            String imei = configHashMap.get("IMEI");
            String jioNumber = configHashMap.get("JIONUMBER");
            String IMSI = configHashMap.get("IMSI");
            String EAN = configHashMap.get("EAN");
            String CircleCode = configHashMap.get("CIRCLECODE");
            String ORNNumber = configHashMap.get("ORNNUMBER");
            String SRNO = configHashMap.get("SRNO");


            String uniqueCode = configHashMap.get("COMPLETE_QR_DATA");
            // The IMSI and the complete raw QR data are kept in fields for sendOrderEventStatus.
            // They are overwritten by each later scan.
            imsi = IMSI;
            this.completeQrData = uniqueCode;
            webxCommon.showSOPs("IMSI No :: " + imsi);

            // Only rows whose field is required are filled, and each filled box becomes
            // non-focusable. The mobile number is never taken from a scan.
            if (orderConfig.isICCIDRequired()) {
                setValueToLabel(llytICCID, etvIccidValue, iccid);
            }

            if (orderConfig.isJioNumberRequired()) {
                setValueToLabel(llytJioNumber, etvJioNumberValue, jioNumber);
            }

            if (orderConfig.isIMEIRequired()) {
                setValueToLabel(llytIMEI, etvIMEIValue, imei);

            }

            if (orderConfig.isORNNumberRequired()) {
                setValueToLabel(llytORNNumber, etvORNNumberValue, ORNNumber);

            }

            if (orderConfig.isSTBNumberRequired()) {
                setValueToLabel(llytSTBNumber, etvSTBNumberValue, SRNO);

            }

            // Marks the scan as captured whenever a non-empty map arrived, even if some required
            // values in it were null.
            tvIsSimDetailsCaptured.setText("Captured");
            tvIsSimDetailsCaptured.setTextColor(context.getResources().getColor(R.color.green_new));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This method is used to set the visibility of scan icon on the basis of Order Config.
     */
    private void setScannerVisibility(OrderConfig orderConfig) {
        // Scans the fields in a fixed order. The first required field whose entry mode is barcode
        // or both shows the scan row and returns, so later fields are not checked.
        if (orderConfig.isICCIDRequired()) {
            if ((orderConfig.getICCIDEntryMode() != null) && (!orderConfig.getICCIDEntryMode().equalsIgnoreCase(""))) {
                if ((orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                    llytScanICCID.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (orderConfig.isIMEIRequired()) {
            if ((orderConfig.getIMEIEntryMode() != null) && (!orderConfig.getIMEIEntryMode().equalsIgnoreCase(""))) {
                if ((orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                    llytScanICCID.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (orderConfig.isJioNumberRequired()) {
            if ((orderConfig.getJioNumberEntryMode() != null) && (!orderConfig.getJioNumberEntryMode().equalsIgnoreCase(""))) {
                if ((orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                    llytScanICCID.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (orderConfig.isMobileNumberRequired()) {
            if ((orderConfig.getMobileNumberEntryMode() != null) && (!orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(""))) {
                if ((orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                    llytScanICCID.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (orderConfig.isORNNumberRequired()) {
            if ((orderConfig.getORNNumberEntryMode() != null) && (!orderConfig.getORNNumberEntryMode().equalsIgnoreCase(""))) {
                if ((orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                    llytScanICCID.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // This branch is reached only when no earlier field showed the scanner. If STB is required
        // with a non-empty mode, the row is shown only for barcode or both; in any other mode it
        // is left unchanged. If STB is not required or has no mode, the row is hidden.
        if (orderConfig.isSTBNumberRequired() && ((orderConfig.getSTBNumberEntryMode() != null) && (!orderConfig.getSTBNumberEntryMode().equalsIgnoreCase("")))) {
            if ((orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)) || (orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
                llytScanICCID.setVisibility(View.VISIBLE);
            }
        } else
            llytScanICCID.setVisibility(View.GONE);
    }

    /**
     * This method is used to validate the input box for order otp.
     */
    private boolean isValidOTPEntered(String etvOTPString, String OTPStrng) {
        // Uses the same hidden-row rule as isOTPEntered. Otherwise the two strings must match,
        // ignoring case.
        if (llytOrderOTP.getVisibility() == View.GONE) {
            return true;
        } else {
            return etvOTPString.equalsIgnoreCase(OTPStrng);
        }
    }

    /**
     * This will check for valid STB number.
     */
    private boolean isValidSTBNumber() {
        if (orderConfig.isSTBNumberRequired()) {
            // Requires exactly 15 characters with no trimming, so surrounding spaces count toward
            // the length.
            return etvSTBNumberValue.getText() != null && !(etvSTBNumberValue.getText().toString().equalsIgnoreCase("")) && etvSTBNumberValue.getText().length() == 15;
        } else {
            return true;
        }
    }

    /**
     * This will set the value to the label and make it non enabled for the provided ediettext.
     */
    private void setValueToLabel(LinearLayout llytAttachHolder, EditText etvAttachHolder, String valuesToSetText) {
        // Makes the row visible even if prepareView left it hidden. It then blocks editing by
        // removing focus and clicks, not by disabling the box.
        llytAttachHolder.setVisibility(View.VISIBLE);
        etvAttachHolder.setText(valuesToSetText);
        etvAttachHolder.setFocusable(false);
        etvAttachHolder.setClickable(false);
    }

    private void showAlertDailogForLocationNotFound(final Context context, String title, String message) {
        // The done button only closes the dialog. The cancel button closes it and opens the maps
        // app.
        diaListener = new CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when no app handles the intent, and then nothing is
                // started. This avoids an ActivityNotFoundException.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, true, "Ok", "Open Maps");
        commonDia.show();
    }


    /**
     * The dialog text is fixed below, so the title and message arguments are not shown.
     */
    private void switchOnGps(String title, String message) {
        diaListener = new CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location-source settings. Its result comes back through
                // onActivityResult with request code 0.
                startActivityForResult(myIntent, 0);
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
     * This method will be called on successful execution of the Async task.
     */
    public void onSuccessfulOrnValidation(ValidateORNOutputModel validateORNOutputModel) {

        // Stores the server's cross-sell ID. The resend-OTP link and sendOrderEventStatus both
        // send it later.
        CrossSellOrderID = validateORNOutputModel.getCrossSellOrderID();

        // OTP path: shows the OTP and resend rows and swaps the validate button for submit. It
        // also hides the scan row and disables every artefact box, so the validated values cannot
        // change before submit.
        if (validateORNOutputModel.isOTPRequired()) {
            llytOrderOTP.setVisibility(View.VISIBLE);
            llytResendOTP.setVisibility(View.VISIBLE);
            btnSubmitOrder.setVisibility(View.VISIBLE);
            btnValidateORN.setVisibility(View.GONE);

            etvORNNumberValue.setEnabled(false);
            etvOrderOTPValue.setEnabled(true);

            llytScanICCID.setVisibility(View.GONE);
            etvIccidValue.setEnabled(false);
            etvIMEIValue.setEnabled(false);
            etvJioNumberValue.setEnabled(false);
            etvMobileNoValue.setEnabled(false);
            etvORNNumberValue.setEnabled(false);
            etvSTBNumberValue.setEnabled(false);

        } else {
            // No OTP needed: the dialog is closed first and the delivered status is sent at once.
            // A null dialog is passed because nothing is left to close.
            diaOrderReject.dismiss();
            webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());
            sendOrderEventStatus(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED, null);
        }

    }

    public void showAlertForOrderDelivery() {
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        // A fresh dialog is built on every call, and every view field is then rebound to it.
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_deliver);
        isForOrderCompletionJourney = true;
        View dialogHeader = diaOrderReject.findViewById(R.id.include_dia_title);
        TextView title = dialogHeader.findViewById(R.id.tvDiaTitle);

        // The title depends on the ORN-validation flag, and both variants end with the order ID.
        if (currProductDetailsModel.getOrderConfig().isORNValidationRequired())
            title.setText("ORN Details - " + currOrderDetailsModel.getOrderId());
        else
            title.setText("Artefact Details - " + currOrderDetailsModel.getOrderId());

        // All rows and boxes are looked up before prepareView, because prepareView and
        // setScannerVisibility read these fields.
        llytScanICCID = diaOrderReject.findViewById(R.id.llSimDetails);
        llytICCID = diaOrderReject.findViewById(R.id.llyt_ICCID);
        llytJioNumber = diaOrderReject.findViewById(R.id.llytJioNumber);
        llytMobileNo = diaOrderReject.findViewById(R.id.llytMobileNumber);
        llytIMEI = diaOrderReject.findViewById(R.id.llytIMEI);
        llytOrderOTP = diaOrderReject.findViewById(R.id.llytOrderOTP);
        llytResendOTP = diaOrderReject.findViewById(R.id.llytResendOTP);
        llytORNNumber = diaOrderReject.findViewById(R.id.llytORN);
        llytSTBNumber = diaOrderReject.findViewById(R.id.llytSTB);

        ivScanSimDetails = diaOrderReject.findViewById(R.id.ivScanSimDetails);
        tvIsSimDetailsCaptured = diaOrderReject.findViewById(R.id.tvIsSimDetailsCaptured);
        tvResendOTP = diaOrderReject.findViewById(R.id.tvResendOTP);

        etvIccidValue = (EditText) diaOrderReject.findViewById(R.id.etvIccidValue);
        tvIMSIValue = (TextView) diaOrderReject.findViewById(R.id.tvIMSIValue);
        etvIMEIValue = (EditText) diaOrderReject.findViewById(R.id.etvIMEIValue);
        etvJioNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvJioNumberValue);
        etvMobileNoValue = (EditText) diaOrderReject.findViewById(R.id.etvMobileNumberValue);
        etvOrderOTPValue = (EditText) diaOrderReject.findViewById(R.id.etvOrderOTPValue);
        etvORNNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvORNValue);
        etvSTBNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvSTBValue);

        prepareView();

        ivScanSimDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZxingScanner();
            }
        });

        // The validate button starts visible and submit starts hidden. onSuccessfulOrnValidation
        // swaps them on the OTP path.
        btnValidateORN = diaOrderReject.findViewById(R.id.btnValidateORN);
        btnValidateORN.setVisibility(View.VISIBLE);
        btnValidateORN.setText(currProductDetailsModel.getOrderConfig().isORNValidationRequired() ? "Validate ORN" : "Validate Artefact");

        //Validate ORN Click here
        btnValidateORN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and only the first failure is shown. The
                // mobile-number check is not part of this chain.
                if (!isValidICCID()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid ICCID", "Please enter valid ICCID.", false);
                } else if (!isValidIMEI()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid IMEI", "Please enter valid IMEI No.", false);
                } else if (!isValidJioNumber()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid Jio Number", "Please enter valid 10 digit Jio Number.", false);
                } else if (!isValidORNNumber()) {
                    if (orderConfig.isORNValidationRequired())
                        webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 12 digit ORN Number.", false);
                    else
                        webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 20 digit ORN Number.", false);
                } else if (!isValidSTBNumber()) {
                    webxCommon.showCommonAlertDailogue(context, "Invalid Serial Number", "Please enter valid 15 digit Serial Number.", false);
                } else {
                    // Local checks passed, so the location lookup and the server validation start.
                    validateORNWithLocation();
                }
            }
        });

        btnSubmitOrder = diaOrderReject.findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setVisibility(View.GONE);
        // Reachable only on the OTP path, because the button is shown only there.
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check order otp if needed
                if (isOTPEntered(etvOrderOTPValue.getText().toString())) {
                    etvOrderOTPValue.getText().toString();
                    // ORN length is checked again here, using the same 12- or 20-character rule as
                    // the validate button.
                    if (!isValidORNNumber()) {
                        if (orderConfig.isORNValidationRequired())
                            webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 12 digit ORN Number.", false);
                        else
                            webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 20 digit ORN Number.", false);
                    } else {
                        webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());
                        // Passes the live dialog so that the status task receives it along with
                        // the request.
                        sendOrderEventStatus(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED, diaOrderReject);
                    }
                } else {
                    webxCommon.showCommonAlertDailogue(context, "Order Delivery", "Please submit all the required details. ", false);
                }
            }
        });

        // on click of this resend the otp to server
        SpannableString resendDeliveryCode = new SpannableString(
                "Resend Delivery Code");
        // Both spans cover the whole label, from 0 to its length, so the full link is underlined
        // and bold.
        resendDeliveryCode.setSpan(new UnderlineSpan(), 0,
                resendDeliveryCode.length(), 0);
        resendDeliveryCode.setSpan(new StyleSpan(Typeface.BOLD), 0, resendDeliveryCode.length(), 0);

        tvResendOTP.setText(resendDeliveryCode);
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the biker ID from shared preferences and CrossSellOrderID. The link
                // becomes visible only after validation, so the ID has been set by then.
                ResendCustomerOTPInputModel orderStatusChangingReqModel = new ResendCustomerOTPInputModel();
                orderStatusChangingReqModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                orderStatusChangingReqModel.setID(CrossSellOrderID);
                new ResendCustomerOTPAsyncTask(context, parentFragment, orderStatusChangingReqModel, true).execute();
            }
        });
        // The dialog is shown only after every listener is attached.
        diaOrderReject.show();
    }

    /**
     * The lint warning is suppressed because the permission check below returns early when neither
     * location permission is granted.
     */
    @SuppressLint("MissingPermission")
    public void validateORNWithLocation() {
        // Get the location manager
        LocationManager locationManager;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Provider states are read once here, and the checks below use these snapshots.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isPassiveProviderEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        Location location = null;
        // Existing registrations for this listener are removed first, so repeated taps do not
        // stack update requests.
        locationManager.removeUpdates(this);
        // Returns silently, with no message, when neither fine nor coarse location permission is
        // granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Providers are tried in the order GPS, network, passive. Each one registers for updates
        // and reads its last known fix. A later provider is consulted only while location is still
        // null. For example, GPS enabled with no cached fix falls through to network.
        if (isGPSEnabled) {
            try {
                // removeTestProvider throws when no such test provider exists. The exception is
                // caught so that the real request below still runs.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        // If location is still null then check network provider
        if (isNetworkEnabled && location == null) {
            try {
                locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // If location is still null then check Passive provider
        if (isPassiveProviderEnabled && location == null) {
            try {
                locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);

            } catch (Exception ex) {
            }
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        // With no fix and a network connection, GPS on leads to a "try in open area" alert and GPS
        // off leads to the settings prompt. With no network, the mock-location alert is shown.
        if (location == null) {
            if (webxCommon.isNetworkConnected(context)) {
                if (isGPSEnabled) {
                    showAlertDailogForLocationNotFound(context, "Alert", "Location/Distance not found. Please try again in Open area.");
                } else if (!isGPSEnabled) {
                    switchOnGps("Location Services Disable", "Application needs access to your location.Please turn on location access.");
                }
            } else {
                webxCommon.showMockLocationAlertDailogue(context);
            }
        } else if (location.isFromMockProvider() && !webxCommon.isSORiderFromSharedPreferences(context)) {
            webxCommon.showMockLocationAlertDailogue(context);
        } else if (webxCommon.isMockSettingsON(context) && !webxCommon.isSORiderFromSharedPreferences(context)) {
            webxCommon.showMockLocationAlertDailogue(context);
        } else {
            ValidateORNInputModel validateORNInputModel = new ValidateORNInputModel();
            validateORNInputModel.setOrderID(currOrderDetailsModel.getOrderId());

            // In ORN mode the ORN text is sent as the reference number. Otherwise
            // getArtefactNumber supplies the artefact number below.
            if (currProductDetailsModel.getOrderConfig().isORNValidationRequired())
                validateORNInputModel.setOrderRefNo(etvORNNumberValue.getText().toString());

            validateORNInputModel.setLatitude(String.valueOf(location.getLatitude()));
            validateORNInputModel.setLongitude(String.valueOf(location.getLongitude()));
            validateORNInputModel.setCrossSellOrder(true);
            validateORNInputModel.setProductTypeID(currProductDetailsModel.getProductID());

            if (!currProductDetailsModel.getOrderConfig().isORNValidationRequired())
                validateORNInputModel.setOrderArtefactNo(getArtefactNumber());

            // Passes this fragment to the task together with the ORN-validation flag.
            // onSuccessfulOrnValidation is the public entry point for the success result.
            new ValidateORNAsyncTask(context, this, validateORNInputModel, currProductDetailsModel.getOrderConfig().isORNValidationRequired()).execute();
        }
    }

    /**
     * Empty: fixes delivered here are ignored, so only the last-known location read during the tap
     * reaches the request.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Ends the location updates that validateORNWithLocation registered.
     */
    @Override
    public void onDestroy() {
        // Removes the updates registered in validateORNWithLocation. requireContext throws if the
        // fragment is no longer attached at this point.
        super.onDestroy();
        ((LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
}
