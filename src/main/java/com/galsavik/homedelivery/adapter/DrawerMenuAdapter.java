/*
 * Supplies the rows of a list of menu entries, each row showing one entry's icon and module name
 * from a SliddingMenuListModel. getView inflates a new row on every call and fills it from the
 * list passed to the constructor. refreshView records the newly selected position and the one
 * before it, then asks the list to redraw.
 */
package com.galsavik.homedelivery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.model.SliddingMenuListModel;

import java.util.ArrayList;

public class DrawerMenuAdapter extends ArrayAdapter<SliddingMenuListModel> {

	private Activity activity;
	public boolean isUserCompanyPaid;
	/**
	 * The same list reference that the constructor hands to ArrayAdapter, so getCount and getView
	 * read the entries the superclass holds.
	 */
	private ArrayList<SliddingMenuListModel> sliddingMenuListDatas;
	private int currentPosition = 0;
	/**
	 * Starts at -1, meaning no earlier selection, until refreshView first moves currentPosition
	 * into it.
	 */
	private int previousPosition = -1;

	/**
	 * Constructor
	 * @param context
	 * @param isUserCompanyPaid
	 * @param sliddingMenuListData
	 */
	public DrawerMenuAdapter(MenuChangeActivity context, boolean isUserCompanyPaid,
			ArrayList<SliddingMenuListModel> sliddingMenuListData) {
		// The resource id -1 is never inflated by the superclass, because getView is overridden
		// and inflates menu_listitem itself.
		super(context, -1, sliddingMenuListData);
		this.activity = context;
		this.isUserCompanyPaid = isUserCompanyPaid;
		this.sliddingMenuListDatas = sliddingMenuListData;
	}

	@Override
	public int getCount() {
		return sliddingMenuListDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and a fresh row are made on every call, and convertView is overwritten,
		// so recycled rows are not reused.
		NotificationHolder holder = new NotificationHolder();
		
		convertView = activity.getLayoutInflater().inflate(com.galsavik.homedelivery.R.layout.menu_listitem, parent, false);

		// Initialising views for single row
		holder.ivSlidingMenu = (ImageView) convertView.findViewById(com.galsavik.homedelivery.R.id.ivSlidingMenu);
		holder.tvSlidingMenu = (TextView) convertView.findViewById(com.galsavik.homedelivery.R.id.tvSlidingMenu);
		holder.llytSlidingMenu = (LinearLayout) convertView.findViewById(com.galsavik.homedelivery.R.id.llytSlidingMenu);

		//initialising model class object
		SliddingMenuListModel slidingData = sliddingMenuListDatas.get(position);
		holder.ivSlidingMenu.setImageResource(slidingData.image);
		holder.tvSlidingMenu.setText(slidingData.moduleName);

		return convertView;
	}

	/**
	 * Refresh the list view
	 * @param currentPosition
	 */
	public void refreshView(int currentPosition) {
		// Save the old selection before overwriting it, so both the old and new positions are
		// known when the rows are redrawn.
		previousPosition = this.currentPosition;
		this.currentPosition = currentPosition;
		notifyDataSetChanged();
	}
	
	/*
	 * View Holder class
	 */
	class NotificationHolder {
		private ImageView ivSlidingMenu;
		private TextView tvSlidingMenu;
		private LinearLayout llytSlidingMenu;
	}
}
