/*
 * Shows a change-password screen with three password fields, checks the entries locally and hands
 * valid ones to a background task. onCreateView inflates the layout, and onActivityCreated then
 * runs init, which needs both that view and the host activity, so the order matters. Each field
 * gets a touch listener that flips its own flag and swaps that field's masking and end icon. The
 * button runs the checks in a fixed order and shows one alert for the first failure; otherwise it
 * builds the input model with the stored biker ID and starts the task. onSuccessfulPasswordChange
 * shows a confirmation dialog whose OK path sets the auth token to "0" and opens the login screen.
 */
package com.galsavik.homedelivery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.asyntask.ChangePasswordAsyncTask;
import com.galsavik.homedelivery.io.model.ChangePasswordInputModel;
import com.galsavik.homedelivery.uicustom.ActionBarHelper;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.WebxCommon;

public class ChangePasswordFragment extends Fragment {

	private View view;
	private ActionBarHelper actionBarHelper;
	private WebxCommon webxCommon;
	private Context context;
	private AppCompatActivity activity;
	private EditText etvOldPassword, etvNewPassword, etvConfirmPassword;
	private Button btnChangePassword;
	/**
	 * Per-field toggle state, false after init; a tap on a field's icon flips only that field's
	 * flag.
	 */
	private boolean showOldPassword, showNewPassword, showConfirmPassword;
	/**
	 * Assigned in onSuccessfulPasswordChange before show(), since both listener callbacks dismiss
	 * through this field.
	 */
	private Dialog commonDia;
	private Fragment sherlockFragment;
	private CommonDialogue.myOnClickListener diaListener;

	private void init(){
		
		// The cast to AppCompatActivity gives access to getSupportActionBar below; context and
		// activity then refer to the same object.
		context  = activity = (AppCompatActivity) getActivity();
		
		webxCommon =  WebxCommon.getInstance();
		// Kept in a field so the anonymous click listener can pass this fragment to the task,
		// where plain this would mean the listener.
		sherlockFragment = this;

		activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBarHelper = new ActionBarHelper(activity, this);
		actionBarHelper.initActionBar(activity, "Change Password");

		etvOldPassword = (EditText) view.findViewById(R.id.etvOLdPassword);
		etvNewPassword = (EditText) view.findViewById(R.id.etvNewPassword);
		etvConfirmPassword = (EditText) view.findViewById(R.id.etvConfirmPassword);

		// Tapping the right-hand drawable of a field toggles its password visibility
		showOldPassword = false;
		etvOldPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View currentV, MotionEvent event) {

				// Acts only on finger release; other events return false so the EditText still
				// handles them for cursor and typing.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the right-hand drawable; the release
					// counts as an icon tap when its x is at least the field's right edge minus
					// that drawable's width.
					if(event.getRawX() >= (etvOldPassword.getRight() - etvOldPassword.getCompoundDrawables()[2].getBounds().width())) {

						showOldPassword = !showOldPassword;
						
						// When the flag turns true the field is masked with
						// PasswordTransformationMethod and shows show_password; when it turns
						// false, HideReturnsTransformationMethod shows the text plainly with
						// hide_password.
						if(showOldPassword){
							etvOldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_password, 0);
							etvOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}else{
							etvOldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.hide_password, 0);
							etvOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
						// Consumes the release so the icon tap isn't also handled as a tap in the
						// text.
						return true;
					}
				}
				return false;
			}
		});
		
		showNewPassword = false;
		// Same toggle as the old-password field, driven by its own flag.
		etvNewPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View currentV, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getRawX() >= (etvNewPassword.getRight() - etvNewPassword.getCompoundDrawables()[2].getBounds().width())) {

						showNewPassword = !showNewPassword;
						
						if(showNewPassword){
							etvNewPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_password, 0);
							etvNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}else{
							etvNewPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.hide_password, 0);
							etvNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
						return true;
					}
				}
				return false;
			}
		});
		
		
		
		showConfirmPassword = false;
		// Same toggle again, with showConfirmPassword as its flag.
		etvConfirmPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View currentV, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getRawX() >= (etvConfirmPassword.getRight() - etvConfirmPassword.getCompoundDrawables()[2].getBounds().width())) {

						showConfirmPassword = !showConfirmPassword;
						
						if(showConfirmPassword){
							etvConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_password, 0);
							etvConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}else{
							etvConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.hide_password, 0);
							etvConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
						return true;
					}
				}
				return false;
			}
		});
		
		
		btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);
		btnChangePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String oldPassword = etvOldPassword.getText().toString();
				String newPassword = etvNewPassword.getText().toString();
				String confirmPassword = etvConfirmPassword.getText().toString();

				// The checks run in order and stop at the first failure, so at most one alert
				// appears per click; an entry of only spaces is not treated as blank.
				if(oldPassword == null || oldPassword.equalsIgnoreCase("")){
					
					webxCommon.showCommonAlertDailogue(context, "Alert", "Old password cannot be blank", false);
					
				}else if(newPassword == null || newPassword.equalsIgnoreCase("")){
					
					webxCommon.showCommonAlertDailogue(context, "Alert", "New password cannot be blank", false);
					
				}else if(confirmPassword == null || confirmPassword.equalsIgnoreCase("")){
					
					webxCommon.showCommonAlertDailogue(context, "Alert", "Confirm password cannot be blank", false);
					
				}else if(!confirmPassword.equals(newPassword)){

					webxCommon.showCommonAlertDailogue(context, "Alert", "New password and confirm password doesn't match", false);
					
				}else if(oldPassword.equalsIgnoreCase(newPassword)){
					
					webxCommon.showCommonAlertDailogue(context, "Alert", "New password and Old password cannot be same", false);
					
				}else{
				
					ChangePasswordInputModel changePasswordInputModel = new ChangePasswordInputModel();
					changePasswordInputModel.setNewPassword(newPassword);
					changePasswordInputModel.setOldPassword(oldPassword);
					// The biker ID comes from shared preferences, not from the form.
					changePasswordInputModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));

					// The task receives the context, this fragment and the filled model; execute
					// starts it.
					ChangePasswordAsyncTask changePasswordAsyncTask = new ChangePasswordAsyncTask(context, sherlockFragment, changePasswordInputModel);
					changePasswordAsyncTask.execute();
					
				}
				
			}
		});
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView because it needs the host activity's action
		// bar as well as the view stored by onCreateView.
		init();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dailog_change_password, container,false);
		// Enables the options-menu callbacks below, which only defer to the superclass.
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	/**
	 * Public entry point for a successful change; shows a two-button dialog built with the given
	 * context.
	 */
	public void onSuccessfulPasswordChange(final Context context){
		
		diaListener = new CommonDialogue.myOnClickListener() {
			
			@Override
			public void onDoneButtonClick() {

				commonDia.dismiss();

				// Overwrites the stored auth token with "0" before opening LoginActivity; finish
				// then closes this activity so the user lands on the login screen.
				webxCommon.setAuthTokenToSharedPrefrences(context, "0");

				Intent intent  = new Intent(activity, LoginActivity.class);
				startActivity(intent);
				activity.finish();

			}
			
			@Override
			public void onCancelButtonClick() {
				// Cancel only closes the dialog; the token is untouched and the user stays on this
				// screen.
				commonDia.dismiss();
			}
		};
		
		commonDia = new CommonDialogue(context, diaListener, "Password Changed", "Your password has been changed. Kindly re-login.", false, "Ok", "Cancel");
		commonDia.show();
		
		
		
	}
	
	
}
