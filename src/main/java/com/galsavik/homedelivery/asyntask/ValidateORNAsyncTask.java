/*
 * Validates an order reference number (ORN) against a web service on a background thread and
 * routes the result to the calling delivery dialog fragment. onPreExecute sets the global
 * in-progress flag and shows a progress dialog. doInBackground fills in the biker and device IDs,
 * calls the service and parses the JSON reply into validateORNOutputModel. onPostExecute clears
 * the flag and then chooses one of four outcomes. A missing model shows a generic alert, and an
 * unsuccessful reply shows its error message. A success either opens the validation report dialog
 * or goes straight to the fragment's onSuccessfulOrnValidation.
 */
package com.galsavik.homedelivery.asyntask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.fragment.CrossSellORNDeliveryDialogFragment;
import com.galsavik.homedelivery.fragment.ORNDeliveryDialogueFragment;
import com.galsavik.homedelivery.io.model.ValidateORNInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNOutputModel;
import com.galsavik.homedelivery.model.ORNValidationResultModel;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.webservices.CallWebService;

public class ValidateORNAsyncTask extends AsyncTask<Object, Integer, Object> {

	private ProgressDialog myProgressDialog;
	private Context context;
	private ValidateORNInputModel validateORNInputModel;
	private ValidateORNOutputModel validateORNOutputModel;
	private boolean isORNValidationRequired;
	private Fragment sherlockFragment;
	private CommonDialogue commonDia = null;
	private CommonDialogue.myOnClickListener diaListener;

	public ValidateORNAsyncTask(Context tempContext, Fragment fragment,ValidateORNInputModel tempValidateORNInputModel,boolean isORNRequired) {
		this.context = tempContext;
		this.sherlockFragment =fragment;
		this.validateORNInputModel =tempValidateORNInputModel;
		this.isORNValidationRequired = isORNRequired;
	}

	@Override
	protected Object doInBackground(Object... params) {
	
		try {
			
			// The IDs are set on the input model here, just before the call, so the request
			// carries the values stored at execution time rather than at construction.
			validateORNInputModel.setBikerID(WebxCommon.getInstance().getBikerIdFromSharedPrefrences(context));
			validateORNInputModel.setDeviceID(WebxCommon.getInstance().getDeviceId(context));

			String data = new CallWebService(context, this).validateORN(validateORNInputModel);

			// A null or empty reply leaves validateORNOutputModel null, so onPostExecute shows the
			// generic "Something went wrong" alert. Any exception thrown above gives the same
			// outcome.
			if(data!=null&&!data.equalsIgnoreCase("")){
				Gson gson = new Gson();

				validateORNOutputModel=gson.fromJson(data, ValidateORNOutputModel.class);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The parsed result travels through the validateORNOutputModel field rather than the
		// return value.
		return null;

	}


	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		// Cancellation clears the flag and dismisses the progress dialog; no result or error
		// dialog is shown.
		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS=false;
		WebxCommon.getInstance().cancelProgressDailog(myProgressDialog);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);

		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS=false;

		if (myProgressDialog!=null&&myProgressDialog.isShowing()){
			myProgressDialog.dismiss();
		}

		if(validateORNOutputModel!=null){
			
			if(validateORNOutputModel.isIsSuccessful()){
				
				// When validation is required, the user must read the report dialog and press
				// proceed before the fragment callback runs.
				if(isORNValidationRequired){
					
					showCommonAlertDailogue(context, "Alert", validateORNOutputModel, true);
					
				}else{
				
					// The fragment must be one of the two delivery dialog types. Anything that is
					// not ORNDeliveryDialogueFragment is cast to
					// CrossSellORNDeliveryDialogFragment.
					if(sherlockFragment instanceof ORNDeliveryDialogueFragment){
						
						((ORNDeliveryDialogueFragment)sherlockFragment).onSuccessfulOrnValidation(validateORNOutputModel);
						
					}else{
						
						((CrossSellORNDeliveryDialogFragment)sherlockFragment).onSuccessfulOrnValidation(validateORNOutputModel);
					}
						
					
				}

			}else{

				WebxCommon.getInstance().showCommonErrorAlertDailogue(context, validateORNOutputModel.getErrorMessage());

			}

		}else{
			
			WebxCommon.getInstance().showCommonAlertDailogue(context, "Validate ORN", "Something went wrong. Please try again later. ", false);
		}

	}

