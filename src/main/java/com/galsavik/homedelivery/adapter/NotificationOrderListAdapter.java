/*
 * Shows a list of orders as cards, each with accept, reject and info controls, and sends the
 * biker's decision to the server. getView binds each row and attaches click handlers that capture
 * the row position. Accept and reject first open a yes/no confirmation. Accept then sends the
 * status update at once, while reject opens a reason dialog whose submit button validates the
 * notes and sends the rejection. The info icon starts an audit-trail request with this adapter as
 * the listener, and onAuditTrailSuccess stores the returned trails on the order at infoPosition
 * and opens the details dialog; the dialog field diaOrderReject is shared by the reject and
 * details dialogs.
 */
package com.galsavik.homedelivery.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.AuditTrailAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.dbutils.JHDDatabase;
import com.galsavik.homedelivery.interfaces.APIActionListener;
import com.galsavik.homedelivery.io.model.AuditTrailInputModel;
import com.galsavik.homedelivery.io.model.AuditTrailOutputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.AuditTrailModel;
import com.galsavik.homedelivery.model.ORReasonModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

/**
 * The APIActionListener implementation lets AuditTrailAsyncTask report back to this adapter, which
 * then opens the order details dialog for the row that was tapped.
 */
public class NotificationOrderListAdapter extends ArrayAdapter<OrderDetailsModel> implements APIActionListener {

    /**
     * Close button of the order details dialog; it is looked up again each time showOrderInfo
     * builds that dialog.
     */
    private Button btnCloseOrderInfo;
    /**
     * Fragment handed on to the async tasks; the activity constructor leaves it null, so those
     * tasks then receive null.
     */
    private Fragment sherlockFragment;
    private Context context;
    private int layoutResourceId;
    /**
     * Row whose info icon was tapped last; set just before the audit-trail request starts and read
     * in onAuditTrailSuccess to find which order the response belongs to. Each tap overwrites it.
     */
    private int infoPosition;
    /**
     * The same list object that is handed to the superclass, so getCount, getView and the async
     * tasks all work on one list.
     */
    public ArrayList<OrderDetailsModel> orderDetailsModels;
    /**
     * Holds whichever dialog was built last, either the reject-reason dialog or the order details
     * dialog. acceptOrRejectSelectedOrder dismisses it on a valid rejection, so at that moment it
     * must still be the reject-reason dialog.
     */
    private Dialog diaOrderReject;
    Button btnSubmitOrderRejectReason;
    Spinner spinOrderRejectReason;
    EditText etRejectionNotes;
    /**
     * Code id of the reason currently chosen in the reject spinner, written by the spinner
     * listener and sent as the biker reason; it keeps its previous value until the listener runs.
     */
    String spinReasonValue;
    private LinearLayout ivCall;
    /**
     * Shared helper used for device and preference values, request defaults, alerts and string
     * checks.
     */
    private WebxCommon webxCommon = WebxCommon.getInstance();


    /**
     * Listener and dialog for the yes/no confirmation; both are rebuilt for each confirmation, and
     * the listener dismisses whatever commonDia holds at the moment of the click.
     */
    private CommonDialogue.myOnClickListener diaListener;
    private CommonDialogue commonDia;


