/*
 * Sends a cross-sell order status update to the server on a background thread and reports the
 * outcome through dialogs on the UI thread. onPreExecute raises a shared in-progress flag and
 * shows a blocking progress dialog. doInBackground stamps the request source and stores the raw
 * reply in tempResult. onPostExecute clears the flag, parses that reply as a CommonOutputModel and
 * picks which dialog to show. Pressing Ok on the success dialog closes the caller's cross-sell
 * dialog and may reload the completed-orders screen.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

import java.util.ArrayList;

public class UpdateCrossSellOrderStatusAsyncTask extends AsyncTask<Object, Integer, Object> {
	private ProgressDialog myProgressDialog;
	private UpdateOrderStatusInputModel updateOrderStatusInputModel;
	private Context context;
	/**
	 * Written by doInBackground and read by onPostExecute; it holds the same object that arrives
	 * there as result.
	 */
	private Object tempResult;
	private WebxCommon webxCommon;
	private Dialog commonDia;
	private CommonDialogue.myOnClickListener diaListener; // use for CommonDailogue
	private String diaTitle;
	private boolean isOrderAccepted;
	private ArrayList<OrderDetailsModel> orderDetailsModels;
	private OrderDetailsModel orderDetailsModel;
	private Fragment sherlockFragment;
	/**
	 * The caller's dialog, which may be null; it is closed only when Ok is pressed on the success
	 * dialog.
	 */
	private Dialog crossSellDialog;

	public UpdateCrossSellOrderStatusAsyncTask(
			UpdateOrderStatusInputModel updateOrderStatusInputModel,
			Context context, Fragment sherlockFragment,
			ArrayList<OrderDetailsModel> orderDetailsModels, OrderDetailsModel orderDetailsModel, Dialog diag) {
		this.context = context;
		this.sherlockFragment = sherlockFragment;
		webxCommon = WebxCommon.getInstance();
		this.updateOrderStatusInputModel = updateOrderStatusInputModel;
		this.orderDetailsModel = orderDetailsModel;
		this.orderDetailsModels = orderDetailsModels;
		this.crossSellDialog = diag;
	}

	private void cancelProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
	}

	/**
	 * Any progress dialog that is already showing is dismissed first, so myProgressDialog only
	 * ever tracks the newest one. The new dialog is indeterminate and cannot be cancelled by the
	 * user.
	 */
	private void showProgressDialog(String msg) {
		cancelProgressDialog();
		myProgressDialog = ProgressDialog.show(context, "", msg, true, false,
				null);
	}

	// Invoked on the UI thread before the task is executed
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Static flag that the rest of the app can read while the request runs; onPostExecute sets
		// it back to false.
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		showProgressDialog(context.getString(R.string.please_wait_));

		diaTitle = "Order Status";
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The source is set on the caller's input model before it is sent, so the caller's object
		// is changed too.
		updateOrderStatusInputModel.setSource("ANDROID");
		CallWebService callWebService = new CallWebService(context, this);
		tempResult = callWebService.updateCrossSellRequest(updateOrderStatusInputModel);

		return tempResult;
	}

	// This is called when doInBackground() is finished
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		cancelProgressDialog();
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
		// A null or empty reply cannot be parsed, so a generic alert is shown and the method
		// returns before Gson is called.
		if (tempResult == null || tempResult.toString().isEmpty()) {
			webxCommon.showCommonAlertDailogue(context, diaTitle,
					"Something went wrong. Please try again later.", false);
			return;
		}

		CommonOutputModel tempoutputModel = new Gson().fromJson(
				tempResult.toString(), CommonOutputModel.class);
		// On success only the delivered status produces a confirmation; any other status ID
		// returns with no dialog.
		if (tempoutputModel.isIsSuccessful()) {
			if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {
				showAlertDailogue(context, diaTitle, "Cross Sell Order - "
						+ updateOrderStatusInputModel.getID()
						+ " has been created and sold to the customer successfully.",
						"Ok");
			}
		} else {
			// One status code, compared without regard to case, gets its own "Order Expired"
			// dialog that uses the server's user message. Every other failure goes to the common
			// error alert.
			if ("JioHD_Webx_103".equalsIgnoreCase(tempoutputModel
					.getErrorMessage().getStatusCode())) {

				showAlertDailogue(context, "Order Expired", tempoutputModel
						.getErrorMessage().getUserMessage(), "Ok");

			} else {

				webxCommon.showCommonErrorAlertDailogue(context,
						tempoutputModel.getErrorMessage());
			}
		}
	}

	// Invoked on calling publishProgress() from doInBackground()
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	// Invoked on calling cancel() on the task
	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
	}

	public void showAlertDailogue(final Context context, final String diaTitle,
			String msg, String btnText) {

		diaListener = new CommonDialogue.myOnClickListener() {

			@Override
			public void onCancelButtonClick() {
				// Cancel closes only this dialog and leaves the caller's cross-sell dialog open.
				commonDia.dismiss();
			}

			@Override
			public void onDoneButtonClick() {
				// Closing the caller's dialog is wrapped so that an exception there is only
				// logged, and this dialog is still dismissed.
				try {
					if (crossSellDialog != null) {
						crossSellDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				commonDia.dismiss();

				// The completed-orders screen is reloaded with a new fragment instance only when
				// the task was started from that screen.
				if (sherlockFragment instanceof CompletedOrdersFragment) {
					navigateToCompletedOrderScreen();
				}

			}

		};

		commonDia = new CommonDialogue(context, diaListener, diaTitle, msg,
				false, "Ok", "Cancel");
		commonDia.show();
	}

	/**
	 * Context must be a MenuChangeActivity, or the cast throws ClassCastException.
	 */
	protected void navigateToCompletedOrderScreen() {
		((MenuChangeActivity) context).switchContent(
				new CompletedOrdersFragment(), null);
	}
}
