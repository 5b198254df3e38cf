package com.galsavik.homedelivery.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.asyntask.AuditTrailAsyncTask;
import com.galsavik.homedelivery.asyntask.GetCallPatchStatusAsyncTask;
import com.galsavik.homedelivery.asyntask.InitiateIVRCallAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateCallPatch;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.fragment.DeliveryDialogueFragment;
import com.galsavik.homedelivery.fragment.EntDeliveryDialogFragment;
import com.galsavik.homedelivery.fragment.ORNDeliveryDialogueFragment;
import com.galsavik.homedelivery.interfaces.APIActionListener;
import com.galsavik.homedelivery.io.model.AuditTrailInputModel;
import com.galsavik.homedelivery.io.model.AuditTrailOutputModel;
import com.galsavik.homedelivery.io.model.GetCallPatchStatusForIVRInputModel;
import com.galsavik.homedelivery.io.model.InitiateIVRCallInputModel;
import com.galsavik.homedelivery.model.AuditTrailModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.model.UpdateCallPatchModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

/**
 * Rows are built from orderDetailsModels by position, so every listener set in getView captures
 * that position and reads the order again when tapped, seeing any change made to the model since
 * the row was drawn.
 */
public class AcceptedOrderListAdapter extends ArrayAdapter<OrderDetailsModel> implements APIActionListener {


    Spinner spinOrderRejectReason;
    /**
     * Used for resources, system services and dialogs, and cast to Activity in getView and to
     * MenuChangeActivity when a step dialog opens, so it has to be an activity of that type for
     * those paths to work.
     */
    private Context context;
    /**
     * Row layout inflated by getView; it must contain every view ID the holder looks up, including
     * the included title view that holds tvDiaTitle.
     */
    private int layoutResourceId;
    /**
     * Passed to every async task and step dialog, and cast to AcceptedOrderListFragment for the
     * reject and pending-validation alerts.
     */
    private Fragment sherlockFragment;
    private WebxCommon webxCommon;
    /**
     * Holds the order-details dialog built by showOrderInfo; each call builds a new one and stores
     * it here so the close button and the call icon can dismiss it.
     */
    private Dialog diaOrderReject;
    private Button btnCloseOrderInfo;
    /**
     * Views of the order-details dialog, looked up again every time showOrderInfo builds it, so
     * they always point at the latest dialog.
     */
    private TextView tvCustomerName, tvPhoneValue, tvAddressValue, tvMerchantNameValue,
            tvTimeSlotValue, tvOrderProductValue, tvMerchantAddressValue, tvLandmarkValue,
            tvPreferredTimeValue;
    String spinReasonValue;
    /**
     * Section containers of the order-details dialog, rebound by showOrderInfo together with the
     * two card views below.
     */
    private LinearLayout ivCall, llytLandmark, llytPreferredTime, llytCustNotesValue, llytUserNotesValue;
    /**
     * Same list instance handed to the ArrayAdapter superclass; positions in getView, the
     * callbacks and rejectOrder all index into it, and getCount reports its size.
     */
    public ArrayList<OrderDetailsModel> orderDetailsModels;
    /**
     * Shared by showAlertForCustomerCalling, showAlertForSelfKyc, showAlertForSlotTimeError and
     * showAlertForRejectionCallPatchError; each overwrites both fields, and its buttons dismiss
     * whatever dialog commonDialogue holds at tap time.
     */
    private CommonDialogue.myOnClickListener listener;
    private Dialog commonDialogue;
    private Dialog call_dia;
    /**
     * Step codes for changeEventButtons: 1 draws the row at Reach, 2 at Pick and 3 at Deliver or
     * Return.
     */
    private static final int CONST_REACH = 1;
    private static final int CONST_PICK = 2;
    private static final int CONST_DELIVER = 3;
    /**
     * Row indexes remembered across async requests: calledPosition for call initiation,
     * call-status refresh and the phone-state listener, infoPosition for the audit-trail fetch
     * that comes before the details dialog.
     */
    private int calledPosition, infoPosition;
    /**
     * Set to true on the deliver path, right before the delivery dialog opens from
     * callDeliveryEvent or from the Agree button of the self KYC alert.
     */
    private boolean isForOrderCompletionJourney;
    /**
     * Kept as a string and parsed to int when sent; it starts at "0" and the phone-state listener
     * sets it to "1" when it records a direct call. As an adapter field it then stays "1" for
     * later calls of any order.
     */
    private String callPatchStatus = "0";
    /**
     * Raised by call() before dialling and lowered by the phone-state listener when it handles the
     * end of an answered call, so that handling runs once per dial.
     */
    private boolean callInitiated = false;
    private CardView cardCustNotes, cardUserNotes;

