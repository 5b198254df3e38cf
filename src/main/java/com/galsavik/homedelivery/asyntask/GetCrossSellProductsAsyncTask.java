/*
 * Fetches cross-sell products for one row of the completed-orders list and returns them to that
 * fragment together with the row position. The caller supplies a request model, which
 * doInBackground completes with the stored biker and device IDs before posting it, and the JSON
 * reply is parsed into a field. onPreExecute and onPostExecute bracket the call: they set and
 * clear the shared in-progress flag and show and close a non-cancelable dialog. onCancelled does
 * the same cleanup if the task is cancelled.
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
import com.galsavik.homedelivery.io.model.CrossSellProductListInputModel;
import com.galsavik.homedelivery.io.model.CrossSellProductListOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetCrossSellProductsAsyncTask extends AsyncTask<Object, Integer, Object> {

    private Context context;
    private Fragment sherlockFragment;
    private ProgressDialog myProgressDialog;
    private CrossSellProductListInputModel getProductListInputModel;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null on an empty reply, a
     * parse failure or any exception.
     */
    private CrossSellProductListOutputModel getCrossSellProductListOutputModel;
    /**
     * The list row that asked for products. It is never sent to the server and is only passed back
     * with the product list in onPostExecute.
     */
    private int position;

    public GetCrossSellProductsAsyncTask(Context context, Fragment sherlockFragment,
            CrossSellProductListInputModel getProductListInputModel, int position) {
        super();
        this.context = context;
        this.sherlockFragment = sherlockFragment;
        this.getProductListInputModel = getProductListInputModel;
        this.position = position;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Changes the caller's model in place on the worker thread, so the caller must not
            // modify it while the task runs.
            getProductListInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            getProductListInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));

            String responseOutput = new CallWebService(context, this).getCrossSellProductList(getProductListInputModel);
            // A null or empty reply is not parsed, so the model stays null.
            if (responseOutput != null && !responseOutput.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                getCrossSellProductListOutputModel = gson.fromJson(responseOutput, CrossSellProductListOutputModel.class);
            }
        } catch (Exception e) {
            // Leaves the model null, which onPostExecute turns into the fixed retry alert.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A cancelled task gets this call instead of onPostExecute, so the flag is cleared and the
     * dialog closed here.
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

            // Both a parsed model and its success flag are required. The product list and the
            // stored position go to the fragment, which must be a CompletedOrdersFragment for the
            // cast to work.
            if (getCrossSellProductListOutputModel != null && getCrossSellProductListOutputModel.isIsSuccessful()) {
                ((CompletedOrdersFragment) sherlockFragment)
                        .onSuccessfulProductListFetch(getCrossSellProductListOutputModel.getLstCrossSellProductMaster(),
                                position);
            } else if (getCrossSellProductListOutputModel != null) {
                WebxCommon.getInstance()
                        .showCommonErrorAlertDailogue(context, getCrossSellProductListOutputModel.getErrorMessage());
            } else {
                // Covers an empty reply, a parse failure and any exception in doInBackground,
                // because the model is assigned only as the last step of that try block.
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
        myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
        myProgressDialog.show();
        // Although it is set after show, from here the dialog cannot be dismissed with the back
        // key.
        myProgressDialog.setCancelable(false);
    }
}
