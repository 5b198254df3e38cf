package com.galsavik.homedelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps of a rider on duty at the order lists and their dialogs. */
public abstract class RiderSteps extends AppTest {

    /** The orders of the order list on screen (none while it loads). */
    protected static List<OrderDetailsModel> shownOrders(AppCompatActivity activity) {
        List<OrderDetailsModel> orders = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ListView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.lvOrderList);
            ListAdapter adapter = list == null ? null : list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                orders.add((OrderDetailsModel) adapter.getItem(i));
            }
        }
        return orders;
    }

    protected static boolean listed(AppCompatActivity activity, String orderId) {
        return shownOrders(activity).stream().anyMatch(order -> order.getOrderId().equals(orderId));
    }

    /** The row the order list on screen shows for an order, once it has it. */
    protected static View row(AppCompatActivity activity, String orderId) {
        waitFor(() -> listed(activity, orderId));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ListView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.lvOrderList);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((OrderDetailsModel) list.getAdapter().getItem(i)).getOrderId().equals(orderId)) {
                    return list.getAdapter().getView(i, null, list);
                }
            }
        }
        throw new AssertionError(orderId);
    }

    /** The dialog on top once it shows (no progress dialog). */
    protected static Dialog shown() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Title and message of the app's alert on top, e.g. "Order Status: Order 2001 delivered successfully." */
    protected static String alert() {
        waitFor(() -> shown() instanceof CommonDialogue);
        Dialog dialog = shown();
        return ((TextView) dialog.findViewById(R.id.tvDiaTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.tvDiaMsg)).getText();
    }

    /** Answers the alert on top with its right-hand button (Yes / Ok). */
    protected static void confirm() {
        alert();
        shown().findViewById(R.id.tvDiaDone).performClick();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** The device's last GPS fix. */
    protected void fixAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(gpsFix(latitude, longitude));
    }

    /** The next activity the app started for a result with this action (others passed over). */
    protected static ShadowActivity.IntentForResult requested(Activity activity, String action) {
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                found[0] = action.equals(next.intent.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers a request as the started app would. */
    protected static void answer(Activity activity, ShadowActivity.IntentForResult request, int resultCode, Intent result) {
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
    }

    /** The ORN dedupe report on top: its rows as "message icon colour; " and the Proceed button. */
    protected String dedupeReport() {
        waitFor(() -> shown().findViewById(R.id.ll_summary) != null);
        Dialog report = shown();
        LinearLayout rows = report.findViewById(R.id.ll_summary);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int icon = shadowOf(row.findViewById(R.id.validation_image).getBackground()).getCreatedFromResId();
            int colour = ((ColorDrawable) row.findViewById(R.id.view_circle_color).getBackground()).getColor();
            text.append(((TextView) row.findViewById(R.id.tv_artifact_message)).getText()).append(' ')
                    .append(app.getResources().getResourceEntryName(icon)).append(String.format(" #%06X; ", colour & 0xFFFFFF));
        }
        View proceed = report.findViewById(R.id.btnOrnProceed);
        return text + text(report, R.id.btnOrnProceed) + (proceed.isEnabled() ? "" : " (disabled)");
    }
}