    // region Constructor
    public AcceptedOrderListAdapter(Context context, Fragment sherlockFragment, int layoutResourceId, Object data) {
        // The data argument must be an ArrayList of OrderDetailsModel; any other type fails the
        // cast with a ClassCastException here. The same list is kept in orderDetailsModels, so
        // changes made to it show after a notify call.
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) data);

        this.context = context;
        this.sherlockFragment = sherlockFragment;
        // Shared helper used for time checks, preferences, device data and number formatting
        // throughout the adapter.
        webxCommon = WebxCommon.getInstance();
        orderDetailsModels = (ArrayList<OrderDetailsModel>) data;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Unlike the other constructor, it stores no fragment and no helper instance; only context,
     * list and layout are kept.
     */
    public AcceptedOrderListAdapter(AppCompatActivity context, int layoutResourceId, Object data) {
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) data);

        this.context = context;
        orderDetailsModels = (ArrayList<OrderDetailsModel>) data;
        this.layoutResourceId = layoutResourceId;
    }
    // endregion

    // region Initiate Call
    private void call(String call) {
        // Raised before dialling; the listener registered below records the call only while this
        // flag is set.
        callInitiated = true;
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL with a tel: URI places the call directly and needs the CALL_PHONE
        // permission, which is checked below.
        intent.setData(Uri.parse("tel:" + call));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
        } else {
            // The listener is tied to the system TelephonyManager and stays registered until it
            // removes itself after an answered call ends.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registered before startActivity so it is already listening when the call goes
            // off-hook; it is built with the dialled number, which it later compares to the stored
            // IVR number.
            telephonyManager.listen(new PhoneStateChangeListener(context,call), android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
            context.startActivity(intent);
        }
    }
    // endregion

    // region Delivery Event
    private void callDeliveryEvent(final AcceptedOrderHolder acceptedOrderHolder, final int position) {
        // Draws Reach and Pick as done, grey with their recorded times, and Deliver as the active
        // green step. The delivered update ID is written to the order while the row is drawn, not
        // on tap, so openDeliveryDialogueFragment later takes its delivery branch.
        acceptedOrderHolder.ivOrderStatusReach.setImageResource(R.drawable.order_status_disabled);
        acceptedOrderHolder.tvReachedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvReachedTime.setText("Reach " + orderDetailsModels.get(position).getReachedTime());
        acceptedOrderHolder.ivOrderStatusPicked.setImageResource(R.drawable.order_status_disabled);

        acceptedOrderHolder.tvPickedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvPickedTime.setText("Pick " + orderDetailsModels.get(position).getPickedTime());
        final OrderDetailsModel currOrderDetailsModel = orderDetailsModels.get(position);


        // ic_order_delivered marks the last step as current; the return drawing uses the same icon
        // with a red label.
        acceptedOrderHolder.ivOrderStatusDeliver.setImageResource(R.drawable.ic_order_delivered);
        acceptedOrderHolder.tvDeliver.setTextColor(context.getResources().getColor(R.color.green_new));
        acceptedOrderHolder.tvDeliver.setText("Deliver");
        currOrderDetailsModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED);


        acceptedOrderHolder.llytDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status ID 104 blocks delivery and shows the pending-validation message instead
                // of opening any dialog.
                if (orderDetailsModels.get(position).getOrderStatusID() == 104) {
                    ((AcceptedOrderListFragment)sherlockFragment).showAlertForOrderRejectAwaiting("The order is pending validation from customer");                }
                else{
                    // The deliver window comes from the order config in minutes and is checked
                    // against the order's time slot; outside it the slot-time alert shows that
                    // minute count, e.g. 30 gives "...perform the action 30 minutes prior to the
                    // order time slot."
                    if (webxCommon.isValidTimeToPerformAction(orderDetailsModels.get(position).getOrderConfig().getDeliverEnableTime(), orderDetailsModels.get(position).getTimeSlot(), context)) {
                        // Orders needing self KYC go through the Agree/Disagree alert first; only
                        // Agree opens the delivery dialog.
                        if (!currOrderDetailsModel.isSelfKYCRequired()) {
                            // Marks the completion journey before the dialog opens; the self KYC
                            // path sets it in its Agree handler instead.
                            isForOrderCompletionJourney = true;
                            openDeliveryDialogueFragment(position, currOrderDetailsModel);
                        } else {
                            showAlertForSelfKyc(position, currOrderDetailsModel);
                        }
                    } else {
                        showAlertForSlotTimeError(Integer.toString(orderDetailsModels.get(position).getOrderConfig().getDeliverEnableTime()));
                    }
                }
            }
        });
    }

    // endregion

    // region Pickup Event
    @SuppressLint("NewApi")
    private void callPickupEvent(final AcceptedOrderHolder acceptedOrderHolder, final int position) {
        // Draws Reach as done with its time, Pick as the active step with its own click handler,
        // and Deliver as disabled.
        acceptedOrderHolder.ivOrderStatusReach.setImageResource(R.drawable.order_status_disabled);
        acceptedOrderHolder.tvReachedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvReachedTime.setText("Reach " + orderDetailsModels.get(position).getReachedTime());


        acceptedOrderHolder.tvPickedTime.setText("Pick");
        acceptedOrderHolder.tvPickedTime.setTextColor(
                context.getResources().getColor(R.color.green_new));
        acceptedOrderHolder.ivOrderStatusPicked.setImageResource(R.drawable.order_status_enabled);
        acceptedOrderHolder.ivOrderStatusPicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pick taps use the pick window from the order config; the picked update ID is
                // written only when the window check passes.
                if (webxCommon.isValidTimeToPerformAction(orderDetailsModels.get(position).getOrderConfig().getPickEnableTime(), orderDetailsModels.get(position).getTimeSlot(), context)) {
                    OrderDetailsModel orderDetailsModel=orderDetailsModels.get(position);

                    //Pickup OTP
                    OrderConfig orderConfig = orderDetailsModel.getOrderConfig();
                    // With the pickup/return OTP flag on, the order's config is rewritten in place
                    // so the dialog asks for IMEI only: IMEI required, ICCID and the two number
                    // entries not required, and entry mode set to ENTRY_MODE_BOTH when none is
                    // set. The change stays on the shared config object for later dialogs of this
                    // order.
                    if (orderConfig.isPickupReturnOTPRequired()) {
                        orderConfig.setIMEIRequired(true);
                        orderConfig.setICCIDRequired(false);

                        orderConfig.setJioNumberRequired(false);
                        orderConfig.setMobileNumberRequired(false);

                        if (orderConfig.getIMEIEntryMode() == null)
                            orderConfig.setIMEIEntryMode(Constant.OrderEntryConfig.ENTRY_MODE_BOTH);

                        orderDetailsModel.setOrderConfig(orderConfig);
                    }

                    orderDetailsModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED);
                    openDeliveryDialogueFragment(position, orderDetailsModel);
                } else {
                    showAlertForSlotTimeError(Integer.toString(orderDetailsModels.get(position).getOrderConfig().getPickEnableTime()));
                }
            }
        });

        // Deliver is shown disabled; setClickable(false) stops taps on llytDeliver, which on a
        // recycled row may still carry an earlier listener, until the deliver or return drawing
        // sets a new listener, which makes it clickable again.
        acceptedOrderHolder.ivOrderStatusDeliver.setImageResource(R.drawable.order_status_disabled);
        acceptedOrderHolder.llytDeliver.setClickable(false);
        acceptedOrderHolder.tvDeliver.setTextColor(
                context.getResources().getColor(R.color.actionbar_color));

        acceptedOrderHolder.tvDeliver.setText("Deliver");

    }
    // endregion

    // region Reach Event
    private void callReachEvent(final AcceptedOrderHolder acceptedOrderHolder, final int position) {
        // Draws the row at the first step: Reach is active and green with a click handler, Pick
        // and Deliver are disabled.
        acceptedOrderHolder.tvReachedTime.setText("Reach");
        acceptedOrderHolder.tvReachedTime.setTextColor(
                context.getResources().getColor(R.color.green_new));

        acceptedOrderHolder.ivOrderStatusReach.setImageDrawable(
                context.getResources().getDrawable(R.drawable.order_status_enabled));
        acceptedOrderHolder.ivOrderStatusReach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reach window uses getReachEnableTime from the order config; a pass writes
                // the reached update ID, and openDeliveryDialogueFragment then opens
                // DeliveryDialogueFragment with its reach alert.
                if (webxCommon.isValidTimeToPerformAction(orderDetailsModels.get(position).getOrderConfig().getReachEnableTime(), orderDetailsModels.get(position).getTimeSlot(), context)) {
                    OrderDetailsModel orderDetailsModel = orderDetailsModels.get(position);
                    orderDetailsModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED);
                    openDeliveryDialogueFragment(position,
                            orderDetailsModel);

                } else {
                    showAlertForSlotTimeError(Integer.toString(orderDetailsModels.get(position).getOrderConfig().getReachEnableTime()));
                }
            }
        });
        acceptedOrderHolder.ivOrderStatusPicked.setImageResource(R.drawable.order_status_disabled);

        acceptedOrderHolder.tvPickedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvPickedTime.setText("Pick ");

        acceptedOrderHolder.ivOrderStatusDeliver.setImageResource(R.drawable.order_status_disabled);
        acceptedOrderHolder.llytDeliver.setClickable(false);
        acceptedOrderHolder.tvDeliver.setTextColor(context.getResources().getColor(R.color.actionbar_color));

        acceptedOrderHolder.tvDeliver.setText("Deliver");

    }
    // endregion

    // region Return Event
    private void callReturnEvent(final AcceptedOrderHolder acceptedOrderHolder, final int position) {
        // Same layout as the delivery drawing, but the last step is labelled Return in red and its
        // handler writes the returned update ID at tap time rather than while drawing.
        acceptedOrderHolder.ivOrderStatusReach.setImageResource(R.drawable.order_status_disabled);
        acceptedOrderHolder.tvReachedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvReachedTime.setText("Reach " + orderDetailsModels.get(position).getReachedTime());
        acceptedOrderHolder.ivOrderStatusPicked.setImageResource(R.drawable.order_status_disabled);

        acceptedOrderHolder.tvPickedTime.setTextColor(
                context.getResources().getColor(R.color.gray));
        acceptedOrderHolder.tvPickedTime.setText("Pick " + orderDetailsModels.get(position).getPickedTime());


        acceptedOrderHolder.ivOrderStatusDeliver.setImageResource(R.drawable.ic_order_delivered);
        acceptedOrderHolder.tvDeliver.setTextColor(context.getResources().getColor(R.color.elv_red));
        acceptedOrderHolder.tvDeliver.setText("Return");

        acceptedOrderHolder.llytDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the status ID 104 check guards a Return tap; no time-window check runs on
                // this path.
                if (orderDetailsModels.get(position).getOrderStatusID() == 104) {
                    ((AcceptedOrderListFragment)sherlockFragment).showAlertForOrderRejectAwaiting("The order is pending validation from customer");
                }
                else{
                    //Return OTP
                    OrderDetailsModel orderDetailsModel=orderDetailsModels.get(position);
                    OrderConfig orderConfig = orderDetailsModel.getOrderConfig();
                    // Same OTP rewrite as on the pick path: IMEI becomes the only required entry,
                    // with ENTRY_MODE_BOTH as the default mode.
                    if (orderConfig.isPickupReturnOTPRequired()) {
                        orderConfig.setIMEIRequired(true);
                        orderConfig.setICCIDRequired(false);

                        orderConfig.setJioNumberRequired(false);
                        orderConfig.setMobileNumberRequired(false);

                        if(orderConfig.getIMEIEntryMode()==null)
                            orderConfig.setIMEIEntryMode(Constant.OrderEntryConfig.ENTRY_MODE_BOTH);

                        orderDetailsModel.setOrderConfig(orderConfig);
                    }

                    // Returned is neither the reached nor the picked update ID, so
                    // openDeliveryDialogueFragment takes its delivery branch for it and picks the
                    // fragment from the config flags.
                    orderDetailsModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_RETURNED);
                    openDeliveryDialogueFragment(position, orderDetailsModel);
                }
            }
        });

    }
    // endregion

    // region Order Status Call Functions
    private void changeEventButtons(final AcceptedOrderHolder holder, final int position, int ORDER_EVENT) {
        // Maps a step code to the method that draws it; code 3 splits on isReturnRequired into the
        // return or the delivery drawing, and any other code draws nothing.
        switch (ORDER_EVENT) {
            case CONST_REACH:
                callReachEvent(holder, position);
                break;
            case CONST_PICK:
                callPickupEvent(holder, position);
                break;
            case CONST_DELIVER:
                if (orderDetailsModels.get(position).getOrderConfig().isReturnRequired())
                    callReturnEvent(holder, position);
                else
                    callDeliveryEvent(holder, position);
                break;
            default:
                break;

        }
    }
    // endregion

    // region Open Dialogue Fragment
    private void openDeliveryDialogueFragment(int position, OrderDetailsModel order) {

        // Reached and picked both open DeliveryDialogueFragment, with showAlertForOrderReach or
        // showAlertForOrderPick. Every other update ID, delivered and returned included, is routed
        // by config: enterprise photo first, then ORN or ICCID validation, then the plain dialog.
        if (order.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED) {
            // Each fragment is added to the activity through addFragment before its show method is
            // called.
            DeliveryDialogueFragment deliveryDialogueFragment = new DeliveryDialogueFragment(context, sherlockFragment, position, order);
            ((MenuChangeActivity) context).addFragment(deliveryDialogueFragment, null);

            deliveryDialogueFragment.showAlertForOrderReach(position, order);
        } else if (order.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
            DeliveryDialogueFragment deliveryDialogueFragment =
                    new DeliveryDialogueFragment(context, sherlockFragment, position, order);
            ((MenuChangeActivity) context).addFragment(deliveryDialogueFragment, null);
            deliveryDialogueFragment.showAlertForOrderPick(position, order);
        } else {
            // The enterprise photo flag wins over the validation flags, so an order with both gets
            // EntDeliveryDialogFragment.
            if (order.getOrderConfig().isEnterprisePhotoRequired()) {
                EntDeliveryDialogFragment entDeliveryDialogFragment = new EntDeliveryDialogFragment(context, sherlockFragment, position, order);
                ((MenuChangeActivity) context).addFragment(entDeliveryDialogFragment, null);
                entDeliveryDialogFragment.showAlertForOrderDelivery();
            } else if (((order.getOrderConfig().isORNNumberRequired() && order.getOrderConfig().isORNValidationRequired()) || (order.getOrderConfig().isICCIDRequired() && order.getOrderConfig().isICCIDValidationRequired()))) {
                // Reached when ORN number and ORN validation are both required, or ICCID and ICCID
                // validation are both required; one flag of a pair alone falls through to the
                // plain delivery dialog.
                ORNDeliveryDialogueFragment opnDeliveryDialogueFragment =
                        new ORNDeliveryDialogueFragment(context, sherlockFragment, position, order);

                ((MenuChangeActivity) context).addFragment(opnDeliveryDialogueFragment, null);
                opnDeliveryDialogueFragment.showAlertForOrderDelivery();
            } else {

                DeliveryDialogueFragment deliveryDialogueFragment =
                        new DeliveryDialogueFragment(context, sherlockFragment, position, order);

                ((MenuChangeActivity) context).addFragment(deliveryDialogueFragment, null);
                deliveryDialogueFragment.showAlertForOrderDelivery();
            }
        }
    }

    // endregion

    // region Customer Call Initiate Alert
    private void showAlertForCustomerCalling(final String orderID) {

        // Asks before calling; Yes builds the IVR initiate request and runs it, with the reply
        // arriving in onInitiateIVRSuccess, which reads calledPosition to find the row. No only
        // closes the alert.
        listener = new CommonDialogue.myOnClickListener() {
            public void onDoneButtonClick() {
                commonDialogue.dismiss();

                InitiateIVRCallInputModel model = new InitiateIVRCallInputModel();
                model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                model.setDeviceID(webxCommon.getDeviceId(context));
                // Integer.parseInt throws NumberFormatException if the order ID is not a plain
                // integer string.
                model.setOrderID(Integer.parseInt(orderID));
                new InitiateIVRCallAsyncTask(context, sherlockFragment, model, AcceptedOrderListAdapter.this).execute();
            }

            public void onCancelButtonClick() {
                commonDialogue.dismiss();

            }
        };

        commonDialogue =
                new CommonDialogue(context, listener, "Customer Call",
                        "Are you sure you want to call the customer ?", true, "Yes", "No");
        commonDialogue.show();
    }

    // endregion

    public void dismiss_dialogue() {

        // Also called from onBackPressed; it does nothing while call_dia is null.
        if (call_dia != null)
            call_dia.dismiss();
    }

    // region Self KYC Alert
    private void showAlertForSelfKyc(final int position, final OrderDetailsModel order) {

        // The confirmation text comes from shared preferences; Agree sets the completion-journey
        // flag and opens the delivery dialog for the same position and order, Disagree only closes
        // the alert.
        listener = new CommonDialogue.myOnClickListener() {
            public void onDoneButtonClick() {
                commonDialogue.dismiss();
                isForOrderCompletionJourney = true;
                openDeliveryDialogueFragment(position, order);
            }

            public void onCancelButtonClick() {
                commonDialogue.dismiss();

            }
        };

        commonDialogue =
                new CommonDialogue(context, listener, "Self KYC Confirmation",
                        webxCommon.getSelfKYCMessageFromSharedPreferences(context), true, "Agree", "Disagree");
        commonDialogue.show();
    }

    // endregion

    // region GenericAlert Message check for Order Update Status
    private boolean showGenericAlertMessageForOrderUpdateStatus(OrderConfig order) {
        boolean isGenericAlertRequired =
                !order.isICCIDRequired();
        if (!isGenericAlertRequired)
            return isGenericAlertRequired;

        isGenericAlertRequired = !order.isIMEIRequired();
        if (!isGenericAlertRequired)
            return isGenericAlertRequired;

        isGenericAlertRequired = !order.isJioNumberRequired();
        if (!isGenericAlertRequired)
            return isGenericAlertRequired;

        isGenericAlertRequired = !order.isMobileNumberRequired();
        if (!isGenericAlertRequired)
            return isGenericAlertRequired;

        isGenericAlertRequired = !order.isPickupReturnOTPRequired() || isForOrderCompletionJourney;

        if (!isGenericAlertRequired)
            return isGenericAlertRequired;

        return isGenericAlertRequired;
    }
    //endregion

    // region Navigation
    String mapUriPath;
    /**
     * Source and destination coordinates of the last navigation request, kept as fields and
     * rebuilt on each showNavigation call.
     */
    String sLatLong, dLatLong;

    private void showNavigation(int position) {
        // Source is the stored current location, with "0" standing in for a missing coordinate;
        // destination is the order's address coordinates joined by a comma.
        sLatLong = webxCommon.getCurrentLatitude(context, "0") + "," + webxCommon.getCurrentLongitude(context, "0");
        dLatLong = orderDetailsModels.get(position).getAddressLat() + "," + orderDetailsModels.get(position).getAddressLong();

        // The dot test decides whether a destination exists: "12.5,77.25" passes and opens the
        // maps URL, while null coordinates concatenate to "null,null", which has no dot and brings
        // up the location-not-available alert.
        if (sLatLong != null && dLatLong != null && dLatLong.contains(".")) {
            mapUriPath = "http://maps.google.com/maps?saddr=" + sLatLong + "&daddr=" + dLatLong + "";

            Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUriPath));
            // Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
            context.startActivity(navigationIntent);
        } else
            webxCommon.showCommonAlertDailogue(context, "Navigation", "Customer location not available .", false);
    }
    //endregion

    // region Order Info
    private void showOrderInfo(OrderDetailsModel orderDetailsModel) {
        // Builds a fresh details dialog from dailog_order_info on each call, fills it from the
        // given order and the audit trails stored by onAuditTrailSuccess, hides sections that have
        // no data, and shows it at the end.
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_info);

        View titleDiaOrderReject = diaOrderReject.findViewById(R.id.include_dia_title);
        llytLandmark = diaOrderReject.findViewById(R.id.llyt_landmark);
        llytPreferredTime = diaOrderReject.findViewById(R.id.llyt_preferred_time);
        TextView tvTitle = titleDiaOrderReject.findViewById(R.id.tvDiaTitle);
        tvTitle.setText("Order Details - " + orderDetailsModel.getOrderId());

        btnCloseOrderInfo = diaOrderReject.findViewById(R.id.btnClose);
        btnCloseOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diaOrderReject.dismiss();
            }
        });

        tvCustomerName = diaOrderReject.findViewById(R.id.tvCustomerNameValue);
        tvMerchantNameValue = diaOrderReject.findViewById(R.id.tvMerchantNameValue);
        tvMerchantAddressValue = diaOrderReject.findViewById(R.id.tvMerchantAddressValue);
        tvPhoneValue = diaOrderReject.findViewById(R.id.tvPhoneValue);
        tvAddressValue = diaOrderReject.findViewById(R.id.tvAddressValue);
        tvTimeSlotValue = diaOrderReject.findViewById(R.id.tvTimeSlotValue);
        tvOrderProductValue = diaOrderReject.findViewById(R.id.tvOrderProductValue);
        tvLandmarkValue = diaOrderReject.findViewById(R.id.tvLandmarkValue);
        tvPreferredTimeValue = diaOrderReject.findViewById(R.id.tvPreferredTimeValue);
        ivCall = diaOrderReject.findViewById(R.id.ivCall);

        tvCustomerName.setText(orderDetailsModel.getUserName());
        tvMerchantNameValue.setText(orderDetailsModel.getMerchantName());
        tvMerchantAddressValue.setText(orderDetailsModel.getMerchantAddress());

        // The landmark and preferred-time rows are made visible only when their value is non-null;
        // an empty string still shows the row.
        if (orderDetailsModel.getLandmark() != null) {
            llytLandmark.setVisibility(View.VISIBLE);
            tvLandmarkValue.setText(orderDetailsModel.getLandmark());
        }

        if (orderDetailsModel.getPreferredTime() != null) {
            llytPreferredTime.setVisibility(View.VISIBLE);
            tvPreferredTimeValue.setText(orderDetailsModel.getPreferredTime());
        }

        SpannableString content = new SpannableString(orderDetailsModel.getMobileNo());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // Shows the number as formatted by the helper rather than the raw mobile number.
        tvPhoneValue.setText(webxCommon.getFormattedMobileNumber(orderDetailsModel.getMobileNo()));
        tvAddressValue.setText(orderDetailsModel.getDeliveryAddress());
        tvTimeSlotValue.setText(orderDetailsModel.getTimeSlot());
        tvOrderProductValue.setText(orderDetailsModel.getProduct());

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling from the dialog uses the same calling window as the row's call button;
                // when allowed, the details dialog is dismissed before the call confirmation
                // opens.
                if (webxCommon.isValidTimeToPerformAction(orderDetailsModel.getOrderConfig().getCallingEnableTime(), orderDetailsModel.getTimeSlot(), context)) {
                    diaOrderReject.dismiss();
                    showAlertForCustomerCalling(orderDetailsModel.getOrderId());
                } else {
                    showAlertForSlotTimeError(Integer.toString(orderDetailsModel.getOrderConfig().getCallingEnableTime()));
                }
            }
        });

        // Assignment remarks, previous rider, rejection reason, rejection notes and call status
        // all follow one rule: the value fills its row when it passes isNotNullOrEmpty, otherwise
        // the whole row is hidden.
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getAssignmentRemarks())) {
            TextView tvAssignment = diaOrderReject.findViewById(R.id.tvAssignmentValue);
            // Turns the two-character sequence backslash-n in the remarks into real line breaks.
            tvAssignment.setText(orderDetailsModel.getAssignmentRemarks().replace("\\n", "\n"));
        } else {
            LinearLayout llytDiaRejectAssignment = diaOrderReject.findViewById(R.id.llyt_assignment);
            llytDiaRejectAssignment.setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getBikerInfo())) {
            TextView tvPrevBiker = diaOrderReject.findViewById(R.id.tvPrevBikerValue);
            tvPrevBiker.setText(orderDetailsModel.getBikerInfo());
        } else {
            LinearLayout llytDiaPrevBiker = diaOrderReject.findViewById(R.id.llyt_prev_biker);
            llytDiaPrevBiker.setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionReason())) {
            TextView tvRejectionReason = diaOrderReject.findViewById(R.id.tv_reject_reason_Value);
            tvRejectionReason.setText(orderDetailsModel.getRejectionReason());
        } else {
            LinearLayout llytDiaPrevRejectionReason = diaOrderReject.findViewById(R.id.llyt_reject_reason_biker);
            llytDiaPrevRejectionReason.setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionRemarks())) {
            TextView tvRejectionNotesValue = diaOrderReject.findViewById(R.id.tv_reject_notes_Value);
            tvRejectionNotesValue.setText(orderDetailsModel.getRejectionRemarks());
        } else {
            LinearLayout llytDiaPrevRejectionNotes = diaOrderReject.findViewById(R.id.llyt_reject_notes_biker);
            llytDiaPrevRejectionNotes.setVisibility(View.GONE);
        }

        //region Hiding Merchant Name if Businessline id = 1
        if ("1".equals(orderDetailsModel.getBusinessLineID())) {
            // For business line "1" the merchant name, merchant address and time-slot rows are
            // hidden, and the merchant label text below is switched as well.
            LinearLayout llytMerchName = diaOrderReject.findViewById(R.id.llytMerchantName);
            llytMerchName.setVisibility(View.GONE);
            LinearLayout llytMerchAdd = diaOrderReject.findViewById(R.id.llytMerchantAddress);
            llytMerchAdd.setVisibility(View.GONE);
            LinearLayout llytTimeSlot = diaOrderReject.findViewById(R.id.llyt_TimeSlot);
            llytTimeSlot.setVisibility(View.GONE);
        }
        TextView tvMerchantName = diaOrderReject.findViewById(R.id.tvMerchanNameLabel);
        // The label is set on both branches, so the text always matches the order's business line.
        if ("1".equals(orderDetailsModel.getBusinessLineID())) {
            tvMerchantName.setText("MJP / UJP");
        } else {
            tvMerchantName.setText("Merchant :");
        }
        //endregion

        LinearLayout llytLeadId = diaOrderReject.findViewById(R.id.llytLeadId);
        // The lead ID row is always shown; its copy button puts the lead ID on the clipboard as
        // plain text and shows a toast, and any exception is printed and ignored.
        llytLeadId.setVisibility(View.VISIBLE);
        TextView txtLeadId = diaOrderReject.findViewById(R.id.tvLeadValue);
        txtLeadId.setText(String.valueOf(orderDetailsModel.getLeadID()));
        LinearLayout ivCopyLeadId = diaOrderReject.findViewById(R.id.ivcopyLeadId);
        ivCopyLeadId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String leadIdText = String.valueOf(orderDetailsModel.getLeadID());
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Lead Id", leadIdText));
                    Toast.makeText(context, "Lead Id Copied", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The task ID is shown only for orders that need an enterprise photo and have a non-null,
        // non-empty task ID.
        if ((orderDetailsModel.getOrderConfig().isEnterprisePhotoRequired()) && (orderDetailsModel.getTaskID() != null) && (!orderDetailsModel.getTaskID().equals(""))) {
            LinearLayout llytTaskId = diaOrderReject.findViewById(R.id.llytTaskId);
            llytTaskId.setVisibility(View.VISIBLE);
            TextView txtTaskId = diaOrderReject.findViewById(R.id.tvTaskValue);
            txtTaskId.setText(String.valueOf(orderDetailsModel.getTaskID()));
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getWowCallStatus())) {
            TextView txtCallStatus = diaOrderReject.findViewById(R.id.tv_wow_call_Value);
            txtCallStatus.setText(orderDetailsModel.getWowCallStatus());
        } else {
            LinearLayout llytCallStatus = diaOrderReject.findViewById(R.id.llyt_wow_call_status);
            llytCallStatus.setVisibility(View.GONE);
        }

        //region AuditTrails Comments
        llytCustNotesValue = diaOrderReject.findViewById(R.id.llyt_cust_notes);
        // Containers for the audit-trail notes; entries are appended to the freshly built dialog,
        // so earlier openings leave no rows behind.
        llytUserNotesValue = diaOrderReject.findViewById(R.id.llyt_user_notes);
        cardCustNotes = diaOrderReject.findViewById(R.id.card_cust_notes);
        cardUserNotes = diaOrderReject.findViewById(R.id.card_user_notes);
        // The inflater is fetched only when at least one trail has entries, and each loop below
        // runs under its own non-empty check, so the loops never see it null.
        LayoutInflater inflater = null;
        if ((orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) ||
                (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0)) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Customer trail entries use row_audit_trail_customer_notes with action, time and message;
        // user trail entries below use row_audit_trail_notes and add an owner line.
        if (orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) {
            llytCustNotesValue.setVisibility(View.VISIBLE);
            cardCustNotes.setVisibility(View.VISIBLE);
            // count is the 1-based index of the current entry; the divider is hidden only on the
            // last one, e.g. with three entries rows 1 and 2 show it and row 3 does not.
            int count = 0;
            for (AuditTrailModel custComments : orderDetailsModel.getCustomerCommentsTrail()) {
                count++;
                LinearLayout linearLayout = diaOrderReject.findViewById(R.id.llyt_cust_notes);
                View view = inflater.inflate(R.layout.row_audit_trail_customer_notes
                        , linearLayout, false);

                TextView txtCusDate = view.findViewById(R.id.txtCustDate);
                TextView txtAction = view.findViewById(R.id.txtCustAction);
                TextView txtCustMsg = view.findViewById(R.id.txtCustMsg);

                txtAction.setText(custComments.getAction().replace("\\n", "\n"));
                txtCusDate.setText(custComments.getCommentDateTime());
                // An empty comment hides the message line, leaving only the action and time.
                if (custComments.getComment().equals(""))
                    txtCustMsg.setVisibility(View.GONE);
                else
                    txtCustMsg.setText(custComments.getComment().replace("\\n ", "\n"));
                if (count == orderDetailsModel.getCustomerCommentsTrail().size())
                    view.findViewById(R.id.custView).setVisibility(View.GONE);
                else
                    view.findViewById(R.id.custView).setVisibility(View.VISIBLE);

                linearLayout.addView(view);
            }
        }
        if (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0) {
            llytUserNotesValue.setVisibility(View.VISIBLE);
            cardUserNotes.setVisibility(View.VISIBLE);
            int count = 0;
            for (AuditTrailModel userComments : orderDetailsModel.getUserCommentsTrail()) {
                count++;

                LinearLayout linearLayout = diaOrderReject.findViewById(R.id.llyt_user_notes);
                View view = inflater.inflate(R.layout.row_audit_trail_notes
                        , linearLayout, false);

                TextView txtDate = view.findViewById(R.id.txtDate);
                TextView txtOwner = view.findViewById(R.id.txtOwner);
                TextView txtAction = view.findViewById(R.id.txtAction);
                TextView txtMsg = view.findViewById(R.id.txtMsg);
                // Owner type 1 labels the entry "Rider: "; every other value labels it "Merchant:
                // ", and the owner name is appended.
                String owner = "Merchant: ";
                if (userComments.getCommentOwnerType() == 1)
                    owner = "Rider: ";
                txtDate.setText(userComments.getCommentDateTime());
                txtAction.setText(userComments.getAction().replace("\\n", "\n"));
                txtOwner.setText(owner.concat(userComments.getCommentOwnerName()));
                if (userComments.getComment().equals(""))
                    txtMsg.setVisibility(View.GONE);
                else
                    txtMsg.setText(userComments.getComment().replace("\\n ", "\n"));

                if (count == orderDetailsModel.getUserCommentsTrail().size())
                    view.findViewById(R.id.view).setVisibility(View.GONE);
                else
                    view.findViewById(R.id.view).setVisibility(View.VISIBLE);

                linearLayout.addView(view);

            }
        }
        //endregion
        diaOrderReject.show();
    }
    // endregion

    @Override
    public int getCount() {
        // List size, read from the same list the rows index into.
        return orderDetailsModels.size();
    }

    // region VIEW
    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        // region View Stubs from XML
        AcceptedOrderHolder holder = null;
        // View-holder reuse: a new row inflates the layout and stores a holder of its views as the
        // tag; a recycled row takes its holder from the tag and clears the text and handlers that
        // would otherwise show the previous order.
        if (row == null) {
            // Needs context to be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new AcceptedOrderHolder();

            holder.tvOrderNo = (TextView) row.findViewById(R.id.tvOrderNoValue);
            holder.tvCLValue = row.findViewById(R.id.tvCLValue);
            holder.iv5G = row.findViewById(R.id.tv5gvalue);
            holder.tvRFSValue = row.findViewById(R.id.tvRFSvalue);
            View titleDiaOrderReject = row.findViewById(R.id.include_dia_title);
            // The merchant name is shown in the title of the row's included header view.
            holder.tvMerchantName = titleDiaOrderReject.findViewById(R.id.tvDiaTitle);
            holder.tvAreaValue = (TextView) row.findViewById(R.id.tvCustAddressValue);
            holder.tvBillNoValue = row.findViewById(R.id.tvBillNoValue);
            holder.tvBillAmountValue = row.findViewById(R.id.tvBillAmountValue);
            holder.tvTimeSlotValue = row.findViewById(R.id.tvTimeSlotValue);
            holder.tvReachedTime = row.findViewById(R.id.tvReachedTime);
            holder.tvPickedTime = row.findViewById(R.id.tvPickedTime);
            holder.ivOrderInfo = row.findViewById(R.id.ivOrderInfo);
            holder.ivMaps = row.findViewById(R.id.ivMap);

            holder.tvDeliver = row.findViewById(R.id.tvDeliver);

            holder.ivOrderStatusDeliver = row.findViewById(R.id.ivOrderStatusDeliver);

            holder.ivOrderStatusReach = row.findViewById(R.id.ivOrderStatusReach);
            holder.ivOrderStatusPicked = row.findViewById(R.id.ivOrderStatusPicked);
            holder.imgCall = row.findViewById(R.id.imgCall);
            holder.imgRefreshCallStatus = row.findViewById(R.id.imgRefresh);
            holder.tvCall = row.findViewById(R.id.tvCall);
            holder.layoutCall = row.findViewById(R.id.layout_call);
            holder.llytMerchant = row.findViewById(R.id.llytMerchant);
            holder.llytDeliver = row.findViewById(R.id.llytDeliver);
            holder.llytReject = row.findViewById(R.id.llytReject);
            holder.llytReschedule = row.findViewById(R.id.llytReschedule);
            holder.llytInfo = row.findViewById(R.id.llytInfo);
            holder.llytNavigate = row.findViewById(R.id.llytNavigate);
            holder.colorGroup = row.findViewById(R.id.colorCodeView);
            holder.tvMerchant = row.findViewById(R.id.tvMerchantValue);
            holder.tvDistanceValue = row.findViewById(R.id.tvDistanceValue);
            holder.colorCodeLinearLayout = (LinearLayout) row.findViewById(R.id.colorCodeLinearLayout);
            holder.timeSlotLinearLayout = row.findViewById(R.id.llytTimeslot);
            holder.relTimeSlot = row.findViewById(R.id.relTimeSlot);
            holder.billNoLinerLayout = row.findViewById(R.id.llytBillNo);
            holder.tvMerchantNameLabel = row.findViewById(R.id.tvMerchantLabel);
            holder.tvOrderStatusValue = row.findViewById(R.id.tvOrderStatusValue);
            holder.relOrderStatus = row.findViewById(R.id.relStatus);
            row.setTag(holder);
        } else {
            holder = (AcceptedOrderHolder) row.getTag();
            holder.tvOrderNo.setText("");
            holder.tvCLValue.setText("");
            holder.tvRFSValue.setText("");

            holder.tvMerchantName.setText("");
            holder.tvAreaValue.setText("");
            holder.tvBillAmountValue.setText("");
            holder.tvBillNoValue.setText("");
            holder.tvTimeSlotValue.setText("");
            holder.tvPickedTime.setText("");
            holder.tvReachedTime.setText("");
            holder.tvDeliver.setText("");
            // Distance starts as "NA" and is replaced by the order's distance text further down.
            holder.tvDistanceValue.setText("NA");
            holder.tvMerchant.setText("");
            // Only the step the order is at gets its click listener again below.
            holder.ivOrderStatusReach.setOnClickListener(null);
            holder.ivOrderStatusPicked.setOnClickListener(null);
            try {
                // Resets the colour band to white so a row whose new order has no valid group
                // colour does not keep the previous colour.
                holder.colorGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            } catch (Exception ex) {
            }
        }
        // endregion


        holder.tvOrderNo.setText(orderDetailsModels.get(position).getOrderId());

        // isNCL returns a string: "1" shows a green CL tag, "0" a red NCL tag, and any other
        // value, null included, hides the tag.
        if ("1".equals(orderDetailsModels.get(position).isNCL())) {
            holder.tvCLValue.setVisibility(View.VISIBLE);
            holder.tvCLValue.setTextColor(context.getResources().getColor(R.color.green));
            holder.tvCLValue.setText("CL");
        } else if ("0".equals(orderDetailsModels.get(position).isNCL())) {
            holder.tvCLValue.setVisibility(View.VISIBLE);
            holder.tvCLValue.setText("NCL");
            holder.tvCLValue.setTextColor(context.getResources().getColor(R.color.red_new));
        } else {
            holder.tvCLValue.setVisibility(View.GONE);
        }

            // The 5G and RFS tags are shown only when their flags are true and hidden otherwise,
            // so a recycled row gets both states set.
            if (orderDetailsModels.get(position).isIs5G()) {
                holder.iv5G.setVisibility(View.VISIBLE);

            } else {
                holder.iv5G.setVisibility(View.GONE);
            }


        if (orderDetailsModels.get(position).isRFS()) {
             holder.tvRFSValue.setVisibility(View.VISIBLE);
            holder.tvRFSValue.setText("RFS");
        } else {
            holder.tvRFSValue.setVisibility(View.GONE);
        }

        holder.tvMerchantName.setText(orderDetailsModels.get(position).getMerchantName());

        holder.tvMerchant.setText(orderDetailsModels.get(position).getMerchantName());
        holder.tvAreaValue.setText(orderDetailsModels.get(position).getArea());
        holder.tvBillNoValue.setText(orderDetailsModels.get(position).getBillNo());
        // Prefixes the amount with the rupee sign; an amount of exactly "0" hides the view, so
        // "250" shows and "0" does not.
        holder.tvBillAmountValue.setText("\u20b9 " + orderDetailsModels.get(position).getBillAmount());
        if (orderDetailsModels.get(position).getBillAmount().equals("0")) {
            holder.tvBillAmountValue.setVisibility(View.GONE);
        } else {
            holder.tvBillAmountValue.setVisibility(View.VISIBLE);
        }
        holder.tvTimeSlotValue.setText(orderDetailsModels.get(position).getTimeSlot());
        // changeEventButtons below sets this label again for every step, so this text is only an
        // initial value.
        holder.tvReachedTime.setText("Reach " + orderDetailsModels.get(position).getReachedTime());

        holder.tvDistanceValue.setText(orderDetailsModels.get(position).getDistanceDisplayText());

        // This picks the step shown on the row from the recorded times. Null and "" both count as
        // not done. With no reached time the row shows Reach (1). With a reached time but no
        // picked time it shows Pick (2). With both it shows Deliver or Return (3).
        if (orderDetailsModels.get(position).getReachedTime() != null
                && !orderDetailsModels.get(position).getReachedTime().equalsIgnoreCase("")) {
            if (orderDetailsModels.get(position).getPickedTime() != null
                    && !orderDetailsModels.get(position).getPickedTime().equalsIgnoreCase("")) {
                changeEventButtons(holder, position, CONST_DELIVER);
            } else {
                changeEventButtons(holder, position, CONST_PICK);
            }
        } else {
            changeEventButtons(holder, position, CONST_REACH);

        }

        // The red alert icon marks orders with customer notes or any non-null landmark; others get
        // the plain info icon.
        if (orderDetailsModels.get(position).isHasCustomerNotes() ||
                orderDetailsModels.get(position).getLandmark() != null) {
            holder.ivOrderInfo.setImageResource(R.drawable.icon_red_alert);
        } else {
            holder.ivOrderInfo.setImageResource(R.drawable.ic_order_menu_info);
        }

        // Status IDs 103 and 104 show the order's status text on the row; all other IDs hide it.
        if (orderDetailsModels.get(position).getOrderStatusID() == 103 ||
                orderDetailsModels.get(position).getOrderStatusID() == 104) {
            holder.tvOrderStatusValue.setText(orderDetailsModels.get(position).getOrderStatus());
            holder.relOrderStatus.setVisibility(View.VISIBLE);
        } else {
            holder.relOrderStatus.setVisibility(View.GONE);
        }

        // These handlers are set again on every bind, replacing those of the previous order on a
        // recycled row.
        holder.llytInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info tap fetches the audit trail before any dialog opens; infoPosition
                // records the row so onAuditTrailSuccess stores the trails on that order and opens
                // its details.
                AuditTrailInputModel model = new AuditTrailInputModel();
                model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                model.setDeviceID(webxCommon.getDeviceId(context));
                model.setLeadID(orderDetailsModels.get(position).getLeadID());
                infoPosition = position;
                new AuditTrailAsyncTask(context, sherlockFragment, model, AcceptedOrderListAdapter.this).execute();

            }
        });

        //region Click Events
        holder.llytNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens navigation from the stored current location to this order's address.
                showNavigation(position);
            }
        });

        holder.llytReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reject and reschedule share rejectOrder; the flag only changes the word in the
                // confirmation text and is passed on to the fragment.
                rejectOrder(position, false);
            }
        });

        holder.llytReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectOrder(position, true);
            }
        });
        // Call patch status 1 shows the row as Called with the blue border and hides refresh; any
        // other value shows Call with the refresh icon.
        if (orderDetailsModels.get(position).getCallPatchStatus() == 1) {
            holder.tvCall.setText("Called");
            holder.imgCall.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_called));
            holder.layoutCall.setBackground(context.getResources().getDrawable(R.drawable.singleproduct_rounded_blue_border));
            holder.imgRefreshCallStatus.setVisibility(View.GONE);
        } else {
            holder.tvCall.setText("Call");
            holder.imgCall.setImageDrawable(context.getResources().getDrawable(R.drawable.call_icn));
            holder.imgRefreshCallStatus.setVisibility(View.VISIBLE);

        }
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call icon and the whole call layout run the same check: within the calling
                // window they store the row in calledPosition and ask for confirmation, otherwise
                // they show the slot-time alert.
                if (webxCommon.isValidTimeToPerformAction(orderDetailsModels.get(position).getOrderConfig().getCallingEnableTime(), orderDetailsModels.get(position).getTimeSlot(), context)) {
                    calledPosition = position;
                    showAlertForCustomerCalling(orderDetailsModels.get(position).getOrderId());

                } else {
                    showAlertForSlotTimeError(Integer.toString(orderDetailsModels.get(position).getOrderConfig().getCallingEnableTime()));
                }


            }
        });
        holder.imgRefreshCallStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for this order's call status; the answer comes back through
                // onIVRCallPatchStatusReceived, which writes it to the row stored in
                // calledPosition.
                GetCallPatchStatusForIVRInputModel model = new GetCallPatchStatusForIVRInputModel();
                model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                model.setDeviceID(webxCommon.getDeviceId(context));
                model.setOrderID(Integer.parseInt(orderDetailsModels.get(position).getOrderId()));
                calledPosition = position;
                new GetCallPatchStatusAsyncTask(context, sherlockFragment, model, AcceptedOrderListAdapter.this).execute();
            }
        });
        holder.layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webxCommon.isValidTimeToPerformAction(orderDetailsModels.get(position).getOrderConfig().getCallingEnableTime(), orderDetailsModels.get(position).getTimeSlot(), context)) {
                    calledPosition = position;
                    showAlertForCustomerCalling(orderDetailsModels.get(position).getOrderId());
                } else {
                    showAlertForSlotTimeError(Integer.toString(orderDetailsModels.get(position).getOrderConfig().getCallingEnableTime()));
                }


            }
        });
        //endregion

        // region Color code
        try {
            // A missing or unparseable colour code throws inside the try and is ignored, leaving
            // the band as it was reset above on a recycled row.
            holder.colorGroup.setBackgroundColor(Color.parseColor(orderDetailsModels.get(position).getGroupColor().getColorHexCode()));
        } catch (Exception ex) {
        }
        // endregion

        //region Hide TimeSlot  if Businessline id = 1
        try {
            // For business line "1" the time-slot row shows only with a non-empty slot, the bill
            // number row is hidden and the label changes; other lines show both rows. A null
            // business line throws here and the catch leaves these views as they were.
            if (orderDetailsModels.get(position).getBusinessLineID().equals("1")) {
                if (orderDetailsModels.get(position).getTimeSlot() != null &&
                        !orderDetailsModels.get(position).getTimeSlot().equals("")) {
                    holder.relTimeSlot.setVisibility(View.VISIBLE);
                } else {
                    holder.relTimeSlot.setVisibility(View.GONE);
                }
                holder.billNoLinerLayout.setVisibility(View.GONE);
                holder.tvMerchantNameLabel.setText("MJP / UJP : ");
            } else {
                holder.relTimeSlot.setVisibility(View.VISIBLE);
                holder.billNoLinerLayout.setVisibility(View.VISIBLE);
                holder.tvMerchantNameLabel.setText("Merchant : ");
            }
        } catch (Exception e) {
        }
        //endregion
        return row;
    }
    // endregion

    // region Reject Order and Show Reason Spinner

    public void rejectOrder(int position, boolean fromReschedule) {
        // Status IDs 103 and 104 both stop the action with the pending-validation message. When a
        // call is mandatory before rejection and the call patch status is not 1, the call-first
        // alert is shown; otherwise the fragment asks for confirmation, e.g. fromReschedule true
        // gives "Are you sure you want to reschedule the order ?".
        if (orderDetailsModels.get(position).getOrderStatusID() == 103) {
            ((AcceptedOrderListFragment)sherlockFragment).showAlertForOrderRejectAwaiting("The order is pending validation from customer");
        } else if (orderDetailsModels.get(position).getOrderStatusID() == 104) {
            ((AcceptedOrderListFragment)sherlockFragment).showAlertForOrderRejectAwaiting("The order is pending validation from customer");
        }
        else if (orderDetailsModels != null && orderDetailsModels.size() > 0) {
            if (orderDetailsModels.get(position).isCallingMandatoryForRejection() && orderDetailsModels.get(position).getCallPatchStatus() != 1) {
                showAlertForRejectionCallPatchError();
            }
            else {
                String operation = fromReschedule ? "reschedule" : "reject";
                ((AcceptedOrderListFragment) sherlockFragment).showAlertForOrderReject(
                        "Are you sure you want to " + operation + " the order ?", position, false, fromReschedule);
            }
        }
    }
    // endregion

    // region Order Holder
    class AcceptedOrderHolder {
        /**
         * Caches the row's view lookups so recycled rows skip findViewById; getView fills it once
         * per inflated row.
         */
        private TextView tvOrderNo;
        private TextView tvCLValue;
        public ImageView iv5G;
        private TextView tvRFSValue;
        private RelativeLayout relOrderStatus;
        private TextView tvMerchantName;
        private TextView tvAreaValue;
        private TextView tvBillNoValue;
        private TextView tvBillAmountValue;
        private TextView tvTimeSlotValue;
        private TextView tvReachedTime;
        private TextView tvPickedTime;
        private ImageView ivMaps;
        private RelativeLayout relTimeSlot;
        private LinearLayout billNoLinerLayout;
        private ImageView ivOrderStatusReach;
        private ImageView ivOrderStatusPicked;
        private ImageView ivRejectOrder,ivRescheduleOrder;
        private ImageView ivOrderStatusDeliver;
        private TextView tvDeliver;
        private View colorGroup;
        private TextView tvMerchant;
        private TextView tvDistanceValue;
        private TextView tvMerchantNameLabel;
        public ImageView imgCall, imgRefreshCallStatus;
        public LinearLayout layoutCall;
        public TextView tvCall;
        private ImageView ivOrderInfo;
        private TextView tvOrderStatusValue;
        public LinearLayout llytMerchant, llytDeliver;
        private LinearLayout llytReject,llytReschedule;
        public LinearLayout llytInfo, llytNavigate;
        private LinearLayout colorCodeLinearLayout, timeSlotLinearLayout;

    }
    // endregion

    // region Audit Trail Response
    @Override
    public void onAuditTrailSuccess(AuditTrailOutputModel model) {
        // Stores both trails on the order at infoPosition so showOrderInfo can draw them; the
        // position must still refer to the same order when the task replies.
        orderDetailsModels.get(infoPosition).setCustomerCommentsTrail(model.getCustomerCommentsTrail());
        orderDetailsModels.get(infoPosition).setUserCommentsTrail(model.getUserCommentsTrail());

        // showOrderInfo runs only from here, so the details dialog always opens after a successful
        // audit-trail fetch.
        showOrderInfo(orderDetailsModels.get(infoPosition));
    }
    // endregion

    //region Alert for Slot Time Error
    public void showAlertForSlotTimeError(String mins) {

        // Shows the minute count from the order config in the message; both buttons only dismiss
        // the alert.
        listener = new CommonDialogue.myOnClickListener() {
            public void onDoneButtonClick() {
                commonDialogue.dismiss();
            }

            public void onCancelButtonClick() {
                commonDialogue.dismiss();
            }
        };

        commonDialogue =
                new CommonDialogue(context, listener, "Slot Time Error",
                        "Ensure auto time is enabled and perform the action " + mins + " minutes prior to the order time slot.", false, "Ok", "Cancel");
        commonDialogue.show();
    }
    //endregion

    public boolean onBackPressed() {
        // Closes call_dia if it is set and always returns false.
        dismiss_dialogue();
        return false;
    }

    @Override
    public void onIVRCallPatchStatusReceived(String response) {
        // The response must be an integer string, else parseInt throws NumberFormatException.
        // notifyDataSetInvalidated redraws every row, so the row at calledPosition switches to
        // Called when the value is 1.
        orderDetailsModels.get(calledPosition).setCallPatchStatus(Integer.parseInt(response));
        notifyDataSetInvalidated();

    }

    @Override
    public void onInitiateIVRSuccess(String response) {
        // A reply of "0" dials the order's own mobile number; any other reply is taken as the
        // number to dial. The phone-state listener later compares that number with the stored IVR
        // number to choose how the call is recorded.
        if (!"0".equals(response)) {
            call(response);

        } else {
            call(orderDetailsModels.get(calledPosition).getMobileNo());
        }

    }

    public void showAlertForRejectionCallPatchError() {

        // Both buttons only dismiss; rejection stays blocked until the order's call patch status
        // becomes 1.
        listener = new CommonDialogue.myOnClickListener() {
            public void onDoneButtonClick() {
                commonDialogue.dismiss();
            }

            public void onCancelButtonClick() {
                commonDialogue.dismiss();
            }
        };

        commonDialogue =
                new CommonDialogue(context, listener, "Order Rejection Error",
                        "Please call the customer before rejecting the order", false, "Ok", "Cancel");
        commonDialogue.show();
    }

    /**
     * Follows the call state to spot the end of an answered call; as an inner class it reads and
     * writes the adapter's list, flags and calledPosition directly.
     */
    class PhoneStateChangeListener extends android.telephony.PhoneStateListener {
        private Context context;
        private String phoneNumber;
        /**
         * Previous call state; it starts at 0, which is the value of CALL_STATE_IDLE. Registering
         * for LISTEN_CALL_STATE delivers the current state at once, so the first callback is idle
         * and does nothing.
         */
        private int pvState;
        // The row of the dialled call, kept so that a later tap on another row does not move it.
        private int orderPosition = calledPosition;

        /**
         * Keeps the context for system services and preferences, and the dialled number for the
         * IVR comparison.
         */
        public PhoneStateChangeListener(Context context, String phoneNumber) {
            this.context = context;
            this.phoneNumber = phoneNumber;
        }


        @Override
        public void onCallStateChanged(int state, String ciddNumber) {
            // Trace for a dialled call: idle on registration, then off-hook when the call
            // connects, then idle again, which runs the recording branch. Ringing followed by idle
            // only resets pvState and keeps listening.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    pvState = TelephonyManager.CALL_STATE_RINGING;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK: //Call is established
                    pvState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;

                case TelephonyManager.CALL_STATE_IDLE: //Call is finished
                    if (pvState == TelephonyManager.CALL_STATE_RINGING) {
                        pvState = TelephonyManager.CALL_STATE_IDLE;
                    }
                    // Only an idle state that follows off-hook gets here, that is a call that was
                    // connected and then ended.
                    if (pvState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // Each call() registers its own listener, which stops listening once its
                        // call has ended.
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                        // call() sets this flag and the first finished call clears it.
                        if(callInitiated){
                            callInitiated = false;
                            pvState = TelephonyManager.CALL_STATE_IDLE;
                            // Nothing is recorded when the order already has call patch status 1.
                            if (orderDetailsModels.get(orderPosition).getCallPatchStatus() != 1) {
                                // A dialled number that differs from the IVR number stored in
                                // preferences (default "0") means a direct call: status 1 is set
                                // locally and sent to the server. An equal number means the call
                                // went through the IVR, so the server is asked for the status
                                // instead.
                                if (!webxCommon.getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_GENESYS_IVR_NUMBER,"0").equals(phoneNumber)){
                                    callPatchStatus = "1";
                                    UpdateCallPatchModel model = new UpdateCallPatchModel();
                                    model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                                    model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                                    model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                                    model.setDeviceID(webxCommon.getDeviceId(context));
                                    // The position sent with the update is the stored hotspot
                                    // location from preferences, not the current location used for
                                    // navigation.
                                    model.setLatitude(webxCommon.getHotspotLatFromSharedPrefrences(context));
                                    model.setLongitude(webxCommon.getHotspotLongFromSharedPrefrences(context));
                                    model.setOrderID(Integer.parseInt(orderDetailsModels.get(orderPosition).getOrderId()));
                                    model.setLeadID(orderDetailsModels.get(orderPosition).getLeadID());

                                    if (orderDetailsModels.get(orderPosition).getCallPatchStatus() != 1) {
                                        orderDetailsModels.get(orderPosition).setCallPatchStatus(Integer.parseInt(callPatchStatus));
                                        model.setCallPatchStatus(Integer.parseInt(callPatchStatus));
                                    } else {
                                        model.setCallPatchStatus(1);
                                    }
                                    new UpdateCallPatch(context, sherlockFragment, model).execute();
                                    // Redraws all rows so the called order shows as Called at
                                    // once, without waiting for the update task.
                                    notifyDataSetInvalidated();
                                }
                                else {
                                    // Points calledPosition back at the dialled row so
                                    // onIVRCallPatchStatusReceived stores the server's answer
                                    // there.
                                    calledPosition = orderPosition;
                                    GetCallPatchStatusForIVRInputModel model = new GetCallPatchStatusForIVRInputModel();
                                    model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                                    model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                                    model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                                    model.setDeviceID(webxCommon.getDeviceId(context));
                                    model.setOrderID(Integer.parseInt(orderDetailsModels.get(orderPosition).getOrderId()));

                                    // The adapter is the listener, so the reply lands in
                                    // onIVRCallPatchStatusReceived, which stores it and redraws
                                    // the list.
                                    new GetCallPatchStatusAsyncTask(context, sherlockFragment, model, AcceptedOrderListAdapter.this).execute();
                                }
                            }

                        }
                    }
                    break;
            }
        }
    }
}
