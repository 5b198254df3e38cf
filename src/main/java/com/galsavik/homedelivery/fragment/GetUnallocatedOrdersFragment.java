/*
 * Shows a rider's pulled, unallocated delivery orders, lets the user narrow them by typed text or
 * by option spinners, and can plot the shown orders on a map. init wires the views and filters,
 * then starts a fetch using the rider's coordinates from shared preferences.
 * onSuccessfulPullOrders takes the fetched orders, keeps them in mainOrderDetailsModels and hands
 * the adapter a copy. Every update method rebuilds filteredOrderDetailsModel from
 * mainOrderDetailsModels and installs a fresh adapter on it. isNearestList and the merchant id
 * stored in preferences decide whether a fetch is limited to one merchant, and the toggle image
 * switches between that mode and a merchant picked from a dialog.
 */
package com.galsavik.homedelivery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.adapter.ColorSpinnerAdapter;
import com.galsavik.homedelivery.adapter.GetUnallocatedOrdersListAdapter;
import com.galsavik.homedelivery.adapter.MerchantListAdapter;
import com.galsavik.homedelivery.asyntask.GetMerchantListAysncTask;
import com.galsavik.homedelivery.asyntask.GetUnallocatedOrdersAysncTask;
import com.galsavik.homedelivery.io.model.GetMerchantListInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersInputModel;
import com.galsavik.homedelivery.model.MerchantModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.DataConverter;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetUnallocatedOrdersFragment extends Fragment {
    private TextView tvDiaTitle;
    private TextView tvNoPendingOrder;

    private AppCompatActivity activity;
    private ActionBarHelper actionBarHelper;

    private Context context;
    private Fragment sherlockFragment;
    private Button mapButton;
    public EditText etvFilterValue;
    /**
     * Labels for spinnerOrderFilter. A label's index becomes selectedFilterID, so this order must
     * match getFilteredOrderList and the spinner listener: 0 Order ID, 1 Product, 2 Merchant, 3
     * Address, 4 Time Slot, 5 Color, 6 Date.
     */
    private ArrayList<String> filterTypes;
    /**
     * List behind the current adapter and the one the map plots. It is replaced on every filter
     * change, and it can be the very object mainOrderDetailsModels refers to when the text filter
     * is empty.
     */
    private ArrayList<OrderDetailsModel> filteredOrderDetailsModel;

    private View view;

    private WebxCommon webxCommon;
    private RelativeLayout mapRelativeLayout;
    private Button mapBackButton;
    private MapView mMapView;
    private GoogleMap googleMap;
    public RelativeLayout relFilterLayout;

    public Spinner spinnerOrderFilter;

    private Spinner ColorFilterSpinner;
    private Spinner DateFilterSpinner;
    private Spinner MerchantFilterSpinner;
    private Spinner ProductFilterSpinner;

    /**
     * Last position chosen in spinnerOrderFilter. getFilteredOrderList switches on it, and
     * positions 5 and 6 match none of its branches.
     */
    private int selectedFilterID;
    /**
     * These four labels are matched case-insensitively as substrings of the date spinner entries,
     * which carry a count suffix such as "Today (3)".
     */
    private static final String ALL = "All";
    private static final String TODAY = "Today";

    private static final String PAST = "Past";

    private static final String FUTURE = "Future";


    public ListView lvOrderList;
    public GetUnallocatedOrdersListAdapter getUnallocatedOrdersListAdapter;
    /**
     * Full result of the latest non-empty fetch, and the source for every filter and spinner
     * option list. It starts empty, so the option helpers return empty lists before any fetch.
     */
    public ArrayList<OrderDetailsModel> mainOrderDetailsModels=new ArrayList<OrderDetailsModel>();
    /**
     * True means fetch without a merchant id. It becomes false once a merchant is picked, or
     * restored from preferences in init.
     */
    private boolean isNearestList = true;

    /**
     * Distinct merchant names in first-seen order; orders from A, B, A give [A, B]. The merchant
     * spinner's positions index this list, so its listener calls this again to turn a position
     * back into a name.
     */
    private ArrayList<String> getFilterMerchants(){
        ArrayList<String> merchants=new ArrayList<String>();
        for(int i=0;i<mainOrderDetailsModels.size();i++){
            String merchantName=mainOrderDetailsModels.get(i).getMerchantName();
            if(!merchants.contains(merchantName)){
                merchants.add(merchantName);
            }
        }
        return merchants;
    }
    /**
     * Distinct product names in first-seen order. They feed the product spinner, whose listener
     * recomputes the list to map a position back to a name.
     */
    private ArrayList<String> getFilterProducts(){
        ArrayList<String> products=new ArrayList<String>();
        for(int i=0;i<mainOrderDetailsModels.size();i++){
            String product=mainOrderDetailsModels.get(i).getProduct();
            if(!products.contains(product)){
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Keeps orders whose field, chosen by selectedFilterID, contains the value, ignoring case. For
     * example, with ID 0 and value "12", order ids "1203" and "4412" are both kept. For IDs 5 and
     * 6, a non-empty value gives an empty list.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderList(ArrayList<OrderDetailsModel> orderDetailsModels, String color, String filterValue) {
        ArrayList<OrderDetailsModel> filteredOrderDetailsModel;
        // An empty value returns the input list itself, not a copy.
        if(filterValue.equalsIgnoreCase("")){
            return  orderDetailsModels;
        }else {
            filteredOrderDetailsModel = new ArrayList<OrderDetailsModel>();

            if (selectedFilterID == 0) {
                // search only for Order Id

                for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
                    if (orderDetailsModel.getOrderId().toLowerCase().contains(filterValue.toLowerCase())) {
                        filteredOrderDetailsModel.add(orderDetailsModel);
                    }
                }
            } else if (selectedFilterID == 1) {
                // search only for Product
                for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
                    if (orderDetailsModel.getProduct().toLowerCase().contains(filterValue.toLowerCase())) {
                        filteredOrderDetailsModel.add(orderDetailsModel);
                    }
                }
            } else if (selectedFilterID == 2) {
                // search only for Merchant
                for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
                    if (orderDetailsModel.getMerchantName().toLowerCase().contains(filterValue.toLowerCase())) {
                        filteredOrderDetailsModel.add(orderDetailsModel);
                    }
                }
            } else if (selectedFilterID == 3) {
                // search only for Address
                for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
                    if (orderDetailsModel.getDeliveryAddress().toLowerCase().contains(filterValue.toLowerCase())) {
                        filteredOrderDetailsModel.add(orderDetailsModel);
                    }
                }
            } else if (selectedFilterID == 4) {
                // search only for Time Slot
                for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
                    // Time slots match by prefix, not substring: "10" keeps "10:00-12:00" but not
                    // "08:00-10:00".
                    if (orderDetailsModel.getTimeSlot().toLowerCase().startsWith(filterValue.toLowerCase())) {
                        filteredOrderDetailsModel.add(orderDetailsModel);
                    }
                }
            }
        }
        return filteredOrderDetailsModel;
    }


    /**
     * Case-sensitive substring match on the group colour code. The value comes from
     * getFilterColors, so it is one of the codes present, but a code that occurs inside a longer
     * one matches both.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderListByColor(ArrayList<OrderDetailsModel> orderDetailsModels, String filterValue) {
        ArrayList<OrderDetailsModel> filteredOrderDetailsModel;
        filteredOrderDetailsModel = new ArrayList<OrderDetailsModel>();
        for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
            if (orderDetailsModel.getGroupColor().getColorHexCode().contains(filterValue)) {
                filteredOrderDetailsModel.add(orderDetailsModel);
            }
        }
        return filteredOrderDetailsModel;
    }


    /**
     * Keeps orders whose date falls in the bucket named by the spinner label. An "All" label keeps
     * every order without parsing any date.
     */
    private ArrayList<OrderDetailsModel> getFilteredOrderListByDate(ArrayList<OrderDetailsModel> orderDetailsModels, String filterValue) {
        ArrayList<OrderDetailsModel> filteredOrderDetailsModel;
        filteredOrderDetailsModel = new ArrayList<OrderDetailsModel>();

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date currentDate = null;
        try {

            // Formatting today and parsing it back drops the time of day, leaving midnight in the
            // default time zone. Order dates parse the same way, so equals compares calendar days.
            String whatDate = formatter.format(new Date());
            currentDate = formatter.parse(whatDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        for (OrderDetailsModel orderDetailsModel : orderDetailsModels) {
            if (filterValue.toLowerCase().contains(ALL.toLowerCase())) {

                filteredOrderDetailsModel.add(orderDetailsModel);

            } else {
                Date orderDate = null;
                try {
                    // The stored date is upper-cased, then parsed with the same "dd MMM yyyy"
                    // English pattern as today.
                    orderDate = formatter.parse(orderDetailsModel.getOrderDate().toUpperCase());
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Each label selects one branch: Today needs an equal day, Past an order day
                // before today, Future one after it.
                if (filterValue.toLowerCase().contains(TODAY.toLowerCase()) && (currentDate.equals(orderDate))) {
                    filteredOrderDetailsModel.add(orderDetailsModel);
                } else if (filterValue.toLowerCase().contains(PAST.toLowerCase()) && currentDate.after(orderDate)) {
                    filteredOrderDetailsModel.add(orderDetailsModel);
                } else if (filterValue.toLowerCase().contains(FUTURE.toLowerCase()) && currentDate.before(orderDate)) {
                    filteredOrderDetailsModel.add(orderDetailsModel);
                }
            }

        }
        return filteredOrderDetailsModel;
    }


    /**
     * Runs from onActivityCreated, after onCreateView has set view, tvMerchantName and toggleImage,
     * which this method uses.
     */
    private void init() {
        // The host activity serves as the context for every later dialog, task and adapter, and
        // its action bar and intent are read below.
        activity = (AppCompatActivity) getActivity();
        context = activity;
        webxCommon = WebxCommon.getInstance();
        // Passed to the async tasks and the list adapter as the fragment they work with.
        sherlockFragment = this;

        ActionBar bar = activity.getSupportActionBar();
        // Makes the action bar background transparent before ActionBarHelper sets the "Pulled
        // Orders" title.
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        actionBarHelper = new ActionBarHelper(activity, this);
        actionBarHelper.initActionBar(activity, "Pulled Orders");

        lvOrderList = (ListView) view.findViewById(R.id.lvOrderList);
        tvNoPendingOrder = (TextView) view.findViewById(R.id.tvNoPendingOrder);
        relFilterLayout = (RelativeLayout) view.findViewById(R.id.relOrderFilterLayout);
        etvFilterValue = (EditText) view.findViewById(R.id.etvFilterValue);

        filterTypes = new ArrayList<String>();
        filterTypes.add("Order ID");
        filterTypes.add("Product");
        filterTypes.add("Merchant");
        filterTypes.add("Address");
        filterTypes.add("Time Slot");
        filterTypes.add("Color");
        filterTypes.add("Date");

        // Option spinners for the Color, Date, Merchant and Product filters. At most one is shown
        // at a time, chosen by spinnerOrderFilter.
        ColorFilterSpinner=(Spinner) view.findViewById(R.id.SpinnerColorFilter);
        DateFilterSpinner=(Spinner) view.findViewById(R.id.SpinnerDateFilter);
        MerchantFilterSpinner=(Spinner) view.findViewById(R.id.SpinnerMerchantFilter);
        ProductFilterSpinner=(Spinner) view.findViewById(R.id.SpinnerProductFilter);



        // Every text change rebuilds the list through updateOrderListData, including the
        // setText("") calls made when the filter type changes.
        etvFilterValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // s + "" turns the CharSequence into a String, and the empty first argument is
                    // the colour argument of getFilteredOrderList.
                    updateOrderListData("", s + "");


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spinnerOrderFilter = (Spinner) view.findViewById(R.id.spinOrderFilter);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, filterTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderFilter.setAdapter(dataAdapter);
        // Hides all four option spinners, then shows one only for positions 1, 2, 5 or 6.
        // Positions 0, 3 and 4 use the text field alone.
        spinnerOrderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ColorFilterSpinner.setVisibility(View.GONE);
                DateFilterSpinner.setVisibility(View.GONE);
                MerchantFilterSpinner.setVisibility(View.GONE);
                ProductFilterSpinner.setVisibility(View.GONE);

                // Stored before the text is cleared, so the onTextChanged fired by setText("")
                // already sees the new filter type; with an empty value, it shows the full list.
                selectedFilterID = position;

                etvFilterValue.setText("");
                etvFilterValue.setHint(filterTypes.get(position));
                if(position==0){
                    // Order ID search gets a numeric keyboard; every other type gets plain text.
                    etvFilterValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    etvFilterValue.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The colour spinner lists getFilterColors. Its listener recomputes that list to
                // map a position back to a code, which lines up as long as mainOrderDetailsModels
                // has not changed.
                if(position==5){
                    ArrayAdapter<String> filterSpinnerAdapter = new ColorSpinnerAdapter(context, R.layout.row_color_spinner, getFilterColors());

                    filterSpinnerAdapter.setDropDownViewResource(R.layout.row_drop_down_color);
                    ColorFilterSpinner.setAdapter(filterSpinnerAdapter);
                    ColorFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            updateOrderListDataByColor(getFilterColors().get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    ColorFilterSpinner.setVisibility(View.VISIBLE);
                    // Makes the first colour the selected entry of the newly attached adapter.
                    ColorFilterSpinner.setSelection(0);
                }
                if(position==6){
                    // Date spinner labels come from getFilterDates, whose first entry is always
                    // "All (n)".
                    ArrayAdapter<String> filterSpinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, getFilterDates());

                    filterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    DateFilterSpinner.setAdapter(filterSpinnerAdapter);
                    DateFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            updateOrderListDataByDate(getFilterDates().get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    DateFilterSpinner.setVisibility(View.VISIBLE);
                    DateFilterSpinner.setSelection(0);
                }
                // A chosen product goes through getFilteredOrderList with selectedFilterID 1, so
                // matching is by substring. Choosing "Tea" also keeps "Green Tea".
                if(position==1){
                    ArrayAdapter<String> filterSpinnerAdapter
                            = new ArrayAdapter(context, android.R.layout.simple_spinner_item, getFilterProducts());

                    filterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ProductFilterSpinner.setAdapter(filterSpinnerAdapter);
                    ProductFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            updateOrderListDataByProduct(getFilterProducts().get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    ProductFilterSpinner.setVisibility(View.VISIBLE);
                    ProductFilterSpinner.setSelection(0);
                }
                // A chosen merchant goes through getFilteredOrderList with selectedFilterID 2, so
                // a name that occurs inside a longer name matches both.
                if(position==2){
                    ArrayAdapter<String> filterSpinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, getFilterMerchants());

                    filterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    MerchantFilterSpinner.setAdapter(filterSpinnerAdapter);
                    MerchantFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            updateOrderListDataByMerchant(getFilterMerchants().get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    MerchantFilterSpinner.setVisibility(View.VISIBLE);
                    MerchantFilterSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Starts on the Order ID filter.
        spinnerOrderFilter.setSelection(0);

        // The branch runs only when the boolean extra "merchant_id" is true. It restores a
        // merchant chosen earlier when the stored id is not "0", and it fetches even if the
        // coordinates are zero.
        if ((activity.getIntent().getExtras() != null) && (activity.getIntent().getExtras().getBoolean("merchant_id"))) {
            boolean isMerchantId = activity.getIntent().getExtras().getBoolean("merchant_id");
            if (isMerchantId) {
                Double userLat = webxCommon.getSORiderLatFromSharedPrefs(context);
                Double userLng = webxCommon.getSORiderLngFromSharedPrefs(context);
                if (!"0".equals(webxCommon.getSelectedMerchantIdFromSharedPrefrences(context))) {
                    isNearestList = false;
                    tvMerchantName.setText(webxCommon.getSelectedMerchantNameFromSharedPrefrences(context));
                    toggleImage.setImageResource(R.drawable.toggle_right);
                }
                // The fetch is limited to the stored merchant only when isNearestList was just set
                // to false.
                callGetUnallocatedOrderAsyncTask(userLat, userLng);
            }
        } else {
            // Without the extra, any stored merchant is cleared and the screen starts in nearest
            // mode. The fetch runs only when both coordinates are non-zero; otherwise nothing is
            // requested.
            Double userLat = webxCommon.getSORiderLatFromSharedPrefs(context);
            Double userLng = webxCommon.getSORiderLngFromSharedPrefs(context);
            if (userLat != 0 && userLng != 0) {
                webxCommon.setSelectedMerchantIdFromSharedPrefrences(context, null);
                webxCommon.setSelectedMerchantNameFromSharedPrefrences(context, null);
                tvMerchantName.setText("Merchant");
                toggleImage.setImageResource(R.drawable.toggle_left);
                callGetUnallocatedOrderAsyncTask(userLat, userLng);
            }
        }
    }

    TextView tvMerchantName;
    private String selectedMerchantID;
    private String selectedMerchantName;

    private Button btnSubmitRegion;

    private Dialog diaSelectMerchant;

    /**
     * Shows a searchable merchant list with the first merchant preselected. Tapping a row or
     * pressing submit stores the choice in preferences, sets isNearestList to false and refetches
     * orders for that merchant. merchantModels must be non-empty, which
     * onSuccessfulMerchantListFetch checks.
     */
    private void showAlertForMerchantSelect(final ArrayList<MerchantModel> merchantModels) {

        if (diaSelectMerchant != null) {
            diaSelectMerchant = null;
        }

        // A new dialog is built on each call, so its views and listeners always match this
        // merchant list.
        diaSelectMerchant = new Dialog(context);
        diaSelectMerchant.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diaSelectMerchant.setContentView(R.layout.dailog_select_merchant);

        View includeTitle = diaSelectMerchant.findViewById(R.id.include_dia_title);
        final ListView listView = (ListView) diaSelectMerchant.findViewById(R.id.list_view);
        final TextView selectedMerchant = (TextView) diaSelectMerchant.findViewById(R.id.selectedMerchant);
        EditText editText=(EditText) diaSelectMerchant.findViewById(R.id.edit_text);

        tvDiaTitle = (TextView) includeTitle.findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText("Select merchant");


        final MerchantListAdapter seleceMerchantAdapter = new MerchantListAdapter(context, R.layout.row_spinner, merchantModels);
        seleceMerchantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listView.setAdapter(seleceMerchantAdapter);
        // Preselection means submit works even if no row is tapped.
        selectedMerchant.setText(merchantModels.get(0).getMerchantName());
        // Appending "" stores the id as a String, whatever type getMerchantID returns.
        selectedMerchantID = merchantModels.get(0).getMerchantID() + "";
        selectedMerchantName = merchantModels.get(0).getMerchantName() + "";

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The item is read through the adapter, not merchantModels, so it follows the rows
                // the adapter currently shows after search filtering.
                selectedMerchantID = ((MerchantModel) adapterView.getItemAtPosition(i)).getMerchantID() + "";
                selectedMerchantName = ((MerchantModel) adapterView.getItemAtPosition(i)).getMerchantName() + "";

                diaSelectMerchant.dismiss();
                tvMerchantName.setText(selectedMerchantName);
                toggleImage.setImageResource(R.drawable.toggle_right);

                // Stored in preferences because callGetUnallocatedOrderAsyncTask reads the
                // merchant id from there, not from selectedMerchantID.
                webxCommon.setSelectedMerchantIdFromSharedPrefrences(context, selectedMerchantID);
                webxCommon.setSelectedMerchantNameFromSharedPrefrences(context, selectedMerchantName);
                isNearestList = false;
                Double userLat = webxCommon.getSORiderLatFromSharedPrefs(context);
                Double userLng = webxCommon.getSORiderLngFromSharedPrefs(context);
                callGetUnallocatedOrderAsyncTask(userLat, userLng);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Narrows the merchant rows as the user types, using the adapter's own filter.
                seleceMerchantAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSubmitRegion = (Button) diaSelectMerchant.findViewById(R.id.btnSubmitRegion);
        // Tapping a row already closes the dialog, so submit applies the preselected first
        // merchant, in the same steps as the row click.
        btnSubmitRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaSelectMerchant.dismiss();
                tvMerchantName.setText(selectedMerchantName);
                toggleImage.setImageResource(R.drawable.toggle_right);

                webxCommon.setSelectedMerchantIdFromSharedPrefrences(context, selectedMerchantID);
                webxCommon.setSelectedMerchantNameFromSharedPrefrences(context, selectedMerchantName);

                isNearestList = false;
                Double userLat = webxCommon.getSORiderLatFromSharedPrefs(context);
                Double userLng = webxCommon.getSORiderLngFromSharedPrefs(context);
                callGetUnallocatedOrderAsyncTask(userLat, userLng);
            }
        });

        diaSelectMerchant.show();

    }

    ImageView toggleImage;

    private Dialog commonDia;
    private CommonDialogue.myOnClickListener diaListener;

    /**
     * Shows a two-button dialog. Ok closes it and opens the system location settings with request
     * code 0; Cancel only closes it.
     */
    private void switchOnGps(String diaTitle, String diaMessage) {
        diaListener = new CommonDialogue.myOnClickListener() {

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent, 0);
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
     * Builds the pending-orders request from the biker id and the given coordinates, then runs the
     * fetch task with this fragment. A merchant id from preferences is added only when
     * isNearestList is false.
     */
    public void callGetUnallocatedOrderAsyncTask(Double userLat, Double userLng) {
        PullPendingOrdersInputModel pullPendingOrdersInputModel = new PullPendingOrdersInputModel();
        pullPendingOrdersInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
        if (!isNearestList) {
            pullPendingOrdersInputModel.setMerchantId(webxCommon.getSelectedMerchantIdFromSharedPrefrences(context));
        }
        // Coordinates go out as strings made by DataConverter.
        pullPendingOrdersInputModel.setUserLatitude(DataConverter.getStringValueOf(userLat));
        pullPendingOrdersInputModel.setUserLongitude(DataConverter.getStringValueOf(userLng));
        GetUnallocatedOrdersAysncTask getUnallocatedOrdersAysncTask = new GetUnallocatedOrdersAysncTask(context, sherlockFragment, pullPendingOrdersInputModel);
        getUnallocatedOrdersAysncTask.execute();
    }

    /**
     * Distinct group colour codes in first-seen order. ColorSpinnerAdapter shows them, and the
     * colour listener uses the same list to turn a position back into a code.
     */
    public ArrayList<String> getFilterColors(){
        ArrayList<String> colors=new ArrayList();
        for(int i=0;i<mainOrderDetailsModels.size();i++){
            String colorHexCode=mainOrderDetailsModels.get(i).getGroupColor().getColorHexCode();
            if(!colors.contains(colorHexCode)){
                colors.add(colorHexCode);
            }
        }

        return colors;
    }

    /**
     * Builds the date spinner labels with counts. For example, five orders, two past and three
     * today, give ["All (5)", "Past (2)", "Today (3)"]. "All" is always first; each other bucket
     * appears only when its count is above zero, in the order Past, Today, Future.
     */
    public ArrayList<String> getFilterDates(){

        ArrayList<String> dateFilters=new ArrayList();

        dateFilters.add("All ("+mainOrderDetailsModels.size()+")");

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date currentDate = null;
        try {
            // Format then parse gives today at midnight, the same normalisation
            // getFilteredOrderListByDate uses, so the counts match what each label filters.
            String whatDate = formatter.format(new Date());
            currentDate = formatter.parse(whatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int todayOrders=0,pastOrders=0,futureOrders=0;

        for (OrderDetailsModel orderDetailsModel : mainOrderDetailsModels) {
            Date orderDate = null;
            try {
                orderDate = formatter.parse(orderDetailsModel.getOrderDate().toUpperCase());

                // An order whose date fails to parse is counted in "All" but in no bucket.
                if ((currentDate.equals(orderDate))) {
                    todayOrders++;
                }else if ( currentDate.before(orderDate)) {
                    futureOrders++;
                }else if (currentDate.after(orderDate)) {
                   pastOrders++;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if(pastOrders>0){
            dateFilters.add("Past ("+pastOrders+")");
        }
        if(todayOrders>0){
            dateFilters.add("Today ("+todayOrders+")");
        }
        if(futureOrders>0){
            dateFilters.add("Future ("+futureOrders+")");
        }
        return dateFilters;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because it needs the host activity's action bar and intent.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_unallocated_order_list, container, false);
        setHasOptionsMenu(true);

        mMapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle calls forwarded. onCreate is forwarded here; onResume
        // and onPause are called when the map is shown and hidden.
        mMapView.onCreate(savedInstanceState);
        TextView prmId = (TextView) view.findViewById(R.id.prm_id_tv);
        tvMerchantName = (TextView) view.findViewById(R.id.merchantName_tv);
        toggleImage = (ImageView) view.findViewById(R.id.toggleButton);
       toggleImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Double userLat = webxCommon.getSORiderLatFromSharedPrefs(context);
               Double userLng = webxCommon.getSORiderLngFromSharedPrefs(context);
               // In nearest mode, the toggle fetches merchants near the rider for the selection
               // dialog. In merchant mode, it clears the stored merchant, returns to nearest mode
               // and refetches at once.
               if (isNearestList) {
                   GetMerchantListInputModel getMerchantListInputModel = new GetMerchantListInputModel();
                   getMerchantListInputModel.setUserLatitude(DataConverter.getStringValueOf(userLat));
                   getMerchantListInputModel.setUserLongitude(DataConverter.getStringValueOf(userLng));
                   GetMerchantListAysncTask getMerchantListAysncTask = new GetMerchantListAysncTask(context, sherlockFragment, getMerchantListInputModel);
                   getMerchantListAysncTask.execute();
               } else {
                   isNearestList = true;
                   webxCommon.setSelectedMerchantIdFromSharedPrefrences(context, null);
                   webxCommon.setSelectedMerchantNameFromSharedPrefrences(context, null);
                   callGetUnallocatedOrderAsyncTask(userLat, userLng);
                   tvMerchantName.setText("Merchant");
                   toggleImage.setImageResource(R.drawable.toggle_left);
               }
           }
       });
        prmId.setText(WebxCommon.getInstance().getPRMIdFromSharedPreferences(getActivity()));


        // Default header state; init may replace it when a stored merchant is restored.
        tvMerchantName.setText("Merchant");

        toggleImage.setImageResource(R.drawable.toggle_left);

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

    /**
     * A null or empty merchant list shows a generic alert instead of the dialog, so
     * showAlertForMerchantSelect is never called with an empty list from here.
     */
    public void onSuccessfulMerchantListFetch(ArrayList<MerchantModel> merchantModels) {
        if (merchantModels != null && merchantModels.size() > 0) {
            showAlertForMerchantSelect(merchantModels);
        } else {
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert !", "Somethinge went wrong. Please try again later.", false);
        }
    }

    /**
     * Replaces mainOrderDetailsModels only for a non-empty result. An empty or null result hides
     * the list and filters but keeps the previous orders in memory.
     */
    public void onSuccessfulPullOrders(ArrayList<OrderDetailsModel> orderDetailsModels) {
        if (orderDetailsModels != null && orderDetailsModels.size() > 0) {
            // Stores the reference it was given, not a copy.
            mainOrderDetailsModels=orderDetailsModels;
            tvNoPendingOrder.setVisibility(View.GONE);
            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);

            // The adapter gets its own list; refreshOrderList removes an order from both.
            filteredOrderDetailsModel = new ArrayList<OrderDetailsModel>();
            for (OrderDetailsModel pullPendingOrderModel : mainOrderDetailsModels) {
                filteredOrderDetailsModel.add(pullPendingOrderModel);
            }
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, sherlockFragment, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);

            // The map and back-button listeners are set again on each successful fetch, each
            // replacing the one before.
            mapRelativeLayout = (RelativeLayout) view.findViewById(R.id.map_layout);
            mapButton = (Button) view.findViewById(R.id.map_button);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resumes the map each time it is opened, pairing with onPause in the back
                    // button.
                    mMapView.onResume();

                    try {
                        // Initialisation failures are only logged, and loading the map continues.
                        MapsInitializer.initialize(getActivity().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mMapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap mMap) {
                            googleMap = mMap;

                            // Clearing first means each opening plots only the current filtered
                            // list, with no leftover markers.
                            googleMap.clear();

                            // For showing a move to my location button
                            if (ContextCompat.checkSelfPermission(context,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(context,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context, "Please enable location to access Maps", Toast.LENGTH_LONG).show();

                            } else {
                                googleMap.setMyLocationEnabled(true);
                                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        String orderId;
                                        try{
                                            // Marker titles begin with the order id followed by a
                                            // space, as built below, so the first split part is
                                            // the id. A missing title falls back to an empty
                                            // string.
                                            orderId=marker.getTitle().split(" ")[0];
                                        }catch (Exception e){
                                            orderId="";
                                        }

                                        String finalOrderId = orderId;
                                        // Selecting position 0 makes the Order ID filter the
                                        // selected entry.
                                        spinnerOrderFilter.setSelection(0,false);
                                        // The id is written from a posted Runnable, after this
                                        // callback returns. Writing it fires onTextChanged, which
                                        // filters the list down to matching ids.
                                        new Handler().post(new Runnable() {
                                            public void run() {
                                                etvFilterValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                etvFilterValue.setText(finalOrderId);

                                            }
                                        });

                                        mapRelativeLayout.setVisibility(View.GONE);

                                    }
                                });

                                // An empty filtered list shows a toast and adds no markers.
                                if (filteredOrderDetailsModel != null && filteredOrderDetailsModel.size() > 0) {

                                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                                        @Override
                                        public View getInfoWindow(Marker marker) {
                                            // Returning null keeps the default window frame and
                                            // uses getInfoContents for its contents.
                                            return null;
                                        }

                                        @Override
                                        public View getInfoContents(Marker marker) {
                                            View v = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);

                                            TextView tvTitle = ((TextView) v.findViewById(R.id.info_window_title));
                                            TextView tvSnippet = ((TextView) v.findViewById(R.id.info_window_text));
                                            View colorCodeView = v.findViewById(R.id.colorCodeView);

                                            tvTitle.setText(marker.getTitle());
                                            tvSnippet.setText(marker.getSnippet());
                                            // The tag holds the order's colour code set when the
                                            // marker was added. Color.parseColor accepts forms
                                            // such as "#RRGGBB".
                                            colorCodeView.setBackgroundColor(Color.parseColor(marker.getTag().toString()));


                                            return v;
                                        }
                                    });

                                    // Counts orders skipped for lack of a location, reported in a
                                    // single toast afterwards.
                                    int locationNotFoundCount = 0;

                                    for (OrderDetailsModel orderDetailsModel : filteredOrderDetailsModel) {
                                        // Only latitude is checked: null or "0" counts as missing.
                                        if (orderDetailsModel.getAddressLat() != null && !orderDetailsModel.getAddressLat().equals("0")) {
                                            LatLng latLng = new LatLng(Double.parseDouble(orderDetailsModel.getAddressLat()), Double.parseDouble(orderDetailsModel.getAddressLong()));

                                             // The title has the form "1203 (Tea) - name", which
                                             // the info-window click handler splits to recover
                                             // "1203".
                                             googleMap.addMarker(new MarkerOptions()
                                                    .position(latLng)
                                                    .title(orderDetailsModel.getOrderId() + " (" + orderDetailsModel.getProduct() + ") - " + orderDetailsModel.getUserName())
                                                    .snippet(orderDetailsModel.getDeliveryAddress())).setTag(orderDetailsModel.getGroupColor().getColorHexCode());
                                        } else {
                                            locationNotFoundCount++;
                                        }
                                    }
                                    if (locationNotFoundCount > 0) {
                                        Toast.makeText(context, "Location not available for " + locationNotFoundCount + " order(s)", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(context, "No orders to display on Maps", Toast.LENGTH_LONG).show();

                                }


                            }


                        }
                    });
                    // Shown right away while the map loads asynchronously.
                    mapRelativeLayout.setVisibility(View.VISIBLE);
                }
            });
            //back button for map
            mapBackButton = (Button) view.findViewById(R.id.map_back_button);
            mapBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapRelativeLayout.setVisibility(View.GONE);

                    // Pauses the map while it is hidden.
                    mMapView.onPause();
                }
            });

            // Resets to the Order ID filter with empty text, so the full fetched list is shown.
            etvFilterValue.setText("");
            spinnerOrderFilter.setSelection(0);
        } else {
            tvNoPendingOrder.setVisibility(View.VISIBLE);
            lvOrderList.setVisibility(View.GONE);
            relFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * position is an index into the adapter's current list, not into mainOrderDetailsModels.
     */
    public void refreshOrderList(int position){
        // The order leaves mainOrderDetailsModels too, so a later filter does not show it again.
        mainOrderDetailsModels.remove(getUnallocatedOrdersListAdapter.orderDetailsModelsAdapter.remove(position));      //removing order from UI
        // Size after the removal; zero means the last order is gone.
        int listSize = getUnallocatedOrdersListAdapter.orderDetailsModelsAdapter.size();
        getUnallocatedOrdersListAdapter.notifyDataSetChanged();    // refreshing the list view
        if (listSize > 0) {
            webxCommon.showNotificationToast(context, "Orders Updated");
        } else {
            lvOrderList.setVisibility(View.GONE);
            tvNoPendingOrder.setVisibility(View.VISIBLE);
            webxCommon.showNotificationToast(context, "No orders available to accept.");
            // With nothing left, the screen opens MenuChangeActivity, finishes the host activity
            // and plays the slide transition.
            Intent intent = new Intent(context, MenuChangeActivity.class);
            startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

        }
    }

    /**
     * Filters mainOrderDetailsModels by the typed value and the current selectedFilterID. With no
     * orders loaded, nothing changes and the no-orders view stays. A fresh adapter is built on
     * every call, so refreshOrderList's positions always refer to the list shown last.
     */
    public void updateOrderListData(String type, String value) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {

            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);

            filteredOrderDetailsModel=getFilteredOrderList(mainOrderDetailsModels,type,value);
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, this, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);
        }
    }

    /**
     * Shows only orders whose colour code contains the chosen code; otherwise it works like
     * updateOrderListData.
     */
    public void updateOrderListDataByColor(String value) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {

            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);

            filteredOrderDetailsModel=getFilteredOrderListByColor(mainOrderDetailsModels,value);
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, this, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);
        }
    }

    /**
     * Shows the orders in the date bucket named by the chosen label, such as "Past (2)".
     */
    public void updateOrderListDataByDate(String value) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {

            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);

            filteredOrderDetailsModel=getFilteredOrderListByDate(mainOrderDetailsModels,value);
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, this, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);
        }
    }

    /**
     * The merchant name goes through the text filter, which matches on merchant because
     * selectedFilterID is 2 while this spinner is visible.
     */
    public void updateOrderListDataByMerchant(String value) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {

            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);

            filteredOrderDetailsModel=getFilteredOrderList(mainOrderDetailsModels,"",value);
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, this, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);
        }
    }

    /**
     * The product name goes through the text filter, which matches on product because
     * selectedFilterID is 1 while this spinner is visible.
     */
    public void updateOrderListDataByProduct(String value) {
        if (mainOrderDetailsModels != null && mainOrderDetailsModels.size() > 0) {

            lvOrderList.setVisibility(View.VISIBLE);
            relFilterLayout.setVisibility(View.VISIBLE);
            tvNoPendingOrder.setVisibility(View.GONE);

            filteredOrderDetailsModel=getFilteredOrderList(mainOrderDetailsModels,"",value);
            getUnallocatedOrdersListAdapter = new GetUnallocatedOrdersListAdapter(context, this, R.layout.row_unallocated_order_list, filteredOrderDetailsModel);
            lvOrderList.setAdapter(getUnallocatedOrdersListAdapter);
        }
    }
}
