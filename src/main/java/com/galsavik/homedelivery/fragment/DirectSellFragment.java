/*
 * Runs a direct-sell screen that, once the host activity exists, titles the action bar and opens a
 * dialog where the user scans a SIM QR code and submits it. Tapping the scan icon starts the ZXing
 * scanner. onActivityResult turns the scanned text into a map through ZxingUtils, and setICCID
 * copies the ICCID, IMSI, EAN and circle code into the dialog's rows. Submit needs a 20-character
 * ICCID; it then closes the dialog and runs UpdateDirectSellAsyncTask with the biker id and the
 * four shown values. onSuccessfulDirectSellUpdate then offers a confirmation dialog that either
 * returns to MenuChangeActivity or opens a fresh scan dialog.
 */
package com.galsavik.homedelivery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.asyntask.UpdateDirectSellAsyncTask;
import com.galsavik.homedelivery.io.model.UpdateDirectSellInputModel;
import com.galsavik.homedelivery.io.model.UpdateDirectSellOutputModel;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.galsavik.homedelivery.utils.ZxingUtils;

import java.util.HashMap;

public class DirectSellFragment extends Fragment {

	private AppCompatActivity activity;
	private Context context;
	private Fragment sherlockFragment;
	private View view;
	private ActionBarHelper actionBarHelper;

	/**
	 * The current scan dialog; the view fields below always point into the latest one built by
	 * showAlertForDirectSell.
	 */
	private Dialog diaDirectSell;
	private CommonDialogue.myOnClickListener diaListener;
	private TextView tvIccidValue;
	private TextView tvIMSIValue;
	private TextView tvEANValue;
	private TextView tvCircleCodeValue;

	private EditText etvOrderOTPValue;
	private Button btnSubmitOrder;
	private WebxCommon webxCommon;

	private LinearLayout llytICCID, llytIMSI, llyt_EAN, llyt_CircleCode;
	private TextView tvIsSimDetailsCaptured;
	private View ivScanSimDetails;

	private Dialog commonDia;
	/**
	 * Created anew each time the scanner starts and read again in onActivityResult, so a scan
	 * result depends on openZxingScanner having run first.
	 */
	private OrderConfig orderConfig;
	
