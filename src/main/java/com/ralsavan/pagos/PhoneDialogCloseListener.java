/*
 * Closes the contact-phone dialog: on click it hides whatever dialog the activity currently holds
 * and, when an input method is active, sets the activity window to keep the soft keyboard hidden.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class PhoneDialogCloseListener implements View.OnClickListener {
    public final TerminosPhoneDialogListener listener;
    public PhoneDialogCloseListener(TerminosPhoneDialogListener l){
        this.listener = l;
    }

    @Override
    public void onClick(View v){
        // hide() keeps the Dialog object alive; it stays in the activity's dialog field until a
        // menu action replaces it or onDestroy dismisses it.
        this.listener.activity.dialog.hide();
        InputMethodManager inputManager = (InputMethodManager) this.listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            this.listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  // Hide keyboard
        }
    }
}
