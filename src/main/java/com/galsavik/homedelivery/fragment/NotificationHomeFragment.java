/*
 * Shows pending notification orders in a pull-to-refresh list. onActivityCreated sets up the
 * views, registers GetOrderServiceBroadcastReceiver on the context and starts
 * GetPendingOrderAysncTask, and a swipe starts the same task again. Updated lists come from that
 * receiver, which is skipped while the pending-order flag is set, or from a LocalBroadcastManager
 * receiver that is active only between onStart and onStop. Both hand the list to refreshOrderList.
 * It rebuilds the adapter, swaps list and empty message, and when the list is empty after an
 * accepted order it returns to MenuChangeActivity.
 */
package com.galsavik.homedelivery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.adapter.NotificationOrderListAdapter;
import com.galsavik.homedelivery.asyntask.GetPendingOrderAysncTask;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class NotificationHomeFragment extends Fragment {
	
	private AppCompatActivity activity;
	private Context context;
	private Fragment sherlockFragment;
	public NotificationOrderListAdapter notificationOrderListAdapter;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy, so it also hears broadcasts
	 * while the fragment is stopped.
	 */
	private GetOrderServiceBroadcastReceiver getOrderServiceBroadcastReceiver;
	private View view;
	private ActionBarHelper actionBarHelper;
	private SwipeRefreshLayout swipeContainer;
	private TextView tvNoPendingOrder;
	public ListView lvOrderList;

	public RelativeLayout rlytFragFilter;

	/**
	 * Holds the list from the last local broadcast; initOrderListData reads it.
	 */
	private ArrayList<OrderDetailsModel> orderDetailsModels;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// The filter needs the DEFAULT category to match the intents this receiver is meant for.
		getOrderServiceBroadcastReceiver = new GetOrderServiceBroadcastReceiver();
		IntentFilter orderServiceIntentFilter = new IntentFilter(
				GetOrderServiceBroadcastReceiver.PROCESS_RESPONSE);
		orderServiceIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// From Android 13 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(getOrderServiceBroadcastReceiver, orderServiceIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(getOrderServiceBroadcastReceiver, orderServiceIntentFilter);
		}
		// First load of pending orders when the screen is created.
		GetPendingOrderAysncTask pendingOrderAysncTask = new GetPendingOrderAysncTask(context,sherlockFragment);
		pendingOrderAysncTask.execute();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_pending_order_list, container, false);
		setHasOptionsMenu(true);
		// Header shows the PRM id and merchant name saved in shared preferences.
		TextView prm_id_tv = (TextView) view.findViewById(R.id.prm_id_tv);
		TextView mname_tv = (TextView) view.findViewById(R.id.merchantName_tv);
		prm_id_tv.setText(WebxCommon.getInstance().getPRMIdFromSharedPreferences(getActivity()));
		mname_tv.setText(WebxCommon.getInstance().getBikerMerchantNameFromSharedPrefrences(getActivity()));

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	
	private void addSwipeRefreshUI(){
		// Each swipe starts a new fetch; the spinner is stopped in refreshOrderList.
		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetPendingOrderAysncTask pendingOrderAysncTask = new GetPendingOrderAysncTask(context,sherlockFragment);
				pendingOrderAysncTask.execute();
			}
		});
		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(R.color.green,
				R.color.new_darker_red, R.color.new_darker_blue_heading);
	}


	private void init() {

		activity = (AppCompatActivity) getActivity();
		context = activity;
		sherlockFragment = this;
		activity.getSupportActionBar().setIcon(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));
		actionBarHelper = new ActionBarHelper(activity, this);
		actionBarHelper.initActionBar(activity, "Notifications");

		// These views come from the layout inflated in onCreateView, which runs before
		// onActivityCreated calls init.
		lvOrderList = (ListView) view.findViewById(R.id.lvOrderList);
		tvNoPendingOrder = (TextView) view.findViewById(R.id.tvNoPendingOrder);
		addSwipeRefreshUI();
		initOrderListData();
		
	}
	
	public void initOrderListData(){
		// On the first init the local receiver is not registered yet, so the list is still null
		// and the empty message shows until data arrives.
		if(orderDetailsModels!=null && orderDetailsModels.size()>0){
			tvNoPendingOrder.setVisibility(View.GONE);
			swipeContainer.setVisibility(View.VISIBLE);
			lvOrderList.setVisibility(View.VISIBLE);
			notificationOrderListAdapter = new NotificationOrderListAdapter(context,
					sherlockFragment, R.layout.row_notification_pending_order_list,orderDetailsModels);
			lvOrderList.setAdapter(notificationOrderListAdapter);
		}else{
			tvNoPendingOrder.setVisibility(View.VISIBLE);
			swipeContainer.setVisibility(View.GONE);
			lvOrderList.setVisibility(View.GONE);
		}

	}
	/**
	 * Always passes isOrderAccepted as true, so an empty list from this broadcast sends the user
	 * back to the menu.
	 */
	private BroadcastReceiver orderNotificationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			orderDetailsModels = (ArrayList<OrderDetailsModel>) bundle.getSerializable("extra_order_details_model");
			WebxCommon.getInstance().showNotificationToast(context, "Order List updated");
			refreshOrderList(orderDetailsModels, true, true);
		}
	};
	@Override
	public void onDestroy() {
		if(getOrderServiceBroadcastReceiver!=null && context!=null)
			context.unregisterReceiver(getOrderServiceBroadcastReceiver);
		super.onDestroy();
	}
	
	 public class GetOrderServiceBroadcastReceiver extends BroadcastReceiver {
			
			/**
			 * Intents must carry this exact action to pass the filter built in onActivityCreated.
			 */
			public static final String PROCESS_RESPONSE = "com.jiohomedelivery.intent.action.PROCESS_RESPONSE";
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// While the pending-order fetch flag is true, these broadcasts are dropped;
					// errors such as a missing bundle are only logged.
					if(!Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS){
						Bundle bundleExtra = intent.getBundleExtra("BundleExtras");
						ArrayList<OrderDetailsModel> orderDetailsModels = (ArrayList<OrderDetailsModel>) bundleExtra
								.getSerializable("broadcast_extra_order_list");
						boolean isOrderAccepted = bundleExtra.getBoolean("extra_order_accepted_notify");
						refreshOrderList(orderDetailsModels, true, isOrderAccepted);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			
		}

	/**
	 * A new adapter is set on every call instead of updating the old one; notifyDatasetChanged
	 * controls the extra notify call and the Orders Updated toast.
	 */
	public void refreshOrderList(ArrayList<OrderDetailsModel> orderDetailsModels,boolean notifyDatasetChanged,boolean isOrderAccepted){
		// Stops the swipe spinner whether or not the list has data.
		swipeContainer.setRefreshing(false);
		if(orderDetailsModels!=null && orderDetailsModels.size()>0){
			lvOrderList.setVisibility(View.VISIBLE);
			swipeContainer.setVisibility(View.VISIBLE);
			tvNoPendingOrder.setVisibility(View.GONE);
			notificationOrderListAdapter = new NotificationOrderListAdapter(context,sherlockFragment, R.layout.row_notification_pending_order_list,orderDetailsModels);
			lvOrderList.setAdapter(notificationOrderListAdapter);
			if(notifyDatasetChanged){
				notificationOrderListAdapter.notifyDataSetChanged();
				WebxCommon.getInstance().showNotificationToast(context, "Orders Updated");
			}
		}else{
			lvOrderList.setVisibility(View.GONE);
			swipeContainer.setVisibility(View.GONE);
			tvNoPendingOrder.setVisibility(View.VISIBLE);
			// An empty list after an accepted order shows a toast, opens MenuChangeActivity,
			// finishes the host and plays the slide transition for that exit.
			if(isOrderAccepted){
				WebxCommon.getInstance().showNotificationToast(context, "No orders pending in notification");
				Intent intent = new Intent(context, MenuChangeActivity.class);
				startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		 // Registered on start and removed on stop, so local broadcasts sent while the screen is
		 // stopped are missed.
		 LocalBroadcastManager.getInstance(context).registerReceiver(orderNotificationBroadcastReceiver,
					new IntentFilter("broadcast_from_pending_orders"));
	}
	

	@Override
	public void onStop() {
		super.onStop();
		 LocalBroadcastManager.getInstance(context).unregisterReceiver(orderNotificationBroadcastReceiver);
	}

	

}
