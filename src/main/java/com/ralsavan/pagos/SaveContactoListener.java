/*
 * Save handler for the contact-number dialog. It reads area code and number from the activity's
 * fields and requires both to be non-empty. It then hides the soft keyboard and asks the activity
 * to send them with the user id stored in preferences.
 */
package com.ralsavan.pagos;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SaveContactoListener implements View.OnClickListener {
    public final ContactoDialogListener contactoDialog;

    public SaveContactoListener(ContactoDialogListener contactoDialog) {
        this.contactoDialog = contactoDialog;
    }

    @Override
    public void onClick(View view) {
        // Old error marks are cleared before each check so only the current problem shows.
        contactoDialog.activity.txtLada.setError(null);
        contactoDialog.activity.txtPhoneNumber.setError(null);

        String lada = contactoDialog.activity.txtLada.getText().toString();
        String phoneNumber = contactoDialog.activity.txtPhoneNumber.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // The area code is checked first; if both fields are empty, only the area code gets the
        // error and the focus.
        if (TextUtils.isEmpty(lada)) {
            contactoDialog.activity.txtLada.setError("Campo requerido");
            focusView = contactoDialog.activity.txtLada;
            cancel = true;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            contactoDialog.activity.txtPhoneNumber.setError("Campo requerido");
            focusView = contactoDialog.activity.txtPhoneNumber;
            cancel = true;
        }

        if(cancel) {
            // Nothing is sent while a field is empty; the focus moves to the field with the error.
            focusView.requestFocus();
        } else {
            InputMethodManager imm = (InputMethodManager) contactoDialog.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                contactoDialog.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            // The id comes from the "idUsuario" preference, so 0 is sent when that key is missing.
            contactoDialog.activity.saveNewPhoneNumber(lada, phoneNumber, contactoDialog.preferences.getInt("idUsuario", 0));
        }
    }
}
