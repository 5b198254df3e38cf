/*
 * Uploads the queued biker locations in one request off the UI thread. onPreExecute raises the
 * shared location-sync flag. doInBackground builds the request with the customer type from shared
 * preferences, posts it, turns the reply into a list through parseData and deletes the sent rows.
 * onPostExecute or onCancelled lowers the flag again. The list that doInBackground returns carries
 * the outcome to onPostExecute: it is empty on failure and non-empty on success.
 */
package com.galsavik.homedelivery.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.dbutils.TrackerDatabase;
import com.galsavik.homedelivery.io.model.LocationUpdateModel;
import com.galsavik.homedelivery.io.model.LocationUpdateRequestInputModel;
import com.galsavik.homedelivery.io.model.LocationUpdateRequestOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

import java.util.ArrayList;

/**
 * Sends the queued biker locations in one request, then deletes the sent rows from the local biker
 * table once the server accepts them. The progress dialog and the completion alert appear only when
 * started from MenuChangeActivity; from any other context the task runs silently.
 */
public class LocationUpdateAsyncTask extends AsyncTask<Object, Integer, Object> {

	private Context context;
	private ProgressDialog myProgressDialog;
	/**
	 * The same list is sent as the request body and later passed to deleteBikerRows, so the rows
	 * that get deleted are exactly the ones that were sent.
	 */
	private ArrayList<LocationUpdateModel> geocodeInputModels;

	public LocationUpdateAsyncTask(Context context, ArrayList<LocationUpdateModel> local_geocodeInputModels) {
		this.context = context;
		this.geocodeInputModels = local_geocodeInputModels;

	}

	@Override
	protected Object doInBackground(Object... params) {
		Object bikerLocationSynchResponse = new ArrayList<Object>();
		LocationUpdateRequestInputModel locationUpdateRequestInputModel = new LocationUpdateRequestInputModel();
		locationUpdateRequestInputModel.setLstLocationUpdateRequest(geocodeInputModels);
		locationUpdateRequestInputModel.setCustomerTypeID(WebxCommon.getInstance().getCustomerTypeIDFromSharedPrefrences(context));

		CallWebService callWebService = new CallWebService(context, this);
		String response = callWebService.updateBikerLocation(locationUpdateRequestInputModel);
		bikerLocationSynchResponse = parseData(response);
		// Only rows the server accepted are dropped: a failed update keeps them for the next one,
		// and rows stored while this one ran stay as well.
		try {
			// The cast holds because parseData returns an ArrayList on every path, including null
			// replies and parse errors.
			if (!((ArrayList<?>) bikerLocationSynchResponse).isEmpty()) {
				TrackerDatabase mTrackerDatabase = new TrackerDatabase(context).open();
				mTrackerDatabase.deleteBikerRows(geocodeInputModels);
				mTrackerDatabase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bikerLocationSynchResponse;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS = false;
		WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
	}

	@Override
	protected void onPostExecute(Object result) {
		Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS = false;
		if(context instanceof MenuChangeActivity){
			if (myProgressDialog != null && myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			// A non-empty list here means parseData saw IsSuccessful set, so the success message
			// is shown; an empty list gives the generic alert.
			if (!((ArrayList<?>) result).isEmpty()) {
				WebxCommon.getInstance().showCommonAlertDailogue(context,context.getString(R.string.manual_sync),context.getString(R.string.message_manual_sync_successfully),false);
			} else {
				WebxCommon.getInstance().showCommonAlertDailogue(context,context.getString(R.string.manual_sync),"Something went wrong. Please try again later.",false);
			}
		}
		super.onPostExecute(result);

	}

	@Override
	protected void onPreExecute() {
		Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS = true;
		if(context instanceof MenuChangeActivity){
			myProgressDialog = new ProgressDialog(context);
			myProgressDialog.setMessage(context.getString(R.string.data_sync_in_progress_));
			myProgressDialog.show();
			myProgressDialog.setCancelable(false);
		}
		super.onPreExecute();
	}

	/**
	 * When IsSuccessful is set, the JSON reply becomes a list of the string "true" followed by the
	 * server's user message. A null reply, a false flag or a parse error yields an empty list. If
	 * a successful reply has no error message object, the exception is caught after "true" was
	 * added, so the list holds one item and still counts as success.
	 */
	public Object parseData(String response) {
		boolean isSuccessful = false;
		ArrayList<Object> responseArray = new ArrayList<Object>();
		LocationUpdateRequestOutputModel locationUpdateRequestOutput = null;
		try {
			if (response != null) {
				locationUpdateRequestOutput = new Gson().fromJson(response,LocationUpdateRequestOutputModel.class);
				isSuccessful = locationUpdateRequestOutput.isIsSuccessful();
			}
			if (isSuccessful) {
				responseArray.add("true");
				responseArray.add(locationUpdateRequestOutput.getErrorMessage().getUserMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseArray;
	}

}
