/*
 * Submits a password change in the background and reports the result to the calling
 * ChangePasswordFragment. onPreExecute raises the shared in-progress flag and shows a loading
 * dialog that cannot be cancelled; doInBackground calls changePassword and parses a non-empty
 * reply into ChangePasswordOutputModel; onPostExecute clears the flag and closes the dialog. A
 * successful reply calls onSuccessfulPasswordChange on the fragment, an unsuccessful one shows the
 * server's error message, and a missing reply shows an "Invalid Session" alert. The cast requires
 * the fragment to be a ChangePasswordFragment.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.ChangePasswordFragment;
import com.galsavik.homedelivery.io.model.ChangePasswordInputModel;
import com.galsavik.homedelivery.io.model.ChangePasswordOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class ChangePasswordAsyncTask extends AsyncTask<Object, Integer, Object> {

	private ChangePasswordInputModel changePasswordInputModel;
	/**
	 * Left null when the call or parse fails; onPostExecute reads null as the "Invalid Session"
	 * case.
	 */
	private ChangePasswordOutputModel changePasswordOutputModel;
	private ProgressDialog myProgressDialog;
	private Context context;
	private Fragment sherlockFragment;

	public ChangePasswordAsyncTask(Context context, Fragment fragment,
			ChangePasswordInputModel changePasswordInputModel) {
		this.context = context;
		this.sherlockFragment = fragment;
		this.changePasswordInputModel = changePasswordInputModel;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The try covers creating the service, the call and the parse, so an exception in any of
		// them is printed and leaves the output model null.
		try {
			CallWebService callWebService = new CallWebService(context, this);
			String result = "";
			
			result = callWebService.changePassword(changePasswordInputModel);
			
			// Only a non-null, non-empty reply is parsed.
			if (result != null && !result.equalsIgnoreCase("")) {
				Gson gson = new Gson();
				changePasswordOutputModel = gson.fromJson(result, ChangePasswordOutputModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The return value is ignored; the result is passed on through changePasswordOutputModel.
		return null;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);

		// Only the dialog is closed on cancellation; onPostExecute does not run afterwards.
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

		if (changePasswordOutputModel != null) {

			// The success flag comes from the server; a parsed reply may still carry an error.
			if (changePasswordOutputModel.isIsSuccessful()) {
				((ChangePasswordFragment)sherlockFragment).onSuccessfulPasswordChange(context);
			} else {
				// Shows the server's error message in the common error dialog.
				WebxCommon.getInstance().showCommonErrorAlertDailogue(context, changePasswordOutputModel.getErrorMessage());
			}

		} else {
			// A null output model means the reply was missing, empty or could not be parsed.
			WebxCommon.getInstance().showCommonAlertDailogue(context, "Invalid Session", "Something went wrong. Please try again later. ", false);
		}

	}

	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
		myProgressDialog.show();
		// Applied after show, so the back button cannot close the dialog while the request runs.
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}

}
