/*
 * Builds log files from the database in the background behind a non-cancellable progress dialog,
 * then sends them on the UI thread in onPostExecute. The LogHelper created in doInBackground is
 * kept in the log field so the sending step reuses it.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.utils.LogHelper;
import com.galsavik.homedelivery.utils.WebxCommon;

public class ReportIssueAsyncTask extends AsyncTask<Object, Integer, Object> {
	LogHelper log = null;
	private Context context;
	private ProgressDialog myProgressDialog;
	private String fileName, fileContent1, fileContent2;

	public ReportIssueAsyncTask(Context context, Fragment sherlockFragment) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			//Generate log files to be sent afterwards
			log = new LogHelper(context);
			log.generateLogsFileFromDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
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
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		// log stays null only if the LogHelper constructor threw. If only file generation failed,
		// log is already set and sendFiles still runs.
		if(log!=null) {
			log.sendFiles();
		}
	}

	@Override
	protected void onPreExecute() {
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
		myProgressDialog.show();
		myProgressDialog.setCancelable(false);
		super.onPreExecute();
	}
}
