/*
 * Validates the area code and phone number typed in the phone dialog and posts them, with the
 * stored user id, to the update URL. It reaches the inputs and the activity through the
 * PhoneDialogListener it was built with, so that listener must have filled the activity's fields
 * before a click arrives. Requests go through a static Volley queue of its own, and any exception
 * while building the request shows a connection-error dialog.
 */
package com.ralsavan.pagos;

import android.app.Activity;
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
import app.pagos.handlers.AceptarTerminosDismissListener2;
import app.pagos.handlers.AceptarTerminosErrorHandler;
import app.pagos.handlers.AceptarTerminosJsonRequest;
import app.pagos.handlers.TermsUpdateListener;

import org.json.JSONObject;

public class SavePhoneListener implements View.OnClickListener {
    private final PhoneDialogListener phoneDialogListener;
    /**
     * Separate from the activity's queue, so up to two Volley queues can exist in the process.
     */
    private static RequestQueue sharedRequestQueue;


    public SavePhoneListener(PhoneDialogListener phoneDialogListener) {
        this.phoneDialogListener = phoneDialogListener;
    }

    /**
     * Created lazily from the application context and synchronized, so concurrent first calls
     * still produce a single queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onClick(final View view) {
        // Clears errors left from an earlier tap before validating again.
        this.phoneDialogListener.activity.ladaInput.setError((CharSequence)null);
        this.phoneDialogListener.activity.phoneInput.setError((CharSequence)null);
        String lada = this.phoneDialogListener.activity.ladaInput.getText().toString();
        final String telefono = this.phoneDialogListener.activity.phoneInput.getText().toString();
        // cancel is final and is assigned exactly once on each path, always ending up equal to
        // missing.
        final boolean cancel;
        boolean missing;
        View focusView = null;
        missing = false;
        // The area code is checked first; when both fields are empty, only the area code is
        // flagged and focused, and the phone field is checked on a later tap.
        if(TextUtils.isEmpty((CharSequence)lada)) {
            this.phoneDialogListener.activity.ladaInput.setError((CharSequence)"Campo requerido");
            missing = true;
            focusView = this.phoneDialogListener.activity.ladaInput;
            cancel = missing;
        } else {
            if(TextUtils.isEmpty((CharSequence)telefono)) {
                this.phoneDialogListener.activity.phoneInput.setError((CharSequence)"Campo requerido");
                missing = true;
                focusView = this.phoneDialogListener.activity.phoneInput;
            }

            cancel = missing;
        }

        // focusView is set whenever cancel is true, so the focus call never sees null.
        if(cancel) {
            focusView.requestFocus();
        } else {
            InputMethodManager imm = (InputMethodManager) this.phoneDialogListener.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                this.phoneDialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            final AceptarTerminosActivty activity = this.phoneDialogListener.activity;
            final SharedPreferences preferences = phoneDialogListener.preferences;
            // The user id comes from the preferences passed to PhoneDialogListener, or 0 if it was
            // never stored.
            final int idUsuario = preferences.getInt("idUsuario", 0);

            try {
                // Same preferences file name as in the activity; it is handed to
                // TermsUpdateListener together with the activity.
                SharedPreferences activityMainJson = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                RequestQueue requestQueue = getRequestQueue(activity);
                JSONObject activityMain = new JSONObject();
                // lada and telefono are sent exactly as typed, with no trimming or digit check, so
                // an input of " 55" is posted with its space.
                activityMain.put("idUsuario", idUsuario);
                activityMain.put("lada", lada);
                activityMain.put("telefono", telefono);
                String requestBody = activityMain.toString();
                Request<String> stringRequest = new AceptarTerminosJsonRequest(
                    activity,
                    Request.Method.POST,
                    ApiUrls.updateTelefono,
                    new TermsUpdateListener(activity, activityMainJson),
                    new AceptarTerminosErrorHandler(activity),
                    requestBody
                );
                // A 3000 ms timeout with one retry, which waits 6000 ms under Volley's backoff
                // rule.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle("Inmobiliaria Ejemplo");
                alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new AceptarTerminosDismissListener2(activity));
                alertDialog.show();
            }
        }
    }
}
