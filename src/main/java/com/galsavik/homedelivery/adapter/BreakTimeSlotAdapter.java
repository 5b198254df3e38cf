/*
 * Feeds an adapter-backed widget with one row per BreakTimeSlotModel, showing each slot's code
 * description in the layout's tvReasonDesc text view. The collapsed view and each drop-down row
 * are built the same way. A fresh row is inflated only when none is offered for reuse, and its
 * text view is kept in a holder set as the row's tag, so later reuse skips the lookup. The row
 * count and the items come straight from the list given to the constructor.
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
import com.galsavik.homedelivery.model.BreakTimeSlotModel;

import java.util.ArrayList;

public class BreakTimeSlotAdapter extends ArrayAdapter<BreakTimeSlotModel> {
    private int layoutResourceId;
    private Context context;
    private ArrayList<BreakTimeSlotModel> breakTimeSlotModels;

    public BreakTimeSlotAdapter(Context context, int layoutResourceId, ArrayList<BreakTimeSlotModel> breakTimeSlotModels) {
        super(context, layoutResourceId, breakTimeSlotModels);

        this.breakTimeSlotModels = breakTimeSlotModels;
        this.layoutResourceId = layoutResourceId;
        this.context = context;

    }

    @Override
    public int getCount() {
        return breakTimeSlotModels.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        ReasonHolder holder;
        if (row == null) {
            // Inflation goes through the context cast to AppCompatActivity, so a plain Context or
            // a non-AppCompat activity throws ClassCastException here.
            LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ReasonHolder();
            holder.tvReasonDesc = (TextView) row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        } else {
            holder = (ReasonHolder) row.getTag();
            holder.tvReasonDesc.setText("");
        }

        // For example, position 0 shows the first slot's getCodeDesc text; the position must be
        // below the list size.
        holder.tvReasonDesc.setText(breakTimeSlotModels.get(position).getCodeDesc());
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
            holder.tvReasonDesc = (TextView) row.findViewById(R.id.tvReasonDesc);
            row.setTag(holder);
        } else {
            holder = (ReasonHolder) row.getTag();
            holder.tvReasonDesc.setText("");
        }

        holder.tvReasonDesc.setText(breakTimeSlotModels.get(position).getCodeDesc());
        return row;
    }

    @Override
    public BreakTimeSlotModel getItem(int position) {
        return breakTimeSlotModels.get(position);

    }

    /**
     * Holds the row's text view so that recycled rows reuse it without another findViewById.
     */
    private class ReasonHolder {
        private TextView tvReasonDesc;
    }

}
