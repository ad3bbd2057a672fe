/*
 * Opens the phone-number dialog from the menu. It builds a new Dialog into the owner's dialogo
 * field and stores its area-code, number and save-button views in the owner's public fields for
 * the save listener to read. It fills in the name and email, asks the server for the current
 * phone, then shows the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class NumeroContactoListener implements View.OnClickListener {
	public final SharedPreferences preferences;
	public final ListadoPagosActivity owner;

	public NumeroContactoListener(ListadoPagosActivity owner, SharedPreferences sharedPref) {
		this.owner = owner;
		this.preferences = sharedPref;
	}

	@Override
	public void onClick(final View v) {

		owner.lyMenu.setVisibility(View.GONE);
		owner.dialogo = new Dialog(owner);
		owner.dialogo.setContentView(R.layout.alert_numero_contacto);

		owner.txtLada = (EditText)owner.dialogo.findViewById(R.id.txtlada);
		owner.txtNumeroContacto = (EditText)owner.dialogo.findViewById(R.id.txtNumeroContacto);
		owner.btnGuardarTelefono = (Button)owner.dialogo.findViewById(R.id.btn_guardar_telefono);
		View close = owner.dialogo.findViewById(R.id.close);

		TextView correo = (TextView) owner.dialogo.findViewById(R.id.correo_editar);
		correo.setText(owner.correoUsuario);

		TextView nombre = (TextView) owner.dialogo.findViewById(R.id.nombre_editar);
		nombre.setText(preferences.getString("nombreUsuario", ""));

		// Back presses and outside touches do not close it; only the close view does.
		owner.dialogo.setCancelable(false);

		close.setOnClickListener(new CerrarNumeroContactoListener(this));

		ListadoPagosActivity.consultarTelefonoUsuario(owner, preferences.getInt("idUsuario", 0));

		owner.btnGuardarTelefono.setOnClickListener(new GuardarNumeroContactoListener(this));

		owner.dialogo.show();
	}
}
