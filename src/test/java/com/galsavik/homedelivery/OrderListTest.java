package com.galsavik.homedelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home screen (AcceptedOrderListFragment) of rider1, for the tests of jobs 9 to 11. */
@Config(qualifiers = "h3000dp") // tall enough to lay out every order row
public abstract class OrderListTest extends AppTest {

    protected MenuChangeActivity menu;

    /** rider1, on duty, logs in; the home screen shows this many orders. */
    protected void openHome(int orders) {
        menu = onDuty();
        waitFor(() -> list() != null && list().getChildCount() == orders);
    }

    protected AcceptedOrderListFragment home() {
        return (AcceptedOrderListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
    }

    protected ListView list() {
        return home() == null ? null : home().lvOrderList;
    }

    protected List<String> shownOrders() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            ids.add(text(list().getChildAt(i), R.id.tvOrderNoValue));
        }
        return ids;
    }

    protected View row(String orderId) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (text(list().getChildAt(i), R.id.tvOrderNoValue).equals(orderId)) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    /** The texts a spinner shows for each of its options. */
    protected static List<String> options(Spinner spinner) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            options.add(String.join(" ", texts(spinner.getAdapter().getView(i, null, spinner))));
        }
        return options;
    }

    /** The dialog on screen that holds this view. */
    protected static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog on screen");
    }

    /** The app's CommonDialogue with this title, once it shows. */
    protected static Dialog alert(String title) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvDiaMsg) != null && text(d.findViewById(R.id.include_dia_title), R.id.tvDiaTitle).equals(title);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the dialog with its right-hand button (Ok / Yes). */
    protected static void ok(Dialog dialog) {
        dialog.findViewById(R.id.tvDiaDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown inside the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
