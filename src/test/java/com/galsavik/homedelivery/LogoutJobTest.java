/*
 * Covers logging out from the drawer of MenuChangeActivity. tapLogout opens the drawer and clicks
 * the entry named Logout, then a confirm dialog decides what happens. Confirming sends
 * LogOutBiker, ends the session in the test store, resets the saved token, biker id and
 * user-present flag, and returns to LoginActivity. Cancelling, or an unreadable reply, leaves the
 * rider logged in.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.model.SliddingMenuListModel;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: log out (drawer Logout in MenuChangeActivity, LogOutAsyncTask). */
public class LogoutJobTest extends AppTest {

    /**
     * Finds the Logout entry by its fragment name rather than its position, so the order of drawer
     * entries does not matter. It fails if no entry has that name.
     */
    private static void tapLogout(MenuChangeActivity menu) {
        ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView drawer = menu.findViewById(R.id.left_drawer);
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            Object entry = drawer.getAdapter().getItem(position);
            if (entry instanceof SliddingMenuListModel && "Logout".equals(((SliddingMenuListModel) entry).getFragmentName())) {
                // The view is null and the id equals the position, since only the list's
                // item-click listener needs to run.
                drawer.performItemClick(null, position, position);
                return;
            }
        }
        throw new AssertionError("no Logout entry");
    }

    @Test
    public void riderConfirmsAndIsLoggedOut() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        WebxCommon common = WebxCommon.getInstance();
        String token = common.getAuthTokenFromSharedPrefrences(app);
        // Set true first so the test can show that logout clears it.
        common.setIsUserPresentFromSharedPrefrences(app, true);

        tapLogout(menu);
        assertEquals("Are you sure you want to logout?", alertMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        waitFor(() -> menu.isFinishing());

        // The request carries the biker id, 101, saved at login.
        assertEquals(101, store.recorded.get("LogOutBiker").get(0).get("BikerID").getAsInt());
        // The server no longer holds the token the app had before logging out.
        assertFalse(store.sessions.containsKey(token));
        assertFalse(common.isUserPresentFromSharedPrefrences(app));
        assertEquals("0", common.getAuthTokenFromSharedPrefrences(app));
        assertEquals(0, common.getBikerIdFromSharedPrefrences(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadableReplyKeepsTheSession() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // LogOutBiker's reply is replaced by an error page, so the app cannot read it.
        errorPage("LogOutBiker");
        tapLogout(menu);
        // Reads, and so clears, the confirm prompt before Done is clicked.
        alertMessage();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        // A generic error is shown and biker id 101 stays saved, so the session is kept.
        assertEquals("Something went wrong. Please try again later.", alertMessage());
        assertEquals(101, WebxCommon.getInstance().getBikerIdFromSharedPrefrences(app));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void cancelKeepsTheSession() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        tapLogout(menu);
        alertMessage();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaCancel).performClick();
        // Cancel only dismisses the dialog; no LogOutBiker request is sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(store.recorded.containsKey("LogOutBiker"));
        assertEquals(101, WebxCommon.getInstance().getBikerIdFromSharedPrefrences(app));
        assertFalse(menu.isFinishing());
    }
}
