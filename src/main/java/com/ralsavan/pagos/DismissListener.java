/*
 * Closes the dialog that the activity's shared passwordDialog field holds. If an input method is
 * active, it also sets the window's soft input mode to always hidden.
 */
package com.ralsavan.pagos;

import android.view.WindowManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DismissListener implements View.OnClickListener {
    public final ReportarProblemaPhoneDialogListener listener;

    public DismissListener(ReportarProblemaPhoneDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Hides whichever dialog was stored last in passwordDialog. When opened from
        // ReportarProblemaPhoneDialogListener, that is the phone dialog.
        listener.activity.passwordDialog.hide();
        if(((InputMethodManager)listener.activity.getSystemService("input_method")).isActive()) {
            listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
