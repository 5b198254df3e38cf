/*
 * Pulls unallocated orders using a caller-built PullPendingOrdersInputModel and gives the list to
 * GetUnallocatedOrdersFragment. onPreExecute raises the shared FLAG_WEBSERVICE_CALL_IN_PROGRESS
 * and shows a progress dialog. onPostExecute clears the flag, dismisses the dialog and calls
 * onSuccessfulPullOrders in every outcome. On success it passes the reply's order list. On a
 * server error or a missing reply it passes an empty list and then shows an alert, so the fragment
 * always receives a list.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.GetUnallocatedOrdersFragment;
import com.galsavik.homedelivery.io.model.PullPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

import java.util.ArrayList;

public class GetUnallocatedOrdersAysncTask extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog myProgressDialog;
    /**
     * Cast to GetUnallocatedOrdersFragment in every branch of onPostExecute, so callers must pass
     * that fragment type.
     */
    private Fragment sherlockFragment;
    private Context context;
    private PullPendingOrdersInputModel pullPendingOrdersInputModel;
    /**
     * Filled by doInBackground; it stays null when the body was null, empty or could not be
     * parsed.
     */
    private PullPendingOrdersOutputModel pullPendingOrdersOutputModel;

    public GetUnallocatedOrdersAysncTask(Context context, Fragment sherlockFragment, PullPendingOrdersInputModel pullPendingOrdersInputModel) {
        this.context = context;
        this.pullPendingOrdersInputModel = pullPendingOrdersInputModel;
        this.sherlockFragment = sherlockFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            CallWebService callWebService = new CallWebService(context, GetUnallocatedOrdersAysncTask.this);
            String result = callWebService.pullPendingOrders(pullPendingOrdersInputModel);
            // A null or empty body skips parsing and leaves the output model null.
            if (result != null && !result.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                pullPendingOrdersOutputModel = gson.fromJson(result, PullPendingOrdersOutputModel.class);
            }
        } catch (Exception e) {
            // Errors are printed only; onPostExecute then takes the branch for a missing reply.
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
        // The flag is cleared before the try block, so it is reset even if a later step throws.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        try {
            if (myProgressDialog != null) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
            if (pullPendingOrdersOutputModel != null) {
                // On success, the order list from the reply is forwarded exactly as returned.
                if (pullPendingOrdersOutputModel.isIsSuccessful()) {
                    ((GetUnallocatedOrdersFragment) sherlockFragment).onSuccessfulPullOrders(pullPendingOrdersOutputModel.getOrderDetailsModels());
                } else {
                    ((GetUnallocatedOrdersFragment) sherlockFragment).onSuccessfulPullOrders(new ArrayList<>());
                    // The fragment first receives an empty list, and then the server's error
                    // message is shown in an alert.
                    WebxCommon.getInstance().showCommonErrorAlertDailogue(context, pullPendingOrdersOutputModel.getErrorMessage());
                }
            } else {
                ((GetUnallocatedOrdersFragment) sherlockFragment).onSuccessfulPullOrders(new ArrayList<>());
                // With no parsed reply, the fragment has already received an empty list and a
                // fixed alert follows.
                WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert !", "Something went wrong. Please try again later.", false);
            }
        } catch (Exception e) {
            // Any exception from the fragment callback or the alerts is printed and swallowed,
            // leaving the dialog already dismissed.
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
        myProgressDialog.setCancelable(false);
    }
}
