/*
 * Validates and sends the phone-number dialog's area code and number, which it reads from the
 * owner activity's fields that NumeroContactoListener assigns when it builds the dialog. It posts
 * both, with the stored user id, to the phone-update endpoint. The reply and any errors go to the
 * handler objects passed into the request. All instances share one static Volley queue, created on
 * first use.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.api.ApiUrls;
import app.pagos.handlers.ListadoPagosRequest3;
import app.pagos.handlers.ListadoPagosResponseListener;
import app.pagos.handlers.ListadoPagosErrorListener3;
import app.pagos.handlers.ListadoPagosDismissListener4;

import org.json.JSONObject;

public class GuardarNumeroContactoListener implements View.OnClickListener {
	public final NumeroContactoListener listener;
	/**
	 * Static and built from the application context, so it is not tied to one activity and every
	 * instance of this listener reuses it.
	 */
	private static RequestQueue requestQueueAlert;

	public GuardarNumeroContactoListener(NumeroContactoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View v) {

		// Old errors are cleared first, so only the field that fails on this click shows a
		// message.
		listener.owner.txtLada.setError(null);
		listener.owner.txtNumeroContacto.setError(null);
		boolean cancel = false;
		View focusView = null;

		String lada = listener.owner.txtLada.getText().toString();
		String telefono1 = listener.owner.txtNumeroContacto.getText().toString();

		// The area code is checked before the number, so with both empty only txtLada gets the
		// error and the focus; a non-empty number leaves cancel false.
		if (TextUtils.isEmpty(lada)) {
			listener.owner.txtLada.setError("Campo requerido");
			focusView = listener.owner.txtLada;
			cancel = true;
		}else if (!TextUtils.isEmpty(telefono1)){

		} else {
			listener.owner.txtNumeroContacto.setError("Campo requerido");
			focusView = listener.owner.txtNumeroContacto;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			InputMethodManager imm = (InputMethodManager) listener.owner.getSystemService(Context.INPUT_METHOD_SERVICE);

			if(imm.isActive()){
				listener.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}

			// A missing id is sent as 0.
			int idUsuario = listener.preferences.getInt("idUsuario", 0);
			actualizarTelefonoUsuario(listener.owner, idUsuario, lada, telefono1);

		}
	}

	private void actualizarTelefonoUsuario(ListadoPagosActivity activity, int idUsuario, String lada, String telefono) {
		try {
			SharedPreferences sharedPrefPagos = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
			if (requestQueueAlert == null) {
				requestQueueAlert = Volley.newRequestQueue(activity.getApplicationContext());
			}

			JSONObject jsonReq = new JSONObject();
			jsonReq.put("idUsuario", idUsuario);
			jsonReq.put("lada", lada);
			jsonReq.put("telefono", telefono);

			String requestBody = jsonReq.toString();

			Request<String> jsonObjectRequest = new ListadoPagosRequest3(activity, Request.Method.POST, ApiUrls.updateTelefono, new ListadoPagosResponseListener(activity, sharedPrefPagos), new ListadoPagosErrorListener3(activity), requestBody);
			// Volley waits 3000 ms, retries once at 6000 ms (the multiplier of 1 adds the current
			// timeout), then calls the error listener.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
			requestQueueAlert.add(jsonObjectRequest);

		} catch (Exception e) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle("Desarrollos Ejemplo");
			alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
			alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ListadoPagosDismissListener4(activity));
			alertDialog.show();
		}
	}
}
