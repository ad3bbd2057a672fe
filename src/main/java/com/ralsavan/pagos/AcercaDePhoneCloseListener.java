/*
 * Closes the phone-number dialog by hiding it rather than dismissing it; the next opening
 * dismisses it before building a new one. It then sets the window to keep the soft keyboard hidden
 * when the input method is active.
 */
package com.ralsavan.pagos;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class AcercaDePhoneCloseListener implements View.OnClickListener {

    public final AcercaDePhoneDialogListener listener;

    public AcercaDePhoneCloseListener(AcercaDePhoneDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.owner.dialog.hide();
        InputMethodManager imm = (InputMethodManager) listener.owner.getSystemService(AcercaDeActivity.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            listener.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
