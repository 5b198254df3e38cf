/*
 * Runs a delivery-confirmation dialog for one order, showing only the inputs that the order's
 * OrderConfig asks for. showAlertForOrderDelivery builds the dialog and binds every view field, so
 * the methods that read those fields rely on it having run first. The validate button checks the
 * ICCID and ORN entries, and validateORNWithLocation then sends a location-stamped request to
 * ValidateORNAsyncTask, which calls back onSuccessfulOrnValidation. That callback either opens the
 * OTP step or sends the status update through sendOrderEventStatus at once. A ZXing scan returns
 * through onActivityResult and fills the entry fields plus the imsi, circleCode and completeQrData
 * fields that later requests read.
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
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.asyntask.ValidateORNAsyncTask;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNOutputModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.utils.ZxingUtils;

import java.util.HashMap;

/**
 * Implements LocationListener only so it can register itself with LocationManager; every callback
 * is empty, so validation uses the last-known fix read right after registering.
 */
public class ORNDeliveryDialogueFragment extends Fragment implements LocationListener {
    private Context context;
    private OrderDetailsModel currOrderDetailsModel;
    private Fragment parentFragment;
    /**
     * Replaced each time a CommonDialogue is built; both alert helpers overwrite this and
     * commonDia, so only the most recent alert is reachable through them.
     */
    private CommonDialogue.myOnClickListener diaListener;
    /**
     * Holds the delivery dialog created in showAlertForOrderDelivery; onSuccessfulOrnValidation
     * dismisses it when no OTP step is needed.
     */
    private Dialog diaOrderReject;
    private WebxCommon webxCommon;
    private boolean isForOrderCompletionJourney;
    /**
     * Filled from the most recent QR scan and null until one happens; sendOrderEventStatus reads
     * imsi and completeQrData, and validateORNWithLocation reads circleCode.
     */
    private String imsi,completeQrData,circleCode;
    /**
     * Cached from the order in the constructor; it decides which rows are shown, which checks
     * apply and which value counts as the artefact number.
     */
    private OrderConfig orderConfig;
    private CommonDialogue commonDia;

    private EditText etvIMEIValue, etvIccidValue,etvJioNumberValue,etvMobileNoValue ,etvOrderOTPValue,etvORNNumberValue,etvSTBNumberValue;
    private TextView  tvResendOTP, tvIMSIValue,tvIsSimDetailsCaptured;

    private Button  btnSubmitOrder,btnValidateORN;
    private LinearLayout  llytScanICCID,llytICCID,llytJioNumber,llytMobileNo, llytORNNumber,llytSTBNumber,llytOrderOTP, llytResendOTP,llytIMEI;
    private ImageView  ivScanSimDetails;


    /**
     * Leaves context, order, config and webxCommon null, so the methods here need the
     * four-argument constructor to have been used.
     */
    public ORNDeliveryDialogueFragment() {
    }

