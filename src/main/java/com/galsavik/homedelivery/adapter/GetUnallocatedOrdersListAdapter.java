/*
 * Binds a list of orders to rows, one row per OrderDetailsModel. Each row shows the order id, a
 * CL/NCL label, 5G and RFS markers, product, time slot, address with pincode, distance and area.
 * The accept button opens a Yes/No dialog, and "Yes" sends an accept status update through
 * UpdateOrderStatusAsyncTask. The info icon starts AuditTrailAsyncTask with this adapter as
 * listener. When the audit trail arrives, onAuditTrailSuccess stores the comment trails on the
 * order at infoPosition and builds the order summary dialog. infoPosition, diaOrdeInfo and
 * commonDia are fields shared between the click handlers and these callbacks.
 */
package com.galsavik.homedelivery.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.AuditTrailAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.interfaces.APIActionListener;
import com.galsavik.homedelivery.io.model.AuditTrailInputModel;
import com.galsavik.homedelivery.io.model.AuditTrailOutputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.AuditTrailModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

/**
 * Implements APIActionListener so the audit-trail task can report its result back to this adapter.
 */
public class GetUnallocatedOrdersListAdapter extends ArrayAdapter<OrderDetailsModel> implements APIActionListener {

    private Context context;
    private LinearLayout ivCall;
    private Button btnCloseOrderInfo;
    private int layoutResourceId;
    /**
     * Both constructors replace this with the list passed in, cast to ArrayList. The adapter and
     * ArrayAdapter therefore work on the same list object. A non-ArrayList argument fails with
     * ClassCastException.
     */
    public ArrayList<OrderDetailsModel> orderDetailsModelsAdapter = new ArrayList<OrderDetailsModel>();
    /**
     * Passed on to both async tasks. It stays null when the constructor without a fragment is
     * used.
     */
    private Fragment sherlockFragment;
    private WebxCommon webxCommon = WebxCommon.getInstance();
    private CommonDialogue commonDia;
    /**
     * Created again for each accept confirmation. It reads commonDia to dismiss the dialog before
     * acting.
     */
    private CommonDialogue.myOnClickListener diaListener;
    private Dialog diaOrdeInfo;
    /**
     * Row position of the latest info-icon tap, read when the audit response arrives. If a second
     * tap comes before the first response, both responses use the later position.
     */
    private int infoPosition;

