/*
 * Handles the save button in the phone dialog. It checks that the area code and number fields on
 * the owning activity are filled, marking the first empty one. It then posts the user id, area
 * code and number to the phone-update endpoint. AdminReferenciasUpdateListener receives the reply
 * along with the preferences file.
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
import app.api.ApiUrls;
import app.pagos.handlers.AdminReferenciasUpdateListener;
import app.pagos.handlers.AdminReferenciasErrorListener3;
import app.pagos.handlers.AdminReferenciasJsonRequest;
import app.pagos.handlers.DismissReferenciasDialogListener;

import org.json.JSONObject;

/**
 * Reaches the activity and preferences through the TelefonoClickListener that created it.
 */
public class SaveTelefonoListener implements View.OnClickListener {
    public final TelefonoClickListener listener;
    /**
     * Created on first save and kept for this listener. A new listener comes with each opening of
     * the dialog, so each dialog has its own queue.
     */
    private RequestQueue queue;

    public SaveTelefonoListener(TelefonoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clears errors from an earlier attempt so only the current problem is shown.
        listener.owner.ladaInput.setError(null);
        listener.owner.numeroContactoInput.setError(null);
        String mLada = listener.owner.ladaInput.getText().toString();
        String mTelefono = listener.owner.numeroContactoInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The area code is checked first. With both fields empty, only ladaInput is flagged and
        // focused.
        if (TextUtils.isEmpty(mLada)) {
            listener.owner.ladaInput.setError("Campo requerido");
            focusView = listener.owner.ladaInput;
            cancel = true;
        }else if (TextUtils.isEmpty(mTelefono)) {
            listener.owner.numeroContactoInput.setError("Campo requerido");
            focusView = listener.owner.numeroContactoInput;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if (((InputMethodManager) listener.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                listener.owner.getWindow().
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
            AdminReferenciasActivity ref = listener.owner;
            // The user id comes from the "idUsuario" key in the preferences held by
            // TelefonoClickListener.
            int idUsuario = listener.preferences.getInt("idUsuario", 0);

            try{
                // Loads the same preferences file again to hand to the update listener.
                SharedPreferences sharedPreferences = ref.getSharedPreferences(ref.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                if (queue == null) {
                    queue = Volley.newRequestQueue(ref);
                }
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("idUsuario", idUsuario);
                jsonBody.put("lada", mLada);
                jsonBody.put("telefono", mTelefono);
                String mRequestBody = jsonBody.toString();
                Request<String> stringRequest = new AdminReferenciasJsonRequest(ref, Request.Method.POST, ApiUrls.updateTelefono,
                        new AdminReferenciasUpdateListener(ref, sharedPreferences), new AdminReferenciasErrorListener3(ref), mRequestBody);
                // The timeout is 3000 ms with one retry.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                queue.add(stringRequest);
            } catch (Exception ex) {
                AlertDialog alertDialog = new AlertDialog.Builder(ref).create();
                alertDialog.setTitle("Villa Roble");
                alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                alertDialog.setButton(ref.getResources().getString(android.R.string.ok), new DismissReferenciasDialogListener(ref));
                alertDialog.show();
            }
        }
    }
}
