/*
 * Shows three spinners for location refresh settings (refresh interval, real-time refresh interval
 * and refresh distance) and saves each choice to a private SharedPreferences file as soon as it is
 * picked. The fragment lifecycle drives the order: onCreateView inflates the layout into the view
 * field, then onActivityCreated runs init to bind widgets and listeners, then setData to fill the
 * spinners and preselect the stored values. onItemSelected turns the chosen label back into a bare
 * number string under one of three keys. The submit button starts FusedLocationService and asks
 * the host MenuChangeActivity to show AcceptedOrderListFragment.
 */
package com.galsavik.homedelivery.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.services.FusedLocationService;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Layout inflated in onCreateView; init looks up every widget in it, so it must be set before
     * onActivityCreated runs, which the fragment lifecycle guarantees.
     */
    private View view;
    private Spinner spSettingsRefreshInterval;
    private Spinner spSettingsRefreshIntervalRealTime;
    private Spinner spSettingsRefreshDistance;
    private Button btFragSettingSubmit;
    /**
     * These lists back the spinner adapters; their labels must stay identical to the strings
     * onItemSelected compares against, or a choice falls through to that spinner's else branch.
     */
    private List<String> alRefreshInterval;
    private List<String> alRefreshIntervalRealTime;
    private List<String> alRefreshDistace;
    /**
     * Preferences file holding the three setting keys; setData reads it and onItemSelected writes
     * it.
     */
    private SharedPreferences shareprefIntervalSetting;

    public SettingFragment() {
    }

    /**
     * Binds the three spinners and the button from the inflated view, creates the empty label
     * lists and opens the preferences file; setData depends on all of these being set first.
     */
    private void init() {

        getActivity().getSharedPreferences("sp_jio_home_delivery", Context.MODE_PRIVATE).getString("order_id", "");

        spSettingsRefreshInterval = (Spinner) view.findViewById(R.id.spSettingsRefreshInterval);
        spSettingsRefreshIntervalRealTime = (Spinner) view.findViewById(R.id.spSettingsRefreshIntervalRealTime);
        spSettingsRefreshDistance = (Spinner) view.findViewById(R.id.spSettingsRefreshDistance);
        btFragSettingSubmit = (Button) view.findViewById(R.id.btFragSettingSubmit);
        alRefreshInterval = new ArrayList<String>();
        alRefreshIntervalRealTime = new ArrayList<String>();
        alRefreshDistace = new ArrayList<String>();
        shareprefIntervalSetting = getActivity().getSharedPreferences("SPREF_KEY_REFRESH_INTERVEL", Context.MODE_PRIVATE);
        // Listeners are attached before setData installs adapters and selections, so the spinner's
        // report of its initial selection also reaches onItemSelected and is written back to
        // preferences.
        spSettingsRefreshInterval.setOnItemSelectedListener(this);
        spSettingsRefreshIntervalRealTime.setOnItemSelectedListener(this);
        spSettingsRefreshDistance.setOnItemSelectedListener(this);
        btFragSettingSubmit.setOnClickListener(this);
    }

    /**
     * Stored values read in setData; they only choose the starting spinner positions.
     */
    private String strRefreshIntervalTime, strRefreshIntervalRealTime, strRefreshDistance;

    /**
     * Fills each list with four labels, attaches adapters, then maps each stored number string to
     * a spinner index.
     */
    private void setData() {
        alRefreshInterval.add("10 min");
        alRefreshInterval.add("20 min");
        alRefreshInterval.add("30 min");
        alRefreshInterval.add("40 min");

        alRefreshIntervalRealTime.add("2 min");
        alRefreshIntervalRealTime.add("4 min");
        alRefreshIntervalRealTime.add("6 min");
        alRefreshIntervalRealTime.add("8 min");

        alRefreshDistace.add("10 meter");
        alRefreshDistace.add("20 meter");
        alRefreshDistace.add("30 meter");
        alRefreshDistace.add("40 meter");
        spSettingsRefreshInterval.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, alRefreshInterval));
        spSettingsRefreshIntervalRealTime.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, alRefreshIntervalRealTime));
        spSettingsRefreshDistance.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, alRefreshDistace));

        // Each key defaults to "10" when absent; for the real-time key "10" matches none of the 2,
        // 4, 6 and 8 branches below, so that spinner stays at its first item.
        strRefreshIntervalTime = shareprefIntervalSetting.getString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "10");
        strRefreshIntervalRealTime = shareprefIntervalSetting.getString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "10");
        strRefreshDistance = shareprefIntervalSetting.getString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "10");

        // Index follows the list order, so a stored "30" selects position 2 ("30 min"); any value
        // outside the four leaves the spinner at its default first position.
        if (strRefreshIntervalTime.equalsIgnoreCase("10")) {
            spSettingsRefreshInterval.setSelection(0);
        } else if (strRefreshIntervalTime.equalsIgnoreCase("20")) {
            spSettingsRefreshInterval.setSelection(1);
        } else if (strRefreshIntervalTime.equalsIgnoreCase("30")) {
            spSettingsRefreshInterval.setSelection(2);
        } else if (strRefreshIntervalTime.equalsIgnoreCase("40")) {
            spSettingsRefreshInterval.setSelection(3);
        }

        if (strRefreshIntervalRealTime.equalsIgnoreCase("2")) {
            spSettingsRefreshIntervalRealTime.setSelection(0);
        } else if (strRefreshIntervalRealTime.equalsIgnoreCase("4")) {
            spSettingsRefreshIntervalRealTime.setSelection(1);
        } else if (strRefreshIntervalRealTime.equalsIgnoreCase("6")) {
            spSettingsRefreshIntervalRealTime.setSelection(2);
        } else if (strRefreshIntervalRealTime.equalsIgnoreCase("8")) {
            spSettingsRefreshIntervalRealTime.setSelection(3);
        }

        if (strRefreshDistance.equalsIgnoreCase("10")) {
            spSettingsRefreshDistance.setSelection(0);
        } else if (strRefreshDistance.equalsIgnoreCase("20")) {
            spSettingsRefreshDistance.setSelection(1);
        } else if (strRefreshDistance.equalsIgnoreCase("30")) {
            spSettingsRefreshDistance.setSelection(2);
        } else if (strRefreshDistance.equalsIgnoreCase("40")) {
            spSettingsRefreshDistance.setSelection(3);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_setting, container, false);
        return view;
    }

    /**
     * Dispatches on which spinner fired and stores the number part of the chosen label; for
     * example picking "30 min" on the interval spinner stores "30" under
     * REF_KEY_REFRESH_INTERVEL_LAT_LONG. The view parameter shadows the field of the same name.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        switch (parent.getId()) {
            case R.id.spSettingsRefreshInterval:

                if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("40 min")) {
                    // commit writes synchronously on the calling thread, and its boolean result is
                    // ignored.
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "40").commit();
                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("30 min")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "30").commit();

                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("20 min")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "20").commit();
                } else {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "10").commit();
                }
                break;
            case R.id.spSettingsRefreshIntervalRealTime:

                if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("2 min")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "2").commit();
                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("4 min")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "4").commit();

                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("6 min")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "6").commit();
                } else {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "8").commit();
                }
                break;
            case R.id.spSettingsRefreshDistance:

                if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("40 meter")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "40").commit();
                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("30 meter")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "30").commit();
                } else if (parent.getItemAtPosition(position)
                        .toString()
                        .equalsIgnoreCase("20 meter")) {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "20").commit();
                } else {
                    shareprefIntervalSetting.edit().putString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "10").commit();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Nothing is stored when the selection is cleared; the last committed value remains.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Settings are already committed at selection time, so this handler saves nothing and only
     * acts on navigation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btFragSettingSubmit:
                // The cast on the next line throws ClassCastException if the host activity is not
                // a MenuChangeActivity.
                getActivity().startService(new Intent(getActivity(), FusedLocationService.class));
                ((MenuChangeActivity) getActivity()).switchContent(new AcceptedOrderListFragment(), null);

                break;
            default:
                break;
        }
    }

}
