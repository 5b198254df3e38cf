/*
 * Sends a mark-attendance request off the main thread and routes the outcome back to the screen.
 * onPreExecute raises the shared in-progress flag and shows a progress dialog that cannot be
 * cancelled; doInBackground calls markAttendance and parses a non-empty reply into
 * AttendanceOutputModel; onPostExecute clears the flag, closes the dialog and branches on the
 * parsed model. On success, the input and output models go to the fragment; otherwise the duty
 * switch is reset from the attendance state saved in shared preferences and an alert is shown. The
 * casts require the fragment to be an AcceptedOrderListFragment hosted in a MenuChangeActivity.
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
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.io.model.AttendanceInputModel;
import com.galsavik.homedelivery.io.model.AttendanceOutputModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class AttendanceAsyncTask extends AsyncTask<Object, Integer, Object> {

	private AttendanceInputModel attendanceInputModel;
	/**
	 * Stays null unless parsing succeeds; onPostExecute treats null as "no usable reply".
	 */
	private AttendanceOutputModel attendanceOutputModel;
	private ProgressDialog myProgressDialog;
	private Context context;
	private Fragment sherlockFragment;

	public AttendanceAsyncTask(Context context, Fragment fragment,
			AttendanceInputModel attendanceInputModel) {
		this.context = context;
		this.attendanceInputModel = attendanceInputModel;
		this.sherlockFragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {

		CallWebService callWebService = new CallWebService(context, this);
		// Runs on the background thread. A null or empty reply skips parsing and leaves the output
		// model null.
		String result = callWebService.markAttendance(attendanceInputModel);

		if (result != null && !result.equalsIgnoreCase("")) {
			Gson gson = new Gson();
			try {
				// A parse exception is only printed, so malformed JSON ends in the generic alert
				// branch.
				attendanceOutputModel = gson.fromJson(result, AttendanceOutputModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The return value is not used; the outcome travels through attendanceOutputModel.
		return null;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);

		// onPostExecute does not run after cancellation, so this path clears the in-progress flag
		// and dismisses the dialog.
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

		if (attendanceOutputModel != null) {

			// The server's own success flag; a parsed reply can still report failure.
			if (attendanceOutputModel.isIsSuccessful()) {
				
				((AcceptedOrderListFragment)sherlockFragment).onSuccessfulAttendanceMarked(attendanceInputModel,
						attendanceOutputModel);
				
			} else {
				
				// Revert the duty switch to the stored attendance state
				((MenuChangeActivity) sherlockFragment.getActivity()).toggleDutySwitch(WebxCommon.getInstance().isUserPresentFromSharedPrefrences(context));
				
				// Shows the error message from the server in the common error dialog.
				WebxCommon.getInstance()
						.showCommonErrorAlertDailogue(context, attendanceOutputModel.getErrorMessage());
			}

		} else {
			
			((MenuChangeActivity) sherlockFragment.getActivity()).toggleDutySwitch(WebxCommon.getInstance().isUserPresentFromSharedPrefrences(context));
			
			// Reached when the reply was null, empty or unparsable.
			WebxCommon.getInstance().showCommonAlertDailogue(
					context, "Alert",
					"Something went wrong. Please try again later.", false);
		}

	}

	@Override
	protected void onPreExecute() {
		// Raised before the call starts and cleared in onPostExecute or onCancelled.
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context
				.getString(R.string.data_sync_in_progress_));
		myProgressDialog.show();
		// Set after show; blocks back-button dismissal until onPostExecute or onCancelled closes
		// the dialog.
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}

}
