/*
 * Opens the contact-phone dialog from the activity's menu. It hides the menu, builds the dialog
 * into the activity's shared passwordDialog and field slots, and fills in the user's email and
 * stored name. It then asks the server for the stored phone through sendUserIdRequest and wires
 * the close and save buttons before showing the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ReportarProblemaPhoneDialogListener implements View.OnClickListener {
    public final ReportarProblemaActivity activity;
    public final SharedPreferences preferences;

    public ReportarProblemaPhoneDialogListener(ReportarProblemaActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        activity.menuLayout.setVisibility(View.GONE);
        // Replaces any password dialog held in passwordDialog, so DismissListener later hides this
        // phone dialog.
        activity.passwordDialog = new Dialog(activity);
        activity.passwordDialog.setContentView(R.layout.alert_numero_contacto);
        activity.ladaField = (EditText)activity.passwordDialog.findViewById(R.id.txtlada);
        activity.phoneNumberField = (EditText)activity.passwordDialog.findViewById(R.id.txtNumeroContacto);
        activity.savePhoneButton = (Button)activity.passwordDialog.findViewById(R.id.btn_guardar_telefono);
        View closeButton = activity.passwordDialog.findViewById(R.id.close);
        TextView userName = (TextView)activity.passwordDialog.findViewById(R.id.correo_editar);
        userName.setText(activity.userEmail);
        TextView nombreUsuario = (TextView)activity.passwordDialog.findViewById(R.id.nombre_editar);
        nombreUsuario.setText(this.preferences.getString("nombreUsuario", ""));
        // Back presses and outside taps do not close it; the close button does, through
        // DismissListener.
        activity.passwordDialog.setCancelable(false);
        closeButton.setOnClickListener(new DismissListener(this));
        // The lookup is queued before the dialog is shown. The user id defaults to 0 when not
        // stored.
        ReportarProblemaActivity.sendUserIdRequest( activity, this.preferences.getInt("idUsuario", 0) );
        activity.savePhoneButton.setOnClickListener(new ReportarProblemaSavePhoneListener(this));

        activity.passwordDialog.show();

    }
}
