/*
 * Sends a duty-status update and, if it fails, puts the duty switch back to the presence value
 * stored in shared preferences. The parsed reply is both returned and kept in
 * updateCallPatchResponse, and onPostExecute reads the field. A successful reply leads to no UI
 * action beyond dismissing the dialog.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.model.UpdateCallPatchModel;
import com.galsavik.homedelivery.model.UpdateCallPatchResponse;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class UpdateCallPatch extends AsyncTask<Object, Integer, Object> {

	private Context context;
	private ProgressDialog myProgressDialog;
	private UpdateCallPatchResponse updateCallPatchResponse;
	private UpdateCallPatchModel updateCallPatchModel;
	private Fragment sherlockFragment;

	public UpdateCallPatch(Context context, Fragment sherlockFragment, UpdateCallPatchModel updateCallPatchModel) {
		this.context = context;
		this.updateCallPatchModel = updateCallPatchModel;
		this.sherlockFragment = sherlockFragment;
	}

	@Override
	protected Object doInBackground(Object... params) {

		CallWebService callWebService = new CallWebService(context, this);
		String response = callWebService.callUpdatePatch(updateCallPatchModel);
		// A null or empty reply skips parsing and leaves the field null, which onPostExecute
		// treats as a generic failure.
		if (response != null && !response.equalsIgnoreCase("")) {
			updateCallPatchResponse = new Gson().fromJson(response, UpdateCallPatchResponse.class);
		}

		return updateCallPatchResponse;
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
		// Both branches cast the fragment's activity to MenuChangeActivity, so the fragment must
		// be attached to one.
		if (updateCallPatchResponse != null) {
			// IsSuccessful arrives as a string; any value other than "true", ignoring case, counts
			// as failure.
			if (!updateCallPatchResponse.getIsSuccessful().equalsIgnoreCase("true")) {
				((MenuChangeActivity) sherlockFragment.getActivity()).toggleDutySwitch(WebxCommon.getInstance().isUserPresentFromSharedPrefrences(
						context));
				WebxCommon.getInstance().showCommonErrorAlertDailogue(context, updateCallPatchResponse.getErrorMessage());
			}

		} else {
			((MenuChangeActivity) sherlockFragment.getActivity()).toggleDutySwitch(WebxCommon.getInstance().isUserPresentFromSharedPrefrences(
					context));
			// With no parsed reply the switch is reset the same way, and a generic alert replaces
			// the server's message.
			WebxCommon.getInstance().showCommonAlertDailogue(context, "Alert", "Something went wrong. Please try again later.", false);
		}
	}

	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
		myProgressDialog.show();
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}

}
