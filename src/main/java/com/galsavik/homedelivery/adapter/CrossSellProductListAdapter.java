/*
 * Displays the product names of a list of CrossSellProductDetailsModel entries, one TextView per
 * row, for both the normal and the drop-down views. getView and getDropDownView run the same
 * steps: inflate a row and attach a ProductHolder tag, or reuse a recycled row's holder, then
 * write the product name at that position. getCount and getItem both read productsModels, the same
 * list passed to the superclass.
 */
package com.galsavik.homedelivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.model.CrossSellProductDetailsModel;

import java.util.ArrayList;

public class CrossSellProductListAdapter extends ArrayAdapter<CrossSellProductDetailsModel> {
    private int layoutResourceId;

    private ArrayList<CrossSellProductDetailsModel> productsModels;
    private Context sherlockFragmentActivity;

    @Override
    public int getCount() {
        
        // Counts productsModels, the list given to the constructor, rather than calling
        // super.getCount().
        return productsModels.size();
    }

    /**
     * context must be an AppCompatActivity, because both view methods cast it to get a layout
     * inflater.
     */
    public CrossSellProductListAdapter(Context context, int layoutResourceId,
            ArrayList<CrossSellProductDetailsModel> productItems) {
        super(context, layoutResourceId, productItems);
        this.productsModels = productItems;
        this.layoutResourceId = layoutResourceId;
        this.sherlockFragmentActivity = context;
        this.productsModels = productItems;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProductHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((AppCompatActivity) sherlockFragmentActivity)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ProductHolder();
            holder.tvProductName = (TextView) row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        }
        else {
            holder = (ProductHolder) row.getTag();
            holder.tvProductName.setText("");
        }
        holder.tvProductName.setText(productsModels.get(position).getProductName());
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProductHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((AppCompatActivity)sherlockFragmentActivity)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ProductHolder();
            holder.tvProductName = (TextView) row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        }
        else {
            holder = (ProductHolder) row.getTag();
            holder.tvProductName.setText("");
        }
        holder.tvProductName.setText(productsModels.get(position).getProductName());
        return row;
    }
    private class ProductHolder {
        private TextView tvProductName;
    }

    @Override
    public CrossSellProductDetailsModel getItem(int position)
    {
        // Reads productsModels directly, so position must be between 0 and getCount() minus one,
        // or the list throws IndexOutOfBoundsException.
        return productsModels.get(position);
    }
}