	/**
	 * Last IMSI accepted by setICCID; here it is only passed to showSOPs.
	 */
	private String imsi;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs the host activity and its support action bar, so it runs here rather than in
		// onCreateView.
		init();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_direct_sell, container, false);
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The direct-sell dialog closes with this screen; a recreated screen opens its own.
		if (diaDirectSell != null && diaDirectSell.isShowing())
			diaDirectSell.dismiss();
	}

	private void init() {

		activity = (AppCompatActivity) getActivity();
		context = activity;
		webxCommon = WebxCommon.getInstance();
		// Fragment reference handed to UpdateDirectSellAsyncTask along with the context.
		sherlockFragment = this;
		activity.getSupportActionBar().setIcon(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));
		actionBarHelper = new ActionBarHelper(activity, this);
		actionBarHelper.initActionBar(activity, "Direct Sell");

		// The scan dialog opens as soon as the screen is set up, with no user action.
		showAlertForDirectSell();

	}
	private void openZxingScanner() {
		// Config asking for the ICCID by barcode entry, handed to ZxingUtils when the result is
		// parsed.
		orderConfig = new OrderConfig();
		orderConfig.setICCIDRequired(true);
		orderConfig.setICCIDEntryMode(Constant.OrderEntryConfig.ENTRY_MODE_BARCODE);



		// forSupportFragment sends the scanner's result back to this fragment's onActivityResult
		// rather than the activity's.
		IntentIntegrator integrator = IntentIntegrator.forSupportFragment(DirectSellFragment.this);

		integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
		integrator.setPrompt("Scan Qr");
		integrator.initiateScan();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult gives null when the request code is not the scanner's; that case
		// shows the retry toast and passes the result on to the superclass.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanResult != null) {
			// Null contents means the scanner returned without a code, for example when the user
			// backs out.
			if (scanResult.getContents() == null) {
				Toast.makeText(getActivity(), "Cancelled QR Scanning", Toast.LENGTH_LONG).show();
			} else {

				String scanData = scanResult.getContents();
				ZxingUtils zxingUtils = new ZxingUtils();
				HashMap<String, String> qrHashmap = zxingUtils.getQrCodesHashMap(scanData, orderConfig, context);
				// A null or empty map leaves the dialog as it is, with no message.
				if(qrHashmap!=null && qrHashmap.size() > 0) {
					setICCID(qrHashmap);
				}
			}
		} else {
			Toast.makeText(getActivity(), "Error in scanning QR Code,Please scan again", Toast.LENGTH_LONG).show();
			super.onActivityResult(requestCode, resultCode, intent);

		}
	}
	private void setICCID(HashMap<String, String> qrHashmap){
		try {
			String iccid = qrHashmap.get("ICCID");
			String imsi = qrHashmap.get("IMSI");
			String ean = qrHashmap.get("EAN");
			String cirleCode = qrHashmap.get("CIRCLECODE");
			// ICCID and IMSI must both be non-empty; EAN and circle code may be absent, and
			// TextView shows a null text as empty.
			if(iccid!=null && !iccid.equalsIgnoreCase("") && imsi!=null && !imsi.equalsIgnoreCase("")) {
				this.imsi = imsi;
				webxCommon.showSOPs("IMSI No :: "+this.imsi);
				llytICCID.setVisibility(View.VISIBLE);
				llytIMSI.setVisibility(View.VISIBLE);
				llyt_EAN.setVisibility(View.VISIBLE);
				llyt_CircleCode.setVisibility(View.VISIBLE);
				tvIccidValue.setText(iccid);
				tvIMSIValue.setText(imsi);
				tvCircleCodeValue.setText(cirleCode);
				tvEANValue.setText(ean);
				tvIsSimDetailsCaptured.setText("Captured");
				tvIsSimDetailsCaptured.setTextColor(getResources().getColor(R.color.green_new));
			}else{
				webxCommon
						.showNotificationToast(
								context,
								"Invalid barcode scanned. Please check the barcode.");
			}
		}catch(Exception e){
			// Any failure while filling the rows is only logged; fields already set keep their
			// values.
			e.printStackTrace();
		}
	}

	public void onSuccessfulDirectSellUpdate(
			UpdateDirectSellInputModel getInputModel,
			UpdateDirectSellOutputModel output) {

		// Done leaves the screen for the menu; cancel dismisses the confirmation and opens a new,
		// empty scan dialog for another sale.
		diaListener = new CommonDialogue.myOnClickListener() {

			@Override
			public void onDoneButtonClick() {
				commonDia.dismiss();
				backPressed();
			}

			@Override
			public void onCancelButtonClick() {
				commonDia.dismiss();
				showAlertForDirectSell();
			}
		};

		// Kept in a field so the listener above can dismiss it.
		commonDia = new CommonDialogue(context, diaListener, "Direct Sell",
				"Product details updated successfully", true, "Dismiss",
				"Scan More");
		commonDia.show();

	}

	private void backPressed() {
		// Goes back by starting MenuChangeActivity and finishing the host activity, not by popping
		// the back stack.
		Intent intent = new Intent(context, MenuChangeActivity.class);
		startActivity(intent);
		activity.finish();
	}

	public void showAlertForDirectSell() {

		if (diaDirectSell != null)
			diaDirectSell = null;

		// Each call builds a new dialog and rebinds every row and text field, so values from an
		// earlier scan do not carry over.
		diaDirectSell = new Dialog(context);
		diaDirectSell.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diaDirectSell.setContentView(R.layout.dailog_direct_sell);

		View directSellDiaTitle = null;
		TextView tvDiaTitle = null;
		// The title TextView is inside an included layout, so it is found through that include's
		// view.
		directSellDiaTitle = diaDirectSell.findViewById(R.id.include_dia_title);
		tvDiaTitle = (TextView) directSellDiaTitle
				.findViewById(R.id.tvDiaTitle);
		tvDiaTitle.setText("Direct Sell");
		llytICCID = (LinearLayout) diaDirectSell.findViewById(R.id.llyt_ICCID);
		llytIMSI = (LinearLayout) diaDirectSell.findViewById(R.id.llyt_IMSI);
		llyt_EAN = (LinearLayout) diaDirectSell.findViewById(R.id.llyt_EAN);
		llyt_CircleCode = (LinearLayout) diaDirectSell.findViewById(R.id.llyt_CircleCode);

		ivScanSimDetails = (ImageView)diaDirectSell.findViewById(R.id.ivScanSimDetails);
		ivScanSimDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openZxingScanner();
			}
		});

		tvIsSimDetailsCaptured = (TextView) diaDirectSell.findViewById(R.id.tvIsSimDetailsCaptured);
		tvIccidValue = (TextView) diaDirectSell.findViewById(R.id.tvIccidValue);
		tvIMSIValue = (TextView)diaDirectSell.findViewById(R.id.tvIMSIValue);
		tvEANValue = (TextView)diaDirectSell.findViewById(R.id.tvEANValue);
		tvCircleCodeValue = (TextView)diaDirectSell.findViewById(R.id.tvCircleCodeValue);

		btnSubmitOrder = (Button) diaDirectSell.findViewById(R.id.btnSubmitOrder);
		
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty ICCID row means no valid scan has been captured yet.
				if (tvIccidValue.getText()!=null && !tvIccidValue.getText().toString().equalsIgnoreCase("")) {

                    // Counts characters, not digits: a 19-character value such as a cut-off code
                    // shows the Invalid ICCID alert and the dialog stays open.
                    if (tvIccidValue.getText().length() == 20) {
                            // The dialog closes before the request starts; after success the Scan
                            // More path builds a new one.
                            diaDirectSell.dismiss();
                            UpdateDirectSellInputModel getInputModel = new UpdateDirectSellInputModel();
                            // The request is built from the displayed texts, so it sends exactly
                            // what the user sees in the rows.
                            getInputModel.setBikerID(webxCommon
                                    .getBikerIdFromSharedPrefrences(context));
                            getInputModel.setICCID(tvIccidValue.getText().toString());
                            getInputModel.setIMSI(tvIMSIValue.getText().toString());
                            getInputModel.setEAN(tvEANValue.getText().toString());
                            getInputModel.setCircleCode(tvCircleCodeValue.getText().toString());
							UpdateDirectSellAsyncTask updateDirectSellAsyncTask = new UpdateDirectSellAsyncTask(
									context, sherlockFragment, getInputModel);
							updateDirectSellAsyncTask.execute();
                    } else {
                        webxCommon.showCommonAlertDailogue(context, "Invalid ICCID",
                                "Please enter valid 20 digit ICCID.", false);
                    }
                } else {
                    webxCommon.showCommonAlertDailogue(context, "Direct Sell",
                        "Please scan the QR code. ", false);

            }
			}
		});


		diaDirectSell.show();

	}
}
