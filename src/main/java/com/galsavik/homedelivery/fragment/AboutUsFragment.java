/*
 * Fills the About Us screen with the upper-cased device id, app version and build label, and turns
 * the privacy policy and report issue labels into click targets. onCreateView inflates and keeps
 * the root view, and onActivityCreated then calls init, which looks up the labels in that view, so
 * init depends on onCreateView having run first. Taps on both labels reach onClick, which picks
 * the action by view id.
 */
package com.galsavik.homedelivery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.ReportIssueAsyncTask;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.WebxCommon;

/**
 * This Fragment is responsible for displaying version and device id
 * on "About Us" screen
 */
public class AboutUsFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private View view;
    private TextView tvDeviceId, tvVersionName, tvPrivacyPolicies, tvReportIssue, tvBuildVersion;
    private WebxCommon webxCommon;
    private String deviceid;

    /**
     * This method initialize all the view on this Fragment
     */
    private void init() {
        // Any exception during setup is printed and the rest of init is skipped, so labels after
        // the failing step keep their layout text and may get no click listener.
        try {
            webxCommon = WebxCommon.getInstance();
            context = getActivity();
            tvDeviceId = (TextView) view.findViewById(R.id.tvDeviceId);
            tvVersionName = (TextView) view.findViewById(R.id.tvVersionName);
            tvBuildVersion = (TextView) view.findViewById(R.id.tvBuildVersion);
            tvReportIssue = (TextView) view.findViewById(R.id.tvReportIssue);
            tvReportIssue.setOnClickListener(this);
            // Set  Android Device ID on screen
            deviceid = webxCommon.getDeviceId(context).toUpperCase();
            tvDeviceId.setText("Device ID : " + deviceid);
            String appVersion = webxCommon.getAppMainVersion(context);
            String buildVersion = "Build - " + webxCommon.getAppBuildVersion(context);
            tvBuildVersion.setText(buildVersion);
            // The environment suffix is shown only outside PROD, compared case-insensitively. For
            // example, version "2.1" in an environment named QA shows "V 2.1 (QA)", while PROD
            // shows "V 2.1".
            if (AppConfig.Environment.ENUM_APP_ENVIRONMENT.PROD.toString().equalsIgnoreCase(AppConfig.Environment.APP_ENVIRONMENT)) {
                tvVersionName.setText("V " + appVersion);
            } else {
                tvVersionName.setText("V " + appVersion + " " + "(" + AppConfig.Environment.APP_ENVIRONMENT + ")");
            }
            tvPrivacyPolicies = (TextView) view.findViewById(R.id.tvPrivacyPolicies);
            SpannableString ss = new SpannableString("Privacy Policy");
            // The underline, bold and italic spans each cover the whole text, from 0 to its
            // length.
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);
            ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), 0);
            tvPrivacyPolicies.setText(ss);
            tvPrivacyPolicies.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This Method redirect to the privacy policy url
     */
    private void openPrivacyPolicies() {
        // The browser view is started only with a network connection; otherwise a connection alert
        // is shown and nothing opens.
        if (webxCommon.isNetworkConnected(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://delivery-app.example/privacy_policy.html"));
            startActivity(intent);
        } else {
            webxCommon.showConnectionErrorAlert(context);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPrivacyPolicies:
                openPrivacyPolicies();
                break;

            case R.id.tvReportIssue:
                // A new task is created on each tap, so repeated taps start separate runs.
                new ReportIssueAsyncTask(context, this).execute();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because init looks up every label through it.
        view = inflater.inflate(R.layout.frag_about_us, container, false);
        return view;
    }

}
