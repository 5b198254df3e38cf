/*
 * Opens a date picker that allows only dates from today through six days ahead. When a date is
 * picked, it formats it as yyyy-MM-dd and passes it to the host fragment's onDateChanged. The host
 * comes only from the one-argument constructor and is cast to AcceptedOrderListFragment, so any
 * other host makes the hand-off fail inside the catch.
 */
package com.galsavik.homedelivery.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public Fragment fragment;

    /**
     * Used when the framework restores the dialog after the activity is recreated; it has no host
     * fragment then, so a date picked there is not passed on.
     */
    public DatePickerFragment() {
    }

    /**
     * The fragment given here must be an AcceptedOrderListFragment; onDateSet casts it without
     * checking.
     */
    public DatePickerFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepicker = new DatePickerDialog(getActivity(), this, year, month, day);
        // Time is set in milliseconds since Jan 01 1970 00h:00
        long time = System.currentTimeMillis() - (1 * 1000);
        long week = 0;
        // The lower bound is the current time less one second, since week is 0.
        datepicker.getDatePicker().setMinDate(week + time);
        // 518400000 ms is 6 × 86,400,000 ms, so the last selectable day is six days after today.
        datepicker.getDatePicker().setMaxDate(time + 518400000); // six days ahead
        return datepicker;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            Calendar cal = Calendar.getInstance();
            // DatePicker passes a 0-based month, the same as Calendar expects, so January arrives
            // as 0 and is formatted as 01.
            cal.set(year, month, day);
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String selectedDate = sdf.format(cal.getTime());

            // When fragment is null, this line throws; the catch below swallows it, so the picked
            // date is dropped.
            WebxCommon.getInstance().showTestingToast(fragment.getActivity().getBaseContext(),"Selected Date : " + selectedDate);

            AcceptedOrderListFragment acceptedOrderListFragment = (AcceptedOrderListFragment) fragment;
            acceptedOrderListFragment.onDateChanged(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
