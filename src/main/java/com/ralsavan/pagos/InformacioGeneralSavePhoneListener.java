/*
 * Handles the save button of the phone dialog. The input fields are read from the activity at
 * click time, so they belong to the dialog most recently built by
 * InformacioGeneralPhoneDialogListener. If a field is empty, the first empty one is flagged.
 * Otherwise the keyboard is hidden and a JSON POST is queued on a Volley queue shared by every
 * instance. The reply goes to the response and error listeners given to the request, and a failure
 * while building or queuing shows an alert instead.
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
import app.pagos.handlers.InformacioGeneralDismissListener2;
import app.pagos.handlers.InformacioGeneralErrorListener;
import app.pagos.handlers.InformacioGeneralRequest;
import app.pagos.handlers.InformacionGeneralResponseListener;

import org.json.JSONObject;

/**
 * Validates the phone dialog, then posts idUsuario, lada and telefono to updateTelefono.
 */
public class InformacioGeneralSavePhoneListener implements View.OnClickListener {

	public final InformacioGeneralPhoneDialogListener listener;
	
	@Override
	public void onClick(View v)
	{
		// Old errors are cleared first so only this click's problems show.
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
			// Reached only when lada is filled and the phone is empty, e.g. lada "55", phone "".
			// The empty middle branch lets a fully filled form go on to the request.
			listener.activity.phoneInput.setError("Campo requerido");
			focusView = listener.activity.phoneInput;
			cancel = true;
		}

		// focusView is set in every branch that sets cancel, so it is non-null here.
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
			// Read from the preferences passed to InformacioGeneralPhoneDialogListener, defaulting to 0 when no
			// user id was stored.
			int idUsuario = listener.preferences.getInt("idUsuario", 0);
			try{
				// This instance is opened by app name in private mode and handed to the response
				// listener.
				SharedPreferences pref = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
				final RequestQueue httpQueue = getHttpQueue(activity);
				JSONObject telefono = new JSONObject();
				telefono.put("idUsuario", idUsuario);
				// Values are sent as typed strings, so a leading zero as in "0155" survives.
				telefono.put("lada", lada);
				telefono.put("telefono", phone);

				final String mRequestBody = telefono.toString();

				Request<String> jsonRequest = new InformacioGeneralRequest(
						activity, Request.Method.POST, ApiUrls.updateTelefono,
						new InformacionGeneralResponseListener(activity, pref),
						new InformacioGeneralErrorListener(activity), mRequestBody
				);

				// The request waits 3000 ms, then retries once. With multiplier 1.0 the retry
				// timeout becomes 3000 + 3000 = 6000 ms.
				jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
				httpQueue.add(jsonRequest);
			}catch (Exception e) {
				// Reached when building the JSON or queuing throws. No request was sent in that
				// case.
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setTitle("Grupo Ejemplo");
				alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
				alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new InformacioGeneralDismissListener2(activity));
				alertDialog.show();
			}
		}
	}

	public InformacioGeneralSavePhoneListener(InformacioGeneralPhoneDialogListener phoneDialogListener) {
		listener = phoneDialogListener;
	}

	/**
	 * Created at most once per process and reused by every click and activity.
	 */
	private static RequestQueue sharedHttpQueue;

	/**
	 * Synchronized so two threads cannot create two queues. The application context keeps the
	 * queue from holding on to the activity.
	 */
	private static synchronized RequestQueue getHttpQueue(Context context) {
		if (sharedHttpQueue == null) {
			sharedHttpQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedHttpQueue;
	}

}
