/*
 * Shows a delivery rider's accepted orders and runs the duty, break and order-rejection flows
 * around them. Orders fetched by GetAcceptedOrdersAysncTask are handled in
 * onSuccessfulGetAcceptedOrders, and init then picks one of three panels: the filterable order
 * list with a Google Maps view, a dashboard of totals, or a hotspot status panel. The order
 * filters rebuild filteredOrderDetailsModel from orderDetailsModels, and order positions handed to
 * showAlertForOrderReject index that filtered list. The reject or reschedule dialog reads reasons
 * from JHDDatabase, keeps the chosen reason, slot and new address in fields, and on submit sends
 * UpdateOrderStatusAsyncTask, first checking the device's distance from the order when the reason
 * needs it. markAttendance finds a last known location, checks it against the hotspot geofence and
 * sends AttendanceAsyncTask; onSuccessfulAttendanceMarked stores the new duty state in shared
 * preferences and reloads the orders.
 */
package com.galsavik.homedelivery.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.adapter.AcceptedOrderListAdapter;
import com.galsavik.homedelivery.adapter.BreakTimeSlotAdapter;
import com.galsavik.homedelivery.adapter.ColorSpinnerAdapter;
import com.galsavik.homedelivery.adapter.OnCallRejectReasonAdapter;
import com.galsavik.homedelivery.adapter.OnDoorRejectReasonAdapter;
import com.galsavik.homedelivery.adapter.RescheduleTimeSlotsAdapter;
import com.galsavik.homedelivery.asyntask.AttendanceAsyncTask;
import com.galsavik.homedelivery.asyntask.GetAcceptedOrdersAysncTask;
import com.galsavik.homedelivery.asyntask.GetSlotsByAreaAsyncTask;
import com.galsavik.homedelivery.asyntask.UpdateOrderStatusAsyncTask;
import com.galsavik.homedelivery.dbutils.JHDDatabase;
import com.galsavik.homedelivery.io.model.AttendanceInputModel;
import com.galsavik.homedelivery.io.model.AttendanceOutputModel;
import com.galsavik.homedelivery.io.model.GetAcceptedOrdersOutputModel;
import com.galsavik.homedelivery.io.model.GetSlotsByAreaInputModel;
import com.galsavik.homedelivery.io.model.GetSlotsByAreaOutputModel;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPOutputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.ACReasonModel;
import com.galsavik.homedelivery.model.BreakTimeSlotModel;
import com.galsavik.homedelivery.model.DashboardDetailsModel;
import com.galsavik.homedelivery.model.OCRReasonModel;
import com.galsavik.homedelivery.model.ODRReasonModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.model.SlotResponse;
import com.galsavik.homedelivery.model.SlotsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.DatePickerFragment;
import com.galsavik.homedelivery.utils.NetworkHelper;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as a LocationListener by markAttendance and updateGeofencingOrderRejection and
 * unregistered in onDestroy. The listener callbacks below are empty, so both flows act only on the
 * location returned by getLastKnownLocation.
 */
public class AcceptedOrderListFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LocationListener
{
    /**
     * Root view inflated in onCreateView; init and the panel setup methods look up every child
     * through it, so none of them can run before onCreateView.
     */
    private View view;
    public ListView lvOrderList;
    /**
     * diaOrderReject holds whichever of the reject/reschedule dialog or the break dialog was built
     * last, since both builders assign it. commonDia likewise holds the last CommonDialogue, and
     * every listener dismisses it by reading the field at click time.
     */
    private Dialog diaOrderReject, commonDia;
    public AcceptedOrderListAdapter acceptedOrderListAdapter;
    /**
     * spinReasonValue is the code id of the reason picked in the reject dialog, or of the slot
     * picked in the break dialog, which reuses it. spinIsGeofencingRequiredString is the picked
     * reason's flag, which the submit button compares with "false" to choose between sending at
     * once and the geofence check.
     */
    private String spinReasonValue, spinIsGeofencingRequiredString;
    private Spinner spinOrderRejectReason, spinnerOrderFilter, DateFilterSpinner, ColorFilterSpinner;
    private Button btnSubmitOrder;
    private LocationManager locationManager;
    private Location location;
    private GoogleMap googleMap;
    private RelativeLayout relFilterLayout, mapRelativeLayout;
    private AlertDialog alertDialog;
    private MapView mMapView;
    private Button mapButton, mapBackButton;
    public EditText etvFilterValue;
    /**
     * Device coordinates from the last location read in findDistance or
     * updateGeofencingOrderRejection; markAttendance and updateGeofencingOrderRejection reset them
     * to 0 first, and they stay 0 for SO riders, who skip the read in findDistance.
     * callMarkAttendanceService sends them as they are.
     */
    private double lat, lng;

    /**
     * Listener for the CommonDialogue being built; replaced each time a new common dialog is
     * created.
     */
    private CommonDialogue.myOnClickListener diaListener;
    /**
     * Current order which is clicked
     */
    private OrderDetailsModel currOrderDetailsModel;
    private RadioButton rbRescheduledOnCall, rbRescheduledDoorStep;
    /**
     * flag for on-call Rejection
     */
    private boolean isOnCallOrderReject;
    /**
     * Optional remarks box in the reject dialog, shown only when the order config has remarks
     * visible; isValidNotes and both submit paths read it.
     */
    private EditText etRejectionNotes;
    /**
     * Reschedule and new-address sections of the reject dialog; they are looked up each time a
     * reason is selected and shown or hidden from enableRescheduleLayout and
     * enableAddressChangeLayout.
     */
    public LinearLayout llytReschedule, llytNotMyArea;
    private Spinner spinRescheduleTimeSlot, spinBreakTimeSlot;
    /**
     * Slots per date from the last GetSlotsByArea reply that had any. getSlotsData clears it to
     * null before each request, so onDateChanged finds no slots until the reply for the current
     * order arrives.
     */
    private ArrayList<SlotResponse> slotsResponseArrayList;
    /**
     * Date string last chosen in onDateChanged; sent as the rescheduled date along with the slot
     * id.
     */
    private String selectRescheduleDateValue;
    /**
     * Slot id chosen in the reschedule spinner. 0 means no slot: it is reset to 0 whenever the
     * reschedule section is shown, and submit refuses a reschedule while it is still 0.
     */
    private int spinRescheduleTimeSlotsValue;
    public TextView tvRescheduleDateValue;
    private ImageView ivSelectRescheduleDate;
    /**
     * Set on every reason selection from checkRescheduleEligibility. Submit checks it before
     * enableAddressChangeLayout, so when both are true only the reschedule inputs are validated
     * and sent.
     */
    public boolean enableRescheduleLayout;
    /**
     * Set on every reason selection from checkAddressChangeEligibility; true makes submit require
     * flat number, address and pincode, and lets isValidNotes pass without remarks.
     */
    public boolean enableAddressChangeLayout;
    /**
     * orderDetailsModels is the full list from the last successful fetch;
     * filteredOrderDetailsModel is what the list and the map show. Every filter rebuilds the
     * second from the first, and positions passed back from the list index the second.
     */
    private ArrayList<OrderDetailsModel> orderDetailsModels, filteredOrderDetailsModel;
    private SwipeRefreshLayout swipeContainer;
    private WebxCommon webxCommon;
    /**
     * Punch times recorded by onSuccessfulAttendanceMarked. findDistance writes them to shared
     * preferences only when no stored value exists; until an attendance call succeeds in this
     * fragment they are empty strings.
     */
    private String tempPunchedInDate = "", tempPunchedOutDate = "", imsi = "";
    /**
     * dist is the last computed distance, truncated to int, shown with an "m" suffix in messages
     * and compared with the geofence values. orderCount is the size of the last non-null order
     * list and, with isUserPresent, decides which panel init shows.
     */
    private int dist, orderCount = 0;
    private Context context;
    private View includeDashboardLayout, includeHotspotDetailsLayout;
    /**
     * Cached copies of the duty and break flags kept in shared preferences; read when the fragment
     * starts and on each swipe refresh, and updated in onSuccessfulAttendanceMarked.
     */
    private boolean isUserPresent = false, isBreakAllowed = false;
    /**
     * selectedFilter holds the label of the filter type picked in spinnerOrderFilter and is set
     * only by that spinner's listener. acLatitude and acLongitude are the coordinates of the place
     * picked in autocomplete, kept as strings.
     */
    private String selectedFilter, acLatitude, acLongitude;
    /**
     * Filter labels in a fixed order. The spinner listener acts on indexes 0, 3 and 4, and
     * getFilteredOrderList compares selectedFilter against indexes 0 to 2, so reordering these
     * entries changes which filter runs.
     */
    private ArrayList<String> filterTypes;
    /**
     * Labels used both to build the date filter entries, such as "Today (3)", and to recognise the
     * chosen entry again by a case-insensitive contains test in getFilteredOrderListByDate.
     */
    private static final String ALL = "All";
    private static final String TODAY = "Today";
    private static final String PAST = "Past";
    private static final String FUTURE = "Future";
    private String iccid;
    private Button btnTakeBreak, btnBreakCancel;
    private TextView tvDiaTitle;

    /**
     * Inflates the list layout and fills the header with the PRM id and merchant name; the rest of
     * the view setup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.frag_allocated_order_list, container, false);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The Maps SDK requires MapView to receive its host's lifecycle calls; onCreate is
        // forwarded here, and the map buttons forward onResume and onPause when the map is shown
        // and hidden.
        mMapView.onCreate(savedInstanceState);

        // Header texts come from shared preferences and are set once per view creation, not on
        // refresh.
        TextView prmIdtv = (TextView) view.findViewById(R.id.prm_id_tv);
        TextView merchantNametv = (TextView) view.findViewById(R.id.merchantName_tv);
        prmIdtv.setText(WebxCommon.getInstance().getPRMIdFromSharedPreferences(getActivity()));
        merchantNametv.setText(WebxCommon.getInstance().getBikerMerchantNameFromSharedPrefrences(getActivity()));

        return view;
    }

    /**
     * Starts the screen: caches the context and flags, wires pull-to-refresh, then either fetches
     * orders or shows a panel straight away.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // context and webxCommon must be set before addSwipeRefreshUI and init, which both use
        // them.
        context = getActivity();
        webxCommon = WebxCommon.getInstance();

        isUserPresent = webxCommon.isUserPresentFromSharedPrefrences(context);
        isBreakAllowed = webxCommon.isBreakAllowedToSharedPrefrences(context);

        addSwipeRefreshUI();
        // Orders are fetched only for a rider on duty with a network connection, and
        // onSuccessfulGetAcceptedOrders calls init once a successful reply is handled. Otherwise
        // init runs now with whatever orders are held, which on a first start is none, so the
        // hotspot or dashboard panel shows.
        if (isUserPresent && webxCommon.isNetworkConnected(context))
        {
            callGetAcceptedOrdersAsyncTask();
        } else
        {
            init();
        }
    }

    private void addSwipeRefreshUI()
    {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The flags are read again from shared preferences because attendance may have
                // changed them since the last load.
                webxCommon = WebxCommon.getInstance();
                isUserPresent = webxCommon.isUserPresentFromSharedPrefrences(context);
                isBreakAllowed = webxCommon.isBreakAllowedToSharedPrefrences(context);

                // The refresh spinner stops at once rather than when the fetch ends.
                swipeContainer.setRefreshing(false);

                if (isUserPresent && webxCommon.isNetworkConnected(context))
                {
                    callGetAcceptedOrdersAsyncTask();
                } else
                {
                    init();
                }
            }
        });
        swipeContainer.setColorSchemeResources(R.color.green, R.color.new_darker_red, R.color.new_darker_blue_heading);
    }

    /**
     * to callGetAcceptedOrders to get all orders from the server
     */
    private void callGetAcceptedOrdersAsyncTask()
    {
        // A new AsyncTask is built for every fetch, since one AsyncTask instance can be executed
        // only once. The task is given this fragment as well as the context.
        GetAcceptedOrdersAysncTask getAcceptedOrdersAysncTask = new GetAcceptedOrdersAysncTask(context, this);
        getAcceptedOrdersAysncTask.execute();
    }

