/*
 * Fetches the current biker's accepted orders from the web service on a background thread and
 * hands them to the accepted-order list fragment. onPreExecute raises the shared in-progress flag
 * and shows a blocking dialog. doInBackground builds the request from the stored biker and device
 * IDs and parses the JSON reply into a field. onPostExecute clears the flag, closes the dialog and
 * picks one of three outcomes. The parsed model is kept in a field because doInBackground always
 * returns null, so the result argument carries nothing.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.io.model.GetAcceptedOrdersInputModel;
import com.galsavik.homedelivery.io.model.GetAcceptedOrdersOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetAcceptedOrdersAysncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private ProgressDialog myProgressDialog;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null when the reply is
     * empty or cannot be parsed.
     */
    private GetAcceptedOrdersOutputModel getAcceptedOrdersOutputModel;
    /**
     * Must be an AcceptedOrderListFragment, because onPostExecute casts it; any other type throws
     * inside the try block there and is only printed.
     */
    private Fragment sherlockFragment;

    public GetAcceptedOrdersAysncTask(Context context, Fragment sherlockFragment) {
        super();
        this.context = context;
        this.sherlockFragment = sherlockFragment;
    }

    private void cancelProgressDialog() {
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
    }

    private void showProgressDialog(String message) {
        // Dismissing first means the field holds at most one dialog, so a second call does not
        // leave an earlier dialog on screen with nothing able to close it.
        cancelProgressDialog();
        // Arguments: empty title, indeterminate progress, not cancelable by the user, and no
        // cancel listener.
        myProgressDialog = ProgressDialog.show(context, "", message, true, false, null);
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            GetAcceptedOrdersInputModel getAcceptedOrdersInputModel = new GetAcceptedOrdersInputModel();
            getAcceptedOrdersInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            getAcceptedOrdersInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));
            String responseOutput = new CallWebService(context, this).getAcceptedOrders(getAcceptedOrdersInputModel);
            // A null or empty reply skips parsing and leaves the model null, so the generic alert
            // is shown.
            if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                getAcceptedOrdersOutputModel = gson.fromJson(responseOutput, GetAcceptedOrdersOutputModel.class);
            }
        } catch (Exception e) {
            // Exceptions from reading preferences, from the call or from Gson parsing all end here
            // and leave the model null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        // Runs instead of onPostExecute when the task is cancelled, so the dialog is closed here.
        WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        cancelProgressDialog();

        try {
            // A parsed successful reply goes to the fragment, a parsed failure shows the server's
            // error message, and no parsed reply shows a fixed retry alert.
            if (getAcceptedOrdersOutputModel != null) {
                if (getAcceptedOrdersOutputModel.isIsSuccessful()) {
                    ((AcceptedOrderListFragment) sherlockFragment)
                            .onSuccessfulGetAcceptedOrders(getAcceptedOrdersOutputModel);
                } else {
                    WebxCommon.getInstance()
                            .showCommonErrorAlertDailogue(context, getAcceptedOrdersOutputModel.getErrorMessage());
                }
            } else {
                WebxCommon.getInstance()
                        .showCommonAlertDailogue(context, "Alert !",
                                "Something went wrong. Please try again later...", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        showProgressDialog(context.getString(R.string.please_wait_));
    }
}
