/*
 * Handles the save tap in the phone dialog. It clears old errors and requires a non-empty area
 * code and phone number. On success it posts both, with the stored user id, to the phone-update
 * endpoint through Volley. It reads the inputs and preferences through the
 * PhoneDialogClickListener that created it, so that listener must have filled the activity's
 * fields first. If building or enqueuing the request throws, an alert with a connection error
 * message is shown instead.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.pagos.handlers.TutorialRequest;
import app.pagos.handlers.TutorialDismissListener;
import app.api.ApiUrls;
import app.pagos.handlers.TutorialResponseListener;
import app.pagos.handlers.TutorialErrorListener3;

import org.json.JSONObject;

public class PhoneDialogSaveListener implements View.OnClickListener {
    public final PhoneDialogClickListener clickListener;
    /**
     * Created on the first valid save and reused by every instance. It is built from the
     * application context so it does not hold on to the activity. It is a separate queue from the
     * one TutorialActivity uses.
     */
    private static RequestQueue sRequestQueue;

    public PhoneDialogSaveListener(PhoneDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.activity.areaCodeInput.setError(null);
        clickListener.activity.phoneInput.setError(null);

        View focusView = null;
        String lada = clickListener.activity.areaCodeInput.getText().toString();
        String telefono = clickListener.activity.phoneInput.getText().toString();
        boolean error = false;

        // Only the first empty field gets an error: if both are empty, only the area code is
        // flagged and focused.
        if (TextUtils.isEmpty(lada)) {
            clickListener.activity.areaCodeInput.setError("Campo requerido");
            focusView = clickListener.activity.areaCodeInput;
            error = true;
        } else if (TextUtils.isEmpty(telefono)) {
            clickListener.activity.phoneInput.setError("Campo requerido");
            focusView = clickListener.activity.phoneInput;
            error = true;
        }

        if (error)
            focusView.requestFocus();
        else {
            InputMethodManager imm = (InputMethodManager) this.clickListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden for this window only when the input method manager reports an
            // active input.
            if (imm.isActive())
                this.clickListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Falls back to 0 when no user id was saved.
            int idUsuario = this.clickListener.preferences.getInt("idUsuario", 0);
            try {
                // This is the preferences file named by the app_name string, and it is handed to
                // the response listener.
                final SharedPreferences sp = this.clickListener.activity.getSharedPreferences(this.clickListener.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                if (sRequestQueue == null)
                    sRequestQueue = Volley.newRequestQueue(this.clickListener.activity.getApplicationContext());
                RequestQueue rq = sRequestQueue;
                JSONObject rp = new JSONObject();
                rp.put("idUsuario", idUsuario);
                rp.put("lada", lada);
                rp.put("telefono", telefono);

                final String mRequestBody = rp.toString();
                Request<String> jsonObjectRequest = new TutorialRequest(this.clickListener.activity, Request.Method.POST, ApiUrls.updateTelefono,
                        new TutorialResponseListener(this.clickListener.activity, sp),
                        new TutorialErrorListener3(this.clickListener.activity), mRequestBody);
                int socketTimeout = 3000;
                // The request uses a 3000 ms timeout, one retry and a multiplier of 1.0. Volley
                // adds timeout times multiplier on a retry, so the second attempt waits 6000 ms.
                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                jsonObjectRequest.setRetryPolicy(policy);
                rq.add(jsonObjectRequest);
            }catch (Exception ex){
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(this.clickListener.activity).create();
                alertDialog.setTitle("Bosque Alto");
                alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                alertDialog.setButton(this.clickListener.activity.getResources().getString(android.R.string.ok),  new TutorialDismissListener(this.clickListener.activity));
                alertDialog.show();
            }
        }
    }
}
