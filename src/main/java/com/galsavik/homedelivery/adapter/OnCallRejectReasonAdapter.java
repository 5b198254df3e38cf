/*
 * Shows each OCRReasonModel's code description in the tvReasonDesc TextView of the given layout,
 * for both the closed view and the drop-down rows. getCount, getItem and both view methods read
 * the list passed to the constructor, so a position always indexes that one list. A row is
 * inflated only when no recycled view is offered, and its TextView is then cached in a holder in
 * the view tag. The context must be an AppCompatActivity, because both view methods cast it to get
 * the inflater.
 */
package com.galsavik.homedelivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.OCRReasonModel;

import java.util.ArrayList;

public class OnCallRejectReasonAdapter extends ArrayAdapter<OCRReasonModel> {

	private Context sherlockFragmentActivity;
	private int layoutResourceId;
	/**
	 * The same list reference that is handed to the superclass, so changes made to it through
	 * either one are visible to both.
	 */
	private ArrayList<OCRReasonModel> reasonModels;

	public OnCallRejectReasonAdapter(Context sherlockFragmentActivity,
			int layoutResourceId, ArrayList<OCRReasonModel> reasonModels) {
		super(sherlockFragmentActivity, layoutResourceId, reasonModels);

		this.reasonModels = reasonModels;

		this.layoutResourceId = layoutResourceId;
		this.sherlockFragmentActivity = sherlockFragmentActivity;
		this.reasonModels = reasonModels;
	}

	@Override
	public int getCount() {
		return reasonModels.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ReasonHolder holder = null;
		// A recycled row already carries its holder, so only a new row needs inflating and a
		// lookup.
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) sherlockFragmentActivity;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);

			holder = new ReasonHolder();
			holder.tvReasonDesc = (TextView) convertView
					.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (ReasonHolder) convertView.getTag();
			// Clearing the recycled text first means a null description cannot leave the previous
			// reason on screen.
			holder.tvReasonDesc.setText("");

		}

		// getCodeDesc supplies the label shown for this position.
		holder.tvReasonDesc.setText(reasonModels.get(position).getCodeDesc());

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReasonHolder holder = null;
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) sherlockFragmentActivity;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);

			holder = new ReasonHolder();
			holder.tvReasonDesc = (TextView) convertView
					.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (ReasonHolder) convertView.getTag();
			holder.tvReasonDesc.setText("");

		}

		holder.tvReasonDesc.setText(reasonModels.get(position).getCodeDesc());

		return convertView;
	}

	@Override
	public OCRReasonModel getItem(int position) {
		// Returns from the same list that getCount sizes, so the caller gets the reason it
		// selected.
		return reasonModels.get(position);
	}

	/**
	 * Holds the single TextView of a row so that reuse costs no lookup.
	 */
	private class ReasonHolder {
		private TextView tvReasonDesc;
	}
}
