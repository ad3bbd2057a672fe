/*
 * Validates and submits the contact-phone dialog. It reads the lada and phone fields that
 * TerminosPhoneDialogListener stored on the activity, so that dialog must have been built first.
 * It marks the first empty field with an error and focuses it. Otherwise it keeps the keyboard
 * hidden and passes both strings, with the stored idUsuario, to the activity's updateTelefono.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class TerminosSavePhoneListener implements View.OnClickListener {

    /**
     * Gives access to both the activity, which owns the edit fields, and the preferences.
     */
    public final TerminosPhoneDialogListener listener;
    public TerminosSavePhoneListener(final TerminosPhoneDialogListener l){
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        // Reset errors.
        this.listener.activity.ladaEditText.setError(null);
        this.listener.activity.phoneEditText.setError(null);

        String lada = this.listener.activity.ladaEditText.getText().toString();
        String getPhone = this.listener.activity.phoneEditText.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // Only one error is shown at a time: an empty lada is reported even when the phone is also
        // empty, and the phone is checked only once lada has text. No format or length check is
        // done.
        if (TextUtils.isEmpty(lada)) {
            this.listener.activity.ladaEditText.setError("Campo requerido");
            focusView = this.listener.activity.ladaEditText;
            cancel = true;
        }
        else if (TextUtils.isEmpty(getPhone)) {
            this.listener.activity.phoneEditText.setError("Campo requerido");
            focusView = this.listener.activity.phoneEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            InputMethodManager inputManager = (InputMethodManager) this.listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                this.listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  // Hide keyboard
            }
            // The dialog stays shown here; the request's listeners handle the outcome, and
            // idUsuario defaults to 0 when absent.
            this.listener.activity.updateTelefono(lada, getPhone, this.listener.preferences.getInt("idUsuario", 0));
        }
    }
}
