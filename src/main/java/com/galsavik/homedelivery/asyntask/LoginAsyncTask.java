/*
 * Authenticates the driver off the UI thread and hands the raw reply string to LoginActivity. The
 * progress dialog is shown by the constructor, so it appears as soon as the task is created, not
 * when it is executed. onPreExecute only raises the shared web-service flag.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.io.model.LoginInputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class LoginAsyncTask extends AsyncTask<Object, Integer, Object> {

	private Context context;
	private ProgressDialog myProgressDialog;
	private LoginInputModel loginInputModel = new LoginInputModel();

	public LoginAsyncTask(Context context,
			LoginInputModel loginInputModel) {
		this.loginInputModel = loginInputModel;
		this.context = context;
		showProgressDialog(context.getString(R.string.please_wait_));
	}

	private void cancelProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * Dismisses any dialog this task already shows, then opens an indeterminate, non-cancellable
	 * one, so at most one is open at a time.
	 */
	private void showProgressDialog(String message) {
		cancelProgressDialog();
		myProgressDialog = ProgressDialog.show(context, "", message, true,
				false, null);
	}

	@Override
	protected Object doInBackground(Object... params) {
		CallWebService callWebService = new CallWebService(context, this);
		// The reply string itself is the result; no parsing happens in this task.
		return callWebService.authenticateDriver(loginInputModel);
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
		// Stop progress dialog
		cancelProgressDialog();
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
		// Pass response to the activity
		if(result!=null && !result.toString().isEmpty()) {
			((LoginActivity) context).onSuccessfulLogin(result, loginInputModel);

		} else {
			// Only a null or empty reply ends here. Any non-empty reply, even an error body, goes
			// to onSuccessfulLogin to interpret, which requires the context to be a LoginActivity.
			WebxCommon.getInstance().showCommonAlertDailogue(context,
					"Login failed", "Something went wrong while login. Please try again later.", false);
		}
	}

	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
