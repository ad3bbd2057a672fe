/*
 * Handles the phone dialog's save button. It checks that the area code and number are filled,
 * hides the keyboard, and posts both with the stored user id to the phone update endpoint. Its
 * state comes through the AcercaDePhoneDialogListener passed in: its owner holds the dialog's
 * fields and its preferences supply the id. The reply goes to AcercaDeResponseListener3 along with
 * the preferences, failures go to AcercaDeErrorListener4, and exceptions while building the
 * request show a fixed alert.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.api.ApiUrls;
import app.pagos.handlers.AcercaDeErrorListener4;
import app.pagos.handlers.DismissAcercaDeListener;
import app.pagos.handlers.AcercaDeRequest3;
import app.pagos.handlers.AcercaDeResponseListener3;

import org.json.JSONObject;

public class AcercaDeSavePhoneListener implements View.OnClickListener {

    public final AcercaDePhoneDialogListener listener;

    /**
     * A queue separate from AcercaDeActivity's, created from the application context on the first
     * valid save and reused afterwards.
     */
    private static RequestQueue sRequestQueue;

    public AcercaDeSavePhoneListener(AcercaDePhoneDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        boolean cancel = false;
        View focusView = null;
        // Clears errors left from a previous attempt before checking again.
        listener.owner.areaCodeField.setError(null);
        listener.owner.phoneField.setError(null);

        String areaCode = listener.owner.areaCodeField.getText().toString();
        String phone = listener.owner.phoneField.getText().toString();

        // Only the first empty field gets the error and focus, so with both empty only the area
        // code is flagged. Values are sent as typed, with no length or digit check here.
        if (TextUtils.isEmpty(areaCode)) {

            listener.owner.areaCodeField.setError("Campo requerido");
            focusView = listener.owner.areaCodeField;
            cancel = true;
        } else if(TextUtils.isEmpty(phone)) {

            listener.owner.phoneField.setError("Campo requerido");
            focusView = listener.owner.phoneField;
            cancel = true;
        }

        if(cancel) {

            focusView.requestFocus();
        } else {

            InputMethodManager imm = (InputMethodManager) listener.owner.getSystemService(AcercaDeActivity.INPUT_METHOD_SERVICE);
            if (imm.isActive()){
                listener.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            // The id comes from the listener's preferences and is 0 when absent. The same file,
            // opened again by name, is handed to the response listener.
            int idUsuario = listener.preferences.getInt("idUsuario", 0);

            /* Create SavePhone json message */
            try {

                SharedPreferences preferences = listener.owner.getSharedPreferences(listener.owner.getResources()
                        .getString(R.string.app_name), Context.MODE_PRIVATE);

                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(listener.owner.getApplicationContext());
                }
                RequestQueue mRequestQueue = sRequestQueue;
                JSONObject jsonBody = new JSONObject();

                jsonBody.put("idUsuario", idUsuario);
                jsonBody.put("lada", areaCode);
                jsonBody.put("telefono", phone);

                final String mRequestBody = jsonBody.toString();
                Request<String> stringRequest = new AcercaDeRequest3(listener.owner, Request.Method.POST,
                        ApiUrls.updateTelefono,
                        new AcercaDeResponseListener3(listener.owner, preferences),
                        new AcercaDeErrorListener4(listener.owner), mRequestBody);

                // Waits 3000 ms on the first try and 6000 ms on the single retry.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                mRequestQueue.add(stringRequest);

            } catch (Exception err) {

                AlertDialog ad = new AlertDialog.Builder(listener.owner).create();
                ad.setTitle("Grupo Ejemplo");
                ad.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                ad.setButton(listener.owner.getResources().getString(android.R.string.ok), new DismissAcercaDeListener(listener.owner));
                ad.show();
            }
        }
    }
}