    public GetUnallocatedOrdersListAdapter(Context context, Fragment sherlockFragment, int layoutResourceId, Object orderList) {
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) orderList);

        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.orderDetailsModelsAdapter = (ArrayList<OrderDetailsModel>) orderList;
        this.layoutResourceId = layoutResourceId;

    }

    /**
     * Builds the adapter without a fragment, so the tasks started from rows receive a null
     * fragment.
     */
    public GetUnallocatedOrdersListAdapter(AppCompatActivity context, int layoutResourceId, Object orderList) {
        super(context, layoutResourceId, (ArrayList<OrderDetailsModel>) orderList);

        this.context = context;
        this.orderDetailsModelsAdapter = (ArrayList<OrderDetailsModel>) orderList;
        this.layoutResourceId = layoutResourceId;

    }

    @Override
    public int getCount() {
        // Counts from the field list rather than from ArrayAdapter's own count. Both read the same
        // list object.
        return orderDetailsModelsAdapter.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderHolder holder;
        // A new row gets a holder stored as its tag. A recycled row gets its holder back from the
        // tag and is cleared first, so text from the order it last showed does not leak into this
        // one.
        if (convertView == null) {

            // The context must be an Activity for this cast to succeed, otherwise a
            // ClassCastException is thrown.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new OrderHolder();

            holder.tvOrderNoValue = convertView
                    .findViewById(R.id.tvOrderNoValue);
            holder.tvCLValue = convertView
                    .findViewById(R.id.tvCLValue);
            holder.iv5g = convertView
                    .findViewById(R.id.tv5gvalue);
            holder.tvRFSValue = convertView
                    .findViewById(R.id.tvRFSvalue);
            holder.tvNameVal = convertView
                    .findViewById(R.id.tvProductTypeVal);
            holder.tvDateTimeSlot = convertView
                    .findViewById(R.id.tvDateTimeSlot);
            holder.tvAreaValue = convertView
                    .findViewById(R.id.tvCustAddressValue);
            holder.tvDistanceValue = convertView
                    .findViewById(R.id.tvDistanceValue);
            holder.btn_accept_order = convertView
                    .findViewById(R.id.btn_accept_order);
            holder.ivOrderInfo = convertView
                    .findViewById(R.id.ivDiaInfoIcon);
            holder.colorGroup = convertView.findViewById(R.id.colorCodeView);
            holder.colorCodeLinearLayout = convertView.findViewById(R.id.colorCodeLinearLayout);
            holder.timeSlotLinearLayout = convertView.findViewById(R.id.llytDate);
            holder.tvAreaId = convertView
                    .findViewById(R.id.tvAreaIdValue);

            convertView.setTag(holder);

        } else {

            holder = (OrderHolder) convertView.getTag();

            holder.tvOrderNoValue.setText("");
            holder.tvCLValue.setText("");
            holder.tvRFSValue.setText("");
            holder.tvNameVal.setText("");
            holder.tvDateTimeSlot.setText("");
            holder.tvAreaValue.setText("");
            // Distance resets to "NA" rather than blank. The getDistanceDisplayText call below
            // then overwrites it.
            holder.tvDistanceValue.setText("NA");
            holder.tvAreaId.setText("");
            // The row's colour strip is reset to white on reuse. Any parse failure is ignored.
            try {
                holder.colorGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            }catch (Exception e){

            }
        }

            holder.tvOrderNoValue.setText(orderDetailsModelsAdapter.get(position).getOrderId());

        // isNCL returns a string. "1" shows a green "CL", "0" shows a red "NCL", and any other
        // value, including null, hides the label. Comparing from the literal side avoids a
        // NullPointerException on null.
        if ("1".equals(orderDetailsModelsAdapter.get(position).isNCL())) {
            holder.tvCLValue.setVisibility(View.VISIBLE);
            holder.tvCLValue.setTextColor(context.getResources().getColor(R.color.green));
            holder.tvCLValue.setText("CL");
        } else if ("0".equals(orderDetailsModelsAdapter.get(position).isNCL())) {
            holder.tvCLValue.setVisibility(View.VISIBLE);
            holder.tvCLValue.setText("NCL");
            holder.tvCLValue.setTextColor(context.getResources().getColor(R.color.red_new));
        } else {
            holder.tvCLValue.setVisibility(View.GONE);
        }

        // The 5G marker is shown or hidden on every bind, so a recycled row never keeps the
        // previous order's state.
        if (orderDetailsModelsAdapter.get(position).isIs5G()) {
            holder.iv5g.setVisibility(View.VISIBLE);
        } else {
            holder.iv5g.setVisibility(View.GONE);
        }

        if (orderDetailsModelsAdapter.get(position).isRFS()) {
            holder.tvRFSValue.setVisibility(View.VISIBLE);
            holder.tvRFSValue.setText("RFS");
        } else {
            holder.tvRFSValue.setVisibility(View.GONE);
        }
        holder.tvNameVal.setText(orderDetailsModelsAdapter.get(position).getProduct());
        holder.tvDateTimeSlot.setText(orderDetailsModelsAdapter.get(position).getTimeSlot());
        // Joins address and pincode with " - ". For example, "Sector 5" and "411001" give "Sector
        // 5 - 411001".
        holder.tvAreaValue.setText(orderDetailsModelsAdapter.get(position).getDeliveryAddress()+" - "+orderDetailsModelsAdapter.get(position).getPincode());
        holder.tvDistanceValue.setText(orderDetailsModelsAdapter.get(position).getDistanceDisplayText());
        holder.tvAreaId.setText(orderDetailsModelsAdapter.get(position).getArea());

        // The plain info icon is used only when the order has no customer notes and no landmark.
        // Either one switches it to the red alert icon.
        if (!orderDetailsModelsAdapter.get(position).isHasCustomerNotes() && orderDetailsModelsAdapter.get(position).getLandmark() == null) {
            holder.ivOrderInfo.setImageResource(R.drawable.ic_order_menu_info);
        } else {
            holder.ivOrderInfo.setImageResource(R.drawable.icon_red_alert);

        }

        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row acts on the order it now shows.
        holder.btn_accept_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailsModelsAdapter != null && orderDetailsModelsAdapter.size() > 0) {
                    showAlertForOrderConfirmation("Are you sure you want to accept the order ?", position);
                }
            }
        });
        // Builds the audit-trail request from battery state, stored biker and customer-type ids,
        // device id and the order's lead id. infoPosition is stored before execute so that
        // onAuditTrailSuccess can find the order.
        holder.ivOrderInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailsModelsAdapter != null && orderDetailsModelsAdapter.size() > 0) {
                    AuditTrailInputModel auditTrailInputModel = new AuditTrailInputModel();

                    auditTrailInputModel.setBatteryStatus("" + webxCommon.getBatteryState(context));
                    auditTrailInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                    auditTrailInputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
                    auditTrailInputModel.setDeviceID(webxCommon.getDeviceId(context));
                    auditTrailInputModel.setLeadID(orderDetailsModelsAdapter.get(position).getLeadID());
                    infoPosition = position;
                    new AuditTrailAsyncTask(context, sherlockFragment, auditTrailInputModel, GetUnallocatedOrdersListAdapter.this).execute();

                }

            }
        });

        try {
            // Paints the strip with the order's group colour hex. A null group colour or an
            // unparseable hex string is swallowed, leaving white on a recycled row or the layout
            // default on a fresh one.
            holder.colorGroup.setBackgroundColor(Color.parseColor(orderDetailsModelsAdapter.get(position).getGroupColor().getColorHexCode()));
        }catch (Exception e){

        }

        try {
            // Business line "1" hides the colour-code and time-slot rows, and any other value
            // shows them. A null id throws and is swallowed, keeping whatever visibility the row
            // already had.
            if (orderDetailsModelsAdapter.get(position).getBusinessLineID().equals("1")) {
                holder.colorCodeLinearLayout.setVisibility(View.GONE);
                holder.timeSlotLinearLayout.setVisibility(View.GONE);
            } else {
                holder.colorCodeLinearLayout.setVisibility(View.VISIBLE);
                holder.timeSlotLinearLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

        return convertView;
    }

    @Override
    public void onAuditTrailSuccess(AuditTrailOutputModel auditTrailOutputModel) {
        // Copies both comment trails onto the model in the list, so they stay on that order after
        // the dialog closes.
        orderDetailsModelsAdapter.get(infoPosition).setCustomerCommentsTrail(auditTrailOutputModel.getCustomerCommentsTrail());
        orderDetailsModelsAdapter.get(infoPosition).setUserCommentsTrail(auditTrailOutputModel.getUserCommentsTrail());
        showOrderInfo(orderDetailsModelsAdapter.get(infoPosition));
    }

    /**
     * APIActionListener requires this callback. An IVR response changes nothing here.
     */
    @Override
    public void onIVRCallPatchStatusReceived(String response) {

    }

    @Override
    public void onInitiateIVRSuccess(String response) {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds and shows a fresh summary dialog for one order. Each optional section is filled when
     * it has data and hidden, or left as laid out, when it does not.
     */
    private void showOrderInfo(final OrderDetailsModel orderDetailsModel) {

        // Only drops the reference to any earlier dialog. A new Dialog is created just below on
        // every call.
        if (diaOrdeInfo != null) {
            diaOrdeInfo = null;
        }

        diaOrdeInfo = new Dialog(context);
        diaOrdeInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrdeInfo.setContentView(R.layout.dailog_order_info);
        btnCloseOrderInfo = diaOrdeInfo.findViewById(R.id.btnClose);

        View titleView = diaOrdeInfo.findViewById(R.id.include_dia_title);

        btnCloseOrderInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diaOrdeInfo.dismiss();

            }
        });

        ivCall = (LinearLayout) diaOrdeInfo.findViewById(R.id.ivCall);
        LayoutInflater inflater = null;

        // The call row is kept out of sight but still takes up its space.
        ivCall.setVisibility(View.INVISIBLE);

        ((TextView) titleView.findViewById(R.id.tvDiaTitle)).setText("Order Summary - " + orderDetailsModel.getOrderId());
        ((TextView) diaOrdeInfo.findViewById(R.id.tvCustomerNameValue)).setText(orderDetailsModel.getUserName());
        ((TextView) diaOrdeInfo.findViewById(R.id.tvPhoneValue)).setText(webxCommon.getFormattedMobileNumber(orderDetailsModel.getMobileNo()));
        ((TextView) diaOrdeInfo
                .findViewById(R.id.tvAddressValue)).setText(orderDetailsModel.getDeliveryAddress());
        ((TextView) diaOrdeInfo
                .findViewById(R.id.tvOrderProductValue))
                .setText(orderDetailsModel.getProduct());
        ((TextView) diaOrdeInfo
                .findViewById(R.id.tvTimeSlotValue))
                .setText(orderDetailsModel.getTimeSlot());
        ((TextView) diaOrdeInfo
                .findViewById(R.id.tvMerchantAddressValue))
                .setText(orderDetailsModel.getMerchantAddress());
        ((TextView) diaOrdeInfo
                .findViewById(R.id.tvMerchantNameValue))
                .setText(orderDetailsModel.getMerchantName());

        // Business line "1" labels the name row "MJP / UJP :", and any other business line labels
        // it "Merchant :". A null id throws a NullPointerException here, because this check has no
        // try block.
        if (orderDetailsModel.getBusinessLineID().equals("1")) {
            ((TextView) diaOrdeInfo.findViewById(R.id.tvMerchanNameLabel)).setText("MJP / UJP :");
        } else {
            ((TextView) diaOrdeInfo.findViewById(R.id.tvMerchanNameLabel)).setText("Merchant :");
        }

        // Remarks arrive with literal backslash-n pairs, which are turned into real line breaks
        // before display. Empty or null remarks hide the whole assignment section.
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getAssignmentRemarks())) {
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tvAssignmentValue))
                    .setText(orderDetailsModel.getAssignmentRemarks().replace("\\n", "\n"));

        } else {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_assignment)).setVisibility(View.GONE);
        }

        // Previous-biker, rejection-reason and rejection-notes sections each show only when their
        // text is not null or empty.
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getBikerInfo())) {
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tvPrevBikerValue))
                    .setText(orderDetailsModel.getBikerInfo());

        } else {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_prev_biker)).setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionReason())) {
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tv_reject_reason_Value))
                    .setText(orderDetailsModel.getRejectionReason());

        } else {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_reject_reason_biker)).setVisibility(View.GONE);
        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionRemarks())) {
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tv_reject_notes_Value))
                    .setText(orderDetailsModel.getRejectionRemarks());

        } else {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_reject_notes_biker)).setVisibility(View.GONE);
        }

        // Business line "1" also hides the merchant name, merchant address, phone, address and
        // time-slot rows.
        if (orderDetailsModel.getBusinessLineID().equals("1")) {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llytMerchantName)).setVisibility(View.GONE);
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llytMerchantAddress)).setVisibility(View.GONE);
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_Phone)).setVisibility(View.GONE);
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_Address)).setVisibility(View.GONE);
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_TimeSlot)).setVisibility(View.GONE);
        }

        // The task id row is made visible only when the order config requires an enterprise photo
        // and the task id is non-null and non-empty.
        if(orderDetailsModel.getOrderConfig().isEnterprisePhotoRequired() &&  orderDetailsModel.getTaskID() != null && !orderDetailsModel.getTaskID().equals("")){

            ( diaOrdeInfo.findViewById(R.id.llytTaskId)).setVisibility(View.VISIBLE);
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tvTaskValue))
                    .setText(String.valueOf(orderDetailsModel.getTaskID()));

        }

        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getWowCallStatus())) {
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tv_wow_call_Value))
                    .setText(orderDetailsModel.getWowCallStatus());

        } else {
            ((LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_wow_call_status)).setVisibility(View.GONE);
        }


        // Landmark and preferred-time rows are made visible only when their value is non-null.
        if (orderDetailsModel.getLandmark() != null) {
            (diaOrdeInfo.findViewById(R.id.llyt_landmark)).setVisibility(View.VISIBLE);
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tvLandmarkValue))
                    .setText(orderDetailsModel.getLandmark());
        }

        if (orderDetailsModel.getPreferredTime() != null) {
            (diaOrdeInfo.findViewById(R.id.llyt_preferred_time)).setVisibility(View.VISIBLE);
            ((TextView) diaOrdeInfo
                    .findViewById(R.id.tvPreferredTimeValue))
                    .setText(orderDetailsModel.getPreferredTime());
        }

        // The inflater is obtained only when at least one trail has entries. Each loop below runs
        // only under its own non-empty check, so it never sees a null inflater.
        if ((orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) || (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0))
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A 1-based running count, used to spot the last entry of each trail.
        int index = 0;
        if (orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) {
            ( diaOrdeInfo.findViewById(R.id.llyt_cust_notes)).setVisibility(View.VISIBLE);
            ( diaOrdeInfo.findViewById(R.id.card_cust_notes)).setVisibility(View.VISIBLE);
            for (AuditTrailModel headerModel : orderDetailsModel.getCustomerCommentsTrail()) {
                index += 1;
                LinearLayout auditTrailLinearLayout = (LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_cust_notes);
                View itemView = inflater.inflate(R.layout.row_audit_trail_customer_notes, auditTrailLinearLayout, false);
                TextView txtDate = (TextView) itemView.findViewById(R.id.txtCustDate);
                TextView txtAction = (TextView) itemView.findViewById(R.id.txtCustAction);
                TextView txtMessage = (TextView) itemView.findViewById(R.id.txtCustMsg);
                txtAction.setText(headerModel.getAction().replace("\\n", "\n"));
                txtDate.setText(headerModel.getCommentDateTime());
                // An empty comment hides the message view. Otherwise each backslash-n followed by
                // a space becomes a line break.
                if (headerModel.getComment().equals("")) {
                    txtMessage.setVisibility(View.GONE);
                } else {
                    txtMessage.setText(headerModel.getComment().replace("\\n ", "\n"));
                }

                // The divider is hidden on the last entry only. With 3 entries, it shows under
                // entries 1 and 2 and is hidden under entry 3.
                if (index == orderDetailsModel.getCustomerCommentsTrail().size()) {
                    itemView.findViewById(R.id.custView).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.custView).setVisibility(View.VISIBLE);
                }
                auditTrailLinearLayout.addView(itemView);
            }

        }

        if (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0) {
            ( diaOrdeInfo.findViewById(R.id.llyt_user_notes)).setVisibility(View.VISIBLE);
            ( diaOrdeInfo.findViewById(R.id.card_user_notes)).setVisibility(View.VISIBLE);
            // The count restarts so the last-entry check works against the user trail's own size.
            index = 0;
            for (AuditTrailModel headerModel : orderDetailsModel.getUserCommentsTrail()) {

                index += 1;
                LinearLayout auditTrailLinearLayout = (LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_user_notes);
                View itemView = inflater.inflate(R.layout.row_audit_trail_notes, auditTrailLinearLayout, false);
                TextView txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                TextView txtOwner = (TextView) itemView.findViewById(R.id.txtOwner);
                TextView txtAction = (TextView) itemView.findViewById(R.id.txtAction);
                TextView txtMessage = (TextView) itemView.findViewById(R.id.txtMsg);
                String user;
                // Owner type 1 is shown as "Rider: ", and every other type as "Merchant: ".
                if (headerModel.getCommentOwnerType() == 1) {
                    user = "Rider: ";
                } else {
                    user = "Merchant: ";
                }
                txtDate.setText(headerModel.getCommentDateTime());
                txtAction.setText(headerModel.getAction().replace("\\n", "\n"));
                txtOwner.setText(user.concat(headerModel.getCommentOwnerName()));
                if (headerModel.getComment().equals("")) {
                    txtMessage.setVisibility(View.GONE);
                } else {
                    txtMessage.setText(headerModel.getComment().replace("\\n ", "\n"));
                }

                if (index == orderDetailsModel.getUserCommentsTrail().size()) {
                    itemView.findViewById(R.id.view).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                }

                auditTrailLinearLayout.addView(itemView);
            }
        }


        diaOrdeInfo.show();
        diaOrdeInfo.show();


    }

    /**
     * The Yes/No confirmation for accepting an order. "Yes" dismisses the dialog and sends the
     * accept request. "No" only dismisses it.
     */
    private void showAlertForOrderConfirmation(String message, final int position) {

        diaListener = new CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                acceptOrRejectSelectedOrder(position);
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }
        };

        // commonDia is assigned here before show, so it is already set when either button callback
        // dismisses it.
        commonDia = new CommonDialogue(context, diaListener,
                "Order Accept", message, true, "Yes", "No");
        commonDia.show();

    }

    private void acceptOrRejectSelectedOrder(int position) {
        /* Sending the order to the biker for acceptance */
        UpdateOrderStatusInputModel updateOrderStatusInputModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
        // The request starts from default values, then is set to the accept status id and the pull
        // intimation type.
        updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ACCEPT);
        // The order id string must be numeric, otherwise Integer.parseInt throws
        // NumberFormatException.
        updateOrderStatusInputModel.setOrderID(Integer.parseInt(orderDetailsModelsAdapter.get(position).getOrderId()));
        updateOrderStatusInputModel.setOrderIntimationType(Constant.OrderStatus.ORDER_INTIMATION_TYPE_PULL);
        // The task receives the whole list and the chosen order, together with the context and
        // fragment.
        new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, sherlockFragment, orderDetailsModelsAdapter, orderDetailsModelsAdapter.get(position), null).execute();
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups. It is stored as the
     * row view's tag.
     */
    class OrderHolder {
        private TextView tvOrderNoValue, tvCLValue, tvRFSValue, tvNameVal,
                tvDateTimeSlot, tvAreaValue, tvDistanceValue;
        private ImageView ivOrderInfo;
        private Button btn_accept_order;
        private ImageView iv5g;
        private View colorGroup;
        private LinearLayout colorCodeLinearLayout;
        private LinearLayout timeSlotLinearLayout;
        private TextView tvAreaId;

    }
}
