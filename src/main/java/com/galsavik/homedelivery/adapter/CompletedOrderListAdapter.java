/*
 * Shows completed orders as list rows and opens a details dialog for any one order. The list given
 * to a constructor is passed to the ArrayAdapter superclass and also kept in
 * orderDetailsModelsAdapter, and getCount, getView and the click handlers all read that field.
 * getView inflates or recycles a row, caches its child views in an OrderHolder tag and fills them
 * from the OrderDetailsModel at that position. It then sets two click handlers: one passes the
 * position to the hosting CompletedOrdersFragment's showProductList, and the other builds the
 * details dialog in showOrderInfo. A separate accept path runs showAlertForOrderConfirmation,
 * whose Ok button calls acceptOrRejectSelectedOrder to start an UpdateOrderStatusAsyncTask.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.AuditTrailModel;
import com.galsavik.homedelivery.model.CrossSellOrderDetailsModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class CompletedOrderListAdapter extends ArrayAdapter<OrderDetailsModel> {

    /**
     * Must be an Activity: getView casts it to reach a layout inflater, and both dialogs are
     * created with it.
     */
    private Context context;
    private int layoutResourceId;
    private WebxCommon webxCommon = WebxCommon.getInstance();
    /**
     * Same list object that the constructors hand to the superclass. getCount reads this public
     * field, so assigning another list here changes the row count while the superclass's own item
     * lookups still read the original list.
     */
    public ArrayList<OrderDetailsModel> orderDetailsModelsAdapter = new ArrayList<OrderDetailsModel>();
    /**
     * Null when the AppCompatActivity constructor is used. The row button's click handler casts it
     * to CompletedOrdersFragment, so that click works only with the first constructor and such a
     * fragment.
     */
    private Fragment sherlockFragment;
    private LinearLayout ivCall;
    private Button btnCloseOrderInfo;
    /**
     * Holds the most recently built details dialog. The close button's listener dismisses whatever
     * this field refers to when it is clicked.
     */
    private Dialog diaOrdeInfo;
    private CommonDialogue.myOnClickListener diaListener;
    /**
     * Assigned before show in showAlertForOrderConfirmation, so both listener callbacks find it
     * set when they dismiss it.
     */
    private CommonDialogue commonDia;

    /**
     * orderRequestModel must be an ArrayList of OrderDetailsModel. Any other type fails the raw
     * cast with ClassCastException, and the element type is not checked here. A null list gets
     * through the casts, but getCount then throws NullPointerException.
     */
    public CompletedOrderListAdapter(Context context, Fragment fragment,
                                     int layoutResourceId, Object orderRequestModel) {
        super(context, layoutResourceId, (ArrayList) orderRequestModel);
        this.context = context;
        this.sherlockFragment = fragment;
        orderDetailsModelsAdapter = (ArrayList<OrderDetailsModel>) orderRequestModel;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Leaves sherlockFragment null, so the cross-sell button handler in getView has no fragment to
     * call.
     */
    public CompletedOrderListAdapter(AppCompatActivity context,
                                     int layoutResourceId, Object orderRequestModel) {
        super(context, layoutResourceId, (ArrayList) orderRequestModel);
        this.context = context;
        orderDetailsModelsAdapter = (ArrayList<OrderDetailsModel>) orderRequestModel;
        this.layoutResourceId = layoutResourceId;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getCount() {
        // Counts the field's list rather than calling super.getCount(). With either constructor,
        // both refer to the same list.
        return orderDetailsModelsAdapter.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OrderHolder holder = null;

        // A new row is inflated, and its child views are looked up once and kept in the holder. A
        // recycled row reuses the holder stored in its tag.
        if (row == null) {
            // Throws ClassCastException if the context is not an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new OrderHolder();
            holder.tvOrderNoValue = (TextView) row.findViewById(R.id.tvOrderNoValue);
            holder.tvCLValue = (TextView) row.findViewById(R.id.tvCLValue);
            holder.iv5g = (ImageView) row.findViewById(R.id.tv5gvalue);
            holder.tvRFSValue = (TextView) row.findViewById(R.id.tvRFSvalue);
            holder.tvNameVal = (TextView) row.findViewById(R.id.tvProductTypeVal);
            holder.tvDateTimeSlot = (TextView) row.findViewById(R.id.tvDateTimeSlot);
            holder.tvAreaValue = (TextView) row.findViewById(R.id.tvCustAddressValue);
            holder.tvDistanceValue = (TextView) row.findViewById(R.id.tvDistanceValue);
            holder.btn_cross_sell = (Button) row.findViewById(R.id.btn_accept_order);
            holder.ivOrderInfo = (ImageView) row.findViewById(R.id.ivDiaInfoIcon);
            holder.tvAreaId = (TextView) row.findViewById(R.id.tvAreaIdValue);

            row.setTag(holder);
        } else {
            holder = (OrderHolder) row.getTag();
            // Clears text left over from the order this recycled row showed before. Distance falls
            // back to NA here but is overwritten from getDistanceDisplayText on every bind.
            holder.tvOrderNoValue.setText("");
            holder.tvCLValue.setText("");
            holder.tvRFSValue.setText("");
            holder.tvNameVal.setText("");
            holder.tvDateTimeSlot.setText("");
            holder.tvAreaValue.setText("");
            holder.tvDistanceValue.setText("NA");
            holder.tvAreaId.setText("");
        }

        holder.tvOrderNoValue.setText(orderDetailsModelsAdapter.get(position).getOrderId());

        // isNCL returns a string. "1" shows a green CL tag, "0" shows a red NCL tag, and anything
        // else, null included, hides the tag. Calling equals on the literal keeps a null value
        // from throwing.
        if("1".equals(orderDetailsModelsAdapter.get(position).isNCL())) {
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
        // Both branches set visibility because a recycled row may still show the previous order's
        // 5G icon or RFS tag.
        if(orderDetailsModelsAdapter.get(position).isIs5G()) {
            holder.iv5g.setVisibility(View.VISIBLE);
        }else {
            holder.iv5g.setVisibility(View.GONE);
        }
        if(orderDetailsModelsAdapter.get(position).isRFS()) {
            holder.tvRFSValue.setVisibility(View.VISIBLE);
            holder.tvRFSValue.setText("RFS");
        }else {
            holder.tvRFSValue.setVisibility(View.GONE);
        }

        holder.tvNameVal.setText(orderDetailsModelsAdapter.get(position).getProduct());

        holder.tvDateTimeSlot.setText(orderDetailsModelsAdapter.get(position).getOrderDate());

        holder.tvAreaValue.setText(orderDetailsModelsAdapter.get(position).getUserName());
        holder.tvDistanceValue.setText(orderDetailsModelsAdapter.get(position).getDistanceDisplayText());
        holder.tvAreaId.setText(orderDetailsModelsAdapter.get(position).getArea());

        // The red alert icon appears when the customer trail has at least one entry or the
        // landmark is non-null. An empty landmark string still counts, so an order with no
        // comments and a landmark of "" gets the red icon.
        if ((orderDetailsModelsAdapter.get(position).getCustomerCommentsTrail() != null
                && orderDetailsModelsAdapter.get(position).getCustomerCommentsTrail().size() > 0)
                || orderDetailsModelsAdapter.get(position).getLandmark() != null) {
            holder.ivOrderInfo.setImageResource(R.drawable.icon_red_alert);
        } else {
            holder.ivOrderInfo.setImageResource(R.drawable.ic_order_menu_info);
        }


        // Listeners are set again on every bind, so a recycled row's buttons act on the current
        // position rather than the one the row was first built for.
        holder.btn_cross_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The call is skipped only when the list is null or empty. Otherwise
                // sherlockFragment must be a CompletedOrdersFragment.
                if (orderDetailsModelsAdapter != null
                        && orderDetailsModelsAdapter.size() > 0) {
                    ((CompletedOrdersFragment) sherlockFragment)
                            .showProductList(position);
                }
            }

        });
        holder.ivOrderInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderDetailsModelsAdapter != null
                        && orderDetailsModelsAdapter.size() > 0) {
                    // Reads the model when the button is tapped, so the dialog reflects the list
                    // as it stands at that moment.
                    showOrderInfo(orderDetailsModelsAdapter.get(position));
                }
            }

        });
        return row;

    }

    /**
     * Per-row cache of child views, stored as the row's tag, so findViewById runs only when a row
     * is first inflated.
     */
    class OrderHolder {

        private TextView tvOrderNoValue;
        private TextView tvCLValue;
        private ImageView iv5g;
        private TextView tvRFSValue;
        private TextView tvNameVal;
        private TextView tvDateTimeSlot;
        private TextView tvAreaValue;
        private TextView tvDistanceValue;
        private TextView tvAreaId;
        private Button btn_cross_sell;
        private ImageView ivOrderInfo;
    }

    /**
     * Builds a request from the defaults supplied by webxCommon and marks it as a pull-type accept
     * for the order at this position. It then starts the async task with the context, the
     * fragment, the whole list and the chosen model. The order id string is parsed as an int, so a
     * non-numeric id throws NumberFormatException before the task is created.
     */
    private void acceptOrRejectSelectedOrder(int position) {
        UpdateOrderStatusInputModel updateOrderReqModelInput = webxCommon
                .getUpdateRequestModelWithDefaultValue(context);
        updateOrderReqModelInput
                .setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ACCEPT);
        updateOrderReqModelInput.setOrderID(Integer
                .parseInt(orderDetailsModelsAdapter.get(position).getOrderId()));
        updateOrderReqModelInput.setOrderIntimationType(Constant.OrderStatus.ORDER_INTIMATION_TYPE_PULL);

        new UpdateOrderStatusAsyncTask(updateOrderReqModelInput, context,
                sherlockFragment, orderDetailsModelsAdapter,
                orderDetailsModelsAdapter.get(position), null).execute();
    }


    /**
     * Shows an Ok/Cancel dialog titled Order Accept. Both buttons dismiss it, and only Ok goes on
     * to acceptOrRejectSelectedOrder for the captured position. The listener and dialog are
     * fields, so a second call replaces the ones from the first.
     */
    private void showAlertForOrderConfirmation(String message, int position) {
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

        commonDia = new CommonDialogue(context, diaListener, "Order Accept",
                message, true, "Ok", "Cancel");
        commonDia.show();

    }
    /**
     * Builds a new dialog from dailog_order_info on each call and fills it from the given order.
     * Fixed fields are set directly. Most optional fields follow one pattern: when the value is
     * present its TextView is filled, and otherwise its wrapping LinearLayout is hidden. The
     * customer and user comment trails are then inflated row by row into their own sections, and
     * the dialog is shown last.
     */
    private void showOrderInfo(OrderDetailsModel order) {
        if (diaOrdeInfo != null) {
            diaOrdeInfo = null;
        }
        diaOrdeInfo = new Dialog(context);
        diaOrdeInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrdeInfo.setContentView(R.layout.dailog_order_info);
        btnCloseOrderInfo = (Button) diaOrdeInfo.findViewById(R.id.btnClose);
        View includeDiaTitleView = diaOrdeInfo
                .findViewById(R.id.include_dia_title);
        btnCloseOrderInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaOrdeInfo.dismiss();
            }
        });
        ivCall = (LinearLayout) diaOrdeInfo.findViewById(R.id.ivCall);
        // INVISIBLE hides the call row but keeps its space in the layout.
        ivCall.setVisibility(View.INVISIBLE);

        TextView tvDiaTitle = (TextView) includeDiaTitleView
                .findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText("Order Details" + " - " + order.getOrderId());
        TextView tvCustomerNameValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvCustomerNameValue);
        tvCustomerNameValue.setText(order.getUserName());
        TextView tvPhoneValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvPhoneValue);
        tvPhoneValue.setText(webxCommon.getFormattedMobileNumber(order
                .getMobileNo()));
        TextView tvAddressValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvAddressValue);
        tvAddressValue.setText(order.getDeliveryAddress());
        TextView tvOrderProductValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvOrderProductValue);
        tvOrderProductValue.setText(order.getProduct());
        TextView tvTimeSlotValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvTimeSlotValue);
        tvTimeSlotValue.setText(order.getTimeSlot());
        LinearLayout llytTimeSlot = (LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_TimeSlot);
        // The time slot row is hidden even though its value was filled. The merchant name and
        // address rows below are hidden in the same way.
        llytTimeSlot.setVisibility(View.GONE);

        LinearLayout llytMerchantName = (LinearLayout) diaOrdeInfo
                .findViewById(R.id.llytMerchantName);

        LinearLayout llytMerchantAddress = (LinearLayout) diaOrdeInfo
                .findViewById(R.id.llytMerchantAddress);
        llytMerchantName.setVisibility(View.GONE);
        llytMerchantAddress.setVisibility(View.GONE);
        TextView tvMerchantAddressValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvMerchantAddressValue);
        tvMerchantAddressValue.setText(order.getMerchantAddress());
        TextView tvMerchantNameValue = (TextView) diaOrdeInfo
                .findViewById(R.id.tvMerchantNameValue);
        tvMerchantNameValue.setText(order.getMerchantName());

        // Previous cross-sells are listed only when there is at least one. Each becomes a vertical
        // block of product, date and cross-sell ID lines followed by a grey divider, added to the
        // container in list order.
        if (order.getLstCrossSellOrderDetails() != null &&
                order.getLstCrossSellOrderDetails().size() > 0) {
            LinearLayout llyt_previous_cross_sell = (LinearLayout) diaOrdeInfo.findViewById(R.id.llyt_previous_cross_sell);
            llyt_previous_cross_sell.setVisibility(View.VISIBLE);

            LinearLayout previous_cross_sell_container = (LinearLayout) diaOrdeInfo.findViewById(R.id.previous_cross_sell_container);

            for (CrossSellOrderDetailsModel crossSellOrderDetailsModel : order.getLstCrossSellOrderDetails()) {
                LinearLayout row_previous_cross_sell = new LinearLayout(context);
                row_previous_cross_sell.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                row_previous_cross_sell.setOrientation(LinearLayout.VERTICAL);


                TextView txtProductType = new TextView(context);
                txtProductType.setText("Product Type : " + crossSellOrderDetailsModel.getProductName());
                txtProductType.setId(Integer.parseInt("5"));
                LinearLayout.LayoutParams lpToLoc1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtProductType.setLayoutParams(lpToLoc1);

                TextView txtCrossSellDate = new TextView(context);
                txtCrossSellDate.setText("Date : " + crossSellOrderDetailsModel.getDeliveryDate());
                txtCrossSellDate.setId(Integer.parseInt("5"));
                LinearLayout.LayoutParams lpToLoc2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtCrossSellDate.setLayoutParams(lpToLoc2);

                TextView txtCrossSellID = new TextView(context);
                txtCrossSellID.setText("Cross Sell ID : " + Integer.toString(crossSellOrderDetailsModel.getID()));
                txtCrossSellID.setId(Integer.parseInt("5"));
                LinearLayout.LayoutParams lpToLoc3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtCrossSellID.setLayoutParams(lpToLoc3);


                View row_view_previous_cross_sell = new View(context);
                // The divider is 5 px tall, with margins of 0 left, 10 top, 20 right and 10
                // bottom, in pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 5);
                lp.setMargins(0, 10, 20, 10);
                row_view_previous_cross_sell.setLayoutParams(lp);
                row_view_previous_cross_sell.setBackgroundColor(Color.parseColor("#B3B3B3"));

                row_previous_cross_sell.addView(txtProductType);
                row_previous_cross_sell.addView(txtCrossSellDate);
                row_previous_cross_sell.addView(txtCrossSellID);
                row_previous_cross_sell.addView(row_view_previous_cross_sell);

                previous_cross_sell_container.addView(row_previous_cross_sell);
            }
        }

        // Escaped newlines stored as the two characters backslash and n become real line breaks.
        // For example, the text a, backslash, n, b shows as a and b on two lines.
        if (webxCommon.isNotNullOrEmpty(order.getAssignmentRemarks())) {
            TextView tvAssignmentValue = (TextView) diaOrdeInfo
                    .findViewById(R.id.tvAssignmentValue);
            tvAssignmentValue.setText(order.getAssignmentRemarks().replace(
                    "\\n", "\n"));
        } else {
            LinearLayout llytAssignmentValue = (LinearLayout) diaOrdeInfo
                    .findViewById(R.id.llyt_assignment);
            llytAssignmentValue.setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(order.getBikerInfo())) {
            TextView tvPreviousBikerValue = (TextView) diaOrdeInfo
                    .findViewById(R.id.tvPrevBikerValue);
            tvPreviousBikerValue.setText(order.getBikerInfo());
        } else {
            LinearLayout llytPrevBiker = (LinearLayout) diaOrdeInfo
                    .findViewById(R.id.llyt_prev_biker);
            llytPrevBiker.setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(order.getRejectionReason())) {
            TextView tv_reject_reason_Value = (TextView) diaOrdeInfo
                    .findViewById(R.id.tv_reject_reason_Value);
            tv_reject_reason_Value.setText(order.getRejectionReason());
        } else {
            LinearLayout llytPrevBiker = (LinearLayout) diaOrdeInfo
                    .findViewById(R.id.llyt_reject_reason_biker);
            llytPrevBiker.setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(order.getRejectionRemarks())) {
            TextView tv_reject_notes_Value = (TextView) diaOrdeInfo
                    .findViewById(R.id.tv_reject_notes_Value);
            tv_reject_notes_Value.setText(order.getRejectionRemarks());
        } else {
            LinearLayout llytPrevBiker = (LinearLayout) diaOrdeInfo
                    .findViewById(R.id.llyt_reject_notes_biker);
            llytPrevBiker.setVisibility(View.GONE);
        }

        // getOrderConfig must not return null here. The task ID row appears only when the order
        // config requires an enterprise photo and the task ID is neither null nor empty. Otherwise
        // the row keeps the visibility set in the layout.
        if (order.getOrderConfig().isEnterprisePhotoRequired()) {
            if (order.getTaskID() != null && !order.getTaskID().equals("")) {
                LinearLayout llytTaskId = (LinearLayout) diaOrdeInfo
                        .findViewById(R.id.llytTaskId);
                llytTaskId.setVisibility(View.VISIBLE);
                TextView tvTaskValue = (TextView) diaOrdeInfo
                        .findViewById(R.id.tvTaskValue);
                tvTaskValue.setText(String.valueOf(order.getTaskID()));
            }

        }


        if (webxCommon.isNotNullOrEmpty(order.getWowCallStatus())) {
            TextView tv_wow_call_Value = (TextView) diaOrdeInfo
                    .findViewById(R.id.tv_wow_call_Value);
            tv_wow_call_Value.setText(order.getWowCallStatus());
        } else {
            LinearLayout llyt_wow_call_status = (LinearLayout) diaOrdeInfo
                    .findViewById(R.id.llyt_wow_call_status);
            llyt_wow_call_status.setVisibility(View.GONE);
        }

        // The landmark and preferred time rows are shown for any non-null value, an empty string
        // included. The fields above instead use isNotNullOrEmpty.
        if (order.getLandmark() != null) {

            diaOrdeInfo.findViewById(R.id.llyt_landmark).setVisibility(
                    View.VISIBLE);
            TextView tvLandmarkValue = (TextView) diaOrdeInfo
                    .findViewById(R.id.tvLandmarkValue);
            tvLandmarkValue.setText(order.getLandmark());

        }
        if (order.getPreferredTime() != null) {

            diaOrdeInfo.findViewById(R.id.llyt_preferred_time).setVisibility(
                    View.VISIBLE);
            TextView tvPreferredTimeValue = (TextView) diaOrdeInfo
                    .findViewById(R.id.tvPreferredTimeValue);
            tvPreferredTimeValue.setText(order.getPreferredTime());

        }
        LinearLayout llyt_cust_notes = (LinearLayout) diaOrdeInfo
                .findViewById(R.id.llyt_cust_notes);
        LinearLayout llyt_user_notes = (LinearLayout) diaOrdeInfo
                .findViewById(R.id.llyt_user_notes);
        CardView card_cust_notes = (CardView) diaOrdeInfo
                .findViewById(R.id.card_cust_notes);
        CardView card_user_notes = (CardView) diaOrdeInfo
                .findViewById(R.id.card_user_notes);
        TextView txtCustDate, txtCustAction, txtCustMsg, txtDate, txtAction, txtMsg, txtOwner;
        LayoutInflater layoutInflater = null;

        // The inflater is fetched only when a trail has entries. The two loops below run only in
        // those same cases, so they never use it while it is null.
        if (order.getCustomerCommentsTrail() != null
                && order.getCustomerCommentsTrail().size() > 0
                || (order.getUserCommentsTrail() != null && order
                .getUserCommentsTrail().size() > 0)) {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // i counts entries so the loop can tell when it reaches the last one. It is reset to 0
        // before the user trail.
        int i = 0;
        if (order.getCustomerCommentsTrail() != null
                && order.getCustomerCommentsTrail().size() > 0) {
            llyt_cust_notes.setVisibility(View.VISIBLE);
            card_cust_notes.setVisibility(View.VISIBLE);
            for (AuditTrailModel customer : order.getCustomerCommentsTrail()) {
                i++;
                LinearLayout llyt_notes = (LinearLayout) diaOrdeInfo
                        .findViewById(R.id.llyt_cust_notes);
                View addView = layoutInflater.inflate(
                        R.layout.row_audit_trail_customer_notes, llyt_notes,
                        false);
                txtCustDate = (TextView) addView.findViewById(R.id.txtCustDate);
                txtCustAction = (TextView) addView
                        .findViewById(R.id.txtCustAction);
                txtCustMsg = (TextView) addView.findViewById(R.id.txtCustMsg);
                // getAction and getComment are called on every trail entry, so each entry needs
                // both values non-null.
                txtCustAction.setText(customer.getAction().replace("\\n", "\n"));
                txtCustDate.setText(customer.getCommentDateTime());
                // An empty comment hides the message line. Otherwise only a backslash, n followed
                // by a space becomes a newline, so "a" backslash n space "b" shows as two lines.
                if (customer.getComment().equals("")) {
                    txtCustMsg.setVisibility(View.GONE);
                } else
                    txtCustMsg.setText(customer.getComment().replace("\\n ",
                            "\n"));

                // The separator is hidden after the last entry
                if (i == order.getCustomerCommentsTrail().size()) {
                    addView.findViewById(R.id.custView).setVisibility(View.GONE);
                } else {
                    addView.findViewById(R.id.custView)
                            .setVisibility(View.VISIBLE);
                }
                llyt_notes.addView(addView);
            }

        }
        if (order.getUserCommentsTrail() != null
                && order.getUserCommentsTrail().size() > 0) {
            llyt_user_notes.setVisibility(View.VISIBLE);
            card_user_notes.setVisibility(View.VISIBLE);
            i = 0;
            for (AuditTrailModel users : order.getUserCommentsTrail()) {
                i++;
                LinearLayout llyt_notes = (LinearLayout) diaOrdeInfo
                        .findViewById(R.id.llyt_user_notes);
                View addView = layoutInflater.inflate(
                        R.layout.row_audit_trail_notes, llyt_notes, false);
                txtDate = (TextView) addView.findViewById(R.id.txtDate);
                txtAction = (TextView) addView.findViewById(R.id.txtAction);
                txtOwner = (TextView) addView.findViewById(R.id.txtOwner);
                txtMsg = (TextView) addView.findViewById(R.id.txtMsg);
                // Owner type 1 is labelled Rider and every other value Merchant. concat needs a
                // non-null owner name.
                String owner = users.getCommentOwnerType() == 1 ? "Rider: "
                        : "Merchant: ";
                txtDate.setText(users.getCommentDateTime());
                txtAction.setText(users.getAction().replace("\\n", "\n"));
                txtOwner.setText(owner.concat(users.getCommentOwnerName()));

                if (users.getComment().equals("")) {
                    txtMsg.setVisibility(View.GONE);
                } else
                    txtMsg.setText(users.getComment().replace("\\n ", "\n"));
                // With three entries, separators show under the first two and the last one is
                // hidden.
                if (i == order.getUserCommentsTrail().size()) {
                    addView.findViewById(R.id.view).setVisibility(View.GONE);
                } else {
                    addView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                }
                llyt_notes.addView(addView);
            }

        }

        // Shown only after every section is filled, so all views are populated when the dialog
        // appears.
        diaOrdeInfo.show();
    }
}
