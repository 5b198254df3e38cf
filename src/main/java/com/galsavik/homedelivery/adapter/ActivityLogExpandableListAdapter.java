/*
 * Feeds an expandable list of activity log entries. Each group row shows one
 * ActivityLogsDataModel's date, order count and amount, and its children are that entry's
 * OrderDetailsModel orders. Child rows show order times and amount and switch between delivered
 * and rejected layouts by status. Each child row also carries an info icon that opens a dialog,
 * built by showOrderInfo, with the order's full details and its customer and user comment trails.
 * Positions index straight into the list held by the constructor's reference, and ids are those
 * positions.
 */
package com.galsavik.homedelivery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.ActivityLogsDataModel;
import com.galsavik.homedelivery.model.AuditTrailModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class ActivityLogExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Outer list indexed by group position; each element's getOrderDetailsModels list is indexed
     * by child position.
     */
    private ArrayList<ActivityLogsDataModel> activityLogsDataModels;
    /**
     * Icon of the most recently bound child row; every getChildView call overwrites it.
     */
    private ImageView ivOrderInfo;
    private WebxCommon webxCommon;
    /**
     * Dialog from the latest showOrderInfo call; the close button's listener dismisses whatever
     * dialog this field holds at click time.
     */
    private Dialog diaOrderReject;
    private Button btnCloseOrderInfo;
    private LinearLayout ivCall;

    public ActivityLogExpandableListAdapter(Context context, ArrayList<ActivityLogsDataModel> activityLogsDataModels) {
        this.context = context;
        this.activityLogsDataModels = activityLogsDataModels;
        webxCommon = WebxCommon.getInstance();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only delegates to the base class, with no added behaviour.
        super.registerDataSetObserver(observer);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group and then the child directly, so positions must lie within
        // getGroupCount and getChildrenCount.
        return activityLogsDataModels.get(groupPosition).getOrderDetailsModels().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; with hasStableIds false the list does not rely on them staying
        // tied to one item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused; every text, visibility, icon and listener below is set on each
        // call, so nothing from its previous order stays visible.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_child_activity_log_list, null);
        }
        // Final so the click listener below opens the order this row was bound to.
        final OrderDetailsModel currOrderDetailsModel = activityLogsDataModels.get(groupPosition).getOrderDetailsModels().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tvMerchantNameValue)).setText(currOrderDetailsModel.getMerchantName());
        ((TextView) convertView.findViewById(R.id.tvOrderNoValue)).setText(currOrderDetailsModel.getOrderId());
        ((TextView) convertView.findViewById(R.id.tvNotificationValue)).setText(currOrderDetailsModel.getNotificationTime());
        ((TextView) convertView.findViewById(R.id.tvAcceptTime)).setText(currOrderDetailsModel.getReachedTime());
        ((TextView) convertView.findViewById(R.id.tvPickTime)).setText(currOrderDetailsModel.getPickedTime());
        ((TextView) convertView.findViewById(R.id.tvBillAmountValue)).setText(currOrderDetailsModel.getBillAmount());

        // Status "Delivered" in any case shows the delivered badge and time; any other status,
        // null included, shows the rejected badge and puts getDeliveryTime into the reject-time
        // field.
        if (currOrderDetailsModel.getOrderStatus() != null &&
                currOrderDetailsModel.getOrderStatus().equalsIgnoreCase("Delivered")) {
            ((LinearLayout) convertView.findViewById(R.id.llytOrderStatusDeliver)).setVisibility(View.VISIBLE);
            ((LinearLayout) convertView.findViewById(R.id.llytOrderStatusRejected)).setVisibility(View.GONE);

            ((LinearLayout) convertView.findViewById(R.id.llytDeliveredTime)).setVisibility(View.VISIBLE);
            ((LinearLayout) convertView.findViewById(R.id.llytRejectTime)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tvDeliveredTime)).setText(currOrderDetailsModel.getDeliveryTime());

        } else {
            ((LinearLayout) convertView.findViewById(R.id.llytOrderStatusDeliver)).setVisibility(View.GONE);
            ((LinearLayout) convertView.findViewById(R.id.llytOrderStatusRejected)).setVisibility(View.VISIBLE);

            ((LinearLayout) convertView.findViewById(R.id.llytDeliveredTime)).setVisibility(View.GONE);
            ((LinearLayout) convertView.findViewById(R.id.llytRejectTime)).setVisibility(View.VISIBLE);

            ((TextView) convertView.findViewById(R.id.tvRejectTime)).setText(currOrderDetailsModel.getDeliveryTime());
        }

        // Red alert icon when there is at least one customer comment or any non-null landmark,
        // even an empty one; otherwise the plain info icon.
        if ((currOrderDetailsModel.getCustomerCommentsTrail() != null && currOrderDetailsModel.getCustomerCommentsTrail().size() > 0) || currOrderDetailsModel.getLandmark() != null) {
            (((ImageView) convertView.findViewById(R.id.ivOrderInfo))).setImageResource(R.drawable.icon_red_alert);
        } else {
            (((ImageView) convertView.findViewById(R.id.ivOrderInfo))).setImageResource(R.drawable.ic_order_menu_info);

        }
        ivOrderInfo = ((ImageView) convertView.findViewById(R.id.ivOrderInfo));
        // The listener is replaced on every bind, so a recycled icon opens the order now shown in
        // its row.
        ivOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderInfo(currOrderDetailsModel);
            }
        });
        return convertView;
    }

    private void showOrderInfo(OrderDetailsModel orderDetailsModel) {
        // A new dialog is built for each tap; the earlier one is only dropped from the field here,
        // not dismissed.
        if (diaOrderReject != null) {
            diaOrderReject = null;
        }
        diaOrderReject = new Dialog(context);
        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_info);

        btnCloseOrderInfo = (Button) diaOrderReject.findViewById(R.id.btnClose);
        btnCloseOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diaOrderReject.dismiss();
            }
        });

        ivCall = (LinearLayout) diaOrderReject.findViewById(R.id.ivCall);
        // The call button in the dialog layout is hidden, so this dialog offers no call action.
        ivCall.setVisibility(View.INVISIBLE);
        View diaTitle = diaOrderReject.findViewById(R.id.include_dia_title);
        ((TextView) diaTitle.findViewById(R.id.tvDiaTitle))
                .setText("OrderID - " + orderDetailsModel.getOrderId());

        ((TextView) diaOrderReject.findViewById(R.id.tvMerchantNameValue)).setText(orderDetailsModel.getMerchantName());
        ((TextView) diaOrderReject.findViewById(R.id.tvMerchantAddressValue)).setText(orderDetailsModel.getMerchantAddress());
        (((TextView) diaOrderReject.findViewById(R.id.tvCustomerNameValue))).setText(orderDetailsModel.getUserName());
        (((TextView) diaOrderReject.findViewById(R.id.tvPhoneValue))).setText(orderDetailsModel.getMobileNo());
        ((TextView) diaOrderReject.findViewById(R.id.tvAddressValue)).setText(orderDetailsModel.getDeliveryAddress());
        (((TextView) diaOrderReject.findViewById(R.id.tvTimeSlotValue))).setText(orderDetailsModel.getTimeSlot());
        (((TextView) diaOrderReject.findViewById(R.id.tvOrderProductValue))).setText(orderDetailsModel.getProduct());

        // Assignment remarks turn each literal backslash-n pair into a line break: the text A,
        // backslash, n, B shows as A and B on two lines. When the helper reports the value as null
        // or empty, the whole row is hidden, and the next four optional fields do the same.
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getAssignmentRemarks())) {
            (((TextView) diaOrderReject.findViewById(R.id.tvAssignmentValue)))
                    .setText(orderDetailsModel.getAssignmentRemarks().replace("\\n", "\n"));
        } else {
            diaOrderReject.findViewById(R.id.llyt_assignment).setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getBikerInfo())) {
            (((TextView) diaOrderReject.findViewById(R.id.tvPrevBikerValue))).setText(orderDetailsModel.getBikerInfo());
        } else {
            diaOrderReject.findViewById(R.id.llyt_prev_biker).setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionReason())) {
            (((TextView) diaOrderReject.findViewById(R.id.tv_reject_reason_Value))).setText(orderDetailsModel.getRejectionReason());
        } else {
            diaOrderReject.findViewById(R.id.llyt_reject_reason_biker).setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getRejectionRemarks())) {
            (((TextView) diaOrderReject.findViewById(R.id.tv_reject_notes_Value))).setText(orderDetailsModel.getRejectionRemarks());
        } else {
            diaOrderReject.findViewById(R.id.llyt_reject_notes_biker).setVisibility(View.GONE);
        }
        if (webxCommon.isNotNullOrEmpty(orderDetailsModel.getWowCallStatus())) {
            (((TextView) diaOrderReject.findViewById(R.id.tv_wow_call_Value))).setText(orderDetailsModel.getWowCallStatus());
        } else {
            diaOrderReject.findViewById(R.id.llyt_wow_call_status).setVisibility(View.GONE);
        }

        // Landmark and preferred time rows are made visible only for non-null values; otherwise
        // they keep the visibility set in the dialog layout.
        if (orderDetailsModel.getLandmark() != null) {
            diaOrderReject.findViewById(R.id.llyt_landmark).setVisibility(View.VISIBLE);
            (((TextView) diaOrderReject.findViewById(R.id.tvLandmarkValue))).setText(orderDetailsModel.getLandmark());
        }
        if (orderDetailsModel.getPreferredTime() != null) {
            diaOrderReject.findViewById(R.id.llyt_preferred_time).setVisibility(View.VISIBLE);
            (((TextView) diaOrderReject.findViewById(R.id.tvPreferredTimeValue))).setText(orderDetailsModel.getPreferredTime());
        }

        LinearLayout custNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_cust_notes);
        LinearLayout userNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_user_notes);
        CardView cust_card = (CardView) diaOrderReject.findViewById(R.id.card_cust_notes);
        CardView user_card = (CardView) diaOrderReject.findViewById(R.id.card_user_notes);
        LayoutInflater inflater = null;
        // The inflater is fetched only when at least one trail has entries; each loop below runs
        // only under that same condition for its own trail, so it is never null where used.
        if ((orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0)
                || (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0)) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (orderDetailsModel.getCustomerCommentsTrail() != null && orderDetailsModel.getCustomerCommentsTrail().size() > 0) {
            custNotes.setVisibility(View.VISIBLE);
            String action;
            // i is the 1-based position of the row being added, used to hide the divider on the
            // last one.
            int i = 0;
            cust_card.setVisibility(View.VISIBLE);
            for (AuditTrailModel auditTrail : orderDetailsModel.getCustomerCommentsTrail()) {
                i++;
                LinearLayout myNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_cust_notes);
                // Inflated with attachToRoot false so the parent's layout params apply; the row is
                // attached by addView at the end of the loop.
                View cNotesView = inflater.inflate(R.layout.row_audit_trail_customer_notes, myNotes, false);
                TextView dt = (TextView) cNotesView.findViewById(R.id.txtCustDate);
                TextView actn = (TextView) cNotesView.findViewById(R.id.txtCustAction);
                TextView comt = (TextView) cNotesView.findViewById(R.id.txtCustMsg);
                action = auditTrail.getAction();
                // Actions expand every literal backslash-n, but comments below replace only
                // backslash-n followed by a space, so A, backslash, n, space, B splits into two
                // lines while A, backslash, n, B stays as typed.
                actn.setText(action.replace("\\n", "\n"));
                dt.setText(auditTrail.getCommentDateTime());
                // An empty comment hides its text view; getComment and getAction are called
                // without a null check, so both must be non-null.
                if (auditTrail.getComment().equals("")) {
                    comt.setVisibility(View.GONE);
                } else {
                    comt.setText(auditTrail.getComment().replace("\\n ", "\n"));
                }
                // Example: with three comments, rows 1 and 2 keep their divider and row 3 hides
                // it.
                if (i == orderDetailsModel.getCustomerCommentsTrail().size()) {
                    cNotesView.findViewById(R.id.custView).setVisibility(View.GONE);

                } else {
                    cNotesView.findViewById(R.id.custView).setVisibility(View.VISIBLE);
                }
                myNotes.addView(cNotesView);

            }
        }
        // User comments follow the same pattern and add an owner line.
        if (orderDetailsModel.getUserCommentsTrail() != null && orderDetailsModel.getUserCommentsTrail().size() > 0) {
            userNotes.setVisibility(View.VISIBLE);
            String owner;
            int i = 0;
            user_card.setVisibility(View.VISIBLE);
            for (AuditTrailModel auditTrail : orderDetailsModel.getUserCommentsTrail()) {
                i++;

                LinearLayout myNotes = (LinearLayout) diaOrderReject.findViewById(R.id.llyt_user_notes);
                View notesView = inflater.inflate(R.layout.row_audit_trail_notes, myNotes, false);
                TextView date = (TextView) notesView.findViewById(R.id.txtDate);
                TextView by = (TextView) notesView.findViewById(R.id.txtOwner);
                TextView act = (TextView) notesView.findViewById(R.id.txtAction);
                TextView cmt = (TextView) notesView.findViewById(R.id.txtMsg);
                // Owner type 1 is labelled Rider, and every other value, 0 included, is labelled
                // Merchant; the owner name is appended after the label.
                owner = auditTrail.getCommentOwnerType() == 1 ? "Rider: " : "Merchant: ";
                date.setText(auditTrail.getCommentDateTime());
                act.setText(auditTrail.getAction().replace("\\n", "\n"));
                by.setText(owner.concat(auditTrail.getCommentOwnerName()));

                if (auditTrail.getComment().equals("")) {
                    cmt.setVisibility(View.GONE);
                } else {
                    cmt.setText(auditTrail.getComment().replace("\\n ", "\n"));
                }
                if (i == orderDetailsModel.getUserCommentsTrail().size()) {
                    notesView.findViewById(R.id.view).setVisibility(View.GONE);

                } else {
                    notesView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                }
                myNotes.addView(notesView);

            }
        }

        // Shown only after both trails are filled in, so the dialog opens complete.
        diaOrderReject.show();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Count is the size of the group's orders list, which must not be null.
        return activityLogsDataModels.get(groupPosition).getOrderDetailsModels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activityLogsDataModels.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return activityLogsDataModels.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ActivityLogsDataModel activityLogsDataModel = (ActivityLogsDataModel) getGroup(groupPosition);
        // Group rows are recycled the same way; date, order count and amount are set on every
        // bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_parent_acitvity_log, null);
        }
        ((TextView) convertView.findViewById(R.id.tvDateValue)).setText(activityLogsDataModel.getDate());
        ((TextView) convertView.findViewById(R.id.tvOrderCountValue)).setText(activityLogsDataModel.getOrderCount());
        ((TextView) convertView.findViewById(R.id.tvAmountValue)).setText(activityLogsDataModel.getAmount());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions and do not follow an item when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children accept clicks; the info icon also has its own listener.
        return true;
    }

}