	@Override
	protected void onPreExecute() {

		Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS=true;

		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.please_wait_loading_data_));
		myProgressDialog.show();
		myProgressDialog.setCancelable(false);

		super.onPreExecute();
	}
	
	/**
	 * To show the ORN validation result dialog
	 * @param context
	 * @param title
	 * @param model
	 * @param isCancellable
	 */
	public void showCommonAlertDailogue(final Context context, String title, final ValidateORNOutputModel model, boolean isCancellable){
		
		final Dialog diaOrderReject = new Dialog(context);
		diaOrderReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diaOrderReject.setContentView(R.layout.orn_validation_result);
		
		Button btnOrnProceed = (Button)diaOrderReject.findViewById(R.id.btnOrnProceed);
		Button btnOrnBack = (Button)diaOrderReject.findViewById(R.id.btnOrnBack);

		((TextView)diaOrderReject.findViewById(R.id.include_dia_title).findViewById(R.id.tvDiaTitle)).setText("ORN Dedupe Report");
		
		((TextView)diaOrderReject.findViewById(R.id.orderNumberTV)).setText("Order ID : "+validateORNInputModel.getOrderID());

		((TextView)diaOrderReject.findViewById(R.id.ORNNumberTV)).setText("Entered ORN : "+validateORNInputModel.getOrderRefNo());

		btnOrnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				diaOrderReject.dismiss();


			}
		});

		btnOrnProceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				diaOrderReject.dismiss();

				if(sherlockFragment instanceof ORNDeliveryDialogueFragment){
					
					((ORNDeliveryDialogueFragment)sherlockFragment).onSuccessfulOrnValidation(validateORNOutputModel);
					
				}else{
					
					((CrossSellORNDeliveryDialogFragment)sherlockFragment).onSuccessfulOrnValidation(validateORNOutputModel);
				}
			}
		});

		// These flags record the worst status seen across all rows. Any ZSTATRED row relabels
		// proceed and disables it. Otherwise any ZSTATAMB row only relabels it. For example,
		// statuses [ZSTATGRN, ZSTATAMB] leave proceed enabled as "Proceed Anyway", while
		// [ZSTATAMB, ZSTATRED] disable it.
		boolean isOveralRed =false;
		boolean isAnyAmber = false;
		
			for(ORNValidationResultModel data: model.getORNValidationSummary()){

				View row = null;
				LayoutInflater vi = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row is inflated without a parent, so its layout params are assigned when
				// addView attaches it to ll_summary.
				row = vi.inflate(R.layout.validation_summary_row, null);

				TextView actionTitle = (TextView)row.findViewById(R.id.tv_artifact_message);
				actionTitle.setText(data.getArtifactMessage());

				View colorCirclView = row.findViewById(R.id.view_circle_color);
				// The color code must be a string Color.parseColor accepts, such as "#RRGGBB".
				// Anything else throws IllegalArgumentException on the main thread.
				colorCirclView.setBackgroundColor(Color.parseColor(data.getColorCode()));

				ImageView validationImage = (ImageView)row.findViewById(R.id.validation_image);

				if(data.getArtifactStatusCode().equalsIgnoreCase("ZSTATGRN")){

					validationImage.setBackgroundResource(R.drawable.green_tick);

				}else if(data.getArtifactStatusCode().equalsIgnoreCase("ZSTATAMB")){

					validationImage.setBackgroundResource(R.drawable.warning_icon);
					
				}else{

					// Any status other than ZSTATGRN and ZSTATAMB gets the red cross icon.
					// However, only an exact ZSTATRED match (ignoring case) sets isOveralRed
					// below, so an unknown code shows red without blocking proceed.
					validationImage.setBackgroundResource(R.drawable.red_cross);
				}

				((LinearLayout)diaOrderReject.findViewById(R.id.ll_summary)).addView(row);

				if(!data.getArtifactStatusCode().equalsIgnoreCase("ZSTATGRN")){

				}

				if(data.getArtifactStatusCode().equalsIgnoreCase("ZSTATRED")){

					isOveralRed  =true;

				}
				
				if(data.getArtifactStatusCode().equalsIgnoreCase("ZSTATAMB")){

					isAnyAmber  =true;
					
				}

			}
		
			if(isOveralRed ==true){
				
				
				btnOrnProceed.setText("Proceed Anyway");
				btnOrnProceed.setEnabled(false);
				
				
			}else if (isAnyAmber) {
				
					btnOrnProceed.setText("Proceed Anyway");
			}
		
		
		
		diaOrderReject.show();
	}

}
