/*
 * Runs the main screen: a navigation drawer whose entries depend on stored user flags, and a
 * content area, content_frame_child, where fragments are swapped as a new root or stacked on top.
 * onCreate calls init to build the action bar and drawer, then picks the first fragment from the
 * launching intent's extra, or restores the saved base fragment after recreation. A drawer click
 * passes the entry's name string to handleMenuDrawerClick, which switches the fragment, opens the
 * dashboard, shows a dialog or starts logout. mTopContentFragment records the fragment treated as
 * visible, and back handling, the options menu and the duty toggle all depend on it. For pull
 * orders, a last known location is found and saved to shared preferences before the unallocated
 * orders fragment is shown.
 */
package com.galsavik.homedelivery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.adapter.DrawerMenuAdapter;
import com.galsavik.homedelivery.asyntask.LogOutAsyncTask;
import com.galsavik.homedelivery.fragment.AboutUsFragment;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.fragment.ActivityLogFragment;
import com.galsavik.homedelivery.fragment.ChangePasswordFragment;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.fragment.DirectSellFragment;
import com.galsavik.homedelivery.fragment.GetUnallocatedOrdersFragment;
import com.galsavik.homedelivery.fragment.NotificationHomeFragment;
import com.galsavik.homedelivery.fragment.SettingFragment;
import com.galsavik.homedelivery.io.model.LogoutInputModel;
import com.galsavik.homedelivery.model.ErrorInfoModel;
import com.galsavik.homedelivery.model.SliddingMenuListModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.uicustom.CommonDialogue.myOnClickListener;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.JHDApplicationData;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

/**
 * Registers itself as the click, list item, checked-change and location listener. The
 * LocationListener callbacks are empty, so registering for updates only starts the providers, and
 * locations are read through getLastKnownLocation.
 */
public class MenuChangeActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, OnCheckedChangeListener, LocationListener

{

