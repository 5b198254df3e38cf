/*
 * Asks the web service whether the current session is valid and, if so, copies the settings from
 * the reply into shared preferences before moving on. onPreExecute raises
 * FLAG_WEBSERVICE_CALL_IN_PROGRESS and shows a dialog, and doInBackground parses the reply into a
 * field. onPostExecute clears the flag and branches on the result. A valid session with zone
 * details stores the settings, then either prompts for a password change or opens
 * MenuChangeActivity and finishes the current activity. A rejected session cancels all WorkManager
 * work and shows the server's error. A missing reply shows a generic alert.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.io.model.IsValidSessionInputModel;
import com.galsavik.homedelivery.io.model.IsValidSessionOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class IsValidSessionAsyncTask extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog myProgressDialog;
    /**
     * On the success path without a password reset, this context is cast to Activity so it can be
     * finished; it must therefore be an Activity.
     */
    private Context context;
    /**
     * Null when the body was null, empty or could not be parsed; that case shows the fixed
     * "Invalid Session" alert.
     */
    private IsValidSessionOutputModel isValidSessionOutputModel;
    private IsValidSessionInputModel isValidSessionInputModel;

    public IsValidSessionAsyncTask(Context context, Fragment sherlockFragment, IsValidSessionInputModel isValidSessionInputModel) {
        this.context = context;
        this.isValidSessionInputModel = isValidSessionInputModel;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            CallWebService callWebService = new CallWebService(context, IsValidSessionAsyncTask.this);
            String result = callWebService.isValidSession(isValidSessionInputModel);
            // A null or empty body skips parsing and leaves the output model null.
            if (result != null && !result.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                isValidSessionOutputModel = gson.fromJson(result, IsValidSessionOutputModel.class);
            }
        } catch (Exception e) {
            // Errors are printed only; onPostExecute then shows the fixed alert.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        if (myProgressDialog != null) {
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
        }
        if (isValidSessionOutputModel != null) {
            // A successful flag alone is not enough: zone details must also be present. Without
            // them the failure branch runs, cancelling all work and showing getErrorMessage().
            if (isValidSessionOutputModel.isIsSuccessful() && isValidSessionOutputModel.getZoneDetailsModel() != null) {
                // All settings are saved before the password-reset check, so they are stored
                // whether the change-password dialog or the menu screen follows.
                WebxCommon.getInstance().setZoneURLToSharedPrefrences(context, isValidSessionOutputModel.getZoneDetailsModel().getZoneURL());
                WebxCommon.getInstance().setIsBreakAllowedFromSharedPrefrences(context, isValidSessionOutputModel.isIsBreakAllowed());
                WebxCommon.getInstance().setIsPasswordResetFromSharedPrefrences(context, isValidSessionOutputModel.isIsPasswordReset());
                WebxCommon.getInstance().setIsServiceLogEnabledFromSharedPrefrences(context, isValidSessionOutputModel.isIsServiceLogEnabled());
                WebxCommon.getInstance().setIsTrackingLogEnabledFromSharedPrefrences(context, isValidSessionOutputModel.isIsTrackingLogEnabled());
                WebxCommon.getInstance().setCustomerCareNoToSharedPrefrences(context, isValidSessionOutputModel.getCustomerCareNumber());
                WebxCommon.getInstance().setCustomerTypeIDFromSharedPrefrences(context, isValidSessionOutputModel.getCustomerTypeID());
                WebxCommon.getInstance().setIsTLWebEnabledToSharedPrefrences(context, isValidSessionOutputModel.isTLWebEnabled());
                WebxCommon.getInstance().setTLWebURLFromSharedPreferences(context, isValidSessionOutputModel.getTLWebURL());
                WebxCommon.getInstance().setDesignationFromSharedPreferences(context, isValidSessionOutputModel.getDesignation());
                WebxCommon.getInstance().setAreaIDToSharedPrefrences(context, isValidSessionOutputModel.getAreaID());
                WebxCommon.getInstance().setBikerMobileNoFromSharedPrefrences(context, isValidSessionOutputModel.getBikerMobile());
                // When the server reports a password reset, the change-password dialog is shown
                // and the current activity is not finished.
                if (isValidSessionOutputModel.isIsPasswordReset()) {
                    WebxCommon.getInstance().showAlertDailogueForChangePassword(context, isValidSessionOutputModel.getChangePasswordMsg());
                } else {
                    // Opens the menu screen and then finishes the calling activity, so back does
                    // not return to it.
                    Intent intent = new Intent(context, MenuChangeActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } else {
                // WorkManager.getInstance() without a context is used here; cancelAllWork cancels
                // every enqueued work request of the app, not just one tag.
                WorkManager.getInstance().cancelAllWork();
                WebxCommon.getInstance().showCommonErrorAlertDailogue(context, isValidSessionOutputModel.getErrorMessage());
            }
        } else {
            // With no parsed reply, neither preferences nor scheduled work are changed; only the
            // alert is shown.
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Invalid Session", "Something went wrong. Please try again later. ", false);
        }
    }

    @Override
    protected void onPreExecute() {
        // The shared flag is raised before the dialog appears and is lowered in onPostExecute.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;

        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);

        super.onPreExecute();
    }
}
