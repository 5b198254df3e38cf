/*
 * Shows a list of colour strings as solid swatches. Each row, in the collapsed view and in the
 * drop-down, gets its background from the string at its position, and rows are inflated only when
 * no recycled view is offered.
 */
package com.galsavik.homedelivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.List;

public class ColorSpinnerAdapter  extends ArrayAdapter implements SpinnerAdapter {

    private List<String> objects;
    private Activity activity;
    private int layout;

    public ColorSpinnerAdapter(Context context, int resource,
                               List<String> objects) {

        super(context, resource, objects);
        // The context must be an Activity because its layout inflater is used later; any other
        // Context makes this cast throw ClassCastException.
        this.activity = (Activity) context;
        this.objects = objects;
        this.layout = resource;

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        super.getDropDownView(position, convertView, parent);

        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layout, null);
            // Each string must be in a form Color.parseColor accepts, such as "#FF0000" for opaque
            // red; anything else throws IllegalArgumentException.
            row.setBackgroundColor(Color.parseColor(objects.get(position)));

        } else {
            row.setBackgroundColor(Color.parseColor(objects.get(position)));
        }

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layout, null);
            row.setBackgroundColor(Color.parseColor(objects.get(position)));

        } else {
            // A recycled row still carries the colour of its previous position, so it is
            // recoloured here.
            row.setBackgroundColor(Color.parseColor(objects.get(position)));
        }

        return row;
    }
}
