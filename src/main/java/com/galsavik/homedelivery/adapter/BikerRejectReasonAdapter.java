/*
 * Feeds an adapter-backed widget with one row per ORReasonModel, showing each model's code
 * description. getView and getDropDownView take the same steps. Each inflates the given layout
 * when no row is offered for reuse, keeps its tvReasonDesc text view in a holder stored as the
 * row's tag, then fills it from the list entry at the requested position. getCount and getItem
 * read the list given to the constructor, the same list the superclass receives.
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
import com.galsavik.homedelivery.model.ORReasonModel;

import java.util.ArrayList;

public class BikerRejectReasonAdapter extends ArrayAdapter<ORReasonModel> {
    private int layoutResourceId;
    private Context context;
    /**
     * The same list reference is passed to the superclass too; the count, the items and the row
     * text all come from it.
     */
    private ArrayList<ORReasonModel> oRReasonModels;

    public BikerRejectReasonAdapter(Context context, int layoutResourceId, ArrayList<ORReasonModel> oRReasonModels) {
        super(context, layoutResourceId, oRReasonModels);

        this.oRReasonModels = oRReasonModels;
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.oRReasonModels = oRReasonModels;
    }

    @Override
    public int getCount() {
        return oRReasonModels.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        ReasonHolder holder;
        if (row == null) {
            // The context must be an AppCompatActivity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ReasonHolder();
            holder.tvReasonDesc =  row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        } else {
            holder = (ReasonHolder) row.getTag();
            // A recycled row still holds an earlier position's text, which is cleared before the
            // new description goes in.
            holder.tvReasonDesc.setText("");
        }

        holder.tvReasonDesc.setText(oRReasonModels.get(position).getCodeDesc());
        return row;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View row = convertView;
        ReasonHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ReasonHolder();
            holder.tvReasonDesc =  row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        } else {
            holder = (ReasonHolder) row.getTag();
            holder.tvReasonDesc.setText("");
        }

        holder.tvReasonDesc.setText(oRReasonModels.get(position).getCodeDesc());
        return row;
    }

    @Override
    public ORReasonModel getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException, because the list is read
        // directly.
        return oRReasonModels.get(position);

    }

    private class ReasonHolder {
        private TextView tvReasonDesc;
    }

}
