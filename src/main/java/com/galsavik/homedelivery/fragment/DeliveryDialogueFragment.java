/*
 * Shows the order-handling dialogs and turns the user's input into order-status update requests.
 * showAlertForOrderDelivery builds a form whose rows and scan button follow the order's
 * OrderConfig. A ZXing scan result comes back through onActivityResult into setScannedData, which
 * fills the form. On submit the form checks the input and the OTP, then calls
 * sendOrderEventStatus. showAlertForOrderPick and showAlertForOrderReach skip the form and only
 * ask a yes/no question before sending a pick or reach update. The view fields, imsi and
 * completeQrData are set while the form is built or a scan is read, and are read at submit, so the
 * form must exist before a scan result or submit arrives.
 */
package com.galsavik.homedelivery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.ResendCustomerOTPAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.utils.ZxingUtils;

import java.util.HashMap;

/**
 * The dialogs are plain Dialog and CommonDialogue windows built on the stored context. The
 * fragment itself serves as the ZXing scan target, so scan results are delivered to its
 * onActivityResult.
 */
public class DeliveryDialogueFragment extends Fragment {

    private Context context;
    private Fragment parentFragment;
    /**
     * The delivery form dialog. A new instance replaces it on every call to
     * showAlertForOrderDelivery, and submit dismisses it.
     */
    private Dialog diaOrderReject;
    private Button btnSubmitOrder;
    private OrderDetailsModel currOrderDetailsModel;
    /**
     * Set from getOrderJourney each time the form is built. It picks which OTP setting controls
     * the OTP rows: the delivery OTP when true, the pickup/return OTP when false.
     */
    private boolean isForOrderCompletionJourney;
    /**
     * Taken once from the constructor's model. Later calls that swap currOrderDetailsModel leave
     * it unchanged.
     */
    private OrderConfig orderConfig;
    private WebxCommon webxCommon;
    /**
     * Bound in showAlertForOrderDelivery and null before that runs. The validators and
     * sendOrderEventStatus read them, so they assume the form has been built.
     */
    private EditText etvIccidValue, etvIMEIValue, etvJioNumberValue, etvMobileNoValue, etvORNNumberValue, etvOrderOTPValue, etvSTBNumberValue;
    private LinearLayout llytScanICCID, llytICCID, llytIMEI, llytOrderOTP, llytJioNumber, llytMobileNo, llytSTBNumber, llytResendOTP, llytORNNumber;
    private ImageView ivScanSimDetails;
    private TextView tvIMSIValue, tvIsSimDetailsCaptured, tvResendOTP;
    private CommonDialogue commonDia;
    /**
     * Recreated for each yes/no prompt. Its callbacks read commonDia when clicked, so they act on
     * whichever dialog was shown last.
     */
    private CommonDialogue.myOnClickListener diaListener;
    /**
     * Values kept from the most recent scan and sent later with a completion request. Both stay
     * null if nothing was scanned.
     */
    private String completeQrData, imsi;


    /**
     * Sets no fields. Every other method reads context, orderConfig, webxCommon or
     * currOrderDetailsModel, and only the four-argument constructor fills those.
     */
    public DeliveryDialogueFragment() {
    }