    /**
     * Holds the last transaction begun by the add helpers. Each call overwrites it before
     * committing, so it never refers to an earlier transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private WebxCommon webxCommon;
    private Context context;
    /**
     * Same list the drawer adapter shows, in the same order. onItemClick indexes it with position
     * minus one because the profile header sits at position 0.
     */
    private ArrayList<SliddingMenuListModel> sliddingMenuListModels = new ArrayList<SliddingMenuListModel>();
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set by the slide listener in init when the drawer finishes opening or closing. It decides
     * whether the menu icon click opens or closes the drawer and how the icon's offset is
     * computed.
     */
    private boolean isDrawerOpened;
    private ActionBarHelper mActionBar;
    /**
     * Shared by the app close, logout, GPS and location-not-found dialogs. Each new dialog
     * replaces the reference, so the buttons of an older dialog dismiss whichever dialog was
     * created last.
     */
    private Dialog commonDia;
    private Fragment fragment;
    private GetServiceErrorBroadcastReceiver getServiceErrorBroadcastReceiver;
    /**
     * Value of EXTRA_ACTIVITY_FROM from the launching intent, read in init. Null or empty means
     * the accepted orders list is shown first.
     */
    private String activityFrom;
    /**
     * Menu icon inside the custom action bar view. initActionBar assigns it, and the drawer slide
     * listener animates it.
     */
    private MaterialMenuView materialMenu;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Duty switch inside the options menu. It is only assigned when the accepted orders list is on
     * top at menu creation, so it can be null.
     */
    public ToggleButton toggleButtonDuty;
    /**
     * Stops a second About Us click from stacking another copy. It is cleared when back is pressed
     * from Settings or About Us.
     */
    private boolean isAboustUsFragmentOpened = false;
    /**
     * Used only by the customer care dialog, so that dialog never replaces commonDia.
     */
    private CommonDialogue commonDialogue;
    private myOnClickListener diaListener;
    private myOnClickListener listener;
    /**
     * Fragment treated as on top of content_frame_child. The add and switch methods set it,
     * removeFragment moves it down, and onCreate restores it from the container.
     */
    private Fragment mTopContentFragment;
    /**
     * Root fragment set by the switch methods. onSaveInstanceState stores it under
     * "mBaseContentFragment" and onCreate reads it back.
     */
    private Fragment mBaseContentFragment;
    private DrawerMenuAdapter menuAdapter;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu);
        // init has to run first: it sets context, webxCommon and activityFrom, and it creates
        // mDrawerLayout, which switchContent needs to close the drawer.
        init();

        // Only a fresh start chooses a fragment. After recreation the fragment manager restores
        // the fragments itself, so only the references are read back.
        if (savedInstanceState == null) {
            // Matching ignores case. A non-empty value that matches no branch shows no fragment at
            // all.
            if (activityFrom != null
                    && !activityFrom.equalsIgnoreCase("")) {
                if (activityFrom
                        .equalsIgnoreCase("ChangePasswordFragment"))
                    switchContent(new ChangePasswordFragment(), null);

                else if (activityFrom
                        .equalsIgnoreCase("NotificationHomeFragment"))
                    switchContent(new NotificationHomeFragment(), null);
                else if (activityFrom
                        .equalsIgnoreCase("UnallocatedOrdersFragment")) {
                    // Shows the pull orders fragment only when a usable location is found.
                    // Otherwise a dialog is shown and the content area stays empty.
                    switchToUnallocatedOrdersWithLocation();
                } else if (activityFrom
                        .equalsIgnoreCase("TLWebViewFragment")) {
                    // The dashboard opens through webxCommon instead of a fragment, so no fragment
                    // is placed in the content area on this path.
                    webxCommon.openTLDashBoardInBrowser(context);
                } else if (activityFrom.equalsIgnoreCase("GetUnallocatedOrdersFragment")) {
                    switchContent(new GetUnallocatedOrdersFragment(), null);
                }
            } else
                switchContent(new AcceptedOrderListFragment(), null);
        } else {

            // The key has to match the one written in onSaveInstanceState. If it is missing, the
            // result is null.
            mBaseContentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mBaseContentFragment");
            // Takes whatever is now attached to content_frame_child. That can be a stacked child
            // rather than the base fragment.
            mTopContentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
        }

        // listen for error broadcasts from the service
        getServiceErrorBroadcastReceiver = new GetServiceErrorBroadcastReceiver();
        // A broadcast with this action and the default category is handled as a session expiry
        // by the receiver below. RECEIVER_NOT_EXPORTED exists from API 33. It keeps other apps
        // from sending this action to the receiver.
        IntentFilter intentFilter = new IntentFilter(
                GetServiceErrorBroadcastReceiver.ERROR_FROM_SERVICE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(getServiceErrorBroadcastReceiver,
                    intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(getServiceErrorBroadcastReceiver,
                    intentFilter);
        }

    }

    /**
     * init method to initialize data objects
     */
    private void init() {

        // context is this activity. It has to be set before any webxCommon call in this class that
        // reads shared preferences.
        webxCommon = WebxCommon.getInstance();
        context = this;

        // check if activity was opened from some intent
        activityFrom = getIntent().getStringExtra(
                Constant.BundleExtras.EXTRA_ACTIVITY_FROM);

        // **************************** initialize action bar
        // ************************************** //
        getSupportActionBar().setIcon(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));
        // **************************** initialize action bar
        // ************************************** //

        // Initializing Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Stays in effect only until the SimpleDrawerListener set later in this method.
        // setDrawerListener keeps a single listener, so the later call replaces this one.
        mDrawerLayout.setDrawerListener(new DemoDrawerListener());
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);

        // Increasing Width of Drawer to 3/4 of screeen
        // ************************* increase drawer width
        // ******************************* //
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList
                .getLayoutParams();
        // Display width in pixels, read through the older Display.getWidth call.
        int screenWidth = getWindowManager().getDefaultDisplay()
                .getWidth();
        webxCommon.showLog("Widt of screen", ">" + screenWidth);
        // The drawer takes three quarters of the screen width. A 1080 px screen gives 810 px, and
        // 1081 px also gives 810 because of integer division.
        params.width = screenWidth * 3 / 4;
        webxCommon.showLog("DRAWER WIDTH ", "> " + params.width);
        mDrawerList.setLayoutParams(params);
        // ************************* increase drawer width
        // ******************************* //

        // **************************** set action bar with action bar helper
        // ************************************** //

        mActionBar = createActionBarHelper();
        // initActionBar assigns materialMenu. The slide listener below uses it, so this call has
        // to come before any drawer movement.
        mActionBar.initActionBar();
        // Builds the drawer entries from stored flags and attaches the profile header before the
        // adapter is set.
        initDrawerElements();

        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.drawable.ic_drawer_orange,
                R.string.drawer_open, R.string.drawer_close);
        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();
        // Replaces DemoDrawerListener. From here on, drawer events only update isDrawerOpened and
        // animate the menu icon, and the state change callback does nothing.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // On opening, offset goes from 0 to 1, burger to arrow. Once open, the flag is
                // true and closing sends offset from 1 back to 0, so 2 - offset rises from 1 to 2.
                // Halfway through closing, for example, that gives 2 - 0.5 = 1.5, so the icon
                // keeps moving forward instead of reversing.
                materialMenu.setTransformationOffset(MaterialMenuDrawable.IconState.BURGER_ARROW, isDrawerOpened ? 2 - slideOffset : slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpened = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // **************************** set action bar with action bar helper
        // ************************************** //

    }

    // Pressed return button of phone.
    @Override
    public void onBackPressed() {
        // Settings and About Us are left by starting a fresh copy of this activity and finishing
        // this one. The new intent has no extra, so it opens on the accepted orders list.
        if (mTopContentFragment instanceof SettingFragment
                || mTopContentFragment instanceof AboutUsFragment) {
            isAboustUsFragmentOpened = false;
            // Brings the duty switch in line with the stored presence flag and rebuilds the
            // drawer. If the switch was never created, nothing happens.
            toggleDutySwitch(webxCommon
                    .isUserPresentFromSharedPrefrences(context));
            Intent intent = new Intent(this, MenuChangeActivity.class);
            this.startActivity(intent);
            finish();

        } else {
            // When the back stack is empty, or the accepted orders list is on top, back asks to
            // close the app instead of popping or finishing.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0
                    || mTopContentFragment instanceof AcceptedOrderListFragment)
                showAlertForAppClose();
            else
                super.onBackPressed();
        }
    }

    /**
     * initializes drawer elements and the profile header
     *
     */
    private void initDrawerElements() {
        // Entries are added in display order. The third argument is the name handleMenuDrawerClick
        // matches: mostly a fragment's simple class name, and plain strings for entries that are
        // not fragments.
        ArrayList<SliddingMenuListModel> SliddingMenuListModels = new ArrayList<SliddingMenuListModel>();

        // Pull orders shows only for a present user whose allocation type is BOTH or PULL. For
        // PUSH or any other value it is left out.
        if (webxCommon.isUserPresentFromSharedPrefrences(context)
                && (webxCommon
                .getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_BOTH || webxCommon
                .getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_PULL))
            SliddingMenuListModels
                    .add(new SliddingMenuListModel(
                            R.drawable.icon_shopping_cart, getResources()
                            .getString(R.string.pull_orders),
                            GetUnallocatedOrdersFragment.class.getSimpleName()));

        // Assigned orders, direct sell and completed orders each depend on the same presence
        // check.
        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(

                    R.drawable.ic_bell, getResources().getString(
                    R.string.assigned_orders),

                    NotificationHomeFragment.class.getSimpleName()));

        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels
                    .add(new SliddingMenuListModel(
                            R.drawable.menu_ic_direct_sell,
                            getResources()
                                    .getString(
                                            R.string.direct_sell),
                            DirectSellFragment.class
                                    .getSimpleName()));

        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(
                    R.drawable.ic_order_delivered, getResources().getString(
                    R.string.completed_orders), CompletedOrdersFragment.class
                    .getSimpleName()));

        // The dashboard entry depends on its own flag, not on presence.
        if (webxCommon.isIsTLWebEnabledFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(
                    R.drawable.menu_ic_dashboard, getResources().getString(
                    R.string.tl_dashboard), "TLWebViewFragment"));

        // Activity logs, settings, customer care, about us and logout are added every time.
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_activity_log, getResources().getString(
                R.string.activity_logs), ActivityLogFragment.class
                .getSimpleName()));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.menu_ic_settings, getResources().getString(
                R.string.settings), SettingFragment.class.getSimpleName()));

        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_customer_care, getResources().getString(
                R.string.call_customer_care), "CustomerCareFragment"));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_menu_about, getResources().getString(
                R.string.about_us), AboutUsFragment.class
                .getSimpleName()));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.logout, getResources().getString(
                R.string.logout), "Logout"));

        // The field has to hold the list the adapter shows, so that onItemClick maps positions to
        // the right entry.
        this.sliddingMenuListModels = SliddingMenuListModels;
        menuAdapter = new DrawerMenuAdapter(this, true, SliddingMenuListModels);
        // Inflated without a parent, then handed to the ListView as a header view.
        View header = getLayoutInflater().inflate(R.layout.frag_header_profile, null, false);

        ImageView ivProfile = (ImageView) header.findViewById(R.id.ivProfile);
        TextView tvBikerPRMId = (TextView) header.findViewById(R.id.tvBikerPRMId);
        TextView tvBikerName = (TextView) header.findViewById(R.id.tvBikerName);
        TextView tvJobRole = (TextView) header.findViewById(R.id.tvJobRoleName);
        TextView tvUserType = (TextView) header.findViewById(R.id.tvUserType);
        TextView tvSpecialOfficer = (TextView) header.findViewById(R.id.tvSpecialOfficer);
        TextView tvMerchantName = (TextView) header.findViewById(R.id.tvMerchantName);
        tvBikerPRMId.setText(webxCommon.getPRMIdFromSharedPreferences(context));
        tvBikerName.setText(webxCommon.getUserDisplayNameFromSharedPrefrences(context));
        tvMerchantName.setText(webxCommon.getBikerMerchantNameFromSharedPrefrences(context));
        tvJobRole.setText(webxCommon.getJobRoleNameFromSharedPreferences(context));
        // Shows the stored customer type followed by the word User.
        tvUserType.setText(webxCommon.getCustomerTypeFromSharedPreferences(context) + " User");
        // The header takes position 0 in the list, so every menu entry sits one position later
        // than its index in sliddingMenuListModels.
        mDrawerList.addHeaderView(header);
        mDrawerList.setAdapter(menuAdapter);
        mDrawerList.setOnItemClickListener(this);

        // A transparent cache color hint, no scrolling cache and no scroll container. Fast and
        // smooth scrollbars are turned on.
        mDrawerList.setCacheColorHint(0);
        mDrawerList.setScrollingCacheEnabled(false);
        mDrawerList.setScrollContainer(false);
        mDrawerList.setFastScrollEnabled(true);
        mDrawerList.setSmoothScrollbarEnabled(true);

    }


    /**
     * refreshes drawer elements to remove old elements and add new one
     */
    private void refreshDrawerElements() {
        // Builds the same entries under the same conditions, except that the dashboard entry comes
        // first instead of after completed orders.
        ArrayList<SliddingMenuListModel> SliddingMenuListModels = new ArrayList<SliddingMenuListModel>();
        if (webxCommon.isIsTLWebEnabledFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(
                    R.drawable.menu_ic_dashboard, getResources().getString(
                    R.string.tl_dashboard), "TLWebViewFragment"));

        if (webxCommon.isUserPresentFromSharedPrefrences(context)
                && (webxCommon
                .getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_BOTH || webxCommon
                .getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_PULL))
            SliddingMenuListModels
                    .add(new SliddingMenuListModel(
                            R.drawable.icon_shopping_cart, getResources()
                            .getString(R.string.pull_orders),
                            GetUnallocatedOrdersFragment.class.getSimpleName()));

        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(
                    R.drawable.ic_bell, getResources().getString(
                    R.string.assigned_orders),
                    NotificationHomeFragment.class.getSimpleName()));

        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels
                    .add(new SliddingMenuListModel(
                            R.drawable.menu_ic_direct_sell,
                            getResources()
                                    .getString(
                                            R.string.direct_sell),
                            DirectSellFragment.class
                                    .getSimpleName()));

        if (webxCommon.isUserPresentFromSharedPrefrences(context))
            SliddingMenuListModels.add(new SliddingMenuListModel(
                    R.drawable.ic_order_delivered, getResources().getString(
                    R.string.completed_orders), CompletedOrdersFragment.class
                    .getSimpleName()));

        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_activity_log, getResources().getString(
                R.string.activity_logs), ActivityLogFragment.class
                .getSimpleName()));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.menu_ic_settings, getResources().getString(
                R.string.settings), SettingFragment.class.getSimpleName()));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_customer_care, getResources().getString(
                R.string.call_customer_care), "CustomerCareFragment"));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.icon_menu_about, getResources().getString(
                R.string.about_us), AboutUsFragment.class
                .getSimpleName()));
        SliddingMenuListModels.add(new SliddingMenuListModel(
                R.drawable.logout, getResources().getString(
                R.string.logout), "Logout"));


        this.sliddingMenuListModels = SliddingMenuListModels;
        menuAdapter = new DrawerMenuAdapter(this, true, SliddingMenuListModels);

        // Only the adapter is replaced. The header added in initDrawerElements stays attached, so
        // entry positions still start at 1.
        mDrawerList.setAdapter(menuAdapter);
        mDrawerList.setOnItemClickListener(this);

        mDrawerList.setCacheColorHint(0);
        mDrawerList.setScrollingCacheEnabled(false);
        mDrawerList.setScrollContainer(false);
        mDrawerList.setFastScrollEnabled(true);
        mDrawerList.setSmoothScrollbarEnabled(true);

        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Stacks childFragment over the current content of content_frame_child without removing it,
     * pushes an unnamed entry onto the back stack, and marks the fragment as top. If an exception
     * happens before the last step, it is logged and mTopContentFragment keeps its old value.
     */
    @SuppressLint("NewApi")
    /**
     * adds the passed fragment on top of the content and onto the back stack
     */
    public void addFragment(Fragment childFragment, Bundle bundle) {

        try {

            // fragment is overwritten on every add or switch, even when the transaction that
            // follows fails.
            this.fragment = childFragment;

            if (bundle != null) {
                // setArguments throws once the fragment's state has been saved. That exception
                // lands in the catch below.
                childFragment.setArguments(bundle);
            }

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // The accepted orders list pops with bottom and top slides. Every other fragment pops
            // with side slides. Both enter and exit with zoom.
            if (childFragment instanceof AcceptedOrderListFragment) {

                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.zoom_in,
                                R.anim.zoom_out,
                                R.anim.slide_in_from_bottom,
                                R.anim.slide_in_from_top);
            } else {
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.zoom_in,
                                R.anim.zoom_out,
                                R.anim.slide_left,
                                R.anim.slide_right);
            }

            // The back stack entry has no name. removeFragment looks up the fragment beneath by
            // entry name, so it finds nothing for entries added here.
            fragmentTransaction.add(R.id.content_frame_child, childFragment)
                    .addToBackStack(null).commit();

            // commit only schedules the transaction, so the fragment can still be unattached when
            // it is recorded as top.
            mTopContentFragment = childFragment;


        } catch (Exception e) {
            webxCommon.showLog("MenuChangeActivity", "Add fragment error");

        }
    }

    /**
     * Like addFragment, but the fragment's fully qualified class name serves as both its tag and
     * its back stack entry name. That lets removeFragment find it later by name. All four
     * animations are side slides.
     */
    @SuppressLint("NewApi")
    /**
     * adds the passed fragment, tagged and stacked by its class name
     */
    public void addFragmentCAF(Fragment childFragment, Bundle bundle) {

        try {

            this.fragment = childFragment;

            if (bundle != null) {
                childFragment.setArguments(bundle);
            }

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_left,
                    R.anim.slide_right,
                    R.anim.slide_left,
                    R.anim.slide_right);

            // Two fragments of the same class on the stack carry the same tag, and a lookup by
            // that tag returns only one of them.
            fragmentTransaction.add(R.id.content_frame_child, childFragment, childFragment.getClass().getName()).addToBackStack(childFragment.getClass().getName()).commit();

            mTopContentFragment = childFragment;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Replaces whatever is in v's container with childFragment, tagged by its canonical class
     * name. It adds nothing to the back stack and leaves mTopContentFragment unchanged, so back
     * handling and the options menu ignore it. A null v throws when getId is called, and that is
     * caught and logged.
     */
    @SuppressLint("NewApi")
    /**
     * replaces the content of the given container with the passed fragment
     */
    public void addFragmentInContainer(Fragment childFragment, Bundle bundle, View v) {

        try {

            this.fragment = childFragment;

            if (bundle != null) {
                childFragment.setArguments(bundle);
            }

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction
                    .setCustomAnimations(
                            R.anim.slide_left,
                            R.anim.slide_right,
                            R.anim.slide_left,
                            R.anim.slide_right);

            fragmentTransaction.replace(v.getId(), childFragment, childFragment.getClass().getCanonicalName()).commit();


        } catch (Exception e) {
            webxCommon.showLog("MenuChangeActivity", "Add fragment error");
        }
    }

    /**
     * Pops the top back stack entry. Before that, mTopContentFragment is pointed at the fragment
     * tagged with the name of the entry beneath. For example, with 3 entries, index 1 is read. If
     * it came from addFragmentCAF, its class name tag finds the fragment. If it came from
     * addFragment, its name is null and the lookup gives null. With one entry or none, the top
     * reference is left as it was.
     */
    public void removeFragment(Fragment fragment) {

        final FragmentManager fm = getSupportFragmentManager();
        int num = fm.getBackStackEntryCount();

        if (num > 1) {

            // num - 2 is the entry that becomes the top after the pop. num - 1 is the entry being
            // removed.
            final FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(num - 2);
            final String tagTopFrag = backEntry.getName();
            mTopContentFragment = getSupportFragmentManager().findFragmentByTag(tagTopFrag);

        }

        // popBackStack is asynchronous. The pop runs later on the main thread, after this method
        // returns.
        fm.popBackStack();
    }

    /**
     * Makes fragmentSwitch the new root of content_frame_child. It closes the drawer, clears the
     * back stack, replaces the container's content, and records the fragment as both base and top.
     * onCreate, the drawer entries and the pull orders path all use it.
     */
    @SuppressLint("NewApi")
    public void switchContent(Fragment fragmentSwitch, Bundle bundle) {

        this.fragment = fragmentSwitch;

        // Only the accepted orders list sets a title. Other fragments keep whatever title was
        // there before.
        if (fragmentSwitch instanceof AcceptedOrderListFragment)
            getSupportActionBar().setTitle(R.string.home);

        if (bundle != null) {
            fragmentSwitch.setArguments(bundle);

        }

        // Needs mDrawerLayout, so it cannot be called before init.
        if (mDrawerLayout.isDrawerOpen(mDrawerList))
            mDrawerLayout.closeDrawer(mDrawerList);

        // pop the entire back stack
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues work, so getBackStackEntryCount does not drop inside the loop.
        // With 3 entries the loop queues exactly three pops, and each removes one entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        // Insert the fragment by replacing any existing fragment
        getSupportFragmentManager().beginTransaction().replace(
                R.id.content_frame_child, fragmentSwitch).commit();
        mBaseContentFragment = fragmentSwitch;
        mTopContentFragment = fragmentSwitch;
    }

    /**
     * Clears the back stack like switchContent, then adds fragmentSwitch to containerView's
     * container with side slides. It does not close the drawer or set a title.
     */
    @SuppressLint("NewApi")
    public void switchContentInContainer(Fragment fragmentSwitch, Bundle bundle, View containerView) {

        this.fragment = fragmentSwitch;

        if (bundle != null) {
            fragmentSwitch.setArguments(bundle);
        }

        // pop the entire back stack
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction
                .setCustomAnimations(
                        R.anim.slide_left,
                        R.anim.slide_right,
                        R.anim.slide_left,
                        R.anim.slide_right);

        // Uses add, not replace, so fragments already in that container stay underneath the new
        // one.
        fragmentTransaction.add(containerView.getId(), fragmentSwitch).commit();
        mBaseContentFragment = fragmentSwitch;
        mTopContentFragment = fragmentSwitch;
    }

    /**
     * It handles slide-in menu drawer click events
     *
     * @param fragmentName name of the clicked menu entry
     */
    private void handleMenuDrawerClick(String fragmentName) {

        // Every entry closes the drawer first, even when the rest of the click does nothing.
        if (mDrawerLayout.isDrawerOpen(mDrawerList))
            mDrawerLayout.closeDrawer(mDrawerList);

        // Names are compared ignoring case. An unmatched name only closes the drawer. Pull,
        // assigned and completed orders need a present user and a network connection. Without a
        // present user the click is silently ignored, and without a network an alert is shown.
        if (fragmentName.equalsIgnoreCase(GetUnallocatedOrdersFragment.class
                .getSimpleName())) {
            if (webxCommon.isUserPresentFromSharedPrefrences(context)) {

                if (webxCommon.isNetworkConnected(context)) {
                    switchToUnallocatedOrdersWithLocation();
                } else {
                    webxCommon.showConnectionErrorAlert(context);
                }
            }
        } else if (fragmentName.equalsIgnoreCase(NotificationHomeFragment.class
                .getSimpleName())) {
            if (webxCommon.isUserPresentFromSharedPrefrences(context)) {

                if (webxCommon.isNetworkConnected(context)) {
                    switchContent(new NotificationHomeFragment(), null);
                } else {
                    webxCommon.showConnectionErrorAlert(context);
                }
            }
        } else if (fragmentName.equalsIgnoreCase(CompletedOrdersFragment.class
                .getSimpleName())) {
            if (webxCommon.isUserPresentFromSharedPrefrences(context)) {

                if (webxCommon.isNetworkConnected(context)) {
                    switchContent(new CompletedOrdersFragment(), null);
                } else {
                    webxCommon.showConnectionErrorAlert(context);
                }
            }
        } else if (fragmentName.equalsIgnoreCase(DirectSellFragment.class
                .getSimpleName())) {
            // Direct sell checks presence only, not the network.
            if (webxCommon.isUserPresentFromSharedPrefrences(context))
                switchContent(new DirectSellFragment(), null);
        } else if (fragmentName.equalsIgnoreCase(SettingFragment.class
                .getSimpleName())) {
            // Settings needs neither presence nor network. Leaving it with back restarts the
            // activity.
            switchContent(new SettingFragment(), null);
        } else if (fragmentName.equalsIgnoreCase("TLWebViewFragment")) {

            // The dashboard needs its flag and a network connection. It opens outside the app's
            // fragments.
            if (webxCommon
                    .isIsTLWebEnabledFromSharedPrefrences(context)) {
                if (webxCommon.isNetworkConnected(context)) {
                    webxCommon.openTLDashBoardInBrowser(context);
                } else {
                    webxCommon.showConnectionErrorAlert(context);
                }
            }
        } else if (fragmentName.equalsIgnoreCase(ActivityLogFragment.class
                .getSimpleName())) {

            // Activity logs need only a network connection, not a present user.
            if (webxCommon.isNetworkConnected(context)) {
                switchContent(new ActivityLogFragment(), null);
            } else {
                webxCommon.showConnectionErrorAlert(context);
            }
        } else if (fragmentName.equalsIgnoreCase("CustomerCareFragment")) {
            showAlertForCustomerCareCalling();
        } else if (fragmentName.equalsIgnoreCase(ChangePasswordFragment.class
                .getSimpleName())) {

            if (webxCommon.isNetworkConnected(context)) {
                switchContent(new ChangePasswordFragment(), null);
            } else {
                webxCommon.showConnectionErrorAlert(context);
            }
        } else if (fragmentName.equalsIgnoreCase(AboutUsFragment.class
                .getSimpleName())) {

            // The action bar is hidden on About Us. It comes back because leaving with back starts
            // a new copy of this activity.
            getSupportActionBar().hide();
            // The flag stops a second About Us from being stacked if the entry is tapped again
            // while it is already open.
            if (!isAboustUsFragmentOpened) {
                addFragment(new AboutUsFragment(), null);
                isAboustUsFragmentOpened = true;
            }
        } else if (fragmentName.equalsIgnoreCase("Logout")) {

            // Logout asks for confirmation only when a network connection is available.
            if (webxCommon.isNetworkConnected(context)) {
                showAlertForLogout();
            } else {
                webxCommon.showConnectionErrorAlert(context);
            }
        }
    }

    /**
     * forwards drawer events to the drawer toggle and updates the action bar
     * title
     *
     */
    private class DemoDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened(View drawerView) {
            // Forwards each event to the drawer toggle so the toggle follows the drawer state.
            mDrawerToggle.onDrawerOpened(drawerView);
            mActionBar.onDrawerOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerToggle.onDrawerClosed(drawerView);
            // When the accepted orders list is on top, the stored title is reset to Home.
            // onDrawerClosed then applies that stored title.
            if (mTopContentFragment instanceof AcceptedOrderListFragment) {
                mActionBar.setTitle(getString(R.string.home));
            }
            mActionBar.onDrawerClosed();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }

    /**
     * creates action bar helper for drawer and menu, toggles menu drawer
     */
    private ActionBarHelper createActionBarHelper() {
        return new ActionBarHelper();
    }

    /**
     * class to handle action bar
     *
     */
    private class ActionBarHelper implements OnClickListener {
        /**
         * Captured in the constructor, so the helper can only be created once the activity's
         * support action bar exists, which holds after setContentView.
         */
        private final ActionBar mActionBar;
        /**
         * The open-drawer title. It keeps the activity title that initActionBar copies into it.
         */
        private CharSequence mDrawerTitle;
        /**
         * The closed-drawer title. setTitle changes it, and onDrawerClosed applies it.
         */
        private CharSequence mTitle;

        ActionBarHelper() {
            mActionBar = getSupportActionBar();
        }

        /**
         * It initializes action bar
         */
        public void initActionBar() {
            // Turns off the standard home, up and title display and shows the custom action_bar
            // layout in their place.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.action_bar);
            // Both titles begin as the activity's title.
            mDrawerTitle = mTitle = getTitle();

            // Works only because the custom view was set just above. Otherwise getCustomView would
            // return null.
            materialMenu = (MaterialMenuView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_menu);
            materialMenu.setColor(getResources().getColor(R.color.white));
            // The helper handles the icon's clicks through its onClick below.
            materialMenu.setOnClickListener(this);
        }

        /**
         * It will toggle drawer
         */
        @Override
        public void onClick(View view) {
            // Relies on the flag kept by the slide listener rather than asking the layout.
            // closeDrawers closes any open drawer.
            if (isDrawerOpened)
                mDrawerLayout.closeDrawers();
            else
                mDrawerLayout.openDrawer(Gravity.START);
        }

        /**
         * sets the action bar title when the drawer closes
         */
        public void onDrawerClosed() {
            mActionBar.setTitle(mTitle);
        }

        /**
         * sets the drawer title when the drawer opens
         */
        public void onDrawerOpened() {
            mActionBar.setTitle(mDrawerTitle);
        }

        /**
         * Only stores the title. It is applied the next time the drawer closes.
         */
        public void setTitle(CharSequence title) {
            mTitle = title;
        }
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the action bar toggle id by showing a short toast. Any other view id is
        // ignored.
        if (view.getId() == R.id.toggleButtonForActionBar) {
            Toast.makeText(context, "MenuChangeAct --> switchForActionBar Clicked", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentActivity#onConfigurationChanged(android
     * .content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle needs configuration changes so its drawable stays in step.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The duty switch is created only when the accepted orders list is on top when the menu is
        // built. On other screens toggleButtonDuty keeps its earlier value.
        if (mTopContentFragment instanceof AcceptedOrderListFragment) {
            getMenuInflater().inflate(R.menu.order_list_menu, menu);
            MenuItem item = menu.findItem(R.id.tgDuty);
            View customView = item.getActionView();
            // The switch lives inside the menu item's action view, not as the item itself.
            toggleButtonDuty = (ToggleButton) customView.findViewById(R.id.toggleButtonForActionBar);
            // A user tap now reaches onCheckedChanged. toggleDutySwitch detaches this listener
            // while it sets the state from code.
            toggleButtonDuty.setOnCheckedChangeListener(this);

            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled, whether or not the toggle used it.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports visibility to JHDApplicationData. The paused and resumed calls have to stay
        // paired.
        JHDApplicationData.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JHDApplicationData.activityResumed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // putFragment throws when mBaseContentFragment is null or not in the manager. The
            // exception is swallowed, the bundle lacks the key, and onCreate then reads null.
            getSupportFragmentManager().putFragment(outState, "mBaseContentFragment", mBaseContentFragment);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        // Position 0 is the profile header. Entries start at position 1, so position 3 maps to
        // list index 2.
        if ((position - 1) < 0) //Header click
            return;
        handleMenuDrawerClick(sliddingMenuListModels.get(position - 1)
                .getFragmentName());
    }


    /**
     * Inner, not static, so onReceive can reach the activity's webxCommon. Every matching
     * broadcast, whatever extras it carries, is reported as the same fixed error.
     */
    public class GetServiceErrorBroadcastReceiver extends BroadcastReceiver {

        /**
         * The exact action string the filter in onCreate uses. A sender has to use this string for
         * the receiver to get the broadcast.
         */
        public final static String ERROR_FROM_SERVICE = "com.jiohomedelivery.intent.action.ERROR_FROM_SERVICE";

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The error model is built from constant values only. The intent is not read.
                ErrorInfoModel errorInfoModel = new ErrorInfoModel();
                errorInfoModel.setStatusCode("JioHD_Webx_102");
                errorInfoModel.setReason("ERROR_FROM_SERVICE");

                // context here is the receiver's parameter, which hides the activity's own context
                // field.
                webxCommon.handleSessionExpireError(context,
                        errorInfoModel);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }


    @Override
    public void onDestroy() {

        // Unregisters through the same context that registered the receiver in onCreate, keeping
        // the register and unregister calls paired.
        if (getServiceErrorBroadcastReceiver != null && context != null)
            context.unregisterReceiver(getServiceErrorBroadcastReceiver);
        // The location updates requested for pull orders end with the activity.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);

        super.onDestroy();
    }

    /**
     * Ok only dismisses. Open Maps starts an ACTION_VIEW intent limited to one package, and only
     * if resolveActivity finds a handler, so nothing opens when that package is missing.
     */
    private void showAlertDailogForLocationNotFound(final Context context, String title, String message) {
        // The listener dismisses through the shared commonDia field, which is assigned just below.
        diaListener = new myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(context.getPackageManager()) != null)
                    startActivity(intent);
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, true,
                "Ok", "Open Maps");
        commonDia.show();

    }

    /**
     * Ok dismisses and opens the system location settings. Cancel only dismisses.
     */
    private void switchOnGps(String title, String message) {
        diaListener = new myOnClickListener() {

            @Override
            public void onDoneButtonClick() {

                commonDia.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 0. The screen returns to this activity when the user leaves
                // settings.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }
        };

        commonDia = new CommonDialogue(context, diaListener, "Location disabled", "Please enable GPS", true, "Ok", "Cancel");
        commonDia.show();
    }


    /**
     * Sets the switch's state without firing onCheckedChanged by detaching the listener around
     * setChecked. It then rebuilds the drawer, because presence decides which entries appear. If
     * the switch was never created, it does nothing, and the drawer is not refreshed either.
     */
    public void toggleDutySwitch(boolean state) {
        if (toggleButtonDuty != null) {
            toggleButtonDuty.setOnCheckedChangeListener(null);
            toggleButtonDuty.setChecked(state);
            toggleButtonDuty.setOnCheckedChangeListener(this);
            refreshDrawerElements();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when the accepted orders list is on top. Mock location settings are checked
        // first and block attendance. Next comes the location permission. If it is missing, a
        // request with code 1 is made, and a grant continues in onRequestPermissionsResult.
        if (mTopContentFragment instanceof AcceptedOrderListFragment) {
            if (webxCommon.isMockSettingsON(context)) {
                webxCommon.showMockLocationAlertDailogue(context);
            } else if (webxCommon.checkLocationPermission(context)) {
                ((AcceptedOrderListFragment) mTopContentFragment).markAttendance();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * Looks for a location from GPS, then network, then passive. Each provider is tried only if it
     * is enabled and no location has been found yet. A tried provider gets an update request with
     * this activity as listener, and its last known location is read. A usable location is saved
     * and the pull orders fragment is shown. Otherwise a dialog is shown.
     */
    public void switchToUnallocatedOrdersWithLocation() {
        boolean isGpsProviderEnabled;
        boolean isNetworkProviderEnabled;
        boolean isPassiveProviderEnabled;
        Location l = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isPassiveProviderEnabled = lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        // Drops this activity's earlier requests so repeated calls do not stack registrations.
        lm.removeUpdates(this);
        // Fine or coarse permission is enough to go on. Without either, it returns silently and
        // shows no dialog.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        if (isGpsProviderEnabled) {
            if (lm != null) {
                try {
                    // Failures, such as no test provider registered under that name, are caught
                    // and printed. The method carries on.
                    lm.removeTestProvider(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Minimum time and distance between updates come from AppConfig.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
                l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        if (isNetworkProviderEnabled) {
            // Network is tried only when GPS gave no last known location. If GPS has a fix, both
            // network and passive are skipped.
            if (lm != null && l == null) {
                try {
                    lm.removeTestProvider(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                }
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
                l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            }
        }

        if (isPassiveProviderEnabled) {
            if (lm != null && l == null) {
                try {
                    lm.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
                } catch (Exception e) {
                }
                lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS, AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
                l = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        // No enabled provider gave a last known location.
        if (l == null) {

            if (webxCommon.isNetworkConnected(context)) {
                // With a network connection, enabled GPS and no fix leads to the try-again alert.
                // Disabled GPS leads to the enable-GPS dialog.
                if (isGpsProviderEnabled) { //show alert to goto map
                    // Show Alert Dialog

                    showAlertDailogForLocationNotFound(context, "Alert", "Location not found. Please try again in Open area.");
                } else if (!isGpsProviderEnabled) {
                    switchOnGps("Location Services Disabled", "Application needs access to your location. Please turn on location access.");
                }
            } else {
                // Without a network connection, the mock location dialog is shown for this case as
                // well.
                webxCommon.showMockLocationAlertDailogue(context);
            }
        } else { //got the current location
            // A fix from a mock provider, or mock settings turned on, ends the method here.
            // Nothing is saved and the screen does not change.
            if (l.isFromMockProvider()) {
                webxCommon.showMockLocationAlertDailogue(context);
                return;
            } else if (webxCommon.isMockSettingsON(context)) {
                webxCommon.showMockLocationAlertDailogue(context);
                return;
            }
            // Latitude and longitude are saved before switchContent runs. An exception in any of
            // these steps is swallowed and the screen stays as it was.
            try {
                // Getting latitude of the current location
                double latitude = l.getLatitude();
                // Getting longitude of the current location
                double longitude = l.getLongitude();

                // Updating Latitude to Shared Preference
                webxCommon.setSORiderLatInSharedPrefs(latitude,
                        context);
                // Updating Longitude to Shared Preference
                webxCommon.setSORiderLngInSharedPrefs(longitude,
                        context);
                switchContent(new GetUnallocatedOrdersFragment(), null);
            } catch (Exception e) {

            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 comes from onCheckedChanged. The cast expects mTopContentFragment to still be the
        // accepted orders list when the result arrives.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((AcceptedOrderListFragment) mTopContentFragment).markAttendance();
                }
            }
        }
    }

    /**
     * Ok ends the whole process with System.exit(0) instead of finishing the activity. Cancel only
     * dismisses.
     */
    private void showAlertForAppClose() {

        diaListener = new myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                System.exit(0);

            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();

            }
        };
        commonDia = new CommonDialogue(context, diaListener, "App Close", "Are you sure you want to close the app?", true, "Ok", "Cancel");
        commonDia.show();
    }

    /**
     * Uses its own commonDialogue and listener fields, so it never replaces commonDia.
     */
    private void showAlertForCustomerCareCalling() {

        listener = new myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDialogue.dismiss();
                String customerCareNo = webxCommon.getCustomerCareNoFromSharedPrefrences(context);
                // A stored value of "0" means no number is set, and an info alert is shown. Any
                // other value is passed to call.
                if (!"0".equals(customerCareNo)) {
                    call(customerCareNo);
                } else {
                    webxCommon.showCommonAlertDailogue(context, "Calling Customer Care", "Customer care no not available.", false);
                }

            }

            @Override
            public void onCancelButtonClick() {
                commonDialogue.dismiss();
            }

        };
        commonDialogue = new CommonDialogue(context, listener, getString(R.string.confirm_customer_care_call), getResources().getString(R.string.are_you_sure_you_want_to_call_customer_care), true, "Ok", "Cancel");
        commonDialogue.show();
    }

    /**
     * Dials directly with ACTION_CALL. If CALL_PHONE is not granted, it returns without asking for
     * the permission.
     */
    private void call(String phone) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Delivered locations are not used. The pull orders path reads getLastKnownLocation instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Provider status, enable and disable events are ignored as well.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Ok collects the biker id, device id, battery state and current coordinates, then starts
     * LogOutAsyncTask. "0" is passed to the coordinate getters as the fallback argument. Cancel
     * only dismisses.
     */
    private void showAlertForLogout() {

        diaListener = new myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                LogoutInputModel logoutInputModel = new LogoutInputModel();
                logoutInputModel.setBikerID(webxCommon
                        .getBikerIdFromSharedPrefrences(context));
                logoutInputModel.setDeviceID(webxCommon
                        .getDeviceId(context));
                // String concatenation turns the battery state into text for the model.
                logoutInputModel.setBatteryStatus(webxCommon.getBatteryState(context)
                        + "");
                logoutInputModel.setUserLatitude(webxCommon.getCurrentLatitude(
                        context,"0"));
                logoutInputModel.setUserLongitude(webxCommon
                        .getCurrentLongitude(context,"0"));
                // Starts the task and returns. Nothing here waits for its result or changes the
                // screen.
                new LogOutAsyncTask(context,logoutInputModel).execute();

            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();

            }

        };
        commonDia = new CommonDialogue(context, diaListener, getString(R.string.menufrag_confirm_logout), getString(R.string.menufrag_confirm_logout_message), true, "Ok", "Cancel");
        commonDia.show();

    }

}
