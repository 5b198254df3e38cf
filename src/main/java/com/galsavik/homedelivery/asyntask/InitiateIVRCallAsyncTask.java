/*
 * Asks the web service to start an IVR call, using a caller-built InitiateIVRCallInputModel, and
 * reports back through an APIActionListener. onPreExecute raises FLAG_WEBSERVICE_CALL_IN_PROGRESS
 * and shows a non-cancelable dialog. doInBackground parses the reply into a CommonOutputModel
 * field. onPostExecute clears the flag, closes the dialog and, if a reply was parsed, calls
 * onInitiateIVRSuccess with either a number read from shared preferences or the string "0".
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.interfaces.APIActionListener;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.InitiateIVRCallInputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class InitiateIVRCallAsyncTask extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog myProgressDialog;
    private Context context;
    private Fragment sherlockFragment;
    private CommonOutputModel commonOutputModel;
    private InitiateIVRCallInputModel initiateIVRCallInputModel;
    /**
     * Called for both successful and unsuccessful parsed replies, but not when no reply was
     * parsed.
     */
    private APIActionListener apiActionListener;

    public InitiateIVRCallAsyncTask(Context context, Fragment sherlockFragment, InitiateIVRCallInputModel initiateIVRCallInputModel, APIActionListener apiActionListener) {
        this.context = context;
        this.initiateIVRCallInputModel = initiateIVRCallInputModel;
        this.sherlockFragment = sherlockFragment;
        this.apiActionListener = apiActionListener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the JSON parsing below is wrapped in try/catch; the web call on these lines is not.
        CallWebService callWebService = new CallWebService(context, InitiateIVRCallAsyncTask.this);
        String result = callWebService.initiateIVRCall(initiateIVRCallInputModel);
        if (result != null && !result.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            try {
                // A parse failure leaves commonOutputModel null, which selects the generic alert
                // in onPostExecute.
                commonOutputModel = gson.fromJson(result, CommonOutputModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        // After a cancel, AsyncTask runs onCancelled instead of onPostExecute, so the flag is
        // cleared and the dialog closed here.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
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
        if (commonOutputModel != null) {
            // On success, the stored number is passed, or "0" if that preference is absent. An
            // unsuccessful reply passes "0" directly, so the listener receives "0" both for a
            // failed call and for a missing preference.
            if (commonOutputModel.isIsSuccessful()) {
                apiActionListener.onInitiateIVRSuccess(WebxCommon.getInstance().getSharedPrefrences(context).getString("genesys_ivr_number","0"));
            } else {
                apiActionListener.onInitiateIVRSuccess("0");
            }
        } else {
            // With no parsed reply, only an alert is shown and the listener is not called.
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
        }
    }

    @Override
    protected void onPreExecute() {
        // The shared flag is raised before the dialog appears and is lowered in onPostExecute or
        // onCancelled.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_));
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);
        super.onPreExecute();
    }
}
