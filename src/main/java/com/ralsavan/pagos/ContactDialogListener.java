/*
 * Opens the contact-phone editing dialog when its view is clicked, after hiding the activity's
 * menu. It builds the dialog on the owning FAQActivity and stores the dialog and its inputs in
 * that activity's public fields. FaqSavePhoneListener and the response handlers read those fields
 * later, so they must be set before any of them run. The dialog is non-cancelable and gets two
 * buttons: a close button handled by CancelDialogListener and a save button handled by
 * FaqSavePhoneListener.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ContactDialogListener implements View.OnClickListener {
    public final FAQActivity activity;
    public final SharedPreferences preferences;

    @Override
    public void onClick(View v) {
        this.activity.menuLayout.setVisibility(View.GONE);
        this.activity.dialog = new Dialog(this.activity);
        this.activity.dialog.setContentView(R.layout.alert_numero_contacto);

        // These references replace any left by an earlier dialog, so later handlers always work on
        // the fields of the dialog opened most recently.
        this.activity.areaCodeField = (EditText) this.activity.dialog.findViewById(R.id.txtlada);
        this.activity.phoneNumberField = (EditText) this.activity.dialog.findViewById(R.id.txtNumeroContacto);

        this.activity.savePhoneButton = (Button) this.activity.dialog.findViewById(R.id.btn_guardar_telefono);
        final View close = this.activity.dialog.findViewById(R.id.close);

        TextView userEmailText = (TextView) this.activity.dialog.findViewById(R.id.correo_editar);
        userEmailText.setText(this.activity.userEmail);

        TextView userNameText = (TextView) this.activity.dialog.findViewById(R.id.nombre_editar);
        userNameText.setText(this.preferences.getString("nombreUsuario",""));

        this.activity.dialog.setCancelable(false);
        close.setOnClickListener(new CancelDialogListener(this));
        // The phone lookup is queued before the dialog is shown, and its reply can arrive at any
        // time afterwards. If no "idUsuario" is stored, the user id sent is 0.
        FAQActivity.loadContactInfo(this.activity, this.preferences.getInt("idUsuario",0));
        this.activity.savePhoneButton.setOnClickListener(new FaqSavePhoneListener(this));
        this.activity.dialog.show();
    }

    public ContactDialogListener(FAQActivity context, SharedPreferences preferences) {
        this.activity = context;
        this.preferences = preferences;
    }
}
