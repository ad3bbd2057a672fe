/*
 * Handles the phone dialog's save button. It checks that the area code and then the number are not
 * empty and marks the first empty field. Otherwise it hides the keyboard and POSTs idUsuario, lada
 * and telefono to ApiUrls.updateTelefono through HistorialRequest2. HistorialResponseListener4 and
 * HistorialErrorListener6 handle the reply. The input fields are the ones
 * HistorialPhoneDialogListener stored on the activity.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;
import app.api.ApiUrls;
import app.pagos.handlers.DismissHistorialListener;
import app.pagos.handlers.HistorialErrorListener6;
import app.pagos.handlers.HistorialRequest2;
import app.pagos.handlers.HistorialResponseListener4;

import org.json.JSONObject;

/**
 * Validates the area code and phone number typed in the phone dialog and sends them. The fields
 * are read through HistorialPhoneDialogListener's activity, so that dialog must have been opened first, or
 * they are null.
 */
public class HistorialSavePhoneListener implements View.OnClickListener {

    public final HistorialPhoneDialogListener phoneDialogListener;

    /**
     * Static, so it is shared by every instance and outlives the activity. It is built from the
     * application context, so it does not hold a reference to an activity.
     */
    private static RequestQueue requestQueue;

    public HistorialSavePhoneListener(HistorialPhoneDialogListener phoneDialogListener) {
        this.phoneDialogListener = phoneDialogListener;
    }

    @Override
    public void onClick(View view) {
        // Reset errors.
        phoneDialogListener.activity.txtlada.setError(null);
        // Old errors are cleared first, so a field fixed since the last attempt no longer shows
        // its error.
        phoneDialogListener.activity.txtNumeroContacto.setError(null);
        boolean cancel = false;
        View focusView = null;

        String lada = phoneDialogListener.activity.txtlada.getText().toString();
        String phoneNumber = phoneDialogListener.activity.txtNumeroContacto.getText().toString();
        // Check that the area code and the phone number were filled in.
        if (TextUtils.isEmpty(lada)) {
            phoneDialogListener.activity.txtlada.setError("Campo requerido");
            focusView = phoneDialogListener.activity.txtlada;
            cancel = true;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            phoneDialogListener.activity.txtNumeroContacto.setError("Campo requerido");
            focusView = phoneDialogListener.activity.txtNumeroContacto;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't send the request and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Se cierra el teclado
            InputMethodManager imm = (InputMethodManager) phoneDialogListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden by changing the window's soft input mode.
            if (imm.isActive()) {
                phoneDialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            // Obtener preferencias
            int idUsuario = phoneDialogListener.preferences.getInt("idUsuario", 0);
            try {
                // Looks up the same app_name preferences file again, for
                // HistorialResponseListener4.
                SharedPreferences preferences = phoneDialogListener.activity.getSharedPreferences(phoneDialogListener.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

                // Solicitud para actualizar el teléfono
                if (requestQueue == null) {
                    // Created only on the first save. Later saves, even from a new activity, reuse
                    // it.
                    requestQueue = Volley.newRequestQueue(phoneDialogListener.activity.getApplicationContext());
                }
                RequestQueue queue = requestQueue;
                JSONObject json = new JSONObject();
                json.put("idUsuario", idUsuario);
                json.put("lada", lada);
                json.put("telefono", phoneNumber);

                String requestBody = json.toString();
                Request<String> jsonObjectRequest = new HistorialRequest2(
                        phoneDialogListener.activity,
                        Request.Method.POST,
                        ApiUrls.updateTelefono,
                        new HistorialResponseListener4(phoneDialogListener.activity,preferences),
                        new HistorialErrorListener6(phoneDialogListener.activity),
                        requestBody);
                // 3000 ms for the first attempt and one retry at 6000 ms.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                queue.add(jsonObjectRequest);

            } catch (Exception e) {
                // Lógica para el caso de excepción
                AlertDialog.Builder builder = new AlertDialog.Builder(phoneDialogListener.activity);
                AlertDialog alertError = builder.create();
                alertError.setTitle("Inmobiliaria Ejemplo");
                alertError.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                alertError.setButton(phoneDialogListener.activity.getResources().getString(android.R.string.ok), new DismissHistorialListener(phoneDialogListener.activity));
                alertError.show();
            }
        }
    }
}
