/*
 * Asks the web service for the IVR call patch status of a request built by the caller, and reports
 * the result through an APIActionListener rather than a fragment. onPreExecute sets the shared
 * in-progress flag and shows a non-cancelable dialog. doInBackground sends the request and parses
 * the JSON reply into a field. onPostExecute clears the flag, closes the dialog and either calls
 * the listener or shows an alert. Only the Gson step sits inside a try block.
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
import com.galsavik.homedelivery.io.model.GetCallPatchStatusForIVRInputModel;
import com.galsavik.homedelivery.io.model.GetCallPatchStatusForIVROutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetCallPatchStatusAsyncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private Fragment sherlockFragment;
    private ProgressDialog myProgressDialog;
    private GetCallPatchStatusForIVRInputModel getCallPatchStatusInputModel;
    /**
     * Written on the worker thread and read in onPostExecute; null when the reply was empty or
     * malformed.
     */
    private GetCallPatchStatusForIVROutputModel getCallPatchStatusOutputModel;
    /**
     * Receives the status on success; onPostExecute calls it without a null check, so it must be
     * non-null whenever a successful reply arrives.
     */
    private APIActionListener apiActionListener;

    public GetCallPatchStatusAsyncTask(Context context, Fragment sherlockFragment,
            GetCallPatchStatusForIVRInputModel getCallPatchStatusInputModel,APIActionListener apiActionListener) {
        super();
        this.context = context;
        this.getCallPatchStatusInputModel = getCallPatchStatusInputModel;
        this.sherlockFragment = sherlockFragment;
        this.apiActionListener=apiActionListener;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // The input goes out exactly as passed in, and this task adds no biker or device ID.
        // A response that is not the expected JSON leaves the model null, as an empty one does.
        String responseOutput = new CallWebService(context, this).getCallPatchStatus(getCallPatchStatusInputModel);
        if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            try {
                getCallPatchStatusOutputModel = gson.fromJson(responseOutput, GetCallPatchStatusForIVROutputModel.class);
            } catch (Exception e) {
                // Only the stack trace is recorded; onPostExecute then shows the fixed retry
                // alert.
                e.printStackTrace();
            }
        }
        return null;
    }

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

        // These steps are not wrapped in a try block, so an exception thrown by the listener or
        // the alert helper reaches the main thread.
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (getCallPatchStatusOutputModel != null) {
            if (getCallPatchStatusOutputModel.isIsSuccessful()) {
                    // Only the status value is passed on, not the whole model.
                    apiActionListener.onIVRCallPatchStatusReceived(getCallPatchStatusOutputModel.getCallPatchStatus());
            } else {
                WebxCommon.getInstance()
                        .showCommonErrorAlertDailogue(context, getCallPatchStatusOutputModel.getErrorMessage());
            }
        } else {
            // Covers both an empty reply and a reply that Gson could not parse.
            WebxCommon.getInstance()
                    .showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
        }
    }

    @Override
    protected void onPreExecute() {
        // Raised on the UI thread before the worker starts; onPostExecute and onCancelled both
        // lower it again.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_));
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);
        super.onPreExecute();
    }
}
