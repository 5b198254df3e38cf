/*
 * Asks the server to resend a delivery code and routes the parsed reply back to the fragment that
 * started the request. doInBackground picks one of two endpoints by recipient type and stores the
 * parsed reply in a field. onPostExecute uses that field to call the success handler on
 * AcceptedOrderListFragment or CompletedOrdersFragment, or to show an error. The shared
 * web-service flag is raised in onPreExecute and lowered in onPostExecute.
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
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class ResendCustomerOTPAsyncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private ProgressDialog myProgressDialog;
    private ResendCustomerOTPInputModel resendCustomerOTPInputModel;
    private ResendCustomerOTPOutputModel resendCustomerOTPOutputModel;
    private Fragment sherlockFragment;
    /**
     * Passed unchanged to whichever resend endpoint is chosen.
     */
    private boolean isCrossSellOrder;

    public ResendCustomerOTPAsyncTask(Context context, Fragment sherlockFragment,
                                      ResendCustomerOTPInputModel resendCustomerOTPInputModel, boolean isCrossSellOrder) {
        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.resendCustomerOTPInputModel = resendCustomerOTPInputModel;
        this.isCrossSellOrder = isCrossSellOrder;

    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            CallWebService callWebService = new CallWebService(context, this);
            String response;
            // Recipient types 1 and 2 go to resendEntOTP; every other value, for example 0 or 3,
            // goes to resendCustomerOTP.
            if (resendCustomerOTPInputModel.getMobileOTP_RecipientType() == 1 || resendCustomerOTPInputModel.getMobileOTP_RecipientType() == 2) {
                response = callWebService.resendEntOTP(resendCustomerOTPInputModel, isCrossSellOrder);
            } else {
                response = callWebService.resendCustomerOTP(resendCustomerOTPInputModel, isCrossSellOrder);
            }
            // A null or empty reply leaves the output model null, and any exception from the call
            // or from Gson is caught with the same result, which onPostExecute reports as a
            // generic failure.
            if (response != null && !response.equalsIgnoreCase("")) {
                resendCustomerOTPOutputModel = new Gson().fromJson(response, ResendCustomerOTPOutputModel.class);
            }
        }catch (Exception e) { e.printStackTrace();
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
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (resendCustomerOTPOutputModel != null) {
            if (resendCustomerOTPOutputModel.isIsSuccessful()) {
                // A successful reply from a fragment of any other type shows nothing beyond the
                // dismissed dialog.
                if (sherlockFragment instanceof AcceptedOrderListFragment) {
                    ((AcceptedOrderListFragment) sherlockFragment).onSuccessfulResendCustomerOTP(resendCustomerOTPOutputModel);
                } else if (sherlockFragment instanceof CompletedOrdersFragment) {
                    ((CompletedOrdersFragment) sherlockFragment).onSuccessfulResendCustomerOTP(resendCustomerOTPOutputModel);
                }
            } else {
                // The server answered but reported failure, so its own error message is shown.
                WebxCommon.getInstance().showCommonErrorAlertDailogue(context, resendCustomerOTPOutputModel.getErrorMessage());
            }
        } else {
            WebxCommon.getInstance().showCommonAlertDailogue(context, "Resend Delivery Code", "Something went wrong. Please try again later. ", false);
        }
    }

    @Override
    protected void onPreExecute() {
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        myProgressDialog = new ProgressDialog(context);
        myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);
        super.onPreExecute();
    }

}
