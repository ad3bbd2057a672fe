/*
 * Close-button handler for the contact-number dialog: it dismisses the dialog stored on the
 * activity and keeps the soft keyboard hidden.
 */
package com.ralsavan.pagos;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class AdminNotificacionesDismissDialogListener implements View.OnClickListener {
    public final ContactoDialogListener contactoDialog;

    public AdminNotificacionesDismissDialogListener(ContactoDialogListener contactoDialog) {
        this.contactoDialog = contactoDialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss() removes the dialog window; each menu tap creates a new one.
        contactoDialog.activity.dialog.dismiss();
        // The keyboard mode is changed only while the input method is active.
        InputMethodManager imm = (InputMethodManager) contactoDialog.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            contactoDialog.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
