/*
 * Sends an order status change, such as accept, reject, picked, reached or delivered, to the
 * server in the background, then reacts on the UI thread according to which fragment started the
 * task. onPreExecute raises the shared in-progress flag and shows a progress dialog.
 * doInBackground stamps the source and keeps the raw reply in tempResult. onPostExecute parses
 * that reply as a CommonOutputModel and shows a dialog with the server's message. Pressing Ok on
 * that dialog then either updates the order list and broadcasts it, restarts MenuChangeActivity,
 * or swaps in the accepted-orders screen, depending on the calling fragment.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.fragment.GetUnallocatedOrdersFragment;
import com.galsavik.homedelivery.fragment.NotificationHomeFragment;
import com.galsavik.homedelivery.io.model.CommonOutputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

import java.util.ArrayList;

public class UpdateOrderStatusAsyncTask extends AsyncTask<Object, Integer, Object> {
	private ProgressDialog myProgressDialog;
	private UpdateOrderStatusInputModel updateOrderStatusInputModel;
	private Context context;
	private Object tempResult;
	private WebxCommon webxCommon;
	private Dialog commonDia;
	private CommonDialogue.myOnClickListener diaListener; // use for
															// CommonDailogue
	private String diaTitle;
	/**
	 * Set in onPostExecute for accept or reject when the task comes from the notification or
	 * unallocated screens, and read later when Ok is pressed. It stays false for any other status
	 * ID.
	 */
	private boolean isOrderAccepted;
	/**
	 * The caller's own list, not a copy held by this task; for the notification screen the Ok
	 * handler removes orderDetailsModel from it.
	 */
	private ArrayList<OrderDetailsModel> orderDetailsModels;
	private OrderDetailsModel orderDetailsModel;
	private Fragment sherlockFragment;
	private Dialog entDialog;

	public UpdateOrderStatusAsyncTask(UpdateOrderStatusInputModel updateOrderStatusInputModel, Context context,
									  Fragment sherlockFragment, ArrayList<OrderDetailsModel> orderDetailsModels,
									  OrderDetailsModel orderDetailsModel, Dialog diag) {
		this.context = context;
		this.sherlockFragment = sherlockFragment;
		webxCommon = WebxCommon.getInstance();
		this.updateOrderStatusInputModel = updateOrderStatusInputModel;
		this.orderDetailsModel = orderDetailsModel;
		this.orderDetailsModels = orderDetailsModels;
		this.entDialog = diag;
	}

	private void cancelProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
	}

	/**
	 * Publishes the current order list and the accepted flag inside this app through
	 * LocalBroadcastManager under the pending-orders action. Receivers must match that action
	 * string and these extra keys.
	 */
	private void sendNotificationBroadcast(boolean isAccepted) {
		Intent intent = new Intent("broadcast_from_pending_orders");

		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_order_details_model", orderDetailsModels);
		bundle.putBoolean("extra_order_accepted_notify", isAccepted);
		intent.putExtras(bundle);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void sendPullOrdersBroadcast(OrderDetailsModel orderModel) {
		Intent intent = new Intent("broadcast_from_pull_orders");

		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_order_details_model", orderDetailsModels);
		bundle.putSerializable("extra_order_model", orderModel);
		intent.putExtras(bundle);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void showProgressDialog(String msg) {
		cancelProgressDialog();
		// Any dialog already showing is dismissed first, so only one progress dialog is tracked;
		// the new one cannot be cancelled by the user.
		myProgressDialog = ProgressDialog.show(context, "", msg, true, false, null);
	}

	// Invoked on the UI thread before the task is executed
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		showProgressDialog(context.getString(R.string.please_wait_));

		diaTitle = "Order Status";
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The source is stamped on the caller's model before the request is sent.
		updateOrderStatusInputModel.setSource("ANDROID");
		CallWebService callWebService = new CallWebService(context, this);
		tempResult = callWebService.updateRequest(updateOrderStatusInputModel);
		return tempResult;
	}

	// This is called when doInBackground() is finished
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		cancelProgressDialog();
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
		// A null or empty reply gets a generic alert, and parsing is skipped.
		if (tempResult == null || tempResult.toString().isEmpty()) {
			webxCommon.showCommonAlertDailogue(context, diaTitle, "Something went wrong. Please try again later.", false);
			return;
		}

		CommonOutputModel tempoutputModel = new Gson().fromJson(tempResult.toString(), CommonOutputModel.class);
		if (tempoutputModel.isIsSuccessful()) {
			// The notification and unallocated screens share one path. Accept also clears the
			// rider notification; reject only records the choice.
			if (sherlockFragment instanceof NotificationHomeFragment
					|| sherlockFragment instanceof GetUnallocatedOrdersFragment) {
				// for just notification update
				if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_ACCEPT) {
					isOrderAccepted = true;
					cancelNotification(context, Constant.Notifications.NOTIFICATION_ID_RIDER);
				} else if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REJECT) {
					isOrderAccepted = false;
				}
				showAlertDailogue(context, diaTitle, tempoutputModel.getDisplayMessage(), "Ok");

			} else {
				// for all other orders update
				if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_DELIVERED) {

					// Only the delivered status closes the caller's dialog before the
					// confirmation. An exception from dismiss is logged, and the confirmation
					// still shows.
					try {
						if (entDialog != null) {
							entDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					showAlertDailogue(context, diaTitle, tempoutputModel.getDisplayMessage(), "Ok");
				} else if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_REACHED) {
					// Reached, picked and every other status show the same confirmation without
					// touching entDialog.
					showAlertDailogue(context, diaTitle, tempoutputModel.getDisplayMessage(), "Ok");
				} else if (updateOrderStatusInputModel.getOrderStatusUpdateID() == Constant.OrderStatus.STATUS_UPDATE_ID_ORDER_PICKED) {
					showAlertDailogue(context, diaTitle, tempoutputModel.getDisplayMessage(), "Ok");

				} else {
					showAlertDailogue(context, diaTitle, tempoutputModel.getDisplayMessage(), "Ok");
				}
			}
		} else {
			// One status code, compared without regard to case, shows an "Order Expired" dialog
			// with the server's user message; any other failure goes to the common error alert.
			if ("JioHD_Webx_103".equalsIgnoreCase(tempoutputModel.getErrorMessage().getStatusCode())) {

				showAlertDailogue(context, "Order Expired", tempoutputModel.getErrorMessage().getUserMessage(), "Ok");

			} else {

				webxCommon.showCommonErrorAlertDailogue(context, tempoutputModel.getErrorMessage());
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
		// The flag is cleared here too, because onPostExecute does not run for a cancelled
		// AsyncTask.
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
		WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
	}

	public void showAlertDailogue(final Context context, final String diaTitle, String msg, String btnText) {

		diaListener = new CommonDialogue.myOnClickListener() {

			@Override
			public void onCancelButtonClick() {
				commonDia.dismiss();
			}

			@Override
			public void onDoneButtonClick() {
				commonDia.dismiss();

				if (sherlockFragment instanceof NotificationHomeFragment) {
					// Removes the handled order from the shared list, matched by equals, before
					// broadcasting, so receivers get the list without it.
					orderDetailsModels.remove(orderDetailsModel);
					sendNotificationBroadcast(isOrderAccepted);
				} else if (sherlockFragment instanceof GetUnallocatedOrdersFragment) {

					// Relaunches MenuChangeActivity with extras that name where the request came
					// from, then finishes the current screen; context must be an Activity for that
					// cast.
					Intent intent = new Intent(UpdateOrderStatusAsyncTask.this.context, MenuChangeActivity.class);
					intent.putExtra("merchant_id", true);
					intent.putExtra("extra_activity_from", "GetUnallocatedOrdersFragment");
					UpdateOrderStatusAsyncTask.this.context.startActivity(intent);
					((Activity) context).finish();

				} else if (sherlockFragment instanceof AcceptedOrderListFragment) {
					navigateToAcceptedOrderScreen();
				}
			}

		};

		commonDia = new CommonDialogue(context, diaListener, diaTitle, msg, false, "Ok", "Cancel");
		commonDia.show();
	}

	/**
	 * Cancels a posted notification by its ID through the system NotificationManager.
	 */
	public void cancelNotification(Context ctx, int notifyId) {
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
	}

	/**
	 * Context must be a MenuChangeActivity, or the cast throws ClassCastException.
	 */
	protected void navigateToAcceptedOrderScreen() {
		((MenuChangeActivity) context).switchContent(new AcceptedOrderListFragment(), null);
	}
}
