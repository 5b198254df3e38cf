/*
 * Fetches the signed-in biker's pending orders from the web service. The parsed reply goes either
 * to a GetPendingOrdersService or to a NotificationHomeFragment. onPreExecute raises
 * FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS and, unless the context is that service, shows a
 * non-cancelable progress dialog. doInBackground builds the request and stores the parsed reply in
 * a field, which onPostExecute then reads on the UI thread. When the context is the service, no
 * dialog, toast or alert appears at any step, so the same task can run silently in the background.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.NotificationHomeFragment;
import com.galsavik.homedelivery.io.model.GetPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.GetPendingOrdersOutputModel;
import com.galsavik.homedelivery.services.GetPendingOrdersService;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class GetPendingOrderAysncTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Created only when the context is not a GetPendingOrdersService, so it stays null for the
     * service; onPostExecute checks for null before dismissing.
     */
    private ProgressDialog myProgressDialog;
    private Context context;
    /**
     * Cast to NotificationHomeFragment in onPostExecute whenever the context is not a
     * GetPendingOrdersService, so UI callers must pass that fragment type.
     */
    private Fragment sherlockFragment;
    /**
     * Written by doInBackground and read by onPostExecute. It stays null when the reply is null or
     * empty, or fails to parse.
     */
    private GetPendingOrdersOutputModel getPendingOrdersOutputModel;

    public GetPendingOrderAysncTask(Context context, Fragment sherlockFragment) {
        this.context = context;
        this.sherlockFragment = sherlockFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            GetPendingOrdersInputModel getPendingOrdersInputModel = new GetPendingOrdersInputModel();
            // The request is built from the stored biker ID and the device ID; the execute()
            // params are ignored.
            getPendingOrdersInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
            getPendingOrdersInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));
            CallWebService callWebService = new CallWebService(context, GetPendingOrderAysncTask.this);
            String result = callWebService.getPendingOrders(getPendingOrdersInputModel);
            // A null or empty body skips parsing and leaves the output model null.
            if (result != null && !result.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                getPendingOrdersOutputModel = gson.fromJson(result, GetPendingOrdersOutputModel.class);
            }
        } catch (Exception e) {
            // Network or parse errors are only printed; the task still completes and onPostExecute
            // sees a null model.
            e.printStackTrace();
        }
        // The return value is not used; the outcome is passed through the output model field.
        return null;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS = false;
        WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // Only a UI caller had a dialog created in onPreExecute, so dismissal is skipped for
            // the service.
            if (!(context instanceof GetPendingOrdersService)) {
                if (myProgressDialog != null) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                }
            }
            Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS = false;
            WebxCommon.getInstance().showSOPs("Constant.Flag.FLAG_GET_ORDER_SERVICE_IN_PROGRESS :=>" + Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS);
            // There are three outcomes. A successful model goes to the service, or to the fragment
            // followed by a toast. An unsuccessful model shows the server's error message. A null
            // model shows a fixed alert. For the service, both failure branches are skipped, so a
            // failure produces no output.
            if (getPendingOrdersOutputModel != null && getPendingOrdersOutputModel.isIsSuccessful()) {
                if (context instanceof GetPendingOrdersService) {
                    ((GetPendingOrdersService) context).sendDataBackToClass(context, getPendingOrdersOutputModel);
                } else {
                    ((NotificationHomeFragment) sherlockFragment).refreshOrderList(getPendingOrdersOutputModel.getOrderDetailsModels(), false, false);
                    WebxCommon.getInstance().showNotificationToast(context, "Orders updated");
                }
            } else if (getPendingOrdersOutputModel != null && !(context instanceof GetPendingOrdersService)) {
                WebxCommon.getInstance().showCommonErrorAlertDailogue(context, getPendingOrdersOutputModel.getErrorMessage());
            } else if (!(context instanceof GetPendingOrdersService)) {
                WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // This flag is set here and cleared in onPostExecute or onCancelled. It is separate from
        // FLAG_WEBSERVICE_CALL_IN_PROGRESS, which the other tasks use.
        Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS = true;
        WebxCommon.getInstance().showSOPs("Constant.Flag.FLAG_GET_ORDER_SERVICE_IN_PROGRESS :=>" + Constant.Flag.FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS);
        if (!(context instanceof GetPendingOrdersService)) {
            myProgressDialog = new ProgressDialog(context);
            myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
            myProgressDialog.show();
            myProgressDialog.setCancelable(false);
        }
    }

}
