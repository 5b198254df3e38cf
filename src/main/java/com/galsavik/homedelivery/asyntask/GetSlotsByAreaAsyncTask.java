/*
 * Requests the delivery slots for an area, using an input model built by the caller, and passes a
 * successful reply to AcceptedOrderListFragment. onPreExecute sets the shared
 * FLAG_WEBSERVICE_CALL_IN_PROGRESS and shows a non-cancelable dialog. doInBackground stores the
 * parsed reply in a field. onPostExecute clears the flag, dismisses the dialog, and then either
 * forwards the model or shows an alert.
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
import com.galsavik.homedelivery.io.model.GetSlotsByAreaInputModel;
import com.galsavik.homedelivery.io.model.GetSlotsByAreaOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetSlotsByAreaAsyncTask extends AsyncTask<Object, Integer, Object> {

    private ProgressDialog myProgressDialog;
    private Context context;
    /**
     * Cast to AcceptedOrderListFragment when the reply is successful, so callers must pass that
     * fragment type.
     */
    private Fragment sherlockFragment;
    /**
     * Set only when the body is non-empty and parses; null selects the fixed "Get Slots by Area"
     * alert.
     */
    private GetSlotsByAreaOutputModel getSlotsByAreaOutputModel;
    private GetSlotsByAreaInputModel getSlotsByAreaInputModel;

    public GetSlotsByAreaAsyncTask(Context context, Fragment sherlockFragment, GetSlotsByAreaInputModel getSlotsByAreaInputModel) {
        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.getSlotsByAreaInputModel = getSlotsByAreaInputModel;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            CallWebService callWebService = new CallWebService(context, GetSlotsByAreaAsyncTask.this);
            String result = callWebService.getSlotsByArea(getSlotsByAreaInputModel);
            // A null or empty body skips parsing and leaves the output model null.
            if (result != null && !result.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                getSlotsByAreaOutputModel = gson.fromJson(result, GetSlotsByAreaOutputModel.class);
            }
        } catch (Exception e) {
            // Errors are printed only; onPostExecute then reports the generic failure.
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
        // A parsed but unsuccessful reply shows the server's own error text, while a missing reply
        // shows a fixed message.
        if (getSlotsByAreaOutputModel != null) {
            if (getSlotsByAreaOutputModel.isIsSuccessful()) {
                ((AcceptedOrderListFragment) sherlockFragment).onSuccessfulGetSlotsByArea(getSlotsByAreaOutputModel);
            } else {
                WebxCommon.getInstance().showCommonErrorAlertDailogue(context, getSlotsByAreaOutputModel.getErrorMessage());
            }
        } else {
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Get Slots by Area", "Something went wrong. Please try again later. ", false);
        }
    }

    @Override
    protected void onPreExecute() {
        // The shared flag is raised before the dialog appears and is lowered in onPostExecute.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;

        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
        myProgressDialog.show();
        // Because the dialog is non-cancelable, it cannot be dismissed with back while the call
        // runs; only onPostExecute or onCancelled closes it.
        myProgressDialog.setCancelable(false);
        super.onPreExecute();
    }
}
