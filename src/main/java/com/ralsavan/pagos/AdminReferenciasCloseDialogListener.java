/*
 * Dismisses whatever dialog the TelefonoClickListener's owner currently holds in its dialog field.
 * If the input method is active, it then sets the owner's window to keep the soft keyboard hidden.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the phone dialog by dismissing it. The next menu click builds a new dialog anyway.
 */
public class AdminReferenciasCloseDialogListener implements View.OnClickListener {
    public final TelefonoClickListener listener;

    public AdminReferenciasCloseDialogListener(TelefonoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.owner.dialog.dismiss();
        InputMethodManager imm = (InputMethodManager) listener.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard mode is changed only while an input method is active, so a tap made with no
        // keyboard in use changes nothing but the dialog.
        if (imm.isActive()) {
            listener.owner.getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }
}
