/*
 * Closes the phone dialog built by InformacioGeneralPhoneDialogListener: it reaches the activity
 * through that listener, dismisses the activity's current dialog and then hides the soft keyboard
 * if an input method is active.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InformacioGeneralPhoneCloseListener implements View.OnClickListener {

	/**
	 * Kept only to reach the activity, whose dialog field holds the phone dialog.
	 */
	public final InformacioGeneralPhoneDialogListener listener;
	
	public InformacioGeneralPhoneCloseListener(InformacioGeneralPhoneDialogListener phoneDialogListener) {
		listener = phoneDialogListener;
	}

	@Override
	public void onClick(View v) {

		// dismiss() releases the dialog window. The next phone click builds a new one.
		listener.activity.dialog.dismiss();
		final InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
	}
	

}
