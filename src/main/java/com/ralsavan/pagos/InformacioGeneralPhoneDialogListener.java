/*
 * Opens the contact-phone dialog from the side menu. Each click hides the menu, builds a new
 * Dialog stored in activity.dialog, and puts its inputs and save button in the activity's public
 * fields, where the close and save listeners read them. It fills in the email and the stored user
 * name, starts fetchUserData with the stored user id to load the current phone, and then binds
 * save and shows the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InformacioGeneralPhoneDialogListener implements View.OnClickListener {
	
	/**
	 * Both fields are public so InformacioGeneralPhoneCloseListener and
	 * InformacioGeneralSavePhoneListener can reach the activity and preferences through this
	 * listener.
	 */
	public final InformacioGeneralActivity activity;
	public final SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		
		activity.menuLayout.setVisibility(View.GONE);
		activity.dialog = new Dialog(activity);
		activity.dialog.setContentView(R.layout.alert_numero_contacto);
		activity.ladaInput = (EditText)activity.dialog.findViewById(R.id.txtlada);
		activity.phoneInput = (EditText)activity.dialog.findViewById(R.id.txtNumeroContacto);
		activity.savePhoneButton = (Button)activity.dialog.findViewById(R.id.btn_guardar_telefono);
		
		View dismissDialogButton = activity.dialog.findViewById(R.id.close);
		TextView emailText = (TextView)activity.dialog.findViewById(R.id.correo_editar);
		emailText.setText(activity.userEmail);
		TextView nameText = (TextView)activity.dialog.findViewById(R.id.nombre_editar);
		// The name comes from preferences and is "" when none was stored.
		nameText.setText(preferences.getString("nombreUsuario", ""));
		
		// Back presses and outside touches do not close the dialog, so the close button is the
		// only way out.
		activity.dialog.setCancelable(false);

		//Listener cerrar dialog
		dismissDialogButton.setOnClickListener(new InformacioGeneralPhoneCloseListener(this));

		// Solicitar datos del usuario
		InformacioGeneralActivity.fetchUserData(activity, preferences.getInt("idUsuario", 0));
		// Bound after the inputs are assigned to the activity, which InformacioGeneralSavePhoneListener reads on
		// click.
		activity.savePhoneButton.setOnClickListener(new InformacioGeneralSavePhoneListener(this));

		activity.dialog.show();
		
	}
	

	public InformacioGeneralPhoneDialogListener(InformacioGeneralActivity informacioGeneralActivity,
			SharedPreferences pref) {
		activity = informacioGeneralActivity;
		preferences = pref;
	}

}
