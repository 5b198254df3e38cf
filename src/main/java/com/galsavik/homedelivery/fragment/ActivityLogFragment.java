/*
 * Shows activity logs in an expandable list, or an empty-state label when there are none or there
 * is no network. onCreateView inflates the layout and enables the options menu. onActivityCreated
 * then calls init, which sets the action bar title and, when online, starts
 * GetActivityLogAysncTask with this fragment. onSuccessfulActivityLogsFetched stores a fetched
 * list and builds the adapter, or shows the label for a null or empty list.
 */
package com.galsavik.homedelivery.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.adapter.ActivityLogExpandableListAdapter;
import com.galsavik.homedelivery.asyntask.GetActivityLogAysncTask;
import com.galsavik.homedelivery.model.ActivityLogsDataModel;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class ActivityLogFragment extends Fragment{

	private Context context;
	private AppCompatActivity activity;
	ArrayList<ActivityLogsDataModel> activityLogs = new ArrayList<ActivityLogsDataModel>();
	private ExpandableListView expListView;
	private ActivityLogExpandableListAdapter listAdapterFolder;
	private TextView tvNoPendingOrder;
	private WebxCommon webxCommon;
	private View view;
	private ActionBarHelper actionBarHelper;
	private Fragment sherlockFragment;
	
	private void init(){
		// context and activity hold the same object, the hosting activity cast to
		// AppCompatActivity; a host of another type throws ClassCastException here.
		context = activity = (AppCompatActivity)getActivity();
		sherlockFragment = this;
		webxCommon = WebxCommon.getInstance();
		// A transparent drawable is set as the action bar icon, so no icon is visible.
		activity.getSupportActionBar()
				.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBarHelper = new ActionBarHelper(activity, this);
		actionBarHelper.initActionBar(activity,"Activity Logs");
		
		tvNoPendingOrder = (TextView) view.findViewById(R.id.tvNoPendingOrder);
		expListView = (ExpandableListView) view.findViewById(R.id.elvActivityLog);
		// Offline, an alert is shown, the list is hidden behind the empty label and no fetch
		// starts; nothing here retries later.
		if(webxCommon.isNetworkConnected(context)){
			new GetActivityLogAysncTask(context, sherlockFragment).execute();
		}else{
			webxCommon.showConnectionErrorAlert(context);
			tvNoPendingOrder.setVisibility(View.VISIBLE);
			expListView.setVisibility(View.GONE);
		}
	}
	private void initExpandableListUI() {
		
		// The list view is looked up again and made visible, because the offline or empty branch
		// may have hidden it.
		expListView = (ExpandableListView) view.findViewById(R.id.elvActivityLog);
		expListView.setVisibility(View.VISIBLE);

		// preparing list data
		listAdapterFolder = new ActivityLogExpandableListAdapter(context, activityLogs);
		// A new adapter is built on each call over the current activityLogs, so the list shows the
		// last non-empty list passed in.
		expListView.setAdapter(listAdapterFolder);
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_activity_log, container, false);
		setHasOptionsMenu(true);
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
	
	public void onSuccessfulActivityLogsFetched(ArrayList<ActivityLogsDataModel> activityLog) {
		
		// A null or empty list leaves activityLogs unchanged and hides the list. Only a list with
		// entries replaces activityLogs, and it is stored by reference rather than copied.
		if (activityLog != null && activityLog.size() > 0) {
			
			this.activityLogs = activityLog;
			tvNoPendingOrder.setVisibility(View.GONE);
			initExpandableListUI();
		} else {
			tvNoPendingOrder.setVisibility(View.VISIBLE);
			expListView.setVisibility(View.GONE);
		}
	}

}
