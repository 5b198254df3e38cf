/*
 * Shows the completed delivery orders for the biker and merchant IDs that WebxCommon reads from
 * shared preferences, and lets the user filter them, see them on a map and start a cross-sell
 * flow. init starts GetCompletedOrdersAsyncTask, and onSuccessfulPullOrders takes its result into
 * mainOrderDetailsModels. Each filter (order ID, customer name, time slot, date bucket or color)
 * builds a fresh filteredOrderDetailsModel from that full list and installs a new
 * CompletedOrderListAdapter over it. Row positions, map markers and the cross-sell dialog all
 * refer to filteredOrderDetailsModel. onCreateView must run before init, because init and the
 * fetch callback find their widgets through the saved view.
 */
package com.galsavik.homedelivery.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.adapter.CompletedOrderListAdapter;
import com.galsavik.homedelivery.adapter.CrossSellProductListAdapter;
import com.galsavik.homedelivery.asyntask.GetCompletedOrdersAsyncTask;
import com.galsavik.homedelivery.asyntask.GetCrossSellProductsAsyncTask;
import com.galsavik.homedelivery.io.model.CrossSellProductListInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPOutputModel;
import com.galsavik.homedelivery.model.CrossSellProductDetailsModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CompletedOrdersFragment extends Fragment {
    /**
     * Labels for the date buckets. They are used both to build spinner entries such as "All (4)"
     * and to match the chosen entry with contains, so a label change affects both places.
     */
    private static final String ALL = "All", TODAY = "Today", PAST = "Past", FUTURE = "Future";
    public ListView lvOrderList;
    public EditText etvFilterValue;
    /**
     * Full fetched list. Every filter starts from this list, never from the filtered one, so
     * filters replace each other instead of stacking. It starts empty, so getFilterDates yields
     * "All (0)" before any fetch.
     */
    public ArrayList<OrderDetailsModel> mainOrderDetailsModels = new ArrayList<OrderDetailsModel>();
    public CompletedOrderListAdapter getCompletedOrdersListAdapter;
    public Spinner spinnerOrderFilter;
    public RelativeLayout relFilterLayout;
    private Dialog commonDia, diaSelectProduct;
    private ActionBarHelper actionBarHelper;
    private TextView tvNoPendingOrder, tvDiaTitle;
    private android.content.Context context;
    private AppCompatActivity activity;
    private WebxCommon webxCommon;
    private ArrayList<String> filterTypes;
    private com.galsavik.homedelivery.uicustom.CommonDialogue.myOnClickListener diaListener;
    /**
     * List currently shown in lvOrderList. Adapter positions passed back to this fragment index
     * into it, and the map plots it. It stays null until the first non-empty fetch.
     */
    private ArrayList<OrderDetailsModel> filteredOrderDetailsModel;
    /**
     * Position chosen in spinnerOrderFilter: 0 order ID, 1 customer name, 2 time slot, 3 date,
     * matching the order of filterTypes.
     */
    private int selectedFilterID;
    private Fragment sherlockFragment;
    private Spinner spinProductSelect;
    private CrossSellProductDetailsModel selectedCrossSellProduct;
    private Button btnSubmitProduct;
    private View view;
    private com.google.android.gms.maps.MapView mMapView;
    private com.google.android.gms.maps.GoogleMap googleMap;
    private Button mapBackButton, mapButton;
    private RelativeLayout mapRelativeLayout;
    private Spinner DateFilterSpinner;
    private Spinner ColorFilterSpinner;

    /**
     * Text filter over the full list. Empty text returns the passed list itself rather than a
     * copy. Otherwise it matches case-insensitively: a substring of the order ID or customer name,
     * or a prefix of the time slot. With selectedFilterID 3 no branch runs and an empty list comes
     * back.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderList(ArrayList<OrderDetailsModel> fetchedArrayList, String value, String text) {
        if (text.equalsIgnoreCase("")) {
            return fetchedArrayList;
        } else {
            ArrayList<OrderDetailsModel> modifiedList = new ArrayList<OrderDetailsModel>();
            if (selectedFilterID == 0) {
                for (OrderDetailsModel orderDetails : fetchedArrayList) {
                    // Both sides are lowercased, so "ab" typed while filtering by customer name
                    // matches a user named "Gabe".
                    if (orderDetails.getOrderId().toLowerCase().contains(text.toLowerCase()))
                        modifiedList.add(orderDetails);
                }
            } else if (selectedFilterID == 1) {
                for (OrderDetailsModel orderDetails : fetchedArrayList) {
                    if (orderDetails.getUserName().toLowerCase().contains(text.toLowerCase()))
                        modifiedList.add(orderDetails);
                }
            } else if (selectedFilterID == 2) {
                for (OrderDetailsModel orderDetails : fetchedArrayList) {
                    // Prefix match, so "10" matches a slot "10:00 - 12:00" but not "09:00 -
                    // 10:00".
                    if (orderDetails.getTimeSlot().toLowerCase().startsWith(text.toLowerCase()))
                        modifiedList.add(orderDetails);
                }
            }
            return modifiedList;
        }
    }

    /**
     * Keeps orders whose group color hex code contains the given text. An empty text keeps every
     * order, because String.contains("") is true.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderListByColor(ArrayList<OrderDetailsModel> fetchedArrayList, String Colortext) {
        ArrayList<OrderDetailsModel> modifiedList = new ArrayList<OrderDetailsModel>();
        for (OrderDetailsModel orderDetails : fetchedArrayList) {
            if (orderDetails.getGroupColor().getColorHexCode().contains(Colortext))
                modifiedList.add(orderDetails);
        }
        return modifiedList;
    }

    /**
     * Sorts orders into All, Today, Past or Future at day granularity. Datetext is a spinner label
     * such as "Today (3)", so it is tested with contains rather than equals.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderListByDate(ArrayList<OrderDetailsModel> fetchedArrayList, String Datetext) {
        ArrayList<OrderDetailsModel> modifiedList = new ArrayList<OrderDetailsModel>();
        Date todayDate = null, orderDate = null;
        SimpleDateFormat sd = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Formatting now and parsing it back cuts the time of day to midnight, so equals and
        // before/after compare calendar days only.
        String todayDateStr = sd.format(new Date());
        try {
            todayDate = sd.parse(todayDateStr);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        for (OrderDetailsModel orderDetails : fetchedArrayList) {
            // An "All" label adds every order without parsing its date.
            if ((Datetext.toLowerCase().contains(ALL.toLowerCase())))
                modifiedList.add(orderDetails);
            else {
                try {
                    // Order dates are expected in the "dd MMM yyyy" form and are uppercased first.
                    // If parsing fails, orderDate becomes null, which never equals todayDate, so
                    // such an order is left out of Today.
                    orderDate = sd.parse(orderDetails.getOrderDate().toUpperCase());
                } catch (ParseException e) {
                    e.printStackTrace();
                    orderDate = null;
                }
                // The label holds only one bucket name, so at most one of these branches adds a
                // given order.
                if ((Datetext.toLowerCase().contains(TODAY.toLowerCase())) && (todayDate.equals(orderDate)))
                    modifiedList.add(orderDetails);
                else if ((Datetext.toLowerCase().contains(PAST.toLowerCase())) && (todayDate.after(orderDate)))
                    modifiedList.add(orderDetails);
                else if ((Datetext.toLowerCase().contains(FUTURE.toLowerCase())) && (todayDate.before(orderDate)))
                    modifiedList.add(orderDetails);
            }
        }
        return modifiedList;
    }

    /**
     * Wires the widgets found in the inflated view, fills the filter type spinner, registers the
     * text and selection listeners, and only then starts the fetch. Listeners go in before
     * setSelection(0) so that the first selection sets the hint and input type.
     */
    private void init() {
        activity = (AppCompatActivity) getActivity();
        context = activity;
        webxCommon = WebxCommon.getInstance();
        sherlockFragment = this;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBarHelper = new ActionBarHelper(activity, this);
        actionBarHelper.initActionBar(activity, "Completed Orders");
        lvOrderList = (ListView) view.findViewById(R.id.lvOrderList);
        tvNoPendingOrder = (TextView) view.findViewById(R.id.tvNoPendingOrder);
        relFilterLayout = (RelativeLayout) view.findViewById(R.id.relOrderFilterLayout);
        etvFilterValue = (EditText) view.findViewById(R.id.etvFilterValue);
        // The insertion order fixes the spinner positions tested in onItemSelected (0 numeric
        // input, 3 date spinner), so any reorder must change both places.
        filterTypes = new ArrayList<String>();
        filterTypes.add("Order ID");
        filterTypes.add("Customer Name");
        filterTypes.add("Time Slot");
        filterTypes.add("Date");
        ColorFilterSpinner = (Spinner) view.findViewById(R.id.SpinnerColorFilter);
        DateFilterSpinner = (Spinner) view.findViewById(R.id.SpinnerDateFilter);

        etvFilterValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the full list with the whole current text. Clearing the
                // box brings back the full list.
                updateOrderListData("", s + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
        spinnerOrderFilter = (Spinner) view.findViewById(R.id.spinOrderFilter);
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, filterTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderFilter.setAdapter(adapter);
        spinnerOrderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides both secondary spinners first. Only the Date choice shows its spinner
                // again below.
                ColorFilterSpinner.setVisibility(View.GONE);
                DateFilterSpinner.setVisibility(View.GONE);

                selectedFilterID = position;
                // Clearing the text fires the TextWatcher with empty text, so switching the filter
                // type always resets the list to every order.
                etvFilterValue.setText("");
                etvFilterValue.setHint(filterTypes.get(position));
                // Order IDs are typed with a numeric keyboard, and the other text filters use a
                // plain text keyboard.
                if (position == 0)
                    etvFilterValue.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                else
                    etvFilterValue.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                if (position == 3) {

                    // The date adapter is rebuilt on each Date choice, so the counts in its labels
                    // reflect mainOrderDetailsModels at that moment.
                    ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, getFilterDates());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    DateFilterSpinner.setAdapter(adapter);
                    DateFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Rebuilds the label list and takes the same position. That gives the
                            // adapter's entry while the main list has not changed since the
                            // adapter was built.
                            updateOrderListDataByDate(getFilterDates().get(position));

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    DateFilterSpinner.setVisibility(View.VISIBLE);
                    // Index 0 is the "All (n)" entry, which getFilterDates always adds first.
                    DateFilterSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        spinnerOrderFilter.setSelection(0);

        // The task is given this fragment. onSuccessfulPullOrders is the method here that takes a
        // fetched order list.
        callCompletedOrderAsyncTask();
    }

    /**
     * Builds the product choice dialog for the cross-sell flow. The spinner keeps
     * selectedCrossSellProduct up to date. Submit closes the dialog and passes that product, the
     * position and the order at that position in filteredOrderDetailsModel to
     * CrossSellORNDeliveryDialogFragment.
     */
    private void showAlertForProductSelect(final ArrayList<CrossSellProductDetailsModel> crossSellProductList, final int completedOrderPosition) {
        if (diaSelectProduct != null)
            diaSelectProduct = null;
        diaSelectProduct = new Dialog(context);
        diaSelectProduct.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaSelectProduct.setContentView(com.galsavik.homedelivery.R.layout.dialog_select_cross_sell_product);
        spinProductSelect = (Spinner) diaSelectProduct.findViewById(com.galsavik.homedelivery.R.id.spinRegion);
        View dialogHeader = diaSelectProduct.findViewById(R.id.include_dia_title);
        tvDiaTitle = (TextView) dialogHeader.findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText("Select Product");

        CrossSellProductListAdapter crossSellProductListAapter = new CrossSellProductListAdapter(context, R.layout.row_spinner, crossSellProductList);
        crossSellProductListAapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProductSelect.setAdapter(crossSellProductListAapter);
        spinProductSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the most recently chosen product. Submit reads this field, not the
                // spinner.
                selectedCrossSellProduct = ((CrossSellProductDetailsModel) parent.getItemAtPosition(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first product is used.
                selectedCrossSellProduct = ((CrossSellProductDetailsModel) parent.getItemAtPosition(0));
            }
        });
        btnSubmitProduct = (Button) diaSelectProduct.findViewById(R.id.btnSubmitRegion);
        btnSubmitProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                diaSelectProduct.dismiss();
                // The order is looked up in the filtered list, because positions from the list
                // rows refer to what is on screen.
                CrossSellORNDeliveryDialogFragment crossSellORNDeliveryDialogFragment = new CrossSellORNDeliveryDialogFragment(context, sherlockFragment, completedOrderPosition, selectedCrossSellProduct,filteredOrderDetailsModel.get(completedOrderPosition));
                ((MenuChangeActivity) context).addFragment(crossSellORNDeliveryDialogFragment, null);
                // The dialog fragment is added to the activity before its delivery alert is shown.
                crossSellORNDeliveryDialogFragment.showAlertForOrderDelivery();
            }


        });
        diaSelectProduct.show();
    }

    /**
     * Shows a fixed "Location disabled" prompt. Ok closes it and opens the system location
     * settings with request code 0, and Cancel only closes it.
     */
    private void switchOnGps(String title, String message) {
        diaListener = new com.galsavik.homedelivery.uicustom.CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);

            }

            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }
        };
        commonDia = new com.galsavik.homedelivery.uicustom.CommonDialogue(context, diaListener, "Location disabled", "Please enable GPS", true, "Ok", "Cancel");
        commonDia.show();
    }

    public void callCompletedOrderAsyncTask() {
        // The request carries only the biker ID and merchant ID that WebxCommon keeps for this
        // context.
        PullPendingOrdersInputModel pullOrders = new PullPendingOrdersInputModel();
        pullOrders.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
        pullOrders.setMerchantId(webxCommon.getSelectedMerchantIdFromSharedPrefrences(context));
        GetCompletedOrdersAsyncTask completedOrderListApiCall = new GetCompletedOrdersAsyncTask(context, sherlockFragment, pullOrders);
        completedOrderListApiCall.execute();
    }

    /**
     * Distinct group color hex codes of the full list, in the order they first appear.
     */
    public ArrayList<String> getFilterColors() {
        ArrayList<String> modifiedList = new ArrayList<String>();
        for (OrderDetailsModel orderDetails : mainOrderDetailsModels) {
            if (!modifiedList.contains(orderDetails.getGroupColor().getColorHexCode()))
                modifiedList.add(orderDetails.getGroupColor().getColorHexCode());
        }
        return modifiedList;


    }

    /**
     * Builds the date spinner labels with counts. "All (n)" always comes first, then Past, Today
     * and Future, each only if its count is above zero. For example, five orders with two past and
     * three today give "All (5)", "Past (2)", "Today (3)". An order whose date fails to parse
     * counts toward All only.
     */
    public ArrayList<String> getFilterDates() {

        ArrayList<String> datesList = new ArrayList<String>();
        Date todayDate = null, orderDate = null;
        int allcount = mainOrderDetailsModels.size();
        datesList.add(ALL + " (" + allcount + ")");
        SimpleDateFormat sd = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String todayDateStr = sd.format(new Date());
        try {
            todayDate = sd.parse(todayDateStr);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        int todaycount = 0, pastcount = 0, futurecount = 0;
        for (OrderDetailsModel orderDetails : mainOrderDetailsModels) {

            try {
                // Uses the same format and uppercasing as getFilteredOrderListByDate, so the
                // counts agree with what each label later filters.
                orderDate = sd.parse(orderDetails.getOrderDate().toUpperCase());
                if (todayDate.equals(orderDate))
                    todaycount++;
                else if (todayDate.before(orderDate))
                    futurecount++;
                else if (todayDate.after(orderDate))
                    pastcount++;
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
        if (pastcount > 0)
            datesList.add(PAST + " (" + pastcount + ")");

        if (todaycount > 0)
            datesList.add(TODAY + " (" + todaycount + ")");
        if (futurecount > 0)

            datesList.add(FUTURE + " (" + futurecount + ")");

        return datesList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because it needs the host activity and the view created in onCreateView.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field, because init and onSuccessfulPullOrders look up their widgets through
        // it.
        view = inflater.inflate(R.layout.frag_completed_order_list, container, false);
        this.setHasOptionsMenu(true);

        mMapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs the lifecycle calls forwarded to it: onCreate here, onResume when the map
        // is opened and onPause when it is closed.
        mMapView.onCreate(savedInstanceState);

        TextView prmidtv = (TextView) view.findViewById(R.id.prm_id_tv);
        TextView merchatnametv = (TextView) view.findViewById(R.id.merchantName_tv);
        // The header shows the PRM ID and merchant name read through WebxCommon.
        prmidtv.setText(WebxCommon.getInstance().getPRMIdFromSharedPreferences(getActivity()));
        merchatnametv.setText(WebxCommon.getInstance().getBikerMerchantNameFromSharedPrefrences(getActivity()));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // ASYNC RESPONSE //

    public void onSuccessfulProductListFetch(ArrayList<CrossSellProductDetailsModel> resultPacket, int completedOrderPosition) {
        // A null or empty product list shows a generic alert instead of the dialog.
        if ((resultPacket != null && resultPacket.size() > 0)) {
            showAlertForProductSelect(resultPacket, completedOrderPosition);
        } else {
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert !", "Somethinge went wrong. Please try again later.", false);
        }
    }

    /**
     * For a non-empty result it keeps the result as the full list, shows the list and filter bar,
     * and copies every order into a separate filteredOrderDetailsModel. It then installs the
     * adapter and wires the map buttons. A null or empty result shows the no-orders text instead.
     */
    public void onSuccessfulPullOrders(ArrayList<OrderDetailsModel> resultPacket) {
        if (resultPacket != null && resultPacket.size() > 0) {
            mainOrderDetailsModels = resultPacket;
            tvNoPendingOrder.setVisibility(View.GONE);
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            filteredOrderDetailsModel = new ArrayList<OrderDetailsModel>();
            // The copy is a separate ArrayList, so changes to the shown list do not change
            // mainOrderDetailsModels.
            for (OrderDetailsModel orderModel : mainOrderDetailsModels) {
                filteredOrderDetailsModel.add(orderModel);
            }
            getCompletedOrdersListAdapter = new CompletedOrderListAdapter(context, sherlockFragment, R.layout.row_completed_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getCompletedOrdersListAdapter);
            mapRelativeLayout = (RelativeLayout) view.findViewById(R.id.map_layout);
            mapButton = (Button) view.findViewById(R.id.map_button);
            mapButton.setVisibility(View.GONE);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is resumed before getMapAsync, so it renders while its layout is
                    // visible.
                    mMapView.onResume();

                    try {
                        // A failure here is only logged, and the code goes on to request the map.
                        com.google.android.gms.maps.MapsInitializer.initialize(getActivity().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mMapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

                        @Override
                        public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
                            googleMap = map;
                            // Clears markers from an earlier opening, so reopening the map does
                            // not duplicate them.
                            googleMap.clear();
                            // At least one of fine or coarse location must be granted. With
                            // neither, it shows a toast and returns before enabling the location
                            // layer or adding markers.
                            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context, "Please enable location to access Maps", Toast.LENGTH_LONG).show();
                                return;
                            }
                            googleMap.setMyLocationEnabled(true);
                            googleMap.setOnInfoWindowClickListener(
                                    new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {

                                        @Override
                                        public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                                            String orderId = "";
                                            try {
                                                // Marker titles start with the order ID and a space
                                                // (see the title built below). If reading it fails,
                                                // the ID stays "", and an empty filter text shows
                                                // every order.
                                                orderId = marker.getTitle().split(" ")[0]; // get orderId from marker title
                                            } catch (Exception e) {
                                            }

                                            // reset the filter and set order id as search term
                                            spinnerOrderFilter.setSelection(0, false);
                                            final String finalOrderID = orderId;
                                            // Posting defers setting the text until after the
                                            // spinner's selection handling, so the ID is not wiped
                                            // by that clearing. Setting the text then runs the
                                            // TextWatcher, which filters the list to that ID.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    etvFilterValue.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                                                    etvFilterValue.setText(finalOrderID);
                                                }
                                            });
                                            // Hides the map so the filtered list is visible.
                                            mapRelativeLayout.setVisibility(View.GONE);
                                        }
                                    });
                            if (filteredOrderDetailsModel != null &&
                                    filteredOrderDetailsModel.size() > 0) {

                                // Returning null from getInfoWindow keeps the default frame, with
                                // getInfoContents filling it. The color strip parses the marker's
                                // tag, which is set to the group color hex code for every marker
                                // added below.
                                googleMap.setInfoWindowAdapter(new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {

                                    @Override
                                    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                                        return null;
                                    }

                                    @Override
                                    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

                                        View v = getActivity().getLayoutInflater().inflate(com.galsavik.homedelivery.R.layout.custom_info_window, null);

                                        TextView title = (TextView) v.findViewById(com.galsavik.homedelivery.R.id.info_window_title);

                                        TextView text = (TextView) v.findViewById(com.galsavik.homedelivery.R.id.info_window_text);

                                        View colorCode = v.findViewById(com.galsavik.homedelivery.R.id.colorCodeView);
                                        title.setText(marker.getTitle());
                                        text.setText(marker.getSnippet());
                                        colorCode.setBackgroundColor(Color.parseColor(marker.getTag().toString()));


                                        return v;
                                    }
                                });
                                // Orders with no latitude or a latitude of "0" get no marker and
                                // are counted. For example, 3 such orders out of 10 give the toast
                                // "Location not available for 3 order(s)".
                                int missedCount = 0;
                                for (OrderDetailsModel orderDetails : filteredOrderDetailsModel) {
                                    if (orderDetails.getAddressLat() == null || orderDetails.getAddressLat().equals("0")) {
                                        missedCount++;
                                        continue;
                                    }
                                    com.google.android.gms.maps.model.LatLng dest = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(orderDetails.getAddressLat()),
                                            Double.parseDouble(orderDetails.getAddressLong()));

                                    // The title format "<orderId> (<product>) - <userName>" is
                                    // what the info window click parses for the ID.
                                    com.google.android.gms.maps.model.Marker m = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                            .position(dest)
                                            .title(orderDetails.getOrderId() + " (" + orderDetails.getProduct() + ") - " + orderDetails.getUserName())
                                            .snippet(orderDetails.getDeliveryAddress()));
                                    m.setTag(orderDetails.getGroupColor().getColorHexCode());
                                }
                                if (missedCount > 0)
                                    Toast.makeText(context, "Location not available for " + missedCount + " order(s)", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "No orders to display on Maps", Toast.LENGTH_LONG).show();

                            }
                        }
                    });


                    // The map layout is shown at once, and the markers appear when onMapReady
                    // runs.
                    mapRelativeLayout.setVisibility(View.VISIBLE);
                }
            });
            mapBackButton = (Button) view.findViewById(R.id.map_back_button);
            mapBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the map hides it and pauses the MapView, balancing the onResume in
                    // the map button.
                    mapRelativeLayout.setVisibility(View.GONE);
                    mMapView.onPause();
                }
            });


            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                extras.getBoolean("merchant_id");
            }
        } else {
            tvNoPendingOrder.setVisibility(View.VISIBLE);
            lvOrderList.setVisibility(View.GONE);
        }
    }

    public void onSuccessfulResendCustomerOTP(ResendCustomerOTPOutputModel outputModel) {
        // Shows a fixed confirmation that the delivery code was sent.
        webxCommon.showCommonAlertDailogue(context, "Resend Delivery Code", "Delivery code sent to registered customer mobile number", false);
    }

    // ASYNC RESPONSE //

    public void refreshOrderList(int position) {
        // Removes by index from the adapter's list and redraws. When the list becomes empty it
        // shows the no-orders text, restarts MenuChangeActivity and finishes this activity with a
        // slide transition.
        getCompletedOrdersListAdapter.orderDetailsModelsAdapter.remove(position);
        int listSize = getCompletedOrdersListAdapter.orderDetailsModelsAdapter.size();
        getCompletedOrdersListAdapter.notifyDataSetChanged();
        if (listSize > 0) {
            webxCommon.showNotificationToast(context, "Orders Updated");
        } else {
            lvOrderList.setVisibility(View.GONE);
            tvNoPendingOrder.setVisibility(View.VISIBLE);
            webxCommon.showNotificationToast(context, "No orders available to accept.");
            Intent intent = new Intent(context, MenuChangeActivity.class);
            startActivity(intent);
            activity.finish();
            // Called right after finish, so the slide animation applies to leaving this activity.
            activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        }
    }

    public void showProductList(int completedOrderPosition) {
        // The request is sent with no fields set. The position goes with the task, and
        // onSuccessfulProductListFetch takes a position alongside the products.
        CrossSellProductListInputModel crossSellProductList = new CrossSellProductListInputModel();
        GetCrossSellProductsAsyncTask getCrossSellProductsAsyncTaskApiCall = new GetCrossSellProductsAsyncTask(context, sherlockFragment, crossSellProductList, completedOrderPosition);
        getCrossSellProductsAsyncTaskApiCall.execute();
    }

    /**
     * Refilters by text. It does nothing until a non-empty list has been fetched. Each call
     * installs a new adapter over the new filtered list rather than notifying the old one.
     */
    public void updateOrderListData(String value, String text) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);
            filteredOrderDetailsModel = getFilteredOrderList(mainOrderDetailsModels, value, text);
            getCompletedOrdersListAdapter = new CompletedOrderListAdapter(context, this, R.layout.row_completed_order_list, (filteredOrderDetailsModel));
            lvOrderList.setAdapter(getCompletedOrdersListAdapter);
        }
    }

    /**
     * Same refresh pattern as the text filter, keeping orders whose group color code contains
     * ColorText.
     */
    public void updateOrderListDataByColor(String ColorText) {

        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);
            filteredOrderDetailsModel = getFilteredOrderListByColor(mainOrderDetailsModels, ColorText);
            getCompletedOrdersListAdapter = new CompletedOrderListAdapter(context, this, R.layout.row_completed_order_list, (filteredOrderDetailsModel));
            lvOrderList.setAdapter(getCompletedOrdersListAdapter);
        }

    }

    /**
     * Same refresh pattern, with DateText being a date spinner label such as "Past (2)".
     */
    public void updateOrderListDataByDate(String DateText) {

        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);
            filteredOrderDetailsModel = getFilteredOrderListByDate(mainOrderDetailsModels, DateText);
            getCompletedOrdersListAdapter = new CompletedOrderListAdapter(context, this, R.layout.row_completed_order_list, (filteredOrderDetailsModel));
            lvOrderList.setAdapter(getCompletedOrdersListAdapter);
        }

    }
}
