/*
 * Submits a direct-sell update to the server in the background and hands a successful result back
 * to the calling DirectSellFragment. onPreExecute raises the shared in-progress flag and shows a
 * progress dialog the user cannot cancel. doInBackground calls the service and parses any
 * non-empty JSON reply into updateDirectSellOutputModel. onPostExecute clears the flag and
 * branches on that field. doInBackground always returns null, so the field, not the result
 * argument, carries the outcome from one thread to the other.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.DirectSellFragment;
import com.galsavik.homedelivery.io.model.UpdateDirectSellInputModel;
import com.galsavik.homedelivery.io.model.UpdateDirectSellOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class UpdateDirectSellAsyncTask extends AsyncTask<Object, Integer, Object>{

	private ProgressDialog myProgressDialog;
	private UpdateDirectSellInputModel updateDirectSellInputModel; 
	private Context context;
	private Fragment sherlockFragment;
	/**
	 * Stays null when the reply is null or empty, and onPostExecute treats that as a generic
	 * failure.
	 */
	private UpdateDirectSellOutputModel updateDirectSellOutputModel;

	public UpdateDirectSellAsyncTask(Context context, Fragment sherlockFragment,
			UpdateDirectSellInputModel udateInput) {
		this.context = context;
		this.updateDirectSellInputModel = udateInput;
		this.sherlockFragment = sherlockFragment;
	}



	// Invoked on the UI thread before the task is executed
	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context
				.getString(R.string.data_sync_in_progress_));
		myProgressDialog.show();
		// The dialog is made non-cancelable right after it is shown, so the back key cannot close
		// it while the request runs.
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		String response;
		CallWebService callWebService = new CallWebService(context, this);
		response = callWebService.updateDirectSell(updateDirectSellInputModel);
		// The JSON is parsed here, off the UI thread, so onPostExecute only reads the finished
		// model.
		if (response != null && !response.equalsIgnoreCase("")) {
			Gson gson = new Gson();
			updateDirectSellOutputModel = gson.fromJson(response,
					UpdateDirectSellOutputModel.class);
		}


		return null;
	}

	// This is called when doInBackground() is finished
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		if (updateDirectSellOutputModel != null) {
			// On success the fragment is cast to DirectSellFragment and given both the request and
			// the reply, so sherlockFragment must be of that type. A failed reply shows the
			// server's error through the common error alert.
			if (updateDirectSellOutputModel.isIsSuccessful()){
				((DirectSellFragment)(sherlockFragment)).onSuccessfulDirectSellUpdate(updateDirectSellInputModel, updateDirectSellOutputModel);
			} else {
				WebxCommon.getInstance().showCommonErrorAlertDailogue(context, updateDirectSellOutputModel.getErrorMessage());
			}
			
		} else	{
			// Reached when nothing was parsed, for example when the reply was empty.
			WebxCommon.getInstance().showCommonAlertDailogue(context,
					"Alert", "Something went wrong. Please try again later.", false);
		}
	}

	// Invoked on calling cancel() on the task
	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
	}
}
