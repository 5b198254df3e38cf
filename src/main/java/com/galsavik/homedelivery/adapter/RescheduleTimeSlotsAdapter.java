/*
 * Presents SlotsModel entries by their slot time in the tvReasonDesc TextView of the given layout,
 * for both the closed view and the drop-down rows. The constructor's list drives getCount, getItem
 * and both view methods. Rows are inflated only when no recycled view is supplied, and a holder in
 * the view tag caches the TextView for reuse. The context is cast to AppCompatActivity to reach
 * its layout inflater, so it must be one.
 */
package com.galsavik.homedelivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.SlotsModel;

import java.util.ArrayList;

public class RescheduleTimeSlotsAdapter extends ArrayAdapter<SlotsModel> {

	private Context context;
	private int layoutResourceId;
	/**
	 * The same list that is passed to the superclass; positions index it directly.
	 */
	private ArrayList<SlotsModel> slotsModels;

	public RescheduleTimeSlotsAdapter(Context context,
			int layoutResourceId, ArrayList<SlotsModel> slotsModels) {
		super(context, layoutResourceId, slotsModels);

		this.slotsModels = slotsModels;

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.slotsModels = slotsModels;
	}

	@Override
	public int getCount() {
		return slotsModels.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		SlotModelHolders holder = null;
		// A null convertView triggers inflation and a holder; otherwise the holder in the tag is
		// reused.
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) context;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId,parent, false);

			holder = new SlotModelHolders();
			holder.tvReasonDesc = (TextView) convertView.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (SlotModelHolders) convertView.getTag();
			// Cleared first, so a null slot time cannot show the text left from the row's previous
			// position.
			holder.tvReasonDesc.setText("");
		}

		holder.tvReasonDesc.setText(slotsModels.get(position).getSlotTime());

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlotModelHolders holder = null;
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) context;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId,parent, false);

			holder = new SlotModelHolders();
			holder.tvReasonDesc = (TextView) convertView.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (SlotModelHolders) convertView.getTag();
			holder.tvReasonDesc.setText("");
		}

		// The row label is getSlotTime for this position.
		holder.tvReasonDesc.setText(slotsModels.get(position).getSlotTime());

		return convertView;
	}

	@Override
	public SlotsModel getItem(int position) {
		// Returns the slot at the selected position from the list that backs the count.
		return slotsModels.get(position);
	}

	private class SlotModelHolders {
		private TextView tvReasonDesc;
	}
}
