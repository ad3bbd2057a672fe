/*
 * Saves the contact phone typed into the dialog opened by ContactPhoneDialogListener. On each
 * click it clears old errors, requires a non-empty area code and then a non-empty number, hides
 * the keyboard, and POSTs idUsuario, lada and telefono as JSON to the update endpoint. It reaches
 * the views and preferences only through the dialog listener's fields. Its static Volley queue
 * belongs to this class, apart from the activity's queue, and is created on the first valid save.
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
import app.pagos.handlers.AvisoPrivacidadDismissListener2;
import app.pagos.handlers.AvisoPrivacidadErrorListener3;
import app.pagos.handlers.AvisoPrivacidadRequest2;
import app.pagos.handlers.AvisoPrivacidadResponseListener;

import org.json.JSONObject;

public class ContactPhoneSaveListener implements View.OnClickListener {
    public final ContactPhoneDialogListener dialogListener;
    /**
     * Created on the first valid save and reused by later saves from any instance of this
     * listener.
     */
    private static RequestQueue requestQueue;

    @Override
    public void onClick(View v) {
        // Clears errors left from the previous attempt before the fields are checked again.
        dialogListener.activity.txtlada.setError(null);
        dialogListener.activity.txtTelefono.setError(null);


        String lada = dialogListener.activity.txtlada.getText().toString();
        String numero = dialogListener.activity.txtTelefono.getText().toString();


        // Only the first empty field is flagged: with both fields empty, only lada gets the error
        // and focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid lada.
        if (TextUtils.isEmpty(lada)) {
            dialogListener.activity.txtlada.setError("Campo requerido");
            focusView = dialogListener.activity.txtlada;
            cancel = true;
        }
        // Check for a valid numero.
        else if (TextUtils.isEmpty(numero)) {
            dialogListener.activity.txtTelefono.setError("Campo requerido");
            focusView = dialogListener.activity.txtTelefono;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        else{
            InputMethodManager imm = (InputMethodManager) dialogListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()){
                dialogListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
            AvisoPrivacidadActivity activity = dialogListener.activity;
            // Read from the preferences handed to the dialog listener; 0 when no id is stored.
            int idUsuario = dialogListener.preferences.getInt("idUsuario",0);
            try {
                // Opens the preferences file named after the app, the same one the activity reads,
                // and passes it to the response listener.
                SharedPreferences sesion = activity.getSharedPreferences(activity.getResources()
                        .getString(R.string.app_name), Context.MODE_PRIVATE);
                if (requestQueue == null) {
                    // The application context keeps this long-lived queue from holding on to the
                    // activity.
                    requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                }
                RequestQueue queue = requestQueue;
                JSONObject params = new JSONObject();
                params.put("idUsuario",idUsuario);
                params.put("lada",lada);
                params.put("telefono",numero);

                String body = params.toString();
                Request<String> phoneRequest = new AvisoPrivacidadRequest2(activity,Request.Method.POST, ApiUrls.updateTelefono,new AvisoPrivacidadResponseListener(activity,sesion),new AvisoPrivacidadErrorListener3(activity),body);
                // 3000 ms timeout with one retry; with multiplier 1 the retry's timeout grows to
                // 3000 + 3000×1 = 6000 ms.
                phoneRequest.setRetryPolicy(new DefaultRetryPolicy(

                        3000,
                        1,
                        1f));
                queue.add(phoneRequest);

            } catch (Exception e) {
                // Reached only when building the body or queuing throws; failures after the
                // request is queued go to AvisoPrivacidadErrorListener3.
                AlertDialog ad = new AlertDialog.Builder(activity).create();
                ad.setTitle("Inmobiliaria Ejemplo");
                ad.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                ad.setButton(activity.getResources().getString(android.R.string.ok),new AvisoPrivacidadDismissListener2(activity));
                ad.show();
            }



        }
    }


    /**
     * Built by ContactPhoneDialogListener each time the dialog opens, which passes itself in.
     */
    public ContactPhoneSaveListener(ContactPhoneDialogListener contactPhoneDialogListener) {
        this.dialogListener = contactPhoneDialogListener;
    }
}
