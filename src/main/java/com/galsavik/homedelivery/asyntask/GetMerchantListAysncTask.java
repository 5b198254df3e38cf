/*
 * Retrieves the merchant list for a request built by the caller and passes it to the
 * unallocated-orders fragment. On the worker thread the request gets the stored biker and device
 * IDs and is posted to the merchant-list endpoint, and the JSON reply is parsed into a field.
 * onPostExecute reads that field after clearing the shared in-progress flag and closing the
 * dialog. A successful reply forwards only the merchant list, a parsed failure shows the server's
 * error message, and no parsed reply shows a fixed retry alert.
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
import com.galsavik.homedelivery.io.model.GetMerchantListInputModel;
import com.galsavik.homedelivery.io.model.GetMerchantListOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetMerchantListAysncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private ProgressDialog myProgressDialog;
    /**
     * Carries the parsed reply from doInBackground to onPostExecute; null means nothing usable
     * came back.
     */
    private GetMerchantListOutputModel getMerchantListOutputModel;
    private Fragment sherlockFragment;
    /**
     * The caller's request. Its biker and device IDs are overwritten in doInBackground, so any
     * values the caller set for those two fields are lost.
     */
    private GetMerchantListInputModel getMerchantListInputModel;

    public GetMerchantListAysncTask(Context context, Fragment sherlockFragment,
            GetMerchantListInputModel getMerchantListInputModel) {
        super();
        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.getMerchantListInputModel = getMerchantListInputModel;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            getMerchantListInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            getMerchantListInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));

            String responseOutput = new CallWebService(context, this).getMerchantList(getMerchantListInputModel);
            // A null or empty reply is not parsed and leads to the generic alert.
            if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                getMerchantListOutputModel = gson.fromJson(responseOutput, GetMerchantListOutputModel.class);
            }
        } catch (Exception e) {
            // Any exception, including a Gson parse error, leaves the model null.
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

            // The fragment must be a GetUnallocatedOrdersFragment; a failed cast is caught below
            // and only printed.
            if (getMerchantListOutputModel != null && getMerchantListOutputModel.isIsSuccessful()) {
                ((GetUnallocatedOrdersFragment) sherlockFragment)
                        .onSuccessfulMerchantListFetch(getMerchantListOutputModel.getMerchantList());
            } else if (getMerchantListOutputModel != null) {
                WebxCommon.getInstance()
                        .showCommonErrorAlertDailogue(context, getMerchantListOutputModel.getErrorMessage());
            } else {
                WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set on the UI thread before doInBackground starts; onPostExecute and onCancelled both
        // lower it.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
        myProgressDialog.show();
        // Although it is set after show, the dialog cannot be closed with the back key or by
        // tapping outside it from this point.
        myProgressDialog.setCancelable(false);
    }
}