    /**
     * set orderList data to ListView Adapter if success fully
     */
    public void onSuccessfulGetAcceptedOrders(GetAcceptedOrdersOutputModel getAcceptedOrdersOutputModel)
    {
        // A null or unsuccessful reply changes nothing. A reply without order details keeps the
        // previous orderDetailsModels and orderCount, so init may show an older list.
        if (getAcceptedOrdersOutputModel != null && getAcceptedOrdersOutputModel.isIsSuccessful())
        {
            // Only a non-null list replaces the held orders; an empty one sets orderCount to 0,
            // which leads init away from the order list.
            if (getAcceptedOrdersOutputModel.getOrderDetails() != null)
            {
                orderDetailsModels = getAcceptedOrdersOutputModel.getOrderDetails();
                orderCount = orderDetailsModels.size();
            }

            // init runs before setDashboardData because init is what assigns
            // includeDashboardLayout, which setDashboardData fills.
            init();

            // Dashboard figures are filled only when there are no orders, the case in which init
            // shows the dashboard for a rider on duty.
            if (getAcceptedOrdersOutputModel.getOrderDetails() == null || getAcceptedOrdersOutputModel.getOrderDetails().size() <= 0)
            {
                if (getAcceptedOrdersOutputModel.getDashboardDetails() != null)
                {
                    setDashboardData(getAcceptedOrdersOutputModel.getDashboardDetails());
                }
            }
        }
    }

