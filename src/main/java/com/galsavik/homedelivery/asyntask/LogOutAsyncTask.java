/*
 * Logs the driver out on the server and, on success, clears the local session and returns to the
 * login screen. onPreExecute raises the shared web-service flag and shows a non-cancellable
 * dialog. doInBackground stores the parsed reply in logoutOutputModel rather than returning it.
 * onPostExecute reads that field to reset the session, show the server's error, or show a generic
 * alert.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.LogoutInputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class LogOutAsyncTask extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog myProgressDialog;
    private LogoutInputModel logoutInputModel;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when the reply is
     * null, empty or unparsable.
     */
    private CommonOutputModel logoutOutputModel;
    private Context context;

    public LogOutAsyncTask(Context context, LogoutInputModel logoutInputModel) {
        this.context = context;
        this.logoutInputModel = logoutInputModel;

    }

    @Override
    protected Object doInBackground(Object... params) {
        CallWebService callWebService = new CallWebService(context, this);
        String response = callWebService.logout(logoutInputModel);
        // A null or empty reply skips parsing, and a Gson failure is caught, so both leave
        // logoutOutputModel null and lead to the generic alert.
        if (response != null && !response.equalsIgnoreCase("")) {
            try {
                logoutOutputModel = new Gson().fromJson(response, CommonOutputModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        // Cancellation lowers the flag and dismisses the dialog, so neither stays active after the
        // task stops.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object result) {

        super.onPostExecute(result);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (logoutOutputModel != null && logoutOutputModel.isIsSuccessful()) {
            // Resets the stored presence, auth token and biker id to their logged-out values
            // before any screen change.
            WebxCommon.getInstance().setIsUserPresentFromSharedPrefrences(context, false);
            WebxCommon.getInstance().setAuthTokenToSharedPrefrences(context, "0");
            WebxCommon.getInstance().setBikerIdFromSharedPrefrences(context, 0);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            WorkManager.getInstance().cancelAllWork(); // cancel all scheduled background work
            Intent intent = new Intent(context, LoginActivity.class);
            // The context must be an Activity, because it is cast and finished right after
            // LoginActivity is started.
            context.startActivity(intent);
            ((Activity) context).finish();


        } else if (logoutOutputModel != null) {
            // The server answered but reported failure, so its own error message is shown and the
            // session is left as it was.
            WebxCommon.getInstance().showCommonErrorAlertDailogue(context, logoutOutputModel.getErrorMessage());
        } else {
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
        }
    }

    @Override
    protected void onPreExecute() {
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);
        super.onPreExecute();
    }

}
