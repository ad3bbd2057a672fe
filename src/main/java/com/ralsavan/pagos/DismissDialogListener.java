/*
 * Closes the phone-contact dialog opened by PhoneDialogListener and keeps the soft keyboard
 * hidden.
 */
package com.ralsavan.pagos;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DismissDialogListener implements View.OnClickListener {
    private final PhoneDialogListener phoneDialogListener;

    public DismissDialogListener(PhoneDialogListener phoneDialogListener) {
        this.phoneDialogListener = phoneDialogListener;
    }

    @Override
    public void onClick(View view) {
        // Uses hide() rather than dismiss(), reaching the dialog through the shared activity
        // field, which holds whichever dialog was opened last.
        phoneDialogListener.activity.dialog.hide();
        InputMethodManager imm = (InputMethodManager) this.phoneDialogListener.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            this.phoneDialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