    /**
     * Reads the config from currOrderDetails straight away, so a null order throws here;
     * itemPosition is accepted but not stored.
     */
    public ORNDeliveryDialogueFragment(Context context, Fragment parentFragment, int itemPosition, OrderDetailsModel currOrderDetails) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.currOrderDetailsModel = currOrderDetails;
        this.orderConfig=currOrderDetailsModel.getOrderConfig();
        webxCommon = WebxCommon.getInstance();
    }


    /**
     * Picks the text of the first required field in a fixed priority: ICCID, IMEI, Jio number,
     * mobile, ORN, STB. For example, an order requiring both IMEI and mobile number sends the
     * IMEI. Returns an empty string when nothing is required, and the text is not trimmed.
     */
    private String getArtefactNumber(){
        if(orderConfig.isICCIDRequired())
            return etvIccidValue.getText().toString();
        else if(orderConfig.isIMEIRequired())
            return etvIMEIValue.getText().toString();
        else if(orderConfig.isJioNumberRequired())
            return etvJioNumberValue.getText().toString();
        else if(orderConfig.isMobileNumberRequired())
            return etvMobileNoValue.getText().toString();
        else if(orderConfig.isORNNumberRequired())
            return etvORNNumberValue.getText().toString();
        else if(orderConfig.isSTBNumberRequired())
            return etvSTBNumberValue.getText().toString();
        else
            return "";
    }
    /**
     * A hidden OTP row means no OTP is expected, so any input passes; otherwise any non-empty text
     * passes, including whitespace.
     */
    private boolean isOTPEntered(String otp) {
        if(llytOrderOTP.getVisibility()==View.GONE)
            return true;
        else
            return (!otp.equalsIgnoreCase(""));
    }
    /**
     * True when ICCID is not required. When it is required, true only if the trimmed text is
     * non-empty; no length or format is checked.
     */
    private boolean isValidICCID() {

        boolean isValid =true;
        String strIccidNumber;
        if(orderConfig.isICCIDRequired()){
             if(etvIccidValue.getText() != null) {
                 strIccidNumber = etvIccidValue.getText().toString().trim();
                 if (strIccidNumber.equalsIgnoreCase("")){
                     isValid=false;
                 }else{
                     isValid=true;
                 }
             }else {
                 isValid=false;
             }
        }
        return isValid;

    }

    /**
     * First scans the stored prefixes and sets true if any one matches case-insensitively. A
     * required ORN is then forced false when empty or when its trimmed length is not 12, but
     * otherwise keeps the prefix result. When ORN is not required, the result is always true. With
     * a single prefix "NO": "no1234567890" passes, "XY1234567890" fails the prefix test, and
     * "no123" fails on length.
     */
    private boolean isValidORNNumber() {

        boolean isValid =false;
        // With an empty prefix array isValid stays false, so a required ORN cannot pass; the
        // prefix test uses untrimmed text, so a leading space fails it.
        String [] validORNPrefix=webxCommon.getValidORNPrefixInSharedPreferences(context);
        for(String prefix:validORNPrefix){
            if(etvORNNumberValue.getText().toString().toLowerCase().startsWith(prefix.toLowerCase())){
                isValid=true;
            }
        }
        if(orderConfig.isORNNumberRequired()){
             if(etvORNNumberValue.getText().toString().trim().equalsIgnoreCase("")){
                 isValid=false;
             }else if(etvORNNumberValue.getText().toString().trim().length()!=12){
             isValid=false;
             }
        }else{
            isValid=true;
        }
        return isValid;

    }

    /**
     * Compares the entry with the order's delivery OTP, ignoring case. A null deliveryOTP makes
     * equalsIgnoreCase return false. The check is skipped when the OTP row is hidden.
     */
    private boolean isValidOTPEntered(String enteredOtp,String deliveryOTP){
        if(llytOrderOTP.getVisibility()==View.GONE) {
            return true;
        }
        else{
            return (enteredOtp.equalsIgnoreCase(deliveryOTP));
        }
    }

    private void openZxingScanner() {
        // forSupportFragment routes the scan result to this fragment's onActivityResult rather
        // than the host activity's.
        IntentIntegrator qrScan = IntentIntegrator.forSupportFragment(ORNDeliveryDialogueFragment.this);
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        qrScan.setPrompt("Scan Qr");
        qrScan.initiateScan();

    }


    /***************************
     * Function to set data in view
     */

    private void prepareView(){

        // Only the ORN and ICCID rows are made visible here; the other rows keep their layout
        // default. Barcode-only mode disables typing, so the value can only arrive through a scan.
        if(orderConfig.isORNNumberRequired()){
            llytORNNumber.setVisibility(View.VISIBLE);
            if(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getORNNumberEntryMode())){
                etvORNNumberValue.setEnabled(false);
            }
        }
        if(orderConfig.isICCIDRequired()){
            llytICCID.setVisibility(View.VISIBLE);
            if(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE.equalsIgnoreCase(orderConfig.getICCIDEntryMode())){
                etvIccidValue.setEnabled(false);
            }
        }
        // Runs after the rows are set, and decides separately whether the scan button row is
        // shown.
        setScannerVisibility(orderConfig);

    }


    /**
     * Starts from WebxCommon's default request and fills it for this order. A non-numeric order id
     * makes parseInt throw; the catch logs it and no request is sent. diaOrderDelivery is handed
     * to the task and is null on the path where the dialog was already dismissed.
     */
    private void sendOrderEventStatus(final int flagStatus, Dialog diaOrderDelivery) {
        UpdateOrderStatusInputModel inputModel = null;

        try {
            inputModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
            inputModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
            inputModel.setCustomerOTP(etvOrderOTPValue.getText().toString());
            if(currOrderDetailsModel.isQrMetaDataRequired()){
                inputModel.setQrMetaData(completeQrData);
            }
            // The ORN number is sent in the ICCID slot. Because the ICCID check comes next, an
            // order requiring both sends the ICCID, and the picked status then blanks the slot.
            if(orderConfig.isORNNumberRequired()){
                inputModel.setICCIDNo(etvORNNumberValue.getText().toString());
            }
            if(orderConfig.isICCIDRequired()){
                inputModel.setICCIDNo(etvIccidValue.getText().toString());
                inputModel.setIMSINo(imsi);
            }
            // Any status other than delivered or picked keeps whatever status id the default
            // request carried.
            if (flagStatus == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                inputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED);
                inputModel.setIsDelivered(true);
            } else if (flagStatus == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                inputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                inputModel.setICCIDNo("");
                inputModel.setIsDelivered(false);
            }
            new UpdateOrderStatusAsyncTask(inputModel, context, parentFragment, null, currOrderDetailsModel, diaOrderDelivery).execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads keys produced by ZxingUtils, and a missing key gives null. imsi, circleCode and
     * completeQrData are overwritten on every scan, even with null. Only the ICCID and ORN rows
     * are filled, and the captured label turns green whatever those values were.
     */
    private void setScannedData(HashMap<String, String> allQrData) {
        try {
            String iccidNo = allQrData.get("ICCID");
            String imei = allQrData.get("IMEI");
            String jioNumber = allQrData.get("JIONUMBER");
            imsi = allQrData.get("IMSI");
            String ean = allQrData.get("EAN");
            circleCode = allQrData.get("CIRCLECODE");
            String ornNo = allQrData.get("ORNNUMBER");
            String sno = allQrData.get("SRNO");
            completeQrData=allQrData.get("COMPLETE_QR_DATA");
            webxCommon.showSOPs("IMSI No :: " + imsi);
            if(orderConfig.isICCIDRequired()){
                setValueToLabel(llytICCID, etvIccidValue, iccidNo);
            }
            if(orderConfig.isORNNumberRequired()){
                setValueToLabel(llytORNNumber, etvORNNumberValue, ornNo);
            }
            tvIsSimDetailsCaptured.setText("Captured");
            tvIsSimDetailsCaptured.setTextColor(context.getResources().getColor(R.color.green_new));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ORN branch is tested first. If ORN is required with barcode or both mode, the scan row
     * shows. Otherwise a required ICCID with barcode or both mode shows it. A required ICCID with
     * a non-empty manual mode matches neither inner case and leaves the row's visibility as it
     * was. Only the final branch hides it, for example when ORN is required with manual mode and
     * ICCID is not required.
     */
    private void setScannerVisibility(OrderConfig orderConfig) {
        if(orderConfig.isORNNumberRequired()&&(orderConfig.getORNNumberEntryMode()!=null&&!orderConfig.getORNNumberEntryMode().equalsIgnoreCase(""))
                &&(orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)||orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))){
            llytScanICCID.setVisibility(View.VISIBLE);
        }
        else if (orderConfig.isICCIDRequired()&&(orderConfig.getICCIDEntryMode()!=null&&!orderConfig.getICCIDEntryMode().equalsIgnoreCase(""))) {

            if(orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)||orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)){
                llytScanICCID.setVisibility(View.VISIBLE);
            }
        } else {
            llytScanICCID.setVisibility(View.GONE);
        }
    }


    /**
     * Makes the row visible and fills the field, then makes it non-focusable and non-clickable so
     * the scanned value cannot be edited; its enabled state is left alone.
     */
    private void setValueToLabel(LinearLayout layoutTobeEdited, EditText editText, String value) {
        layoutTobeEdited.setVisibility(View.VISIBLE);
        editText.setText(value);
        editText.setFocusable(false);
        editText.setClickable(false);
    }



    /**
     * The cancel button, labelled "Open Maps", launches the maps package named in the intent only
     * when resolveActivity finds a handler, which avoids ActivityNotFoundException on devices
     * without it.
     */
    private void showAlertDailogForLocationNotFound(final Context context, String title, String message){

        diaListener =new  CommonDialogue.myOnClickListener(){
            @Override
            public void onCancelButtonClick() {

                commonDia.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
            }
        };

        commonDia=new CommonDialogue(context,diaListener,title,message,true,"Ok","Open Maps");
        commonDia.show();

    }




    private void  switchOnGps(String title, String message) {
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick() {
                // Opens the system location settings screen; the result comes back through this
                // fragment's onActivityResult with request code 0.
                commonDia.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        };
        commonDia = new CommonDialogue(context, diaListener, "Location disabled", "Please enable GPS", true, "Ok", "Cancel");
        commonDia.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes the integrator did not start; null
        // contents mean the user backed out of the scanner.
        IntentResult scanner = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanner != null) {
            if (scanner.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled QR Scanning", Toast.LENGTH_LONG).show();
            } else {
                String qrCode=scanner.getContents();
                // split qr code into its fields
                ZxingUtils zxingUtils=new ZxingUtils();
                // The split depends on the order config; a null or empty map leaves all fields
                // untouched.
                HashMap<String,String>allQrData= zxingUtils.getQrCodesHashMap(qrCode,orderConfig,context);
                if(allQrData!=null&&allQrData.size()>0){
                    setScannedData(allQrData);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Error in scanning QR Code,Please scan again", Toast.LENGTH_LONG).show();
            // Results that are not from the scanner are passed on to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Called by ValidateORNAsyncTask, which receives this fragment. When an OTP is needed, it
     * reveals the OTP and resend rows and swaps the validate button for submit. It also locks
     * every entry field and hides the scan row, so the validated values cannot change before
     * submit. Otherwise it closes the dialog and sends the status update with no dialog reference.
     */
    public void onSuccessfulOrnValidation(ValidateORNOutputModel ornValidationData){

        if (ornValidationData.isOTPRequired()) {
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
            diaOrderReject.dismiss();
            webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());
            sendOrderEventStatus(currOrderDetailsModel.getOrderStatusUpdateID(),null);
        }
    }


    /**
     * Builds a fresh dialog on every call and binds every view field the other methods use, so it
     * must run before any validation, scanning or submit.
     */
    public void showAlertForOrderDelivery() {
        if (diaOrderReject != null) {
            diaOrderReject = null;

        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_deliver);

        isForOrderCompletionJourney = true;

        // The title view sits inside an included layout, so it is found through that container
        // first.
        TextView tvDiaTitle = diaOrderReject.findViewById(R.id.include_dia_title).findViewById(R.id.tvDiaTitle);
        if(currOrderDetailsModel.getOrderConfig().isORNValidationRequired()){
            tvDiaTitle.setText("ORN Details - " + currOrderDetailsModel.getOrderId());
        }else{
            tvDiaTitle.setText("Order Details - " + currOrderDetailsModel.getOrderId());
        }
        llytScanICCID = diaOrderReject.findViewById(R.id.llSimDetails);
        llytICCID = diaOrderReject.findViewById(R.id.llyt_ICCID);
        llytJioNumber = (LinearLayout) diaOrderReject.findViewById(R.id.llytJioNumber);
        llytMobileNo = (LinearLayout) diaOrderReject.findViewById(R.id.llytMobileNumber);
        llytIMEI = (LinearLayout) diaOrderReject.findViewById(R.id.llytIMEI);
        llytOrderOTP = diaOrderReject.findViewById(R.id.llytOrderOTP);
        llytResendOTP = diaOrderReject.findViewById(R.id.llytResendOTP);
        llytORNNumber = diaOrderReject.findViewById(R.id.llytORN);
        llytSTBNumber = (LinearLayout) diaOrderReject.findViewById(R.id.llytSTB);
        ivScanSimDetails = diaOrderReject.findViewById(R.id.ivScanSimDetails);
        tvIsSimDetailsCaptured = diaOrderReject.findViewById(R.id.tvIsSimDetailsCaptured);
        tvResendOTP = diaOrderReject.findViewById(R.id.tvResendOTP);
        etvIccidValue = diaOrderReject.findViewById(R.id.etvIccidValue);
        tvIMSIValue = diaOrderReject.findViewById(R.id.tvIMSIValue);
        etvIMEIValue = (EditText) diaOrderReject.findViewById(R.id.etvIMEIValue);
        etvJioNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvJioNumberValue);
        etvMobileNoValue = (EditText) diaOrderReject.findViewById(R.id.etvMobileNumberValue);
        etvOrderOTPValue = diaOrderReject.findViewById(R.id.etvOrderOTPValue);
        etvORNNumberValue = diaOrderReject.findViewById(R.id.etvORNValue);
        etvSTBNumberValue = (EditText) diaOrderReject.findViewById(R.id.etvSTBValue);
        // Must come after the bindings above, because it reads the config and toggles these views.
        prepareView();
        ivScanSimDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openZxingScanner();
            }
        });

        btnValidateORN = (Button) diaOrderReject.findViewById(R.id.btnValidateORN);
        btnValidateORN.setVisibility(View.VISIBLE);
        // Without ORN validation, the same button validates the artefact instead, and
        // validateORNWithLocation sends getArtefactNumber in that case.
        if(!currOrderDetailsModel.getOrderConfig().isORNValidationRequired()){
            btnValidateORN.setText("Validate ICCID");
        }
        btnValidateORN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The ICCID is checked before the ORN; a location is requested only when both
                // pass.
                if(!isValidICCID()){
                    webxCommon.showCommonAlertDailogue(context,"Invalid ICCID","Please enter valid ICCID.",false);
                }else if(!isValidORNNumber()){
                    webxCommon.showCommonAlertDailogue(context,"Invalid ORN Number","Please enter valid 12 digit ORN Number.",false);
                }else{
                    validateORNWithLocation();
                }
            }
        });


        btnSubmitOrder = (Button) diaOrderReject.findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setVisibility(View.GONE);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Submit first requires an OTP (unless its row is hidden), then rechecks the ORN.
                // Without ORN validation the OTP comparison is skipped; otherwise the entry must
                // match the delivery OTP, and a mismatch clears the field before the alert.
                if (isOTPEntered(etvOrderOTPValue.getText().toString())) {

                    String enteredOtp=etvOrderOTPValue.getText().toString();
                    String actualDeliveryOtp=currOrderDetailsModel.getDeliveryOTP();
                    if(!isValidORNNumber()){
                        webxCommon.showCommonAlertDailogue(context,"Invalid ORN Number", "Please enter valid 12 digit ORN Number.", false);
                    }else
                    if(!currOrderDetailsModel.getOrderConfig().isORNValidationRequired() ||isValidOTPEntered(enteredOtp,actualDeliveryOtp) ){
                        webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());
                        sendOrderEventStatus(currOrderDetailsModel.getOrderStatusUpdateID(), diaOrderReject);
                    }else{
                        etvOrderOTPValue.setText("");
                        webxCommon.showCommonAlertDailogue(context, "Invalid Delivery Code", "Please enter valid delivery code.", false);
                    }

                }else{
                    webxCommon.showCommonAlertDailogue(context, "Order Delivery", "Please submit all the required details. ", false);
                }


            }
        });


        // Both spans cover the whole text, from 0 to its length, so the label is entirely
        // underlined and bold.
        SpannableString content = new SpannableString("Resend Delivery Code");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
        tvResendOTP.setText(content);
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the resend request from the rider id in shared preferences and the order
                // id, which must parse as an integer.
                ResendCustomerOTPInputModel resendCustomerOTPInputModel = new ResendCustomerOTPInputModel();
                resendCustomerOTPInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                resendCustomerOTPInputModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));
                new ResendCustomerOTPAsyncTask(context, parentFragment, resendCustomerOTPInputModel, false).execute();
            }
        });

        diaOrderReject.show();
    }



    @SuppressLint("MissingPermission")
    public void validateORNWithLocation() {
        LocationManager locationManager;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isPassiveProviderEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        Location gpsLocation = null;
        Location networkLocation = null;
        Location passiveLocation = null;
        Location finalLoc = null;

        locationManager.removeUpdates(this);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (isGpsProviderEnabled) {
            try {
                // removeTestProvider throws when no test provider of that name exists; the
                // exception is caught so the real provider request still runs.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isNetworkProviderEnabled && gpsLocation == null) {
            try {
                locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (isPassiveProviderEnabled && gpsLocation == null && networkLocation == null) {
            try {
                locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
            } catch (Exception e) {
            }
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
            passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        if (gpsLocation != null) {
            finalLoc = gpsLocation;
        } else if (networkLocation != null) {
            finalLoc = networkLocation;
        } else if (passiveLocation != null) {
            finalLoc = passiveLocation;
        }


        if (finalLoc != null) {
            // The mock-location checks are skipped for riders whose shared-preference flag marks
            // them as SO riders; otherwise a mock fix or mock setting shows the mock alert and
            // stops validation.
            if (finalLoc.isFromMockProvider() && !webxCommon.isSORiderFromSharedPreferences(context)) {
                webxCommon.showMockLocationAlertDailogue(context);
            } else if (webxCommon.isMockSettingsON(context) && !webxCommon.isSORiderFromSharedPreferences(context)) {
                webxCommon.showMockLocationAlertDailogue(context);
            } else {
                ValidateORNInputModel validateORNInputModel = new ValidateORNInputModel();
                validateORNInputModel.setOrderID(currOrderDetailsModel.getOrderId());
                // ORN mode sends the entered ORN number. Artefact mode instead sends
                // getArtefactNumber and circleCode, which is null without a prior scan. The last
                // task argument tells the task which mode applies.
                if(currOrderDetailsModel.getOrderConfig().isORNValidationRequired()) {
                    validateORNInputModel.setOrderRefNo(etvORNNumberValue.getText().toString());
                }
                validateORNInputModel.setLatitude(String.valueOf(finalLoc.getLatitude()));
                validateORNInputModel.setLongitude(String.valueOf(finalLoc.getLongitude()));
                validateORNInputModel.setCrossSellOrder(false);
                if( !currOrderDetailsModel.getOrderConfig().isORNValidationRequired()){
                    validateORNInputModel.setOrderArtefactNo(getArtefactNumber());
                }
                if( !currOrderDetailsModel.getOrderConfig().isORNValidationRequired()) {
                    validateORNInputModel.setCircleCode(circleCode);
                }
                new ValidateORNAsyncTask(context, this, validateORNInputModel, currOrderDetailsModel.getOrderConfig().isORNValidationRequired()).execute();

            }

        } else {
            // With no fix and a network connection, an enabled GPS leads to the retry-in-open-area
            // alert and a disabled GPS leads to the settings prompt. Without a network, the
            // mock-location alert is shown.
            if (webxCommon.isNetworkConnected(context)) {
                if (isGpsProviderEnabled) {
                    showAlertDailogForLocationNotFound(context, "Alert", "Location/Distance not found. Please try again in Open area.");
                }else if (!isGpsProviderEnabled) {
                    switchOnGps("Location Services Disable", "Application needs access to your location.Please turn on location access.");
                }
            } else {
                webxCommon.showMockLocationAlertDailogue(context);
            }
        }
    }

    /**
     * Left empty: registration only keeps providers active, and no code here reacts to new fixes.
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

    @Override
    public void onDestroy() {
        // Unregisters through the host's context rather than the stored one; requireContext throws
        // IllegalStateException if the fragment is no longer attached.
        super.onDestroy();
        ((LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
}
