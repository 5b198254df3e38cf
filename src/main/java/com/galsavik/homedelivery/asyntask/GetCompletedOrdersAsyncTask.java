/*
 * Pulls the biker's completed orders from the web service and hands the order list to the
 * completed-orders fragment. onPreExecute sets the shared in-progress flag and shows a
 * non-cancelable sync dialog. doInBackground builds a new request from the stored biker and device
 * IDs, posts it to the completed-orders endpoint and parses the reply into a field. onPostExecute
 * clears the flag, closes the dialog and chooses between the fragment callback, the server's error
 * text and a generic alert. The reply is parsed with the pending-orders output model, so completed
 * orders arrive in the same shape as pending ones.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.io.model.GetAcceptedOrdersInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetCompletedOrdersAsyncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private ProgressDialog myProgressDialog;
    private PullPendingOrdersInputModel pullPendingOrdersInputModel;
    /**
     * Set on the worker thread and read in onPostExecute; null when nothing usable came back.
     */
    private PullPendingOrdersOutputModel pullPendingOrdersOutputModel;
    private Fragment sherlockFragment;

    public GetCompletedOrdersAsyncTask(Context context, Fragment sherlockFragment,
            PullPendingOrdersInputModel pullPendingOrdersInputModel) {
        super();
        this.context = context;
        this.pullPendingOrdersInputModel = pullPendingOrdersInputModel;
        this.sherlockFragment = sherlockFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            // The request reuses the accepted-orders input type and is filled only with the stored
            // biker ID and device ID.
            GetAcceptedOrdersInputModel getAcceptedOrdersInputModel = new GetAcceptedOrdersInputModel();
            getAcceptedOrdersInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            getAcceptedOrdersInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));
            String responseOutput = new CallWebService(context, this).getCompletedOrders(getAcceptedOrdersInputModel);
            // A null or empty reply is not parsed and ends in the generic alert.
            if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                pullPendingOrdersOutputModel = gson.fromJson(responseOutput, PullPendingOrdersOutputModel.class);
            }
        } catch (Exception e) {
            // Any failure here, including a parse error, leaves the output model null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        // Called instead of onPostExecute after cancel, so the dialog is closed here.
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

            if (pullPendingOrdersOutputModel != null) {
                // A ClassCastException from a fragment that is not a CompletedOrdersFragment is
                // caught below and only printed.
                if (pullPendingOrdersOutputModel.isIsSuccessful()) {
                    ((CompletedOrdersFragment) sherlockFragment)
                            .onSuccessfulPullOrders(pullPendingOrdersOutputModel.getOrderDetailsModels());
                } else {
                    WebxCommon.getInstance()
                            .showCommonErrorAlertDailogue(context, pullPendingOrdersOutputModel.getErrorMessage());
                }
            } else {
                WebxCommon.getInstance()
                        .showCommonAlertDailogue(context, "Alert !",
                                "Something went wrong. Please try again later.", false);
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
        myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
        myProgressDialog.show();
        // Although it is set after show, the dialog no longer closes on the back key from this
        // point.
        myProgressDialog.setCancelable(false);
    }
}
