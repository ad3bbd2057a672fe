/*
 * Closes the phone dialog opened through PhoneDialogClickListener and keeps the keyboard hidden on
 * the activity's window.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class TutorialPhoneCloseListener implements View.OnClickListener {
    public final PhoneDialogClickListener clickListener;

    public TutorialPhoneCloseListener(PhoneDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Hides whichever dialog the activity currently holds, which is the one most recently
        // opened from the menu.
        this.clickListener.activity.dialog.hide();
        // The soft input mode is changed only when an input method is active; hide() keeps the
        // dialog object.
        InputMethodManager imm = (InputMethodManager) this.clickListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            this.clickListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
