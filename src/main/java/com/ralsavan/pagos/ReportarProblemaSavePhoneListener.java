/*
 * Handles the save button of the phone dialog that ReportarProblemaPhoneDialogListener opens,
 * reading the fields and preferences through that listener and its activity. When both fields are
 * filled it hides the keyboard and posts idUsuario, lada and telefono on a Volley queue kept in a
 * static field, so the queue is shared by every instance. Replies go to
 * ReportarProblemaResponseListener2 and errors to ReportarProblemaErrorListener2. A failure while
 * building the request shows an alert instead.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.WindowManager;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.api.ApiUrls;

import app.pagos.handlers.ReportarProblemaResponseListener2;
import app.pagos.handlers.ReportarProblemaErrorListener2;
import app.pagos.handlers.ReportarProblemaRequest;
import app.pagos.handlers.ReportarProblemaDismissListener3;

import org.json.JSONObject;

/**
 * Validates area code and number, then posts them with the user id. The reply goes to
 * ReportarProblemaResponseListener2 with the preferences.
 */
public class ReportarProblemaSavePhoneListener implements View.OnClickListener {
    /**
     * Gives access to the activity, its dialog fields and the preferences the dialog was opened
     * with.
     */
    public final ReportarProblemaPhoneDialogListener listener;
    /**
     * Static and created once from the application context, so it survives across instances and
     * activities rather than being tied to one activity.
     */
    private static RequestQueue sharedQueue;

    public ReportarProblemaSavePhoneListener(ReportarProblemaPhoneDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // Old error marks are cleared before the fields are checked again.
        listener.activity.ladaField.setError((CharSequence)null);
        listener.activity.phoneNumberField.setError((CharSequence)null);
        String lada = listener.activity.ladaField.getText().toString();
        String phone = listener.activity.phoneNumberField.getText().toString();
        View focusView = null;
        boolean cancel = false;
        // The area code is checked before the number, and only the first empty one is flagged.
        // Length and format are not checked.
        if (TextUtils.isEmpty(lada)) {
            listener.activity.ladaField.setError("Campo requerido");
            focusView = listener.activity.ladaField;
            cancel = true;
        } else if (TextUtils.isEmpty(phone)) {
            listener.activity.phoneNumberField.setError("Campo requerido");
            focusView = listener.activity.phoneNumberField;
            cancel = true;
        }

        if (cancel) {
            ((View)focusView).requestFocus();
        } else {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard state is
            // only changed when an input method is active.
            if(((InputMethodManager)listener.activity.getSystemService("input_method")).isActive()) {
                listener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            ReportarProblemaActivity activity = listener.activity;
            // A missing idUsuario is sent as 0.
            int userID = listener.preferences.getInt("idUsuario", 0);
            try {
                // A separate preferences handle, from the file named after app_name, is given to
                // the response listener; the user id comes from the listener's preferences.
                SharedPreferences prefs = activity.getSharedPreferences
                        (activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                if (sharedQueue == null) {
                    sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
                }
                RequestQueue requestQueue = sharedQueue;
                JSONObject data = new JSONObject();
                data.put("idUsuario", userID);
                data.put("lada", lada);
                data.put("telefono", phone);
                final String jsonString = data.toString();

                Request<String> stringRequest = new ReportarProblemaRequest(activity, Request.Method.POST, ApiUrls.updateTelefono, new ReportarProblemaResponseListener2( activity, prefs ), new ReportarProblemaErrorListener2( activity ), jsonString);
                // 3000 ms timeout with one retry, which Volley lengthens to 6000 ms.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

                requestQueue.add(stringRequest);
            } catch (Exception e) {
                // Reached when the JSON body or the queue cannot be built; the alert is closed
                // through ReportarProblemaDismissListener3.
                AlertDialog alertDialog = (new AlertDialog.Builder(activity)).create();
                alertDialog.setTitle("Inmobiliaria Ejemplo");
                alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener3( activity ));
                alertDialog.show();
            }
        }
    }
}
