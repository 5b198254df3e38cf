/*
 * Fetches an audit trail in the background and hands the parsed reply to an APIActionListener.
 * onPreExecute raises the shared in-progress flag and shows a "please wait" dialog that cannot be
 * cancelled; doInBackground calls getAuditTrail and parses a non-empty reply into
 * AuditTrailOutputModel; onPostExecute clears the flag, closes the dialog and picks an outcome. A
 * successful reply goes to onAuditTrailSuccess; an unsuccessful one shows the server's error
 * message; a missing or unparsable one shows a generic alert. onCancelled also clears the flag and
 * closes the dialog.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.interfaces.APIActionListener;
import com.galsavik.homedelivery.io.model.AuditTrailInputModel;
import com.galsavik.homedelivery.io.model.AuditTrailOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class AuditTrailAsyncTask extends AsyncTask<Object, Integer, Object> {

	private AuditTrailInputModel auditTrailInputModel;
	/**
	 * Null until a reply parses; onPostExecute uses null to choose the generic alert.
	 */
	private AuditTrailOutputModel auditTrailOutputModel;
	private ProgressDialog myProgressDialog;
	private Context context;
	private Fragment sherlockFragment;
	/**
	 * Receives the parsed reply only when the server marks it successful.
	 */
	private APIActionListener apiActionListener; 

	public AuditTrailAsyncTask(Context context, Fragment fragment,
			AuditTrailInputModel auditTrailInputModel, APIActionListener apiActionListener) {
		this.context = context;
		this.auditTrailInputModel = auditTrailInputModel;
		this.sherlockFragment = fragment;
		this.apiActionListener  = apiActionListener;
	}

	@Override
	protected Object doInBackground(Object... params) {

		CallWebService callWebService = new CallWebService(context, this);
		// A null or empty reply leaves the output model null.
		String result = callWebService.getAuditTrail(auditTrailInputModel);

		if (result != null && !result.equalsIgnoreCase("")) {
			Gson gson = new Gson();
			try {
				// A parse failure is printed and swallowed, so the output model stays null.
				auditTrailOutputModel = gson.fromJson(result, AuditTrailOutputModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);

		// onPostExecute does not follow cancellation, so the in-progress flag is cleared here too.
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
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

		if (auditTrailOutputModel != null) {

			if (auditTrailOutputModel.isIsSuccessful()) {
				
				// The listener gets the whole output model; no other branch calls it.
				apiActionListener.onAuditTrailSuccess(auditTrailOutputModel);
				
			} else {
				
				// The server reported failure; its error message is shown instead.
				WebxCommon.getInstance()
						.showCommonErrorAlertDailogue(context, auditTrailOutputModel.getErrorMessage());
			}

		} else {
			
			// Covers a null, empty or unparsable reply.
			WebxCommon.getInstance().showCommonAlertDailogue(
					context, "Alert",
					"Something went wrong. Please try again later.", false);
		}

	}

	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context
				.getString(R.string.please_wait_));
		myProgressDialog.show();
		// Called after show; keeps the dialog open until the task finishes or is cancelled.
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}

}
