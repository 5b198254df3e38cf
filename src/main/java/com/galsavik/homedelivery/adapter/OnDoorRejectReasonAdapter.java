/*
 * Lists ODRReasonModel entries by their code description in a single TextView of the given layout,
 * in both the closed view and the drop-down. The constructor's list backs getCount, getItem and
 * both view methods, so each position maps to the same entry everywhere. A new row is inflated
 * only when there is no recycled view; reused rows get their TextView back from the holder stored
 * in the tag. Both view methods cast the context to AppCompatActivity to get the inflater, so
 * callers must pass one.
 */
package com.galsavik.homedelivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.ODRReasonModel;

import java.util.ArrayList;

public class OnDoorRejectReasonAdapter extends ArrayAdapter<ODRReasonModel> {

	private Context sherlockFragmentActivity;
	private int layoutResourceId;
	/**
	 * Shared with the superclass, because the same reference is handed to super.
	 */
	private ArrayList<ODRReasonModel> reasonModels;

	public OnDoorRejectReasonAdapter(Context sherlockFragmentActivity,
			int layoutResourceId, ArrayList<ODRReasonModel> reasonModels) {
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
		// Inflation and the view lookup happen once per row; later calls take the holder from the
		// tag.
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) sherlockFragmentActivity;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);

			holder = new ReasonHolder();
			holder.tvReasonDesc = (TextView) convertView.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (ReasonHolder) convertView.getTag();
			// Blanked before the new text is set, so nothing from the row's previous position
			// remains if the description is null.
			holder.tvReasonDesc.setText("");

		}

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

		// The closed view shows the same code description as the drop-down row for this position.
		holder.tvReasonDesc.setText(reasonModels.get(position).getCodeDesc());

		return convertView;
	}

	@Override
	public ODRReasonModel getItem(int position) {
		// Indexes the same list used for the count, so a selected position returns its reason
		// model.
		return reasonModels.get(position);
	}

	/**
	 * Keeps the row's TextView so that a recycled row needs no findViewById call.
	 */
	private class ReasonHolder {
		private TextView tvReasonDesc;
	}
}