    /**
     * Used from a fragment. data must be an ArrayList of OrderDetailsModel; any object that is not
     * an ArrayList throws ClassCastException at the cast in the super call.
     */
    public NotificationOrderListAdapter(Context context, Fragment sherlockFragment, int layoutResourceId,
                                        Object data) {
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) data);
        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.orderDetailsModels = (ArrayList<OrderDetailsModel>) data;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Used from an activity; sherlockFragment stays null here.
     */
    public NotificationOrderListAdapter(AppCompatActivity context, int layoutResourceId, Object data) {
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) data);
        this.context = context;
        this.orderDetailsModels = (ArrayList<OrderDetailsModel>) data;
        this.layoutResourceId = layoutResourceId;

    }

    /**
     * Counts the field list rather than the superclass copy; both refer to the same list, so the
     * count follows changes made to it.
     */
    @Override
    public int getCount() {
        return orderDetailsModels.size();
    }

    /**
     * Binds one order row using a view holder. Click handlers are attached on every bind so that a
     * recycled row always acts on its current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NotificationOrderHolder holder = null;
        if (view == null) {
            // The context is cast to Activity to get an inflater, so the adapter must be built
            // with an Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new NotificationOrderHolder();
            holder.tvOrderNoValue = (TextView) view.findViewById(R.id.tvOrderNoValue);
            holder.tvCLValue = (TextView) view.findViewById(R.id.tvCLValue);
            holder.iv5g = (ImageView) view.findViewById(R.id.tv5gvalue);
            holder.tvRFSValue = (TextView) view.findViewById(R.id.tvRFSvalue);
            holder.tvProductTypeVal = (TextView) view.findViewById(R.id.tvProductTypeVal);
            holder.tvDateTimeSlot = (TextView) view.findViewById(R.id.tvDateTimeSlot);
            holder.tvCustAddressValue = (TextView) view.findViewById(R.id.tvCustAddressValue);
            // Merchant name and info icon sit inside the included title layout, so they are looked
            // up through that include.
            holder.tvMerchantName = (TextView) view.findViewById(R.id.include_dia_title).findViewById(R.id.tvDiaTitle);
            holder.ivOrderInfo = (ImageView) view.findViewById(R.id.include_dia_title).findViewById(R.id.ivDiaInfoIcon);
            holder.ivOrderInfo.setVisibility(View.VISIBLE);
            holder.tvOrderType = (TextView) view.findViewById(R.id.tvOrderTypeValue);
            holder.tvOrderTypeLabel = (TextView) view.findViewById(R.id.tvOrderTypeLabel);
            holder.btn_accept_order = (Button) view.findViewById(R.id.btn_accept_order);
            holder.btn_reject_order = (Button) view.findViewById(R.id.btn_reject_order);
            holder.colorGroup = view.findViewById(R.id.colorCodeView);
            holder.timeSlotLinearLayout = (LinearLayout) view.findViewById(R.id.llytDate);
            holder.colorCodeLinearLayout = (LinearLayout) view.findViewById(R.id.llytColor);
            // The holder is stored as the tag so recycled views skip the findViewById lookups.
            view.setTag(holder);

        } else {
            // A recycled view still shows the previous row's text and colour stripe; clearing them
            // first means that a field the new binding leaves unset does not show stale data, and
            // the stripe falls back to white if the new colour fails to parse.
            holder = (NotificationOrderHolder) view.getTag();

            holder.tvOrderNoValue.setText("");
            holder.tvCLValue.setText("");
            holder.tvRFSValue.setText("");
            holder.tvProductTypeVal.setText("");
            holder.tvDateTimeSlot.setText("");
            holder.tvCustAddressValue.setText("");
            holder.tvMerchantName.setText("");
            holder.tvOrderType.setText("");

            try {
                holder.colorGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            } catch (Exception ex) {

            }

        }

        holder.tvOrderNoValue.setText(orderDetailsModels.get(position).getOrderId());
        // isNCL returns a string: "1" shows a green "CL", "0" shows a red "NCL", and any other
        // value, including null, hides the label. Putting the literal first keeps a null value
        // from throwing.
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

        // The 5G icon and the RFS label are shown only when their flags are true and are removed
        // from layout otherwise.
        if (orderDetailsModels.get(position).isIs5G()) {
            holder.iv5g.setVisibility(View.VISIBLE);
        } else {
            holder.iv5g.setVisibility(View.GONE);
        }
        if (orderDetailsModels.get(position).isRFS()) {
            holder.tvRFSValue.setVisibility(View.VISIBLE);
            holder.tvRFSValue.setText("RFS");
        } else {
            holder.tvRFSValue.setVisibility(View.GONE);
        }
        holder.tvProductTypeVal.setText(orderDetailsModels.get(position).getProduct());
        holder.tvDateTimeSlot.setText(orderDetailsModels.get(position).getTimeSlot());
        // Address and pincode are joined with " - ", for example an address plus "400001" reads
        // "address - 400001".
        holder.tvCustAddressValue.setText(orderDetailsModels.get(position).getDeliveryAddress() + " - " + orderDetailsModels.get(position).getPincode());
        holder.tvMerchantName.setText(orderDetailsModels.get(position).getMerchantName());
        // For business line "4" with a task id present, the task id replaces the order type and
        // the label switches to "Task ID :"; every other case shows the order type. The business
        // line id is dereferenced, so it must be non-null here.
        if (orderDetailsModels.get(position).getBusinessLineID().equals("4") && orderDetailsModels.get(position).getTaskID() != null) {
            holder.tvOrderType.setText(orderDetailsModels.get(position).getTaskID());
            holder.tvOrderTypeLabel.setText("Task ID :");
        } else {
            holder.tvOrderType.setText(orderDetailsModels.get(position).getOrderType());
            holder.tvOrderTypeLabel.setText("Order Type :");
        }
        // The red alert icon marks orders with customer notes or a landmark; the landmark is one
        // of the rows the details dialog reveals.
        if (orderDetailsModels.get(position).isHasCustomerNotes() || orderDetailsModels.get(position).getLandmark() != null) {
            holder.ivOrderInfo.setImageResource(R.drawable.icon_red_alert);
        } else {
            holder.ivOrderInfo.setImageResource(R.drawable.ic_order_menu_info);
        }

        // Accept opens a confirmation with the accept flag set; the request is sent only after the
        // user confirms.
        holder.btn_accept_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailsModels != null && orderDetailsModels.size() > 0) {
                    String msg = "Are you sure you want to accept the order ?";
                    showAlertForOrderConfirmation(msg, position, true);
                }
            }
        });
        // Reject also goes through the confirmation, which then opens the reason dialog instead of
        // sending anything.
        holder.btn_reject_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailsModels != null && orderDetailsModels.size() > 0) {
                    String msg = "Are you sure you want to reject the order ?";
                    showAlertForOrderConfirmation(msg, position, false);
                }
            }
        });
        // Builds the audit-trail request from battery state, stored biker and customer type ids,
        // the device id and this order's lead id. The position is recorded before the task starts
        // so the callback knows which order to update.
        holder.ivOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailsModels != null && orderDetailsModels.size() > 0) {
                    AuditTrailInputModel model = new AuditTrailInputModel();
                    model.setBatteryStatus(webxCommon.getBatteryState(context) + "");
                    model.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                    model.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                    model.setDeviceID(webxCommon.getDeviceId(context));
                    model.setLeadID(orderDetailsModels.get(position).getLeadID());
                    infoPosition = position;
                    AuditTrailAsyncTask task = new AuditTrailAsyncTask(context, sherlockFragment, model, NotificationOrderListAdapter.this);
                    task.execute();
                }
            }
        });

        // Colours the group stripe from the order's hex code. Any exception, such as a missing
        // group colour or a malformed code like "#12", is swallowed, leaving the white reset on
        // recycled views or the layout default on new ones.
        try {
            holder.colorGroup.setBackgroundColor(Color.parseColor(orderDetailsModels.get(position).getGroupColor().getColorHexCode()));
        } catch (Exception ex) {

        }

        // Business line "1" hides the colour code and time slot rows, and every other line shows
        // them. If an exception is thrown, the rows keep the visibility from the previous binding.
        try {
            if (orderDetailsModels.get(position).getBusinessLineID().equals("1")) {
                holder.colorCodeLinearLayout.setVisibility(View.GONE);
                holder.timeSlotLinearLayout.setVisibility(View.GONE);
            } else {
                holder.colorCodeLinearLayout.setVisibility(View.VISIBLE);
                holder.timeSlotLinearLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {

        }

        return view;
    }

    /**
     * Reports that the back press is not handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Sends the status update for the order at position. Accept is reached straight from the
     * confirmation. Reject is reached only from the submit button of the reason dialog, because it
     * reads that dialog's spinner value and notes field.
     */
    private void acceptOrRejectSelectedOrder(int position, boolean accept) {

        if (accept) {
            UpdateOrderStatusInputModel updateOrderStatusModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
            updateOrderStatusModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ACCEPT);
            // The order id string is parsed to an int, so a non-numeric id throws
            // NumberFormatException before any request is sent.
            updateOrderStatusModel.setOrderID(Integer.parseInt(orderDetailsModels.get(position).getOrderId()));
            updateOrderStatusModel.setOrderIntimationType(Constant.OrderStatus.ORDER_INTIMATION_TYPE_PUSH);
            // The task receives the whole list plus the selected order; the last argument is
            // passed as null.
            UpdateOrderStatusAsyncTask updateOrderStatusTask = new UpdateOrderStatusAsyncTask(updateOrderStatusModel, context,
                    sherlockFragment, orderDetailsModels, orderDetailsModels.get(position), null);
            updateOrderStatusTask.execute();
        } else {
            // The notes are validated before the dialog is dismissed, so on invalid input the
            // reason dialog stays open behind the alert and the user can correct the notes and
            // submit again.
            if (isValidNotes(orderDetailsModels.get(position))) {
                diaOrderReject.dismiss();
                UpdateOrderStatusInputModel updateOrderStatusInputModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
                updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REJECT);
                updateOrderStatusInputModel.setOrderID(Integer.parseInt(orderDetailsModels.get(position).getOrderId()));
                updateOrderStatusInputModel.setBikerReason(spinReasonValue);
                // Remarks are sent only when the order's config makes the notes field visible;
                // otherwise an empty string is sent even if text was typed earlier.
                updateOrderStatusInputModel.setRejectionRemarks(orderDetailsModels.get(position).getOrderConfig().isRemarksVisible() ? etRejectionNotes.getText().toString() : "");
                UpdateOrderStatusAsyncTask updateOrderStatusTask = new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, sherlockFragment, orderDetailsModels,
                        orderDetailsModels.get(position), null);
                updateOrderStatusTask.execute();
            } else {
                webxCommon.showCommonAlertDailogue(context, "Alert", "Please enter valid rejection notes", false);
            }
        }
    }

    /**
     * Enforces notes only when the config marks them both visible and required; then null or
     * whitespace-only text fails. For example "   " trims to empty and returns false, while any
     * order without required notes returns true.
     */
    private boolean isValidNotes(OrderDetailsModel orderDetail) {
        if (orderDetail.getOrderConfig().isRemarksVisible() && orderDetail.getOrderConfig().isRemarksRequired()) {
            if (etRejectionNotes.getText() == null || etRejectionNotes.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the row's views; one instance is stored as the tag of each inflated row.
     */
    class NotificationOrderHolder {
        private TextView tvOrderNoValue;
        private TextView tvCLValue;
        private TextView tvRFSValue;
        private TextView tvProductTypeVal;
        private TextView tvDateTimeSlot;
        private TextView tvCustAddressValue;
        private TextView tvMerchantName;
        private TextView tvOrderType;
        private TextView tvOrderTypeLabel;
        private Button btn_accept_order;
        private Button btn_reject_order;
        private ImageView ivOrderInfo;
        private ImageView iv5g;
        private LinearLayout colorCodeLinearLayout;
        private LinearLayout timeSlotLinearLayout;
        private View colorGroup;
    }


    /**
     * Builds a new reject-reason dialog for the order at position. The notes field is shown or
     * removed according to the order config, and the spinner offers the stored reject reasons
     * filtered by the order's product type.
     */
    private void showAlertDailogueForOrderRejectReason(final int position, final boolean isOrderAccepted) {
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_reject_reason);
        spinOrderRejectReason = (Spinner) diaOrderReject.findViewById(R.id.spinOrderRejectReason);
        etRejectionNotes = (EditText) diaOrderReject.findViewById(R.id.notification_reject_notes);
        etRejectionNotes.setVisibility(orderDetailsModels.get(position).getOrderConfig().isRemarksVisible() ? View.VISIBLE : View.GONE);
        ArrayList<ORReasonModel> reasons = new ArrayList<>();
        // The database is opened only to read the reason list and closed before the adapter is
        // built, so the spinner works from the in-memory list.
        JHDDatabase db = new JHDDatabase(context).open();
        reasons = webxCommon.getFilteredOnRejectReasons(db.getOrderRejectReasonModelList(), orderDetailsModels.get(position).getProductTypeID());
        db.close();
        ArrayAdapter adapter = new BikerRejectReasonAdapter(context, R.layout.row_spinner, reasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOrderRejectReason.setAdapter(adapter);
        spinOrderRejectReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the code id of the picked reason as text for the reject request.
                spinReasonValue = ((ORReasonModel) parent.getItemAtPosition(pos)).getCodeId().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first reason is used as the fallback.
                spinReasonValue = ((ORReasonModel) parent.getItemAtPosition(0)).getCodeId().toString();
            }
        });
        // Submit passes the captured position and the reject flag on to
        // acceptOrRejectSelectedOrder, which validates and sends the rejection.
        btnSubmitOrderRejectReason = (Button) diaOrderReject.findViewById(R.id.btnSubmitOrder);
        btnSubmitOrderRejectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptOrRejectSelectedOrder(position, isOrderAccepted);
            }
        });
        diaOrderReject.show();

    }

    /**
     * Shows the yes/no confirmation, titled by the flag. The done button dismisses it and then
     * either sends the acceptance or opens the reason dialog; the cancel button only dismisses.
     */
    private void showAlertForOrderConfirmation(String msg, final int position, final boolean isOrderAccepted) {
        String title = isOrderAccepted ? "Order Accept" : "Order Reject";
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                if (isOrderAccepted) {
                    acceptOrRejectSelectedOrder(position, isOrderAccepted);
                } else {
                    showAlertDailogueForOrderRejectReason(position, isOrderAccepted);
                }

            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, msg, true, "Yes", "No");
        commonDia.show();
    }


    /**
     * Builds and shows the order details dialog in the shared dialog field. Each optional section
     * is filled when its value is present and hidden when it is empty, and the comment trails are
     * inflated into one row per entry.
     */
    private void showOrderInfo(OrderDetailsModel orderDetailsModel) {
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_info);
        btnCloseOrderInfo = (Button) diaOrderReject.findViewById(R.id.btnClose);
        View include_dia_title = diaOrderReject.findViewById(R.id.include_dia_title);
        btnCloseOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaOrderReject.dismiss();
            }
        });
        ivCall = (LinearLayout) diaOrderReject.findViewById(R.id.ivCall);
        // The call row is kept in layout but made invisible, so the dialog offers no call action.
        ivCall.setVisibility(View.INVISIBLE);
        ((TextView) include_dia_title.findViewById(R.id.tvDiaTitle)).setText("Order Details - " + orderDetailsModel.getOrderId());
        ((TextView) diaOrderReject.findViewById(R.id.tvCustomerNameValue)).setText(orderDetailsModel.getUserName());
        ((TextView) diaOrderReject.findViewById(R.id.tvPhoneValue)).setText(webxCommon.getFormattedMobileNumber(orderDetailsModel.getMobileNo()));
        ((TextView) diaOrderReject.findViewById(R.id.tvAddressValue)).setText(orderDetailsModel.getDeliveryAddress());
        ((TextView) diaOrderReject.findViewById(R.id.tvOrderProductValue)).setText(orderDetailsModel.getProduct());
        ((TextView) diaOrderReject.findViewById(R.id.tvTimeSlotValue)).setText(orderDetailsModel.getTimeSlot());
        ((TextView) diaOrderReject.findViewById(R.id.tvMerchantAddressValue)).setText(orderDetailsModel.getMerchantAddress());
        ((TextView) diaOrderReject.findViewById(R.id.tvMerchantNameValue)).setText(orderDetailsModel.getMerchantName());
        // Business line "1" relabels the merchant field as "MJP / UJP :"; every other line uses
        // "Merchant :".
        if (orderDetailsModel.getBusinessLineID().equals("1")) {
            ((TextView) diaOrderReject.findViewById(R.id.tvMerchanNameLabel)).setText("MJP / UJP :");
        } else {
            ((TextView) diaOrderReject.findViewById(R.id.tvMerchanNameLabel)).setText("Merchant :");
        }
        // Assignment remarks store line breaks as a literal backslash-n, which is turned into a
        // real newline before display.
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getAssignmentRemarks())) {
            ((TextView) diaOrderReject.findViewById(R.id.tvAssignmentValue)).setText(orderDetailsModel.getAssignmentRemarks().replace("\\n", "\n"));
        } else {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_assignment)).setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getBikerInfo())) {
            ((TextView) diaOrderReject.findViewById(R.id.tvPrevBikerValue)).setText(orderDetailsModel.getBikerInfo());
        } else {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_prev_biker)).setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionReason())) {
            ((TextView) diaOrderReject.findViewById(R.id.tv_reject_reason_Value)).setText(orderDetailsModel.getRejectionReason());
        } else {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_reject_reason_biker)).setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionRemarks())) {
            ((TextView) diaOrderReject.findViewById(R.id.tv_reject_notes_Value)).setText(orderDetailsModel.getRejectionRemarks());
        } else {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_reject_notes_biker)).setVisibility(View.GONE);
        }

        // For business line "1" the merchant, phone, address and time slot rows are removed even
        // though they were filled above.
        if (orderDetailsModel.getBusinessLineID().equals("1")) {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llytMerchantName)).setVisibility(View.GONE);
            ((LinearLayout) diaOrderReject.findViewById(R.id.llytMerchantAddress)).setVisibility(View.GONE);
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_Phone)).setVisibility(View.GONE);
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_Address)).setVisibility(View.GONE);
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_TimeSlot)).setVisibility(View.GONE);
        }
        // The task id row appears only when the config requires an enterprise photo and the task
        // id is non-empty.
        if (orderDetailsModel.getOrderConfig().isEnterprisePhotoRequired() && orderDetailsModel.getTaskID() != null && !orderDetailsModel.getTaskID().equals("")) {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llytTaskId)).setVisibility(View.VISIBLE);
            ((TextView) diaOrderReject.findViewById(R.id.tvTaskValue)).setText(String.valueOf(orderDetailsModel.getTaskID()));
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getWowCallStatus())) {
            ((TextView) diaOrderReject.findViewById(R.id.tv_wow_call_Value)).setText(orderDetailsModel.getWowCallStatus());
        } else {
            ((LinearLayout) diaOrderReject.findViewById(R.id.llyt_wow_call_status)).setVisibility(View.GONE);
        }

        // Landmark and preferred time rows start hidden and are shown only for non-null values;
        // unlike the checks above, an empty string still shows the row.
        if (orderDetailsModel.getLandmark() != null) {
            diaOrderReject.findViewById(R.id.llyt_landmark).setVisibility(View.VISIBLE);
            ((TextView) diaOrderReject.findViewById(R.id.tvLandmarkValue)).setText(orderDetailsModel.getLandmark());
        }

        if (orderDetailsModel.getPreferredTime() != null) {
            diaOrderReject.findViewById(R.id.llyt_preferred_time).setVisibility(View.VISIBLE);
            ((TextView) diaOrderReject.findViewById(R.id.tvPreferredTimeValue)).setText(orderDetailsModel.getPreferredTime());
        }

        LinearLayout customerNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_cust_notes);
        LinearLayout userNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_user_notes);
        CardView cardCustNotes = (CardView) diaOrderReject.findViewById(R.id.card_cust_notes);
        CardView cardUserNotes = (CardView) diaOrderReject.findViewById(R.id.card_user_notes);
        // The inflater is fetched only when at least one trail has entries, because only the loops
        // below use it.
        LayoutInflater inflater = null;
        if ((orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0)
                || (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0)) {
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        if (orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) {
            customerNotes.setVisibility(View.VISIBLE);
            cardCustNotes.setVisibility(View.VISIBLE);
            // pos counts entries from 1, so it equals the list size only on the last one. With
            // three comments, the divider shows under the first two and is hidden under the third.
            int pos = 0;
            for (AuditTrailModel model : orderDetailsModel.getCustomerCommentsTrail()) {
                pos++;
                LinearLayout notesLayout = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_cust_notes);
                View noteView = inflater.inflate(R.layout.row_audit_trail_customer_notes, notesLayout, false);
                TextView tvDate = (TextView) noteView.findViewById(R.id.txtCustDate);
                TextView tvAction = (TextView) noteView.findViewById(R.id.txtCustAction);
                TextView tvMsg = (TextView) noteView.findViewById(R.id.txtCustMsg);

                // In the action every literal backslash-n becomes a newline, while in the message
                // only a backslash-n followed by a space is converted.
                tvAction.setText(model.getAction().replace("\\n", "\n"));
                tvDate.setText(model.getCommentDateTime());
                // An empty comment hides the message line and leaves only date and action.
                if (model.getComment().equals("")) {
                    tvMsg.setVisibility(View.GONE);
                } else {
                    tvMsg.setText(model.getComment().replace("\\n ", "\n"));
                }
                // the divider is hidden below the last entry
                if (pos == orderDetailsModel.getCustomerCommentsTrail().size()) {
                    noteView.findViewById(R.id.custView).setVisibility(View.GONE);
                } else {
                    noteView.findViewById(R.id.custView).setVisibility(View.VISIBLE);
                }
                notesLayout.addView(noteView);
            }
        }
        // User comments use their own layout, which adds an owner line, and follow the same
        // divider rule as customer comments.
        if (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0) {
            userNotes.setVisibility(View.VISIBLE);
            cardUserNotes.setVisibility(View.VISIBLE);
            int pos = 0;
            for (AuditTrailModel model : orderDetailsModel.getUserCommentsTrail()) {
                pos++;
                LinearLayout notesLayout = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_user_notes);
                View noteView = inflater.inflate(R.layout.row_audit_trail_notes, notesLayout, false);
                TextView tvDate = (TextView) noteView.findViewById(R.id.txtDate);
                TextView tvOwner = (TextView) noteView.findViewById(R.id.txtOwner);
                TextView tvAction = (TextView) noteView.findViewById(R.id.txtAction);
                TextView tvMsg = (TextView) noteView.findViewById(R.id.txtMsg);
                String owner;
                // Owner type 1 is labelled "Rider: " and any other value "Merchant: ", followed by
                // the owner name.
                if (model.getCommentOwnerType() == 1) {
                    owner = "Rider: ";
                } else {
                    owner = "Merchant: ";
                }
                tvDate.setText(model.getCommentDateTime());
                tvAction.setText(model.getAction().replace("\\n", "\n"));
                tvOwner.setText(owner.concat(model.getCommentOwnerName()));
                if (model.getComment().equals("")) {
                    tvMsg.setVisibility(View.GONE);
                } else {
                    tvMsg.setText(model.getComment().replace("\\n ", "\n"));
                }
                if (pos == orderDetailsModel.getUserCommentsTrail().size()) {
                    noteView.findViewById(R.id.view).setVisibility(View.GONE);
                } else {
                    noteView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                }
                notesLayout.addView(noteView);
            }
        }
        diaOrderReject.show();
    }

    /**
     * Stores both returned trails on the order at infoPosition, so the details dialog and the row
     * model carry the same comments, then opens the dialog for that order.
     */
    @Override
    public void onAuditTrailSuccess(AuditTrailOutputModel auditTrail) {
        orderDetailsModels.get(infoPosition).setCustomerCommentsTrail(auditTrail.getCustomerCommentsTrail());
        orderDetailsModels.get(infoPosition).setUserCommentsTrail(auditTrail.getUserCommentsTrail());
        showOrderInfo(orderDetailsModels.get(infoPosition));
    }

    /**
     * Unused by this adapter, which starts only audit-trail requests; this callback and the next
     * are left empty.
     */
    @Override
    public void onInitiateIVRSuccess(String callId) {

    }

    @Override
    public void onIVRCallPatchStatusReceived(String CallStatus) {

    }
}