    /**
     * Looks up the list views, builds the filter controls and then chooses a panel. It runs on
     * every load and refresh, so the filter labels, adapters and listeners are rebuilt each time.
     */
    private void init()
    {
        ((MenuChangeActivity) context).toggleDutySwitch(isUserPresent);

        lvOrderList = (ListView) view.findViewById(R.id.lvOrderList);
        relFilterLayout = (RelativeLayout) view.findViewById(R.id.relOrderFilterLayout);
        etvFilterValue = (EditText) view.findViewById(R.id.etvFilterValue);
        filterTypes = new ArrayList<>();
        filterTypes.add("Order ID");
        filterTypes.add("Address");
        filterTypes.add("Time Slot");
        filterTypes.add("Color");
        filterTypes.add("Date");

        ColorFilterSpinner = (Spinner) view.findViewById(R.id.SpinnerColorFilter);
        DateFilterSpinner = (Spinner) view.findViewById(R.id.SpinnerDateFilter);
        // Each change of the filter text rebuilds the shown list from the full list; the color
        // argument is passed empty because colors are filtered through their own spinner.
        etvFilterValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // s + "" turns the CharSequence into a String for the filter.
                updateOrderListData("", s + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        spinnerOrderFilter = (Spinner) view.findViewById(R.id.spinOrderFilter);
        ArrayAdapter<String> spinnerOrderFilterAdapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_spinner_item,
                        filterTypes);
        spinnerOrderFilterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderFilter.setAdapter(spinnerOrderFilterAdapter);
        spinnerOrderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long id)
            {
                ColorFilterSpinner.setVisibility(View.GONE);
                DateFilterSpinner.setVisibility(View.GONE);
                // selectedFilter is set before the text is cleared, because clearing fires the
                // text watcher, which filters by selectedFilter. Clearing restores the full list,
                // since getFilteredOrderList returns it unfiltered for an empty search.
                selectedFilter = filterTypes.get(i);
                etvFilterValue.setText("");
                etvFilterValue.setHint(filterTypes.get(i));
                // Order ID (index 0) gets a numeric keyboard; Address and Time Slot take free
                // text.
                if (i == 0)
                    etvFilterValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    etvFilterValue.setInputType(InputType.TYPE_CLASS_TEXT);
                // Color (index 3): the spinner lists the distinct group colors, and its listener
                // calls getFilterColors again and takes the same position, which lines up because
                // both calls build the list from orderDetailsModels in the same order.
                if (i == 3)
                {
                    ArrayAdapter<String> colorDataAdapter = new ColorSpinnerAdapter(context, R.layout.row_color_spinner, getFilterColors());
                    colorDataAdapter.setDropDownViewResource(R.layout.row_drop_down_color);
                    ColorFilterSpinner.setAdapter(colorDataAdapter);
                    ColorFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id)
                        {
                            updateOrderListDataByColor(getFilterColors().get(i));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                        }
                    });

                    ColorFilterSpinner.setVisibility(View.VISIBLE);
                    // Position 0 is selected so the first color is applied when the spinner
                    // reports its selection.
                    ColorFilterSpinner.setSelection(0);
                }
                // Date (index 4): entries come from getFilterDates, whose first entry is always
                // "All (n)", so position 0 shows every order.
                if (i == 4)
                {
                    ArrayAdapter<String> dateDataAdapter = new ArrayAdapter<String>
                            (context, android.R.layout.simple_spinner_item,
                                    getFilterDates());
                    dateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    DateFilterSpinner.setAdapter(dateDataAdapter);
                    DateFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id)
                        {
                            // getFilterDates is rebuilt on each selection and indexed by position;
                            // it matches the adapter's list as long as orderDetailsModels has not
                            // changed since the adapter was built.
                            updateOrderListDataByDate(getFilterDates().get(i));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                        }
                    });
                    DateFilterSpinner.setVisibility(View.VISIBLE);
                    DateFilterSpinner.setSelection(0);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        // Selecting position 0 makes the listener set selectedFilter to "Order ID", which the text
        // watcher needs before any text is typed.
        spinnerOrderFilter.setSelection(0);

        includeDashboardLayout = view.findViewById(R.id.includeDashboardLayout);
        includeHotspotDetailsLayout = view.findViewById(R.id.includeHotspotDetailsLayout);

        // Panel choice: off duty with no orders shows the hotspot panel, on duty with no orders
        // the dashboard, and any held orders the list whatever the duty state.
        if (!isUserPresent && orderCount <= 0)
        {
            initHotspotDetailsUI();
        } else if (isUserPresent && orderCount <= 0)
        {
            initDashboardDetailsUI();
        } else
        {
            initOrderListUI();
        }
    }

    /**
     * Only switches visibility; the dashboard rows are filled by setDashboardData when a fetch
     * returns no orders.
     */
    private void initDashboardDetailsUI()
    {
        lvOrderList.setVisibility(View.GONE);
        relFilterLayout.setVisibility(View.GONE);

        includeDashboardLayout.setVisibility(View.VISIBLE);
        includeHotspotDetailsLayout.setVisibility(View.GONE);


    }

    /**
     * Fills three rows of the hotspot panel with the merchant name, the network strength and a
     * battery band.
     */
    private void initHotspotDetailsUI()
    {
        lvOrderList.setVisibility(View.GONE);
        relFilterLayout.setVisibility(View.GONE);

        includeDashboardLayout.setVisibility(View.GONE);
        includeHotspotDetailsLayout.setVisibility(View.VISIBLE);


        // Each panel row is the same included layout, so the row's title, side value and icon are
        // looked up inside it by shared ids.
        View viewHotspot = includeHotspotDetailsLayout.findViewById(R.id.includeHotspot);
        TextView tvRowTitle = (TextView) viewHotspot.findViewById(R.id.tvRowTitle);
        tvRowTitle.setText("Hotspot");
        TextView tvRowValue = (TextView) viewHotspot.findViewById(R.id.tvRowSideTitle);
        tvRowValue.setText(webxCommon.getBikerMerchantNameFromSharedPrefrences(context));
        ((ImageView) viewHotspot.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_hotspot));


        View viewConnectivity = includeHotspotDetailsLayout.findViewById(R.id.includeConnectivity);
        TextView tvRowTitleCon = (TextView) viewConnectivity.findViewById(R.id.tvRowTitle);
        tvRowTitleCon.setText("Connectivity");
        TextView tvRowValueSideCon = (TextView) viewConnectivity.findViewById(R.id.tvRowSideTitle);
        NetworkHelper nh = new NetworkHelper();
        tvRowValueSideCon.setText(nh.getNetworkStrength(getActivity()));
        ((ImageView) viewConnectivity.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_connectivity));


        // The battery string must parse as an integer. Bands: below 20 is Low, 20 to 59 is Medium,
        // 60 and above is High; for example 45 gives Medium and 60 gives High.
        int batteryLevel = Integer.parseInt(webxCommon.getBatteryState(context));
        String title = "";
        if (batteryLevel < 20)
        {
            title = "Low";
        } else if (batteryLevel < 60)
        {
            title = "Medium";
        } else
        {
            title = "High";
        }

        View viewBattery = includeHotspotDetailsLayout.findViewById(R.id.includeBattery);
        TextView tvRowTitleBattery = (TextView) viewBattery.findViewById(R.id.tvRowTitle);
        tvRowTitleBattery.setText("Battery");
        TextView tvRowValueSideBattery = (TextView) viewBattery.findViewById(R.id.tvRowSideTitle);
        tvRowValueSideBattery.setText(title);
        ((ImageView) viewBattery.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_battery));

    }

    /**
     * Fills the list, then wires the map button to show the current filtered orders as markers and
     * the back button to hide the map.
     */
    private void initOrderListUI()
    {
        initOrderListData();
        mapRelativeLayout = (RelativeLayout) view.findViewById(R.id.map_layout);
        mapButton = (Button) view.findViewById(R.id.map_button);

        mapButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Forwards onResume to the MapView each time the map is opened; the back button
                // forwards onPause.
                mMapView.onResume();


                try
                {
                    MapsInitializer.initialize(getActivity().getApplicationContext());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // getMapAsync hands over the map in onMapReady on a later pass, so everything that
                // uses googleMap runs inside that callback.
                mMapView.getMapAsync(new OnMapReadyCallback()
                {

                    @Override
                    public void onMapReady(GoogleMap mMap)
                    {
                        googleMap = mMap;
                        // Clearing removes markers from an earlier opening, since each opening
                        // adds them again for the current filter.
                        googleMap.clear();

                        // For showing a move to my location button
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        {
                            Toast.makeText(context, "Please enable location to access Maps", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // setMyLocationEnabled needs a location permission, so the check above
                        // returns before it, with a toast, when neither fine nor coarse location
                        // is granted; no markers are drawn in that case.
                        googleMap.setMyLocationEnabled(true);
                        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                        {

                            @Override
                            public void onInfoWindowClick(Marker marker)
                            {
                                // Marker titles begin with the order id followed by a space (see
                                // the MarkerOptions below), so the first word is the id; for the
                                // title "1234 (Product) - Name" it is "1234". If the title cannot
                                // be split, the id stays empty.
                                String orderID = "";

                                try
                                {
                                    String[] titleArr = marker.getTitle().split(" ");
                                    orderID = titleArr[0];
                                } catch (Exception ignored)
                                {

                                }

                                // Switches the filter to Order ID without animation; the id is
                                // then typed in from a posted Runnable, so it runs after this
                                // click handler returns, and the text watcher narrows the list to
                                // that order.
                                spinnerOrderFilter.setSelection(0, false);
                                final String finalOrderID = orderID;
                                Handler handler = new Handler();
                                handler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        etvFilterValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        etvFilterValue.setText(finalOrderID);

                                    }
                                });
                                // Hides the map so the narrowed list is visible.
                                mapRelativeLayout.setVisibility(View.GONE);
                            }
                        });
                        // For dropping a marker at a point on the Map
                        if (filteredOrderDetailsModel != null && filteredOrderDetailsModel.size() > 0)
                        {
                            // Returning null from getInfoWindow keeps the default window frame and
                            // uses getInfoContents for its body: the title, the delivery address
                            // from the snippet, and a color bar from the marker's tag.
                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
                            {
                                @Override
                                public View getInfoWindow(Marker marker)
                                {
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker marker)
                                {
                                    View v = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
                                    TextView tvDeliveryAddress = (TextView) v.findViewById(R.id.info_window_title);
                                    TextView tvOrderInfo = (TextView) v.findViewById(R.id.info_window_text);
                                    View colorCodeView = v.findViewById(R.id.colorCodeView);
                                    tvDeliveryAddress.setText(marker.getTitle());
                                    tvOrderInfo.setText(marker.getSnippet());
                                    // The tag is the group color hex code set on each marker
                                    // below, so it must be a string Color.parseColor accepts.
                                    colorCodeView.setBackgroundColor(Color.parseColor(marker.getTag().toString()));
                                    return v;
                                }
                            });
                            // Counts orders with no usable position. Only the latitude is checked:
                            // null or exactly "0" skips the order. For example 5 orders, 2 with
                            // latitude "0", give 3 markers and the toast "Location not available
                            // for 2 order(s)".
                            int invalidLatlong = 0;
                            LatLng latLng;
                            for (OrderDetailsModel model : filteredOrderDetailsModel)
                            {
                                if (model.getAddressLat() != null && !model.getAddressLat().equals("0"))
                                {
                                    latLng = new LatLng(Double.parseDouble(model.getAddressLat()), Double.parseDouble(model.getAddressLong()));
                                    Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(model.getOrderId() + " (" + model.getProduct() + ") - "
                                            + model.getUserName()).snippet(model.getDeliveryAddress()));
                                    // The tag carries the order's group color to getInfoContents
                                    // above.
                                    marker.setTag(model.getGroupColor().getColorHexCode());
                                } else
                                {
                                    invalidLatlong++;
                                }
                            }
                            if (invalidLatlong > 0)
                                Toast.makeText(context, "Location not available for " + invalidLatlong + " order(s)", Toast.LENGTH_LONG).show();
                        } else
                        {
                            Toast.makeText(context, "No orders to display on Maps", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The map layout is shown at once; the markers follow when the map is ready.
                mapRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // map
        mapBackButton = (Button) view.findViewById(R.id.map_back_button);
        mapBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hiding the map and pausing the MapView mirror the onResume sent when it was
                // opened.
                mapRelativeLayout.setVisibility(View.GONE);
                mMapView.onPause();
            }
        });
    }

    /**
     * Shows the list with every held order. The filtered list is a new ArrayList holding the same
     * order objects as orderDetailsModels. With no orders it falls back to the dashboard panel.
     */
    public void initOrderListData()
    {
        if (orderDetailsModels != null && orderDetailsModels.size() > 0)
        {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            includeDashboardLayout.setVisibility(View.GONE);
            includeHotspotDetailsLayout.setVisibility(View.GONE);

            filteredOrderDetailsModel = new ArrayList<>();
            for (OrderDetailsModel model : orderDetailsModels)
            {
                filteredOrderDetailsModel.add(model);
            }
            // The adapter receives this fragment as well as the filtered list, whose positions are
            // the ones the reject flows index.
            acceptedOrderListAdapter = new AcceptedOrderListAdapter(context, this, R.layout.row_allocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(acceptedOrderListAdapter);
        } else
        {
            initDashboardDetailsUI();
        }
    }

    /**
     * Fills the five dashboard rows from the server's figures; the three time rows share one icon,
     * and the counts get an " Orders" suffix, so 3 delivered shows as "3 Orders".
     */
    private void setDashboardData(DashboardDetailsModel dashboardDetailsModel)
    {
        View viewTotalTime = includeDashboardLayout.findViewById(R.id.includeTotalTime);
        TextView tvRowTitle = (TextView) viewTotalTime.findViewById(R.id.tvRowTitle);
        tvRowTitle.setText("Total Time");
        TextView tvRowValue = (TextView) viewTotalTime.findViewById(R.id.tvRowSideTitle);
        tvRowValue.setText(dashboardDetailsModel.getTotalTime());
        ((ImageView) viewTotalTime.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_total_time));

        View viewLoginTime = includeDashboardLayout.findViewById(R.id.includeLoginTime);
        TextView tvRowTitleLogin = (TextView) viewLoginTime.findViewById(R.id.tvRowTitle);
        tvRowTitleLogin.setText("Login Time");
        TextView tvRowValueLogin = (TextView) viewLoginTime.findViewById(R.id.tvRowSideTitle);
        tvRowValueLogin.setText(dashboardDetailsModel.getLoginTime());
        ((ImageView) viewLoginTime.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_total_time));

        View viewOfflineTime = includeDashboardLayout.findViewById(R.id.includeOfflineTime);
        TextView tvRowTitleOffline = (TextView) viewOfflineTime.findViewById(R.id.tvRowTitle);
        tvRowTitleOffline.setText("Offline Time");
        TextView tvRowValueOffline = (TextView) viewOfflineTime.findViewById(R.id.tvRowSideTitle);
        tvRowValueOffline.setText(dashboardDetailsModel.getOfflineTime());
        ((ImageView) viewOfflineTime.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_total_time));


        View viewOrderDelivered = includeDashboardLayout.findViewById(R.id.includeOrderDelivered);
        TextView tvRowTitleDeliverd = (TextView) viewOrderDelivered.findViewById(R.id.tvRowTitle);
        tvRowTitleDeliverd.setText("Order Delivered");
        TextView tvRowValueDeliverd = (TextView) viewOrderDelivered.findViewById(R.id.tvRowSideTitle);
        tvRowValueDeliverd.setText(String.valueOf(dashboardDetailsModel.getOrderDelivered()) + " Orders");
        ((ImageView) viewOrderDelivered.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_order_delivered));


        View viewOrderRejected = includeDashboardLayout.findViewById(R.id.includeOrderRejected);
        TextView tvRowTitleRejected = (TextView) viewOrderRejected.findViewById(R.id.tvRowTitle);
        tvRowTitleRejected.setText("Order Rejected");
        TextView tvRowValueRejected = (TextView) viewOrderRejected.findViewById(R.id.tvRowSideTitle);
        tvRowValueRejected.setText(String.valueOf(dashboardDetailsModel.getOrderRejected()) + " Orders");
        ((ImageView) viewOrderRejected.findViewById(R.id.ivRowIcon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_order_rejected));

    }

    /**
     * Switch changes routed here only show a fixed toast; no state changes.
     */
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked)
    {
        Toast.makeText(context, "OrderListFragment --> switchForActionBar Clicked", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * Returns true for every item, so the menu event is treated as handled here for all items, not
     * only tgDuty, which just shows a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.tgDuty:
                Toast.makeText(context, "OrderListFragment --> switchForActionBar Clicked", Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    /**
     * Each time the menu is prepared, the duty item is made visible and the activity's switch is
     * set to match isUserPresent.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.tgDuty);
        item.setVisible(true);
        ((MenuChangeActivity) context).toggleDutySwitch(isUserPresent);
    }

    /**
     * order_list_menu supplies the tgDuty item that onPrepareOptionsMenu looks up.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.order_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * @param orderPosition :: position of the order in the filtered order list
     * @param isReschedule :: true to show the reschedule reasons
     */
    private void showAlertDailogueForOrderRejectReason(final int orderPosition, final boolean isOrderAccepet, final boolean isReschedule)
    {

        // A new dialog is built on each call; the reason, slot and address fields set by its
        // listeners replace those of any earlier dialog.
        if (diaOrderReject != null)
            diaOrderReject = null;
        diaOrderReject = new Dialog(context);


        // The order is read from the filtered list at orderPosition, so the position must refer to
        // the list as currently filtered; currOrderDetailsModel then feeds reason filtering,
        // eligibility and the slot request.
        currOrderDetailsModel = filteredOrderDetailsModel.get(orderPosition);

        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_order_ondoor_reject_reason);
        spinOrderRejectReason = (Spinner) diaOrderReject.findViewById(R.id.spinOrderRejectReason);
        rbRescheduledOnCall = (RadioButton) diaOrderReject.findViewById(R.id.rbRescheduledOnCall);
        rbRescheduledDoorStep = (RadioButton) diaOrderReject.findViewById(R.id.rbRescheduledDoorStep);
        etRejectionNotes = diaOrderReject.findViewById(R.id.reject_notes);
        // Remarks visibility follows the order's config; submit sends the typed text only when the
        // box is visible, and an empty string otherwise.
        etRejectionNotes.setVisibility(currOrderDetailsModel.getOrderConfig().isRemarksVisible() ? View.VISIBLE : View.GONE);


        // The dialog opens on the on-call side: stored reasons are filtered by the order's product
        // type and by isReschedule.
        isOnCallOrderReject = true;
        ArrayList<OCRReasonModel> onCallReasonList = new ArrayList<>();
        // The database is opened for the read and closed right after; each radio switch opens it
        // again.
        JHDDatabase jhdDatabase = new JHDDatabase(context).open();

        ArrayList<OCRReasonModel> OCRReasonList = jhdDatabase.getOCRReasonModelList();
        onCallReasonList = webxCommon.getFilteredOnCallReasons(OCRReasonList, currOrderDetailsModel.getProductTypeID(), isReschedule);
        jhdDatabase.close();

        ArrayAdapter<OCRReasonModel> onCallRejectReasonAdapter = new OnCallRejectReasonAdapter(context, R.layout.row_spinner, onCallReasonList);
        onCallRejectReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOrderRejectReason.setAdapter(onCallRejectReasonAdapter);

        final RadioGroup rgRejectOn = (RadioGroup) diaOrderReject.findViewById(R.id.rgRejectOn);
        // Each switch flips isOnCallOrderReject, clears the reschedule inputs and loads the
        // matching reason list; setting the new adapter makes the spinner select its first reason
        // again, which re-runs the eligibility checks.
        rgRejectOn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                View radioButton = rgRejectOn.findViewById(checkedId);
                // The checked button is mapped to its position among the group's children, so the
                // layout must keep on-call first and door-step second.
                int index = rgRejectOn.indexOfChild(radioButton);
                switch (index)
                {
                    case 0: // first button
                        isOnCallOrderReject = true;
                        // Clearing also resets the touched flag, so the automatic selection after
                        // the adapter change shows no reschedule-limit alert.
                        resetRescheduleLayoutData();

                        ArrayList<OCRReasonModel> onCallReasonList1 = new ArrayList<>();
                        JHDDatabase jhdDatabase1 = new JHDDatabase(context).open();
                        ArrayList<OCRReasonModel> OCRReasonList1 = jhdDatabase1.getOCRReasonModelList();
                        onCallReasonList1 = webxCommon.getFilteredOnCallReasons(OCRReasonList1, currOrderDetailsModel.getProductTypeID(), isReschedule);
                        jhdDatabase1.close();

                        ArrayAdapter<OCRReasonModel> onCallRejectReasonAdapter1 = new OnCallRejectReasonAdapter(context, R.layout.row_spinner, onCallReasonList1);
                        onCallRejectReasonAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinOrderRejectReason.setAdapter(onCallRejectReasonAdapter1);
                        break;
                    case 1: // second button
                        isOnCallOrderReject = false;
                        resetRescheduleLayoutData();
                        ArrayList<ODRReasonModel> onDoorReasonList = new ArrayList<>();
                        JHDDatabase jhdDatabase2 = new JHDDatabase(context).open();
                        ArrayList<ODRReasonModel> ODRReasonList = jhdDatabase2.getODRReasonModelList();
                        onDoorReasonList = webxCommon.getFilteredOnDoorStepReasons(ODRReasonList, currOrderDetailsModel.getProductTypeID(), isReschedule);
                        jhdDatabase2.close();

                        ArrayAdapter<ODRReasonModel> onDoorRejectReasonAdapter = new OnDoorRejectReasonAdapter(context, R.layout.row_spinner, onDoorReasonList);
                        onDoorRejectReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinOrderRejectReason.setAdapter(onDoorRejectReasonAdapter);
                        break;
                }
            }
        });

        // A call-patch status of 1 keeps the on-call side. Any other value checks the door-step
        // button and hides on-call; checking through the group fires the listener above, which
        // loads door-step reasons and sets isOnCallOrderReject to false.
        if (filteredOrderDetailsModel.get(orderPosition).getCallPatchStatus() == 1)
            isOnCallOrderReject = true;
        else
        {
            rbRescheduledDoorStep.setChecked(true);
            rbRescheduledOnCall.setVisibility(View.GONE);
            rgRejectOn.check(R.id.rbRescheduledDoorStep);
        }

        // Returning false lets the spinner handle the touch and open as usual; the listener only
        // records that the rider touched it.
        spinOrderRejectReason.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                webxCommon.showTestingToast(context, "spinOrderRejectReason touched felt.");
                spinOrderRejectReasonTouched = true;
                return false;
            }
        });

        // The item type follows isOnCallOrderReject, which the radio listener changes together
        // with the adapter, so the casts below match the list shown.
        spinOrderRejectReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {

                if (isOnCallOrderReject)
                {
                    spinReasonValue = ((OCRReasonModel) parent.getItemAtPosition(position)).getCodeId().toString();
                    spinIsGeofencingRequiredString = ((OCRReasonModel) parent.getItemAtPosition(position)).getIsGeofencingRequiredString();

                    // Reschedule needs the order's config, the reason's flag and an unexhausted
                    // limit, all checked in checkRescheduleEligibility.
                    if (checkRescheduleEligibility(currOrderDetailsModel, ((OCRReasonModel) parent.getItemAtPosition(position)).getIsRescheduleRequiredString()))
                    {
                        enableRescheduleLayout = true;
                    } else
                    {
                        enableRescheduleLayout = false;
                    }

                    // An address change is allowed when the stored address-change reasons hold
                    // this reason's code id and product type.
                    enableAddressChangeLayout = checkAddressChangeEligibility(((OCRReasonModel) parent.getItemAtPosition(position)).getCodeId(),
                            ((OCRReasonModel) parent.getItemAtPosition(position)).getProductTypeID());
                } else
                {
                    spinReasonValue = ((ODRReasonModel) parent.getItemAtPosition(position)).getCodeId().toString();
                    spinIsGeofencingRequiredString = ((ODRReasonModel) parent.getItemAtPosition(position)).getIsGeofencingRequiredString();

                    if (checkRescheduleEligibility(currOrderDetailsModel, ((ODRReasonModel) parent.getItemAtPosition(position)).getIsRescheduleRequiredString()))
                    {
                        enableRescheduleLayout = true;
                    } else
                    {
                        enableRescheduleLayout = false;
                    }

                    enableAddressChangeLayout = checkAddressChangeEligibility(((ODRReasonModel) parent.getItemAtPosition(position)).getCodeId(),
                            ((ODRReasonModel) parent.getItemAtPosition(position)).getProductTypeID());
                }

                webxCommon.showTestingToast(context, "isRescheduleAllowed :: " + enableRescheduleLayout);

                // These views are looked up on every selection, so etAddress, etFlatNo, etPincode
                // and spinRescheduleTimeSlot stay null until the first reason is selected;
                // onActivityResult and the submit paths read them afterwards.
                llytReschedule = (LinearLayout) diaOrderReject.findViewById(R.id.llytReschedule);
                llytNotMyArea = (LinearLayout) diaOrderReject.findViewById(R.id.llytNotInMyArea);
                etAddress = (EditText) diaOrderReject.findViewById(R.id.address);
                etFlatNo = (EditText) diaOrderReject.findViewById(R.id.flat_no);
                etPincode = (EditText) diaOrderReject.findViewById(R.id.pincode);
                tvRescheduleDateValue = (TextView) diaOrderReject.findViewById(R.id.tvRescheduleDateValue);
                spinRescheduleTimeSlot = (Spinner) diaOrderReject.findViewById(R.id.spinRescheduleTimeSlot);

                if (enableRescheduleLayout)
                {
                    llytReschedule.setVisibility(View.VISIBLE);
                    ivSelectRescheduleDate = (ImageView) diaOrderReject.findViewById(R.id.ivSelectRescheduleDate);
                    // Any slot chosen for an earlier reason is discarded, so a reschedule cannot
                    // be submitted until a slot is picked again.
                    spinRescheduleTimeSlotsValue = 0;
                    ivSelectRescheduleDate.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showDatePicker();
                        }
                    });

                    // Slots are requested for the order's area whenever a reschedule reason is
                    // selected; onDateChanged uses them once they have arrived.
                    getSlotsData();
                } else
                {
                    llytReschedule.setVisibility(View.GONE);
                }

                if (enableAddressChangeLayout)
                {
                    llytNotMyArea.setVisibility(View.VISIBLE);
                    // The Places SDK must be initialized before an autocomplete intent is built;
                    // the check keeps it from being initialized twice in one process.
                    if (!Places.isInitialized())
                    {
                        Places.initialize(context, "YOUR_PLACES_API_KEY");
                    }
                    // The address box is not focusable, so tapping it opens autocomplete instead
                    // of the keyboard and its text comes from the picked place.
                    etAddress.setFocusable(false);
                    etAddress.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The requested fields include ADDRESS_COMPONENTS and LAT_LNG, which
                            // onActivityResult reads to build the address line and the new
                            // coordinates; request code 323 is what onActivityResult matches.
                            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.NAME);
                            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                                    .build(context);
                            startActivityForResult(intent, 323);
                        }
                    });
                } else
                {
                    llytNotMyArea.setVisibility(View.GONE);
                }
            }

            // With nothing selected, the first reason's code and geofencing flag are used and
            // reschedule is turned off.
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                if (isOnCallOrderReject)
                {
                    spinReasonValue = ((OCRReasonModel) parent.getItemAtPosition(0)).getCodeId().toString();
                    spinIsGeofencingRequiredString = ((OCRReasonModel) parent.getItemAtPosition(0)).getIsGeofencingRequiredString();
                } else
                {
                    spinReasonValue = ((ODRReasonModel) parent.getItemAtPosition(0)).getCodeId().toString();
                    spinIsGeofencingRequiredString = ((ODRReasonModel) parent.getItemAtPosition(0)).getIsGeofencingRequiredString();
                }
                enableRescheduleLayout = false;
            }
        });

        // The submit button uses the fields set by the dialog's listeners as they stand at the
        // moment it is pressed.
        btnSubmitOrder = (Button) diaOrderReject.findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A reason whose geofencing flag equals "false", in any case, is sent now; any
                // other value goes to updateGeofencingOrderRejection, which first checks the
                // device's distance from the order.
                if (spinIsGeofencingRequiredString.equalsIgnoreCase("false"))
                {
                    UpdateOrderStatusInputModel updateOrderStatusInputModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
                    // The order id is sent as an int, so it must parse as one.
                    updateOrderStatusInputModel.setOrderID(Integer.parseInt(filteredOrderDetailsModel.get(orderPosition).getOrderId()));

                    // On-call hold needs both the on-call side and a non-zero call-patch status;
                    // otherwise the status is on-door hold. For example, status 2 opens on the
                    // door-step side and so gives on-door hold.
                    if (isOnCallOrderReject && filteredOrderDetailsModel.get(orderPosition).getCallPatchStatus() != 0)
                    {
                        updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ONCALL_HOLD);
                    } else
                    {
                        updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ONDOOR_HOLD);
                    }

                    // for address change
                    if (enableAddressChangeLayout && acLatitude != null)
                    {
                        // Distance from the order's stored address to the place picked in
                        // autocomplete. acLatitude and acLongitude are set only in
                        // onActivityResult. Before a place is picked they are null, and the
                        // address check below asks for the new address.
                        dist = (int) webxCommon.distFrom(Float.valueOf(filteredOrderDetailsModel.get(orderPosition).getAddressLat()),
                                Float.valueOf(filteredOrderDetailsModel.get(orderPosition).getAddressLong()),
                                Float.valueOf(acLatitude),
                                Float.valueOf(acLongitude));
                        // Only a picked place nearer to the order's stored position than the
                        // address-change geofence turns the update into an address change;
                        // otherwise it stays a hold. With a geofence of 500, a distance of 320
                        // gives address change and 800 keeps the hold.
                        if (dist < webxCommon.getAddressChangeGeoFenceFromSharedPreferences(context))
                        {
                            updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ADDRESS_CHANGE);
                        }
                    }

                    // The reason code is set before validation; if validation fails the dialog
                    // stays open and nothing is sent.
                    updateOrderStatusInputModel.setBikerReason(spinReasonValue);
                    if (isValidNotes(filteredOrderDetailsModel.get(orderPosition)))
                    {
                        updateOrderStatusInputModel.setRejectionRemarks(filteredOrderDetailsModel.get(orderPosition).getOrderConfig().isRemarksVisible() ?
                                etRejectionNotes.getText().toString() : "");

                        // Reschedule is checked before address change. In each branch the dialog
                        // is dismissed only when the request is sent; a missing slot or address
                        // shows an alert and keeps the dialog open for correction.
                        if (enableRescheduleLayout)
                        {
                            if (spinRescheduleTimeSlotsValue != 0)
                            {
                                diaOrderReject.dismiss();

                                updateOrderStatusInputModel.setRescheduledSlotID(spinRescheduleTimeSlotsValue);
                                updateOrderStatusInputModel.setRescheduledDate(selectRescheduleDateValue);
                                new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                        orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                            } else
                            {
                                webxCommon.showCommonAlertDailogue(context, "Alert", "Please select a time slot for rescheduling the order", false);
                            }
                        } else if (enableAddressChangeLayout)
                        {
                            if (!etFlatNo.getText().toString().isEmpty() && !etAddress.getText().toString().isEmpty() &&
                                    !etPincode.getText().toString().isEmpty())
                            {
                                diaOrderReject.dismiss();
                                // The address text from onActivityResult may already end in ", ",
                                // so no second separator is added. With flat "12B", address "Lane
                                // 4, Sector 9, " and pincode "123456", the result is "12B, Lane 4,
                                // Sector 9, 123456", the same as the other branch gives for "Lane
                                // 4, Sector 9".
                                if (etAddress.getText().toString().endsWith(", "))
                                {
                                    updateOrderStatusInputModel.setNewAddressLocation(etFlatNo.getText().toString() + ", " +
                                            etAddress.getText().toString() + etPincode.getText().toString());
                                } else
                                {
                                    updateOrderStatusInputModel.setNewAddressLocation(etFlatNo.getText().toString() + ", " +
                                            etAddress.getText().toString() + ", " + etPincode.getText().toString());
                                }
                                updateOrderStatusInputModel.setNewCustLatitude(acLatitude);
                                updateOrderStatusInputModel.setNewCustLongitude(acLongitude);
                                updateOrderStatusInputModel.setNewPinCodeLocation(etPincode.getText().toString());

                                new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                        orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                            } else
                            {
                                webxCommon.showCommonAlertDailogue(context, "Alert", "Please enter the new address details", false);
                            }
                        } else
                        {
                            diaOrderReject.dismiss();

                            new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                    orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                        }
                    } else
                    {
                        webxCommon.showCommonAlertDailogue(context, "Alert", "Please enter valid rejection notes", false);
                    }
                } else
                {
                    // Reasons that need geofencing repeat the validation and sending above after a
                    // location check.
                    updateGeofencingOrderRejection(orderPosition);
                }
            }
        });

        diaOrderReject.show();

    }

    /**
     * Puts the reschedule section back to its empty state: the date placeholder and a single "No
     * Slot Available" entry. The null checks cover the case where no reason has been selected yet,
     * since these views are looked up on selection. It also clears the touched flag read by
     * checkRescheduleEligibility.
     */
    public void resetRescheduleLayoutData()
    {
        spinOrderRejectReasonTouched = false;
        if (tvRescheduleDateValue != null)
            tvRescheduleDateValue.setText("DD/MM/YYYY");

        // A single placeholder entry keeps the slot spinner from showing an empty list.
        ArrayList<SlotsModel> slotArrayList = new ArrayList<>();
        SlotsModel slotsModel = new SlotsModel();
        slotsModel.setSlotDateString("DD/MM/YYYY");
        slotsModel.setSlotTime("No Slot Available");
        slotArrayList.add(0, slotsModel);

        ArrayAdapter<SlotsModel> rescheduleTimeSlotArrayAdapter = new RescheduleTimeSlotsAdapter(context, R.layout.row_spinner, slotArrayList);
        rescheduleTimeSlotArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinRescheduleTimeSlot != null)
            spinRescheduleTimeSlot.setAdapter(rescheduleTimeSlotArrayAdapter);
    }

    /**
     * The picker receives this fragment; onDateChanged takes the chosen date string.
     */
    private void showDatePicker()
    {
        DatePickerFragment date = new DatePickerFragment(this);
        date.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Shows the chosen date and offers that date's slots. The date string is compared, ignoring
     * case, with each slot response date, so it must use the same format as the server's dates; if
     * several responses match, the last one wins.
     */
    public void onDateChanged(String dateValue)
    {
        tvRescheduleDateValue.setText(dateValue);
        selectRescheduleDateValue = dateValue;
        ArrayList<SlotsModel> selectedSlotDateModels = null;

        if (slotsResponseArrayList != null)
        {
            for (SlotResponse slotResponse : slotsResponseArrayList)
            {
                if (dateValue.equalsIgnoreCase(slotResponse.getSlotDate()))
                {
                    selectedSlotDateModels = slotResponse.getSlotDetails();
                }
            }
        }

        // With slots for the date, the spinner lists them and its listener records the chosen slot
        // id; otherwise a single "No Slot Available" entry carrying the chosen date is shown.
        if (selectedSlotDateModels != null && selectedSlotDateModels.size() > 0)
        {
            ArrayAdapter<SlotsModel> rescheduleTimeSlotArrayAdapter = new RescheduleTimeSlotsAdapter(context, R.layout.row_spinner, selectedSlotDateModels);
            rescheduleTimeSlotArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinRescheduleTimeSlot.setAdapter(rescheduleTimeSlotArrayAdapter);

            // OnSpinner Reschedule TimeSlot Item selected
            spinRescheduleTimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id)
                {
                    // This id is what submit checks against 0 and sends as the rescheduled slot.
                    spinRescheduleTimeSlotsValue = ((SlotsModel) parent.getItemAtPosition(position)).getSlotID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                    spinRescheduleTimeSlotsValue = ((SlotsModel) parent.getItemAtPosition(0)).getSlotID();
                }
            });

        } else
        {
            ArrayList<SlotsModel> slotArrayList = new ArrayList<>();
            SlotsModel slotsModel = new SlotsModel();
            slotsModel.setSlotDateString(dateValue);
            slotsModel.setSlotTime("No Slot Available");
            slotArrayList.add(0, slotsModel);

            ArrayAdapter<SlotsModel> rescheduleTimeSlotArrayAdapter = new RescheduleTimeSlotsAdapter(context, R.layout.row_spinner, slotArrayList);
            rescheduleTimeSlotArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinRescheduleTimeSlot.setAdapter(rescheduleTimeSlotArrayAdapter);
        }

    }

    /**
     * Address inputs of the reject dialog, assigned when a reason is selected.
     */
    private EditText etAddress, etFlatNo, etPincode;
    /**
     * True once the rider has touched the reason spinner; cleared by resetRescheduleLayoutData.
     */
    private boolean spinOrderRejectReasonTouched;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Check that the result was from the autocomplete widget.
        if (requestCode == 323)
        {
            // Only a successful pick changes the address fields; a cancelled pick leaves them and
            // the stored coordinates as they were.
            if (resultCode == Activity.RESULT_OK)
            {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);

                // Builds the address line from the place name and its components. Postal codes go
                // to the pincode; plus codes, administrative levels 2 and 3 and any component
                // equal to the name are dropped. For name "Tower A" and components Tower A, Road
                // X, Area Y, District Z (level 2), 123456 (postal code), the line is "Tower A,
                // Road X, Area Y, " and the pincode "123456".
                List<AddressComponent> addressComponents = place.getAddressComponents().asList();

                String address_line = place.getName() + ", ";
                String pincode = "";
                for (int i = 0; i < addressComponents.size(); i++)
                {
                    if (addressComponents.get(i).getTypes().contains("postal_code"))
                    {
                        pincode = addressComponents.get(i).getName();
                    } else
                    {
                        if (!addressComponents.get(i).getTypes().contains("plus_code") &&
                                !addressComponents.get(i).getTypes().contains("administrative_area_level_3") &&
                                !addressComponents.get(i).getTypes().contains("administrative_area_level_2") &&
                                !addressComponents.get(i).getName().equalsIgnoreCase(place.getName()))
                        {
                            address_line += addressComponents.get(i).getName();
                            // No separator follows the component at the last index, but when that
                            // component is skipped the line keeps the separator added after the
                            // one before it.
                            if (i < addressComponents.size() - 1)
                                address_line += ", ";
                        }
                    }
                }

                etAddress.setText(address_line);
                etPincode.setText(pincode);
                // The pincode box is locked when the place supplied a postal code and left
                // editable when it did not.
                if (etPincode.getText().toString().isEmpty())
                {
                    etPincode.setEnabled(true);
                } else
                {
                    etPincode.setEnabled(false);
                }

                // These coordinates are the new customer position sent with an address change and
                // the point the address-change distance check measures to.
                acLatitude = String.valueOf(place.getLatLng().latitude);
                acLongitude = String.valueOf(place.getLatLng().longitude);

                // to hide virtual keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the address box's window.
                inputMethodManager.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR)
            {
                Autocomplete.getStatusFromIntent(data);
            }
        }
    }

    private boolean checkRescheduleEligibility(OrderDetailsModel orderDetailsModel, String spinIsRescheduleRequiredString)
    {
        boolean isRescheduleAllowed = false;

        // Both the order's config and the reason's flag, compared with "true" ignoring case, must
        // allow it. An allowing config with flag "TRUE" and a limit not yet reached returns true,
        // while flag "false" returns false without checking the limit.
        if (orderDetailsModel.getOrderConfig().isRescheduleAllowed() && "true".equalsIgnoreCase(spinIsRescheduleRequiredString))
        {
            // spinOrderRejectReasonTouched gates the limit alert. The selection fired when an
            // adapter is set does not count as a touch, so it raises no alert, but an exhausted
            // limit still refuses the reschedule.
            if (orderDetailsModel.isRescheduleLimitExhausted())
            {
                if (spinOrderRejectReasonTouched)
                    webxCommon.showCommonAlertDailogue(context, "Reschedule Limit", "Already reached maximum reschedule limit.", false);
                isRescheduleAllowed = false;
            } else
            {
                isRescheduleAllowed = true;
            }
        }

        return isRescheduleAllowed;
    }

    /**
     * Searches the address-change reasons stored in shared preferences for an entry whose code id
     * and product type both equal the given ones, using case-sensitive equals; the first match
     * returns true. Reason "12" with product "3" matches only an entry with exactly "12" and "3".
     */
    private boolean checkAddressChangeEligibility(String reasonCodeId, String productTypeID)
    {
        boolean isAddressChangeAllowed = false;
        ArrayList<ACReasonModel> acReasonModelArrayList = WebxCommon.getInstance().getACReasonFromSharedPreferences(context);
        for (ACReasonModel acReasonModel : acReasonModelArrayList)
        {
            if (acReasonModel.getCodeId().equals(reasonCodeId) && acReasonModel.getProductTypeID().equals(productTypeID))
            {
                isAddressChangeAllowed = true;
                break;
            }
        }
        return isAddressChangeAllowed;
    }

    /**
     * Remarks are checked only when the order config makes them both visible and required. Then
     * blank or whitespace-only text fails, unless an address change is active, which passes
     * without remarks; in every other config the notes are valid.
     */
    private boolean isValidNotes(OrderDetailsModel orderDetailsModel)
    {
        if (orderDetailsModel.getOrderConfig().isRemarksVisible() && orderDetailsModel.getOrderConfig().isRemarksRequired())
        {
            return (etRejectionNotes.getText() != null && !etRejectionNotes.getText().toString().trim().isEmpty()) || enableAddressChangeLayout;
        } else
        {
            return true;
        }
    }

    /**
     * Shows a fixed confirmation; the reply's contents are not read.
     */
    public void onSuccessfulResendCustomerOTP(ResendCustomerOTPOutputModel resendCustomerOTPOutputModel)
    {
        webxCommon.showCommonAlertDailogue(context, "Resend Delivery Code", "Delivery code sent to registered mobile number", false);
    }

    /**
     * Confirmation step before the reason dialog. The title is "Order Reschedule" or "Order
     * Reject" from isReschedule, and Ok opens the reason dialog for the same position. An
     * exception while building that dialog, such as a position outside the current filtered list,
     * is printed and no dialog opens.
     */
    public void showAlertForOrderReject(String alertMessage, final int orderPosition, final boolean isOrderAccepet, final boolean isReschedule)
    {

        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();

                try
                {
                    showAlertDailogueForOrderRejectReason(orderPosition, isOrderAccepet, isReschedule);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        String alertTitle = "";
        if (isReschedule) alertTitle = "Order Reschedule";
        else alertTitle = "Order Reject";
        commonDia = new CommonDialogue(context, diaListener, alertTitle, alertMessage, true, "Ok", "Cancel");
        commonDia.show();
    }

    /**
     * Informational alert: Ok dismisses it and the cancel callback does nothing.
     */
    public void showAlertForOrderRejectAwaiting(String alertMessage)
    {

        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {

            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();
            }
        };
        commonDia = new CommonDialogue(context, diaListener, "Alert", alertMessage, false, "Ok", "Cancel");
        commonDia.show();
    }

    /**
     * Location updates delivered here are ignored; the attendance and geofence flows use the last
     * known location read right after registering.
     */
    @Override
    public void onLocationChanged(Location newLocation)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The location updates requested for attendance and geofence checks go to this fragment,
        // so they end with it.
        if (locationManager != null)
        {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Shows a fixed "Please enable GPS" dialog whose Ok opens the system location settings. The
     * settings screen is started with request code 0, which onActivityResult does not act on.
     */
    private void switchOnGps(String title, String message)
    {

        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();
                Intent gpsOptionsIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(gpsOptionsIntent, 0);
            }
        };
        commonDia = new CommonDialogue(context, diaListener, "Location disabled", "Please enable GPS", true, "Ok", "Cancel");
        commonDia.show();

    }

    /**
     * Alert with Ok and "Open Maps". The second button arrives as onCancelButtonClick and opens
     * the Google Maps app only when an activity can handle the intent, so nothing opens if none
     * can.
     */
    private void showAlertDailogForLocationNotFound(Context context, String title, String message)
    {

        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {
                commonDia.dismiss();
                Intent navigation = new Intent(Intent.ACTION_VIEW);
                navigation.setPackage("com.google.android.apps.maps");
                if (navigation.resolveActivity(context.getPackageManager()) != null)
                {
                    startActivity(navigation);
                }
            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, true, "Ok", "Open Maps");
        commonDia.show();
    }

    /**
     * Break dialog, built in diaOrderReject like the reason dialog: break slots come from the
     * database, the chosen slot's code goes into spinReasonValue, and Take Break sends a break
     * attendance record. Cancel only dismisses it.
     */
    private void showAlertDailogueForBreakTime()
    {

        if (diaOrderReject != null)
            diaOrderReject = null;
        diaOrderReject = new Dialog(context);

        diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaOrderReject.setContentView(R.layout.dailog_break_time);

        ((MenuChangeActivity) context).toggleDutySwitch(isUserPresent);

        // The title view sits in an included layout, so it is looked up inside that include.
        View vTitle = diaOrderReject.findViewById(R.id.include_dia_title);
        tvDiaTitle = (TextView) vTitle.findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText("Take Break");
        spinBreakTimeSlot = (Spinner) diaOrderReject.findViewById(R.id.spinBreakTimeSlot);

        ArrayList<BreakTimeSlotModel> breakTimSlotModelList = new ArrayList<>();
        // Break slots are read from the local database, opened and closed around the read.
        JHDDatabase jhdDatabase1 = new JHDDatabase(context).open();
        breakTimSlotModelList = jhdDatabase1.getBreakTimeSlotModelList();
        jhdDatabase1.close();

        ArrayAdapter<BreakTimeSlotModel> spinBreakTimeAdapter = new BreakTimeSlotAdapter(context, R.layout.row_spinner, breakTimSlotModelList);
        spinBreakTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinBreakTimeSlot.setAdapter(spinBreakTimeAdapter);

        // OnSpinner Item selected
        spinBreakTimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {
                spinReasonValue = ((BreakTimeSlotModel) parent.getItemAtPosition(position)).getCodeId().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                spinReasonValue = ((BreakTimeSlotModel) parent.getItemAtPosition(0)).getCodeId().toString();
            }
        });

        btnTakeBreak = (Button) diaOrderReject.findViewById(R.id.btnTakeBreak);
        btnTakeBreak.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                diaOrderReject.dismiss();
                AttendanceInputModel attendanceInputModel = new AttendanceInputModel();

                // A break record carries the slot code as its break type, the current time as its
                // punch-in date, and the current coordinates. onSuccessfulAttendanceMarked treats
                // any attendance type other than punch-in and punch-out as a break.
                attendanceInputModel.setAttendanceType(Constant.Attendance.ATTENDANCE_BREAK); // break
                attendanceInputModel.setBreakType(spinReasonValue);
                attendanceInputModel.setBatteryStatus("" + webxCommon.getBatteryState(context));
                attendanceInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
                attendanceInputModel.setDeviceID(webxCommon.getDeviceId(context));
                attendanceInputModel.setPunchInDate(webxCommon.getCurrentDateTimeJioDeliveryDemo());
                attendanceInputModel.setUserLatitude(webxCommon.getCurrentLatitude(context, "0.0"));
                attendanceInputModel.setUserLongitude(webxCommon.getCurrentLongitude(context, "0.0"));

                new AttendanceAsyncTask(context, AcceptedOrderListFragment.this, attendanceInputModel).execute();
            }
        });

        btnBreakCancel = (Button) diaOrderReject.findViewById(R.id.btnBreakCancel);
        btnBreakCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                diaOrderReject.dismiss();
            }
        });

        diaOrderReject.show();

    }

    private void getSlotsData()
    {
        // Slots held for an order opened earlier are dropped, so only this order's slots are
        // offered.
        slotsResponseArrayList = null;
        // The slot request uses the current order's area, business line and product type.
        GetSlotsByAreaInputModel model = new GetSlotsByAreaInputModel();
        model.setAreaID(currOrderDetailsModel.getAreaID());
        model.setBusinessLineID(currOrderDetailsModel.getBusinessLineID());
        model.setProductTypeID(currOrderDetailsModel.getProductTypeID());
        new GetSlotsByAreaAsyncTask(context, AcceptedOrderListFragment.this, model).execute();
    }

    public void onSuccessfulGetSlotsByArea(GetSlotsByAreaOutputModel output)
    {
        // An empty or null slot list leaves no slots, and the date picker then shows "No Slot
        // Available".
        if (output.getSlots() != null && output.getSlots().size() > 0)
        {
            slotsResponseArrayList = output.getSlots();
        }
    }

    /**
     * Starts a punch-in, punch-out or break. It resets the location state, then tries the GPS,
     * network and passive providers in that order, stopping at the first that gives a last known
     * location. Without a location, SO riders go straight to findDistance and others get an alert;
     * with one, a mock location blocks everyone except SO riders.
     */
    public void markAttendance()
    {
        location = null;
        lat = 0;
        lng = 0;
        dist = 0;

        boolean isGPS_Enabled = false;
        boolean isNetwork_Enabled = false;
        boolean isPassive_Enabled = false;

        // Getting LocationManager object from System Service
        // LOCATION_SERVICE
        locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        // Provider states are read once here; each branch below uses these snapshots.
        isGPS_Enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetwork_Enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isPassive_Enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        // Earlier registrations are removed so only the providers registered by this call remain.
        if (locationManager != null)
        {
            locationManager.removeUpdates(this);
        }

        if (isGPS_Enabled)
        {
            try
            {
                // Removes any test provider registered under the GPS name before reading it; the
                // call can throw, for example when no such test provider exists, so it is wrapped
                // in try.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Without fine or coarse location permission the method returns here with no message.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                    AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

            // The last known fix can be null, for example when the provider has none yet; the next
            // provider is then tried.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isNetwork_Enabled)
        {
            // The network and passive providers are tried only while no location has been found.
            if (location == null)
            {
                try
                {
                    locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e)
                {
                }

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                        AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (isPassive_Enabled)
        {
            if (location == null)
            {
                try
                {
                    locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
                } catch (Exception e)
                {
                }

                locationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                        AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        // No location: for riders who are not SO riders, an online device gets the not-found alert
        // when GPS is on or the enable-GPS dialog when it is off, and the duty switch is reset
        // from shared preferences; an offline device gets the mock-location alert. SO riders
        // continue to findDistance.
        if (location == null)
        {
            if (!webxCommon.isSORiderFromSharedPreferences(context))
            {
                if (webxCommon.isNetworkConnected(context))
                {
                    if (isGPS_Enabled)
                        showAlertDailogForLocationNotFound(context, "Alert", "Location/Distance not found. Please try again in Open area.");
                    else if (!isGPS_Enabled)
                        switchOnGps("Location Services Disable", "Application needs access to your location." +
                                "Please turn on location access.");

                    ((MenuChangeActivity) context).toggleDutySwitch(webxCommon.isUserPresentFromSharedPrefrences(context));
                } else
                {
                    webxCommon.showMockLocationAlertDailogue(context);
                }
            } else
            {
                findDistance();
            }
        } else
        {
            // A location from a mock provider, or mock settings turned on, stop riders who are not
            // SO riders.
            if (location.isFromMockProvider() && !webxCommon.isSORiderFromSharedPreferences(context))
            {
                webxCommon.showMockLocationAlertDailogue(context);
            } else if (webxCommon.isMockSettingsON(context) && !webxCommon.isSORiderFromSharedPreferences(context))
            {
                webxCommon.showMockLocationAlertDailogue(context);
            } else
            {
                findDistance();
            }
        }
    }

    /**
     * Fills missing punch times, then either offers a break or checks the hotspot geofence. A
     * rider on duty with breaks allowed gets the break dialog instead of a punch-out. Otherwise,
     * with a geofence of 200, a distance of 350 gives the out-of-range alert and 150 the confirm
     * dialog. Any exception, such as hotspot coordinates that do not parse, is printed and nothing
     * is shown.
     */
    private void findDistance()
    {
        try
        {
            // A missing stored punch time is filled from this fragment's last recorded time, which
            // is an empty string until attendance succeeds here.
            if (webxCommon.getPunchInFromSharedPrefrences(context) == null)
            {
                webxCommon.setPunchInToSharedPrefrences(context, tempPunchedInDate);
            }
            if (webxCommon.getPunchOutFromSharedPrefrences(context) == null)
            {
                webxCommon.setPunchOutToSharedPrefrences(context, tempPunchedOutDate);
            }

            if (isUserPresent && isBreakAllowed)
            {
                showAlertDailogueForBreakTime();
            } else
            {
                // SO riders skip the location read, so dist keeps the 0 set by markAttendance and
                // the geofence test below is skipped for them too.
                if (!webxCommon.isSORiderFromSharedPreferences(context))
                {
                    lat = location.getLatitude();
                    lng = location.getLongitude();

                    // The coordinates pass through float, so they keep only about seven
                    // significant digits before distFrom runs.
                    dist = (int) webxCommon.distFrom(Float.valueOf(webxCommon.getHotspotLatFromSharedPrefrences(context)), Float.valueOf(webxCommon.getHotspotLongFromSharedPrefrences(context)),
                            Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lng)));
                }

                long geoFence = webxCommon.getMerchantGeoFenceFromSharedPrefrences(context);
                // The out-of-range alert also resets the duty switch to the current duty state.
                if (!webxCommon.isSORiderFromSharedPreferences(context) && dist > geoFence)
                {
                    String desArrivedMsg = "<font color='#EE0000'>Out of range : " + dist
                            + "m </font><br /><br /> You need to be within " + geoFence
                            + "m of your hotspot to Check-In.<br /> ";
                    showAlertDailogForLocationNotFound(context, "Out of Range", desArrivedMsg);
                    ((MenuChangeActivity) context).toggleDutySwitch(isUserPresent);
                } else
                {
                    showDialogueToMarkedAttendance();
                }
            }

        } catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * Builds the confirm dialog: punch-out with the stored in-time when on duty, punch-in
     * otherwise, with the range shown except for SO riders. The dialog cannot be closed by back or
     * an outside touch, so one of its buttons must be used.
     */
    public void showDialogueToMarkedAttendance()
    {
        String message = "";
        String title = "";
        if (isUserPresent)
        {
            if (webxCommon.isSORiderFromSharedPreferences(context))
                message = "PUNCH-OUT <br />IN-TIME : <b>" + webxCommon.getPunchInFromSharedPrefrences(context) + "</b>" +
                        "<br /><br />Are you sure you want to PUNCH-OUT ?";
            else
                message = "PUNCH-OUT (<b><font color='#228b22'>Range : " + dist + "m</font></b>)" +
                        "<br />IN-TIME : <b>" + webxCommon.getPunchInFromSharedPrefrences(context) + "</b>" +
                        "<br /><br />Are you sure you want to PUNCH-OUT ?";

            title = "Go Off-Duty";
        } else
        {
            if (webxCommon.isSORiderFromSharedPreferences(context))
                message = "PUNCH-IN <br /><br />Please mark your attendance.<br />";
            else
                message = "PUNCH-IN (<font color='#228b22'>Range : " + dist + "m</font>)" +
                        "<br /><br />Please mark your attendance.<br />";

            title = "On-Duty";
        }

        // Cancel puts the duty switch back to the current duty state; Ok checks mock settings and
        // the network before calling the service.
        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {
                commonDia.dismiss();
                ((MenuChangeActivity) context).toggleDutySwitch(isUserPresent);
            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();
                // Mock settings are checked again at confirmation, not only when the location was
                // read.
                if (webxCommon.isMockSettingsON(context) && !webxCommon.isSORiderFromSharedPreferences(context))
                {
                    webxCommon.showCommonAlertDailogue(context, "Fake Location Error", "Kindly disable mock location from setting.", false);
                } else
                {
                    if (webxCommon.isNetworkConnected(context))
                        callMarkAttendanceService();
                    else
                        webxCommon.showConnectionErrorAlert(context);
                }
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, true, "Ok", "Cancel");
        commonDia.setCancelable(false);
        commonDia.setCanceledOnTouchOutside(false);
        commonDia.show();
    }

    /**
     * Builds the attendance request: punch-out with the current time when on duty, punch-in
     * otherwise. The coordinates are those read in findDistance, or 0 for SO riders.
     */
    private void callMarkAttendanceService()
    {
        AttendanceInputModel attendanceInputModel = new AttendanceInputModel();
        attendanceInputModel.setDeviceID(webxCommon.getDeviceId(context));
        attendanceInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));

        attendanceInputModel.setUserLatitude("" + lat);
        attendanceInputModel.setUserLongitude("" + lng);
        attendanceInputModel.setBatteryStatus("" + webxCommon.getBatteryState(context));
        if (isUserPresent)
        {
            attendanceInputModel.setAttendanceType(Constant.Attendance.ATTENDANCE_IN_OUT_MARKED);// punch-out
            attendanceInputModel.setPunchOutDate(webxCommon.getCurrentDateTimeJioDeliveryDemo());
        } else
        {
            attendanceInputModel.setAttendanceType(Constant.Attendance.ATTENDANCE_IN_MARKED); // punch-in
            attendanceInputModel.setPunchInDate(webxCommon.getCurrentDateTimeJioDeliveryDemo());
        }

        new AttendanceAsyncTask(context, AcceptedOrderListFragment.this, attendanceInputModel).execute();
    }

    /**
     * Applies the result by attendance type: punch-in stores presence and the in-time, punch-out
     * stores the out-time and clears presence, and every other type is treated as a break, which
     * keeps the rider present and takes isBreakAllowed from the reply. Each shows a dialog whose
     * Ok reloads orders; a null input shows a generic error.
     */
    public void onSuccessfulAttendanceMarked(AttendanceInputModel attendanceInputModel, AttendanceOutputModel attendanceOutputModel)
    {
        if (attendanceInputModel != null)
        {
            if (attendanceInputModel.getAttendanceType() == Constant.Attendance.ATTENDANCE_IN_MARKED)
            {
                // punch in
                isUserPresent = true;
                webxCommon.setIsUserPresentFromSharedPrefrences(context, true);
                tempPunchedInDate = webxCommon.getCurrentDateTimeJioDeliveryDemo();
                webxCommon.setPunchInToSharedPrefrences(context, tempPunchedInDate);

                showAlertDailogueAfterAttendance(context, "On-Duty",
                        "Attendance is marked successfully. You will be assigned new orders shortly. ", true);
            } else if (attendanceInputModel.getAttendanceType() == Constant.Attendance.ATTENDANCE_IN_OUT_MARKED)
            {
                // punch out
                tempPunchedOutDate = webxCommon.getCurrentDateTimeJioDeliveryDemo();
                webxCommon.setPunchOutToSharedPrefrences(context, tempPunchedOutDate);
                isUserPresent = false;
                webxCommon.setIsUserPresentFromSharedPrefrences(context, false);

                showAlertDailogueAfterAttendance(context, "Off-Duty",
                        "Attendance marked out successfully. You will not receive orders. ", false);
            } else
            {
                // Break Time
                isUserPresent = true;
                // The break branch reads attendanceOutputModel, so the reply must be non-null for
                // a break.
                isBreakAllowed = attendanceOutputModel.isIsBreakAllowed();
                webxCommon.setIsBreakAllowedFromSharedPrefrences(context, isBreakAllowed);
                webxCommon.setIsUserPresentFromSharedPrefrences(context, isUserPresent);
                showAlertDailogueAfterAttendance(context, "On-Break", "Break-Time approved. ", false);
            }
        } else
        {
            webxCommon.showCommonAlertDailogue(context, "Alert !", "Something went wrong. Please try again later.", false);
        }

    }

    /**
     * The context parameter is used only to build the dialog; the duty switch is reached through
     * the fragment's own context field. Both Ok branches reload the orders, and isUserPresentAlert
     * only decides whether the switch is turned on or off.
     */
    public void showAlertDailogueAfterAttendance(Context context, String title, String message, boolean isUserPresentAlert)
    {
        diaListener = new CommonDialogue.myOnClickListener()
        {
            @Override
            public void onCancelButtonClick()
            {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick()
            {
                commonDia.dismiss();
                if (isUserPresentAlert)
                {
                    ((MenuChangeActivity) AcceptedOrderListFragment.this.context).toggleDutySwitch(true);
                    callGetAcceptedOrdersAsyncTask();
                } else
                {
                    ((MenuChangeActivity) AcceptedOrderListFragment.this.context).toggleDutySwitch(false);
                    callGetAcceptedOrdersAsyncTask();
                }
            }
        };
        commonDia = new CommonDialogue(context, diaListener, title, message, false, "Ok", "Cancel");
        commonDia.show();
    }

    /**
     * Every filter starts again from the full orderDetailsModels, so filters replace one another
     * rather than stack. A new adapter is built each time, and positions later passed back as
     * orderPosition index this new filtered list.
     */
    public void updateOrderListData(String selectedColor, String filterText)
    {
        // A null or empty full list leaves the current view as it is, as in the color and date
        // variants below.
        if (orderDetailsModels != null && orderDetailsModels.size() > 0)
        {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            includeDashboardLayout.setVisibility(View.GONE);
            includeHotspotDetailsLayout.setVisibility(View.GONE);

            filteredOrderDetailsModel = getFilteredOrderList(orderDetailsModels, selectedColor, filterText);
            acceptedOrderListAdapter = new AcceptedOrderListAdapter(context, this, R.layout.row_allocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(acceptedOrderListAdapter);
        }
    }

    /**
     * Shows orders whose group color hex code contains the given string; with the exact codes from
     * getFilterColors this selects the orders of that color.
     */
    public void updateOrderListDataByColor(String color)
    {
        if (orderDetailsModels != null && orderDetailsModels.size() > 0)
        {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            includeDashboardLayout.setVisibility(View.GONE);
            includeHotspotDetailsLayout.setVisibility(View.GONE);
            filteredOrderDetailsModel = getFilteredOrderListByColor(orderDetailsModels, color);
            acceptedOrderListAdapter = new AcceptedOrderListAdapter(context, this, R.layout.row_allocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(acceptedOrderListAdapter);
        }
    }

    /**
     * Shows the orders in the date bucket named by the chosen label, such as "Past (2)".
     */
    public void updateOrderListDataByDate(String selectedDate)
    {
        if (orderDetailsModels != null && orderDetailsModels.size() > 0)
        {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            includeDashboardLayout.setVisibility(View.GONE);
            includeHotspotDetailsLayout.setVisibility(View.GONE);
            filteredOrderDetailsModel = getFilteredOrderListByDate(orderDetailsModels, selectedDate);
            acceptedOrderListAdapter = new AcceptedOrderListAdapter(context, this, R.layout.row_allocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(acceptedOrderListAdapter);
        }
    }

    /**
     * An empty search returns the very list passed in, not a copy. Otherwise Order ID and Address
     * match a case-insensitive substring and Time Slot a prefix: "12" finds ids "1234" and "5120",
     * and "10" finds a slot "10:00 - 12:00" but not "09:00 - 10:00". With any other filter label
     * the result is empty.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderList(ArrayList<OrderDetailsModel> orderList, String filterColor, String searchValue)
    {
        if (searchValue.equalsIgnoreCase(""))
            return orderList;

        ArrayList<OrderDetailsModel> filteredOrderList = new ArrayList<>();
        // selectedFilter is compared with the labels in filterTypes, ignoring case.
        if (selectedFilter.equalsIgnoreCase(filterTypes.get(0)))
        {
            for (OrderDetailsModel model : orderList)
            {
                if (model.getOrderId().toLowerCase().contains(searchValue.toLowerCase()))
                    filteredOrderList.add(model);
            }
        } else if (selectedFilter.equalsIgnoreCase(filterTypes.get(1)))
        {
            for (OrderDetailsModel model : orderList)
            {
                if (model.getDeliveryAddress().toLowerCase().contains(searchValue.toLowerCase()))
                    filteredOrderList.add(model);
            }
        } else if (selectedFilter.equalsIgnoreCase(filterTypes.get(2)))
        {
            for (OrderDetailsModel model : orderList)
            {
                if (model.getTimeSlot().toLowerCase().startsWith(searchValue.toLowerCase()))
                    filteredOrderList.add(model);
            }
        }
        return filteredOrderList;
    }

    private ArrayList<OrderDetailsModel> getFilteredOrderListByColor(ArrayList<OrderDetailsModel> orderList, String filterType)
    {
        ArrayList<OrderDetailsModel> filteredOrderList = new ArrayList<>();
        for (OrderDetailsModel model : orderList)
        {
            if (model.getGroupColor().getColorHexCode().contains(filterType))
                filteredOrderList.add(model);

        }
        return filteredOrderList;
    }


    /**
     * Builds the date filter labels with counts. Order dates that fail to parse are left out of
     * every bucket but still counted in All. For 6 orders, 2 past, 3 today and 1 unparseable, the
     * list is "All (6)", "Past (2)", "Today (3)".
     */
    public ArrayList<String> getFilterDates()
    {
        ArrayList<String> dateList = new ArrayList<>();
        dateList.add(ALL + " (" + orderDetailsModels.size() + ")");

        int countPast = 0;
        int countToday = 0;
        int countFuture = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        Date dDate = null, pDate = null;
        try
        {
            // Formatting then parsing drops the time of day, so dDate is the start of today and
            // can equal a parsed order date.
            dDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        for (OrderDetailsModel model : orderDetailsModels)
        {
            try
            {
                // Order dates must follow the pattern dd MMM yyyy with English month names; they
                // are upper-cased before parsing.
                pDate = sdf.parse(model.getOrderDate().toUpperCase());
                if (dDate.equals(pDate))
                {
                    countToday++;
                } else if (dDate.before(pDate))
                {
                    countFuture++;
                } else if (dDate.after(pDate))
                {
                    countPast++;
                }
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        // Buckets are listed Past, Today, Future, and only when they hold at least one order.
        if (countPast > 0)
            dateList.add(PAST + " (" + countPast + ")");
        if (countToday > 0)
            dateList.add(TODAY + " (" + countToday + ")");
        if (countFuture > 0)
            dateList.add(FUTURE + " (" + countFuture + ")");

        return dateList;
    }

    /**
     * Matches the chosen label by case-insensitive contains: a label containing "all" takes every
     * order without parsing dates; otherwise each order date is parsed and compared with today,
     * built the same way as in getFilterDates.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderListByDate(ArrayList<OrderDetailsModel> orderList, String filterType)
    {
        ArrayList<OrderDetailsModel> filteredOrderList = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        Date dDate = null, pDate = null;
        try
        {
            dDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        for (OrderDetailsModel model : orderList)
        {
            if (filterType.toLowerCase().contains(ALL.toLowerCase()))
            {
                filteredOrderList.add(model);
            } else
            {
                try
                {
                    pDate = sdf.parse(model.getOrderDate().toUpperCase());
                } catch (ParseException e)
                {
                    e.printStackTrace();
                    pDate = null;
                }
                if (filterType.toLowerCase().contains(TODAY.toLowerCase()) && dDate.equals(pDate))
                {
                    filteredOrderList.add(model);
                } else if (filterType.toLowerCase().contains(PAST.toLowerCase()) && dDate.after(pDate))
                {
                    filteredOrderList.add(model);
                } else if (filterType.toLowerCase().contains(FUTURE.toLowerCase()) && dDate.before(pDate))
                {
                    filteredOrderList.add(model);
                }
            }
        }
        return filteredOrderList;
    }


    /**
     * Distinct group color hex codes in order of first appearance; the color spinner and its
     * listener both index this list, so its order must not change between the two calls.
     */
    public ArrayList<String> getFilterColors()
    {
        ArrayList<String> colors = new ArrayList<>();

        for (OrderDetailsModel model : orderDetailsModels)
        {
            if (!colors.contains(model.getGroupColor().getColorHexCode()))
                colors.add(model.getGroupColor().getColorHexCode());
        }
        return colors;
    }

    /**
     * Location step for reasons that need geofencing. It reads a location the same way as
     * markAttendance, with no SO-rider exemption, then measures from the order's stored position
     * to the device. A rejection geofence of 0 turns the range test off; otherwise, with a
     * geofence of 100, a distance of 250 gives the out-of-range alert and 80 sends the update.
     */
    public void updateGeofencingOrderRejection(final int orderPosition) // update status logic
    {
        // Location state is reset so values from an earlier read are not reused.
        location = null;
        lat = 0;
        lng = 0;
        dist = 0;

        boolean isGPS_Enabled = false;
        boolean isNetwork_Enabled = false;
        boolean isPassive_Enabled = false;

        // Getting LocationManager object from System Service
        // LOCATION_SERVICE
        locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        isGPS_Enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetwork_Enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isPassive_Enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        if (locationManager != null)
        {
            locationManager.removeUpdates(this);
        }

        if (isGPS_Enabled)
        {
            try
            {
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                    AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isNetwork_Enabled)
        {
            if (location == null)
            {
                try
                {
                    locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e)
                {
                }

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                        AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (isPassive_Enabled)
        {
            if (location == null)
            {
                try
                {
                    locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
                } catch (Exception e)
                {
                }

                locationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS,
                        AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);

                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }
        // No location: online devices get the not-found alert or the enable-GPS dialog depending
        // on GPS, offline ones the mock-location alert; nothing is sent.
        if (location == null)
        {

            if (webxCommon.isNetworkConnected(context))
            {
                if (isGPS_Enabled)
                    showAlertDailogForLocationNotFound(context, "Alert", "Location/Distance not found. Please try again in Open area.");
                else if (!isGPS_Enabled)
                    switchOnGps("Location Services Disabled", "Application needs access to your location. Please turn on location access.");
            } else
            {
                webxCommon.showMockLocationAlertDailogue(context);
            }
        } else
        {
            // A mock-provider location or mock settings turned on stop the update for every rider.
            if (location.isFromMockProvider())
            {
                webxCommon.showMockLocationAlertDailogue(context);
            } else if (webxCommon.isMockSettingsON(context))
            {
                webxCommon.showMockLocationAlertDailogue(context);
            } else
            {
                try
                {
                    lat = location.getLatitude();
                    lng = location.getLongitude();

                    // Both points pass through float before distFrom, as in findDistance.
                    dist = (int) webxCommon.distFrom(Float.valueOf(filteredOrderDetailsModel.get(orderPosition).getAddressLat()), Float.valueOf(filteredOrderDetailsModel.get(orderPosition).getAddressLong()),
                            Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lng)));

                    long geoFence = webxCommon.getRejectionReasonGeoFenceFromSharedPrefrences(context);
                    if (dist > geoFence && geoFence != 0)
                    {
                        showAlertDailogForLocationNotFound(context, "Out of Range", "<font color='#EE0000'>Out of range : " + dist
                                + "m </font><br /><br /> You need to be within " + geoFence + "m " +
                                "for the selected rejection reason." + "<br /> ");
                    } else
                    {
                        // From here the request is built as by the submit button: hold status from
                        // the side and the call-patch status, then remarks, then the reschedule,
                        // address or plain branch, without the address-change status that the
                        // submit button can set.
                        UpdateOrderStatusInputModel updateOrderStatusInputModel = webxCommon.getUpdateRequestModelWithDefaultValue(context);
                        updateOrderStatusInputModel.setOrderID(Integer.parseInt(filteredOrderDetailsModel.get(orderPosition).getOrderId()));

                        if (isOnCallOrderReject && filteredOrderDetailsModel.get(orderPosition).getCallPatchStatus() != 0)
                        {
                            updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ONCALL_HOLD);
                        } else
                        {
                            updateOrderStatusInputModel.setOrderStatusUpdateID(Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ONDOOR_HOLD);
                        }

                        updateOrderStatusInputModel.setBikerReason(spinReasonValue);
                        if (isValidNotes(filteredOrderDetailsModel.get(orderPosition)))
                        {
                            updateOrderStatusInputModel.setRejectionRemarks(filteredOrderDetailsModel.get(orderPosition).getOrderConfig().isRemarksVisible() ?
                                    etRejectionNotes.getText().toString() : "");

                            if (enableRescheduleLayout)
                            {
                                if (spinRescheduleTimeSlotsValue != 0)
                                {
                                    diaOrderReject.dismiss();

                                    updateOrderStatusInputModel.setRescheduledSlotID(spinRescheduleTimeSlotsValue);
                                    updateOrderStatusInputModel.setRescheduledDate(selectRescheduleDateValue);
                                    new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                            orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                                } else
                                {
                                    webxCommon.showCommonAlertDailogue(context, "Alert", "Please select a time slot for rescheduling the order", false);
                                }
                            } else if (enableAddressChangeLayout)
                            {
                                if (!etFlatNo.getText().toString().isEmpty() && !etAddress.getText().toString().isEmpty() &&
                                        !etPincode.getText().toString().isEmpty())
                                {
                                    diaOrderReject.dismiss();
                                    if (etAddress.getText().toString().endsWith(", "))
                                    {
                                        updateOrderStatusInputModel.setNewAddressLocation(etFlatNo.getText().toString() + ", " +
                                                etAddress.getText().toString() + etPincode.getText().toString());
                                    } else
                                    {
                                        updateOrderStatusInputModel.setNewAddressLocation(etFlatNo.getText().toString() + ", " +
                                                etAddress.getText().toString() + ", " + etPincode.getText().toString());
                                    }
                                    updateOrderStatusInputModel.setNewCustLatitude(acLatitude);
                                    updateOrderStatusInputModel.setNewCustLongitude(acLongitude);
                                    updateOrderStatusInputModel.setNewPinCodeLocation(etPincode.getText().toString());

                                    new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                            orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                                } else
                                {
                                    webxCommon.showCommonAlertDailogue(context, "Alert", "Please enter the new address details", false);
                                }
                            } else
                            {
                                diaOrderReject.dismiss();

                                new UpdateOrderStatusAsyncTask(updateOrderStatusInputModel, context, AcceptedOrderListFragment.this,
                                        orderDetailsModels, filteredOrderDetailsModel.get(orderPosition), null).execute();
                            }
                        } else
                        {
                            webxCommon.showCommonAlertDailogue(context, "Alert", "Please enter valid rejection notes", false);
                        }
                    }
                } catch (Exception exp)
                {

                }
            }
        }
    }

}