    /**
     * orderConfig is read from the model right away, so currOrderDetailsModel must not be null.
     * The orderStatusID argument is not stored.
     */
    public DeliveryDialogueFragment(Context context, Fragment parentFragment, int orderStatusID, OrderDetailsModel currOrderDetailsModel) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.currOrderDetailsModel = currOrderDetailsModel;
        this.orderConfig = currOrderDetailsModel.getOrderConfig();
        webxCommon = WebxCommon.getInstance();
    }


    /**
     * To get order journey: true unless the order is at status 5 or 4.
     */
    private boolean getOrderJourney() {

        // Both comparisons use the status update ID the model holds when the form is built. A
        // later change to the model does not affect a form that is already open.
        return currOrderDetailsModel.getOrderStatusUpdateID() != Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED
                && currOrderDetailsModel.getOrderStatusUpdateID() != Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED;
    }


    /**
     * When the OTP row is hidden, any entry counts as present. Otherwise only an exact empty
     * string fails; the text is not trimmed, so a lone space passes this check and is judged later
     * by isValidOTPEntered.
     */
    private boolean isOTPEntered(String enteredOTP) {

        if (llytOrderOTP.getVisibility() == View.GONE)
            return true;
        else if (enteredOTP.equalsIgnoreCase(""))
            return false;

        return true;
    }


    private boolean isValidICCID() {

        // If the config does not require ICCID, the field is not checked at all.
        if (!orderConfig.isICCIDRequired())
            return true;

        // Trims before comparing, so an entry of only spaces counts as empty.
        if (etvIccidValue.getText() == null || etvIccidValue.getText().toString().trim().equalsIgnoreCase(""))
            return false;

        return true;
    }


    private boolean isValidIMEI() {

        if (!orderConfig.isIMEIRequired())
            return true;

        // Unlike the ICCID check, this does not trim, so a value made of spaces passes.
        if (etvIMEIValue.getText() == null || etvIMEIValue.getText().toString().equalsIgnoreCase(""))
            return false;

        return true;
    }


    private boolean isValidJioNumber() {

        if (!orderConfig.isJioNumberRequired())
            return true;

        // A null Editable is treated as valid here and is not rejected.
        if (etvJioNumberValue.getText() == null)
            return true;

        // Needs exactly 10 characters. For example, "12345" fails on length and an 11-character
        // value fails too. Content is not checked, so letters pass if the count is 10.
        return !etvJioNumberValue.getText().toString().equalsIgnoreCase("")
                && etvJioNumberValue.getText().toString().length() == 10;
    }


    private boolean isValidMobileNumber() {

        // Gated on isJioNumberRequired, not on isMobileNumberRequired, and the length rule is the
        // same 10 characters.
        if (!orderConfig.isJioNumberRequired())
            return true;

        if (etvMobileNoValue.getText() == null)
            return true;

        return !etvMobileNoValue.getText().toString().equalsIgnoreCase("")
                && etvMobileNoValue.getText().toString().length() == 10;
    }

    private boolean isValidORNNumber() {

        // Passes when ORN is not required. Otherwise the trimmed text must be exactly 20
        // characters, so a 21-character entry with a trailing space still passes after the trim.
        return !orderConfig.isORNNumberRequired()
                || (!etvORNNumberValue.getText().toString().trim().equalsIgnoreCase("")
                && etvORNNumberValue.getText().toString().trim().length() == 20
        );

    }

    private boolean isValidOTPEntered(String enteredOTP, String serverOTP) {

        // A hidden OTP row skips the check. Otherwise the entry is compared case-insensitively
        // with the server OTP. If serverOTP is null the comparison is false, and if it is the
        // empty default only an empty entry could match, which isOTPEntered already rejects.
        if (llytOrderOTP.getVisibility() == View.GONE)
            return true;
        else
            return enteredOTP.equalsIgnoreCase(serverOTP);
    }


    private boolean isValidSTBNumber() {

        if (!orderConfig.isSTBNumberRequired())
            return true;

        // The length test counts raw characters without trimming. A 15-character value passes,
        // while 14 or 16 characters fail.
        return etvSTBNumberValue.getText() != null
                && !etvSTBNumberValue.getText().toString().equalsIgnoreCase("")
                && etvSTBNumberValue.getText().length() == 15;
    }


    private void openZxingScanner() {

        /**
         * Scan Qr Code.
         */
        IntentIntegrator qrScan = IntentIntegrator.forSupportFragment(DeliveryDialogueFragment.this);
        // Any barcode or QR type is accepted. ZxingUtils decides later whether the content can be
        // used.
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        qrScan.setCameraId(0);  // Use a specific camera of the device
        // forSupportFragment routes the result to this fragment's onActivityResult rather than to
        // the hosting activity's.
        qrScan.setOrientationLocked(true);
        qrScan.setPrompt("Scan Qr");
        qrScan.initiateScan();
    }


    /**
     * To prepare view with order config data.
     */
    private void prepareView() {

        // Each required field gets its row shown. If the field's entry mode is barcode-only, the
        // edit box is disabled, so its value can only come from a scan.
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


        // The OTP row and its resend link appear together. Whether they show depends on
        // isForOrderCompletionJourney, so getOrderJourney must run before prepareView.
        if ((orderConfig.isDeliveryOTPRequired() && isForOrderCompletionJourney)
                || (orderConfig.isPickupReturnOTPRequired() && !isForOrderCompletionJourney)) {
            llytOrderOTP.setVisibility(View.VISIBLE);
            llytResendOTP.setVisibility(View.VISIBLE);
        }

        // Runs last so the scan button reflects the same config the rows were built from.
        setScannerVisibility(orderConfig);
    }

    private void sendOrderEventStatus(int qrScanEventUpdateCode) {

        try {
            // Any failure while building the request, such as a non-numeric order ID in parseInt,
            // is caught below. The method then ends with only a stack trace, and no update task
            // starts.
            UpdateOrderStatusInputModel updateRequestModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
            updateRequestModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));

            // Reach and pick updates send an empty ICCID and mark the order as not delivered. They
            // do not read any form field, so they work without the delivery form ever being built.
            if (qrScanEventUpdateCode == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED) {
                updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED);
                updateRequestModel.setICCIDNo("");
                updateRequestModel.setIsDelivered(false);

                UpdateOrderStatusAsyncTask updateOrderStatusAsyncTask = new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null,
                        currOrderDetailsModel, null);
                updateOrderStatusAsyncTask.execute();

            } else if (qrScanEventUpdateCode == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                updateRequestModel.setICCIDNo("");
                updateRequestModel.setIsDelivered(false);

                UpdateOrderStatusAsyncTask updateOrderStatusAsyncTask = new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null,
                        currOrderDetailsModel, null);
                updateOrderStatusAsyncTask.execute();
            } else {
                // Every other code, including the order's own status when submitted from the
                // delivery form, goes through this branch, which copies in the scanned and typed
                // values.
                if (currOrderDetailsModel.isQrMetaDataRequired())
                    updateRequestModel.setQrMetaData(completeQrData);

                if (orderConfig.isICCIDRequired()) {
                    updateRequestModel.setICCIDNo(etvIccidValue.getText().toString());
                    // imsi comes only from the last scan, so a typed ICCID goes out with a null
                    // IMSI.
                    updateRequestModel.setIMSINo(imsi);
                }

                // Each number goes in its own field; the first one also goes as ICCIDNo when no ICCID is required.
                if (orderConfig.isIMEIRequired()) {
                    updateRequestModel.setIMEINo(etvIMEIValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null)
                        updateRequestModel.setICCIDNo(etvIMEIValue.getText().toString());
                }

                if (orderConfig.isJioNumberRequired()) {
                    updateRequestModel.setCustomerJioNo(etvJioNumberValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null)
                        updateRequestModel.setICCIDNo(etvJioNumberValue.getText().toString());
                }

                if (orderConfig.isMobileNumberRequired()) {
                    updateRequestModel.setMobileNo(etvMobileNoValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null)
                        updateRequestModel.setICCIDNo(etvMobileNoValue.getText().toString());
                }
                if (orderConfig.isORNNumberRequired()) {
                    updateRequestModel.setORNNumber(etvORNNumberValue.getText().toString());
                    if (updateRequestModel.getICCIDNo() == null)
                        updateRequestModel.setICCIDNo(etvORNNumberValue.getText().toString());
                }
                if (orderConfig.isSTBNumberRequired()) {
                    updateRequestModel.setOrderArtefactNo(etvSTBNumberValue.getText().toString());
                    // The serial number is sent as OrderArtefactNo. The STB field has no separate
                    // request field.
                    if (updateRequestModel.getICCIDNo() == null)
                        updateRequestModel.setICCIDNo(etvSTBNumberValue.getText().toString());
                }


                // Only the delivered code sets the delivered flag and attaches the OTP typed in
                // the form. Other codes send the request without these.
                if (qrScanEventUpdateCode == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                    updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED);
                    updateRequestModel.setIsDelivered(true);
                    updateRequestModel.setCustomerOTP(etvOrderOTPValue.getText().toString());
                } else if (qrScanEventUpdateCode == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                    updateRequestModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                    updateRequestModel.setICCIDNo("");
                    updateRequestModel.setIsDelivered(false);
                }


                // The same task class is used in all three branches, with the parent fragment
                // passed so the task can report back to it.
                UpdateOrderStatusAsyncTask updateOrderStatusAsyncTask = new UpdateOrderStatusAsyncTask(updateRequestModel, context, parentFragment, null, currOrderDetailsModel, null);
                updateOrderStatusAsyncTask.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScannedData(HashMap<String, String> qrDetails) {
        try {

            // Keys absent from the map give null. setText(null) on an EditText leaves the field
            // empty, so a scan missing a value clears that field instead of failing.
            String parsedIccidValue = qrDetails.get("ICCID");
            String parsedIMEIValue = qrDetails.get("IMEI");
            String jioNumber = qrDetails.get("JIONUMBER");
            String parsedImsi = qrDetails.get("IMSI");
            String parsedEAN = qrDetails.get("EAN");
            String parsedCircleCode = qrDetails.get("CIRCLECODE");
            String parsedORNNumber = qrDetails.get("ORNNUMBER");
            String parsedSTBNumber = qrDetails.get("SRNO");
            String parsedCompleteQRData = qrDetails.get("COMPLETE_QR_DATA");

            // Kept for sendOrderEventStatus. A later scan overwrites both values even when its map
            // lacks them.
            imsi = parsedImsi;
            completeQrData = parsedCompleteQRData;

            webxCommon.showSOPs("IMSI No :: " + imsi);

            // Repeats the OTP visibility rule from prepareView, so the OTP rows also show after a
            // scan.
            if (((orderConfig.isDeliveryOTPRequired() && isForOrderCompletionJourney)
                    || (orderConfig.isPickupReturnOTPRequired() && !isForOrderCompletionJourney))) {
                llytOrderOTP.setVisibility(View.VISIBLE);
                llytResendOTP.setVisibility(View.VISIBLE);
            }

            // Only fields the config requires are filled. The mobile number field is not filled
            // from a scan.
            if (orderConfig.isICCIDRequired())
                setValueToLabel(llytICCID, etvIccidValue, parsedIccidValue);

            if (orderConfig.isJioNumberRequired())
                setValueToLabel(llytJioNumber, etvJioNumberValue, jioNumber);

            if (orderConfig.isIMEIRequired())
                setValueToLabel(llytIMEI, etvIMEIValue, parsedIMEIValue);

            if (orderConfig.isORNNumberRequired())
                setValueToLabel(llytORNNumber, etvORNNumberValue, parsedORNNumber);
            if (orderConfig.isSTBNumberRequired())
                setValueToLabel(llytSTBNumber, etvSTBNumberValue, parsedSTBNumber);

            // Marks the scan as captured even if some required keys were missing from the map.
            tvIsSimDetailsCaptured.setText("Captured");
            tvIsSimDetailsCaptured.setTextColor(context.getResources().getColor(R.color.green_new));

        } catch (Exception e) {
            // If an exception occurs partway, the fields filled before it keep their new values
            // and the status text is not updated.
            e.printStackTrace();
        }
    }

    /**
     * @param orderConfig OrderConfig model used for each data entry.
     */
    private void setScannerVisibility(OrderConfig orderConfig) {

        // The branches are checked in order and the first match shows the button. The button
        // appears when any required field, or the delivery OTP, accepts barcode or both entry
        // modes. The delivery OTP is checked without regard to which journey is active.
        if (orderConfig.isICCIDRequired()
                && (orderConfig.getICCIDEntryMode() != null
                && !orderConfig.getICCIDEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getICCIDEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);

        } else if (orderConfig.isDeliveryOTPRequired()
                && (orderConfig.getDeliveryOTPEntryMode() != null
                && !orderConfig.getDeliveryOTPEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getDeliveryOTPEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getDeliveryOTPEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);

        } else if (orderConfig.isIMEIRequired()
                && (orderConfig.getIMEIEntryMode() != null
                && !orderConfig.getIMEIEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getIMEIEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);

        } else if (orderConfig.isJioNumberRequired()
                && (orderConfig.getJioNumberEntryMode() != null
                && !orderConfig.getJioNumberEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getJioNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);
        } else if (orderConfig.isMobileNumberRequired()
                && (orderConfig.getMobileNumberEntryMode() != null
                && !orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getMobileNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);

        } else if (orderConfig.isORNNumberRequired()
                && (orderConfig.getORNNumberEntryMode() != null
                && !orderConfig.getORNNumberEntryMode().equalsIgnoreCase(""))
                && (orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                || orderConfig.getORNNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH))) {
            llytScanICCID.setVisibility(View.VISIBLE);

        } else if (orderConfig.isSTBNumberRequired()
                && (orderConfig.getSTBNumberEntryMode() != null
                && !orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(""))) {
            // This last branch differs from the others. If STB is required with a non-empty mode
            // other than barcode or both, neither visibility call runs, so the button keeps its
            // layout's initial visibility.
            if (orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE)
                    || orderConfig.getSTBNumberEntryMode().equalsIgnoreCase(Constant.OrderEntryConfig.ENTRY_MODE_BOTH)) {
                llytScanICCID.setVisibility(View.VISIBLE);
            }

        } else {
            // Reached only when no required field has a non-empty entry mode that matched an
            // earlier branch, or when STB is not required either.
            llytScanICCID.setVisibility(View.GONE);
        }
    }

    private void setValueToLabel(LinearLayout llScannedDataContainer, EditText editView, String value) {

        // The row is shown even if prepareView hid it, so a scanned value is always visible once
        // set.
        llScannedDataContainer.setVisibility(View.VISIBLE);
        editView.setText(value);

        // Focus and click are both turned off, so a scanned value cannot be edited by hand for the
        // rest of this form's life.
        editView.setFocusable(false);  // To disable editing for view.
        editView.setClickable(false);
    }

    /**
     * To send event status update dailogue.
     */
    private void showSendOrderStatusDailogue(int qrScanEventUpdateCode, String alertTitle, String alertMessage) {

        // The listener is built before commonDia is assigned. It reads commonDia only when a
        // button is clicked, by which time the field holds the dialog created below.
        diaListener = new CommonDialogue.myOnClickListener() {

            /**
             * To update order status.
             */
            @Override
            public void onDoneButtonClick() {

                // The update starts before the prompt closes. Because any failure is caught inside
                // sendOrderEventStatus, the dismiss always runs.
                sendOrderEventStatus(qrScanEventUpdateCode);
                commonDia.dismiss();
            }

            @Override
            public void onCancelButtonClick() {

                commonDia.dismiss();
            }
        };

        // The boolean and the "Yes"/"No" labels are passed to CommonDialogue. Done maps to "Yes"
        // and cancel to "No".
        commonDia = new CommonDialogue(context, diaListener, alertTitle, alertMessage, true, "Yes", "No");
        commonDia.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ZXing returns null when requestCode is not its own. That case drops to the else branch,
        // which shows the scan error toast and passes the result on to super.
        IntentResult intentaResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (intentaResult != null) {

            // Null contents mean the scan returned no data, such as when the user backs out of the
            // scanner. The form is left unchanged.
            if (intentaResult.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled QR Scanning", Toast.LENGTH_LONG).show();

            } else {
                /* Barcode content */
                String scannedData = intentaResult.getContents();

                ZxingUtils processData = new ZxingUtils();
                HashMap<String, String> qrDetails = processData.getQrCodesHashMap(scannedData, orderConfig, context);

                // A null or empty map from ZxingUtils changes nothing and gives the user no
                // message.
                if (qrDetails != null && qrDetails.size() > 0) {
                    setScannedData(qrDetails);
                }
            }

        } else {

            Toast.makeText(getActivity(), "Error in scanning QR Code,Please scan again", Toast.LENGTH_LONG).show();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * To show delivered order details for QR / Barcode/ Manual Details.
     */
    public void showAlertForOrderDelivery() {

        // Each call builds a fresh dialog, so values typed or scanned in an earlier form are not
        // carried over.
        if (diaOrderReject != null)
            diaOrderReject = null;

        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_deliver);
        // Computed before prepareView runs, because prepareView's OTP rule reads this flag.
        isForOrderCompletionJourney = getOrderJourney();

        /**
         * Alert title.
         */
        View diaTitleLl = diaOrderReject.findViewById(R.id.include_dia_title);
        ((TextView) diaTitleLl.findViewById(R.id.tvDiaTitle)).setText("Scanning Details - " + currOrderDetailsModel.getOrderId());

        /**
         * Scan details layout.
         */
        llytScanICCID = diaOrderReject.findViewById(R.id.llSimDetails);
        // All rows and fields must be bound before prepareView and the click handlers run, since
        // those touch them directly.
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
        etvIccidValue = diaOrderReject.findViewById(R.id.etvIccidValue);
        tvIMSIValue = diaOrderReject.findViewById(R.id.tvIMSIValue);
        etvIMEIValue = diaOrderReject.findViewById(R.id.etvIMEIValue);
        etvJioNumberValue = diaOrderReject.findViewById(R.id.etvJioNumberValue);
        etvMobileNoValue = diaOrderReject.findViewById(R.id.etvMobileNumberValue);
        etvOrderOTPValue = diaOrderReject.findViewById(R.id.etvOrderOTPValue);
        etvORNNumberValue = diaOrderReject.findViewById(R.id.etvORNValue);
        etvSTBNumberValue = diaOrderReject.findViewById(R.id.etvSTBValue);

        /**
         * Prepare view with order config.
         */
        prepareView();

        /**
         * Open scan window.
         */
        ivScanSimDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openZxingScanner();
            }
        });

        /**
         * TO submit order.
         */
        btnSubmitOrder = diaOrderReject.findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in this order: the OTP is present, then ICCID, IMEI, the 10-digit
                // number, ORN and serial number, then whether the OTP matches. Only the first
                // failure is reported. The mobile-number validator is not part of this chain.
                if (isOTPEntered(etvOrderOTPValue.getText().toString())) {

                    String orderOTP = etvOrderOTPValue.getText().toString();
                    String OTP = "";

                    // The expected OTP follows the order's current status. For example, a picked
                    // order is checked against getPickupOTP. A status matching none of these
                    // leaves OTP as "", so any non-empty entry fails when the OTP row is visible.
                    if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
                        OTP = currOrderDetailsModel.getPickupOTP();
                    } else if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_RETURNED) {
                        OTP = currOrderDetailsModel.getReturnOTP();
                    } else if (currOrderDetailsModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
                        OTP = currOrderDetailsModel.getDeliveryOTP();
                    }

                    if (!isValidICCID()) {
                        webxCommon.showCommonAlertDailogue(context, "Invalid ICCID", "Please enter valid ICCID.", false);
                    } else if (!isValidIMEI()) {
                        webxCommon.showCommonAlertDailogue(context, "Invalid IMEI", "Please enter valid IMEI No.", false);
                    } else if (!isValidJioNumber()) {
                        webxCommon.showCommonAlertDailogue(context, "Invalid Jio Number", "Please enter valid 10 digit Jio Number.", false);
                    } else if (!isValidORNNumber()) {
                        webxCommon.showCommonAlertDailogue(context, "Invalid ORN Number", "Please enter valid 20 digit ORN Number.", false);
                    } else if (!isValidSTBNumber()) {
                        webxCommon.showCommonAlertDailogue(context, "Invalid Serial Number", "Please enter valid 15 digit Serial Number.", false);
                    } else if (!isValidOTPEntered(orderOTP, OTP)) {

                        // A wrong OTP clears the field but keeps the form open, so the user can
                        // retry without scanning again.
                        etvOrderOTPValue.setText("");
                        webxCommon.showCommonAlertDailogue(context, "Invalid OTP", "Please enter valid OTP.", false);
                    } else {

                        // The dialog is dismissed before the request starts. If the request fails
                        // to build, the form is already gone and must be reopened.
                        diaOrderReject.dismiss();
                        webxCommon.closeKeyboard(context, etvOrderOTPValue.getWindowToken());
                        // The status code sent is the order's current status update ID. That ID
                        // decides which branch of sendOrderEventStatus runs.
                        sendOrderEventStatus(currOrderDetailsModel.getOrderStatusUpdateID());
                    }
                } else {
                    webxCommon.showCommonAlertDailogue(context, "Order Delivery", "Please submit all details. ", false);
                }
            }
        });

        // The underline and bold spans cover the whole text, from index 0 to its length.
        SpannableString content = new SpannableString("Resend Delivery Code");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
        tvResendOTP.setText(content);
        tvResendOTP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ResendCustomerOTPInputModel resendCustomerOTPInputModel = new ResendCustomerOTPInputModel();
                resendCustomerOTPInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                // parseInt runs inside the click handler without a try block. A non-numeric order
                // ID therefore throws here instead of being caught as it is in
                // sendOrderEventStatus.
                resendCustomerOTPInputModel.setOrderID(Integer.parseInt(currOrderDetailsModel.getOrderId()));

                ResendCustomerOTPAsyncTask resendCustomerOTPAsyncTask = new ResendCustomerOTPAsyncTask(context, parentFragment, resendCustomerOTPInputModel, false);
                resendCustomerOTPAsyncTask.execute();
            }
        });

        // Shown only after every view is bound and every listener attached, so no click can reach
        // an unbound field.
        diaOrderReject.show();
    }

    public void showAlertForOrderPick(int qrScanEventUpdateCode, OrderDetailsModel orderDetailsModel) {

        // Swaps the model the next request reads. orderConfig still comes from the constructor's
        // model, but the pick and reach branches do not read it.
        this.currOrderDetailsModel = orderDetailsModel;
        // The fixed pick code is sent. The qrScanEventUpdateCode argument is not used.
        showSendOrderStatusDailogue(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED, "Order Pick", "Submit picked order?");
    }

    public void showAlertForOrderReach(int qrScanEventUpdateCode, OrderDetailsModel orderDetailsModel) {

        this.currOrderDetailsModel = orderDetailsModel;
        // Works like showAlertForOrderPick but sends the fixed reach code, and likewise does not
        // use qrScanEventUpdateCode.
        showSendOrderStatusDailogue(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED, "Order Reach", "Submit reached order?");
    }
}
