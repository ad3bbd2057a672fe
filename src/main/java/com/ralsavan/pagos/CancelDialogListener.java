package com.ralsavan.pagos;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class CancelDialogListener implements View.OnClickListener {
    public final ContactDialogListener parent;

    @Override
    public void onClick(View v) {
        // Dismisses whichever dialog the activity built last. ContactDialogListener makes its dialog
        // non-cancelable, so this button is the only way to close it.
        parent.activity.dialog.dismiss();

        // To verify if the soft keyboard is open
        InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            parent.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    public CancelDialogListener(ContactDialogListener contactdialoglistener) {
        parent = contactdialoglistener;
    }
}
