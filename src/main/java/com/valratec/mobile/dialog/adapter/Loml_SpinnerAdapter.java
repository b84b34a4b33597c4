/*
 * Supplies spinner rows from a String array, using the platform simple_spinner_item layout for
 * both the closed view and the drop-down rows. Both put centered text in a colour resolved by
 * name. Drop-down rows use 14sp text with extra padding and a white background. The closed view
 * uses 12sp text with the layout's default padding.
 */
package com.valratec.mobile.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valratec.mobile.utils.AppInfoUtils;

public class Loml_SpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * Rows take their text from this array by position, not from the adapter's internal list.
     */
    String[] items = new String[] {};

    public Loml_SpinnerAdapter(final Context context, final int textViewResourceId,
                               final String[] objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);
            // The background is set only when a row is inflated; recycled rows already carry it.
            view.setBackgroundResource(AppInfoUtils.getStaticId(context, "tw_white", "color"));
        }
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        tv.setTextColor(context.getResources().getColor(AppInfoUtils.getStaticId(context, "tw_dec_text_black", "color")));
        // setPadding takes pixels, so this is 10px left and right and 15px top and bottom,
        // whatever the screen density.
        tv.setPadding(10, 15, 10, 15);
        tv.setGravity(Gravity.CENTER);
        // setTextSize with a float argument uses sp units.
        tv.setTextSize(14);
        return view;
    }

    // Affects default (closed) state of the spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);
        }
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        tv.setTextColor(context.getResources().getColor(AppInfoUtils.getStaticId(context, "tw_dec_text_black", "color")));
        // No padding is set here, so the closed view keeps the padding of simple_spinner_item.
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        return view;
    }
}
