/*
 * Binds a list of MerchantModel to rows that show the merchant name, in both the closed and the
 * drop-down views, and filters the list by a case-insensitive name prefix. Two list fields share
 * the work: merchantModelsFromAPI keeps the list passed to the constructor and is what every
 * filter pass scans, while merchantModels is the list on display, which publishResults swaps for
 * each filtered result. getCount, getItem and both view methods read merchantModels, so after
 * filtering, positions refer to the filtered list. Rows are inflated from the given layout once
 * and then reused through a holder kept in the view tag.
 */
package com.galsavik.homedelivery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.MerchantModel;

import java.util.ArrayList;

public class MerchantListAdapter extends ArrayAdapter<MerchantModel> implements Filterable {

	/**
	 * Must be an AppCompatActivity, because both view methods cast it to get a layout inflater.
	 */
	private Context sherlockFragmentActivity;
	private int layoutResourceId;
	/**
	 * The list on display: it starts as the constructor's list and is replaced by each published
	 * filter result.
	 */
	private ArrayList<MerchantModel> merchantModels;
	/**
	 * The full list. Filtering always reads from it, so widening a query after narrowing it brings
	 * back entries that an earlier pass dropped.
	 */
	private ArrayList<MerchantModel> merchantModelsFromAPI;
	
	public MerchantListAdapter(Context sherlockFragmentActivity,
			int layoutResourceId, ArrayList<MerchantModel> merchantModels) {
		super(sherlockFragmentActivity, layoutResourceId, merchantModels);

		this.merchantModels = merchantModels;

		this.layoutResourceId = layoutResourceId;
		this.sherlockFragmentActivity = sherlockFragmentActivity;
		this.merchantModels = merchantModels;
		
		// Both fields point at the same list until the first publishResults call splits them.
		merchantModelsFromAPI = merchantModels;
	}

	@Override
	public int getCount() {
		return merchantModels.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		MerchantHolder holder = null;
		// A null convertView means there is no recycled row, so one is inflated and its TextView
		// lookup is stored in the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) sherlockFragmentActivity;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);

			holder = new MerchantHolder();
			holder.tvMerchantName = (TextView) convertView
					.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (MerchantHolder) convertView.getTag();
			holder.tvMerchantName.setText("");

		}

		holder.tvMerchantName.setText(merchantModels.get(position).getMerchantName());

		return convertView;
	}
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
                // results.values is always the ArrayList built in performFiltering, so the cast
                // holds. notifyDataSetChanged makes the list redraw from the new merchantModels.
                merchantModels = (ArrayList<MerchantModel>) results.values;
                notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
                ArrayList<MerchantModel> filteredMerchantModels = new ArrayList<MerchantModel>();
                
                // Both the query and each name are lowercased, so the match ignores case: "pi"
                // keeps "Pizza Hub" but not "Spicy". An empty query keeps every merchant, because
                // every string starts with "".
                constraint = constraint.toString().toLowerCase();
                
                // Prefix match on merchant name, always against the full list
                for (int i = 0; i < merchantModelsFromAPI.size(); i++) {
					
                	MerchantModel merchantModel = merchantModelsFromAPI.get(i);
                	if(merchantModel.getMerchantName().toLowerCase().startsWith(constraint.toString()))  {
                		filteredMerchantModels.add(merchantModel);
                	}
				}

                // The Filter framework reads both count and values; values carries the new list.
                results.count = filteredMerchantModels.size();
                results.values = filteredMerchantModels;
                
                Log.e("VALUES", filteredMerchantModels.toString());
                
				return results;
			}
		};
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantHolder holder = null;
		if (convertView == null) {
			AppCompatActivity activity = (AppCompatActivity) sherlockFragmentActivity;
			convertView = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);

			holder = new MerchantHolder();
			holder.tvMerchantName = (TextView) convertView
					.findViewById(R.id.tvReasonDesc);
			convertView.setTag(holder);
		} else {
			holder = (MerchantHolder) convertView.getTag();
			holder.tvMerchantName.setText("");

		}

		// The position indexes the current, possibly filtered, list rather than the full one.
		holder.tvMerchantName.setText(merchantModels.get(position).getMerchantName());

		return convertView;
	}

	@Override
	public MerchantModel getItem(int position) {
		// Reads the filtered list, so a tapped position maps to the merchant shown in that row.
		return merchantModels.get(position);
	}

	/**
	 * Caches the row's TextView so a recycled row skips the findViewById lookup.
	 */
	private class MerchantHolder {
		private TextView tvMerchantName;
	}
}
