/*
 * Loads the biker's activity log from the web service and passes the list to the activity-log
 * fragment. The task uses the same three steps as the other tasks in this package. onPreExecute
 * sets the shared in-progress flag and shows a non-cancelable dialog. doInBackground sends the
 * stored biker and device IDs and parses the JSON reply into a field. onPostExecute clears the
 * flag, closes the dialog and either hands on the logs or shows an alert.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.ActivityLogFragment;
import com.galsavik.homedelivery.io.model.ActivityLogsInputModel;
import com.galsavik.homedelivery.io.model.ActivityLogsOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetActivityLogAysncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private ProgressDialog myProgressDialog;
    /**
     * Carries the parsed reply from the worker thread to onPostExecute; null means no usable reply
     * came back.
     */
    private ActivityLogsOutputModel activityLogsOutputModel;
    private Fragment sherlockFragment;

    public GetActivityLogAysncTask(Context context, Fragment sherlockFragment) {
        super();
        this.sherlockFragment = sherlockFragment;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            ActivityLogsInputModel input = new ActivityLogsInputModel();
            input.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            input.setDeviceID(WebxCommon.getInstance().getDeviceId(context));
            String responseOutput = new CallWebService(context, this).getActivityLogs(input);
            // A null or empty reply is not parsed, so the model stays null and the generic alert
            // follows.
            if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                activityLogsOutputModel = gson.fromJson(responseOutput, ActivityLogsOutputModel.class);
            }
        } catch (Exception e) {
            // onPostExecute still runs after this and clears the flag again.
            Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A cancelled task skips onPostExecute, so the flag is cleared and the dialog closed here.
     */
    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
    }

    @SuppressLint("NewApi") @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;

        try {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }

            // Success needs both a parsed model and its success flag. Only the log list is handed
            // on, not the whole model, and the fragment must be an ActivityLogFragment for the
            // cast to work.
            if (activityLogsOutputModel != null && activityLogsOutputModel.isIsSuccessful()) {
                ((ActivityLogFragment) sherlockFragment)
                        .onSuccessfulActivityLogsFetched(activityLogsOutputModel.getActivityLogs());
            } else if (activityLogsOutputModel != null) {
                WebxCommon.getInstance()
                        .showCommonErrorAlertDailogue(context, activityLogsOutputModel.getErrorMessage());
            } else {
                // Reached when the reply was empty, could not be parsed, or the request threw.
                WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
        myProgressDialog.show();
        // Although it is set after show, from this point the dialog cannot be dismissed with the
        // back key or by tapping outside it.
        myProgressDialog.setCancelable(false);
    }

}
