/*
 * Serves as the close-view handler of the phone dialog built by ContactPhoneDialogListener,
 * reaching the activity through that listener's public field instead of holding the activity
 * itself.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Dismisses whichever dialog the activity's shared field holds at click time, then keeps the keyboard
 * hidden.
 */
public class ContactPhoneCloseListener implements View.OnClickListener {
    public final ContactPhoneDialogListener dialogListener;

    public ContactPhoneCloseListener(ContactPhoneDialogListener contactPhoneDialogListener) {
        this.dialogListener=contactPhoneDialogListener;
    }

    @Override
    public void onClick(View v) {
        // Uses dismiss() rather than hide(), so the dialog is removed from the window.
        dialogListener.activity.dialog.dismiss();
        InputMethodManager imm = (InputMethodManager) dialogListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard mode is only changed while an input method is active.
        if (imm.isActive()){
            dialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }

    }
}
