/*
 * Closes the contact phone dialog: it dismisses the dialog that HistorialPhoneDialogListener
 * stored on the activity and, while an input method is active, keeps the soft keyboard hidden.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class HistorialPhoneCloseListener implements View.OnClickListener {

    public final HistorialPhoneDialogListener phoneDialogListener;

    public HistorialPhoneCloseListener(HistorialPhoneDialogListener phoneDialogListener) {
        this.phoneDialogListener = phoneDialogListener;
    }

    @Override
    public void onClick(View v) {
        // Reads activity.dialog when clicked, so it dismisses whichever dialog was stored last.
        phoneDialogListener.activity.dialog.dismiss();
        InputMethodManager imm = (InputMethodManager) phoneDialogListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            phoneDialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
