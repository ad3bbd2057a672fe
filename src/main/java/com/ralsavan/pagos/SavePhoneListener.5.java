package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import b.i.b.f;

import c.a.c.n;
import c.a.c.o;
import app.api.ApiUrls;
import app.pagos.handlers.SavePhoneAlertListener;
import app.pagos.handlers.SavePhoneErrorListener;
import app.pagos.handlers.SavePhoneRequest;
import app.pagos.handlers.SavePhoneResponseListener;

import org.json.JSONObject;

/**
 * Validates the phone dialog, then posts idUsuario, lada and telefono to updateContactPhone.
 */
public class SavePhoneListener implements View.OnClickListener {

	public final PhoneDialogListener listener;
	
	@Override
	public void onClick(View v)
	{
		listener.activity.ladaInput.setError(null);
		listener.activity.phoneInput.setError(null);

		String lada =  listener.activity.ladaInput.getText().toString();
		String phone =  listener.activity.phoneInput.getText().toString();

		View focusView = null;
		boolean cancel = false;

		// Check if the user entered one.
		if (TextUtils.isEmpty(lada)) {
			listener.activity.ladaInput.setError("Campo requerido");
			focusView = listener.activity.ladaInput;
			cancel = true;
		}else if (!TextUtils.isEmpty(phone)) {
			
		} else {
			listener.activity.phoneInput.setError("Campo requerido");
			focusView = listener.activity.phoneInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt the save and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			final InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){
				listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}

			InformacioGeneralActivity activity = listener.activity;
			// Read from the preferences passed to PhoneDialogListener, defaulting to 0 when no
			// user id was stored.
			int idUsuario = listener.preferences.getInt("idUsuario", 0);
			try{
				SharedPreferences pref = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), 0);
				final o httpQueue = f.i0(activity);
				JSONObject telefono = new JSONObject();
				telefono.put("idUsuario", idUsuario);
				telefono.put("lada", lada);
				telefono.put("telefono", phone);

				final String mRequestBody = telefono.toString();

				n jsonRequest = new SavePhoneRequest(
						activity, 1, ApiUrls.updateContactPhone,
						new SavePhoneResponseListener(activity, pref),
						new SavePhoneErrorListener(activity), mRequestBody
				);

				jsonRequest.m = new c.a.c.f(3000, 1, 1.0f);
				httpQueue.a(jsonRequest);
			}catch (Exception e) {
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setTitle("Grupo Ejemplo");
				alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
				alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new SavePhoneAlertListener(activity));
				alertDialog.show();
			}
		}
	}

	public SavePhoneListener(PhoneDialogListener phoneDialogListener) {
		listener = phoneDialogListener;
	}

}
