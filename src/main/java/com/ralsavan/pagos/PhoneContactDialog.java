/*
 * Shows a non-cancelable dialog where the user enters an area code and a phone number, then posts
 * them to the server. onClick is installed on a menu entry of UbicanosActivity. It writes the new
 * dialog, its two EditTexts and its save button into public fields of that activity, so any code
 * holding the activity works on the same widgets. Each opening also calls requestUserInfo, so the
 * user's stored phone is requested while the dialog is shown. The save handler checks that both
 * fields are filled, then sends a JSON body through a Volley queue that this object creates on
 * first use.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.api.ApiUrls;
import app.pagos.handlers.UbicanosDismissListener;
import app.pagos.handlers.UbicanosErrorListener2;
import app.pagos.handlers.UbicanosUpdateListener;
import app.pagos.handlers.UbicanosRequest;

import org.json.JSONObject;

public class PhoneContactDialog implements View.OnClickListener {

    /**
     * Host screen. Its menu is hidden on each opening, and its public fields receive the dialog
     * and the widgets built here.
     */
    private final UbicanosActivity activity;
    private final SharedPreferences preferences;
    /**
     * Created on the first valid save and reused by later saves from this listener. It is separate
     * from the activity's own queue.
     */
    private RequestQueue requestQueue;

    public PhoneContactDialog(UbicanosActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        // Any earlier dialog stored in the shared field is dismissed before the new one replaces
        // it, so repeated taps do not stack windows.
        activity.menuLayout.setVisibility(View.GONE);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);

        activity.ladaText = (EditText) activity.dialog.findViewById(R.id.txtlada);
        activity.phoneNumberText = (EditText) activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.saveButton = (Button)activity.dialog.findViewById(R.id.btn_guardar_telefono);

        final View closeButton = activity.dialog.findViewById(R.id.close);

        final TextView correo_editar = (TextView)activity.dialog.findViewById(R.id.correo_editar);
        correo_editar.setText(activity.userEmail);
        final TextView nombre_editar = (TextView)activity.dialog.findViewById(R.id.nombre_editar);
        // The user name comes from the preferences passed to the constructor, or an empty string
        // when the key is missing.
        nombre_editar.setText(preferences.getString("nombreUsuario", ""));

        // Back presses and outside taps cannot close it, so the close button below is the way out.
        activity.dialog.setCancelable(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hide() keeps the dialog object alive. The next onClick dismisses it before
                // building a fresh one.
                activity.dialog.hide();

                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });


        // Looks up the stored phone in parallel with showing the dialog. The user id falls back to
        // 0 when it was never saved.
        UbicanosActivity.requestUserInfo(activity, preferences.getInt("idUsuario",0));


        activity.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View focusView = null;
                boolean cancel = false;


                // Reset errors.
                activity.ladaText.setError(null);
                activity.phoneNumberText.setError(null);
                String lada = activity.ladaText.getText().toString();
                String numero_telefonico = activity.phoneNumberText.getText().toString();

                // Only the first empty field is flagged, because the area code is checked before
                // the number. With both empty, only the area code shows the error.
                if (TextUtils.isEmpty(lada)) {
                    activity.ladaText.setError("Campo requerido");
                    focusView = activity.ladaText;
                    cancel = true;
                }

                else if (TextUtils.isEmpty(numero_telefonico)) {
                    activity.phoneNumberText.setError("Campo requerido");
                    focusView = activity.phoneNumberText;
                    cancel = true;
                }

                if (cancel) {
                    // focus the first form field with an error.
                    focusView.requestFocus();
                } else {

                    // Closing the keyboard before the request leaves the dialog content visible
                    // while the call runs.
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive()) {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }

                    // Uses the same 0 fallback as the lookup made on opening.
                    int idUsuario = preferences.getInt("idUsuario", 0);
                    try {
                        final SharedPreferences sharedPreferences = activity.getSharedPreferences( activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                        if (requestQueue == null) {
                            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                        }
                        JSONObject json_dates = new JSONObject();
                        json_dates.put("idUsuario",idUsuario);
                        json_dates.put("lada",lada);
                        json_dates.put("telefono",numero_telefonico);
                        String requestBody = json_dates.toString();
                        // The body looks like {"idUsuario":7,"lada":"55","telefono":"1234"}.
                        // Success and failure are handled by the listener objects, not by this
                        // class.
                        Request<String> jsonObjectRequest = new UbicanosRequest(activity, Request.Method.POST, ApiUrls.updateTelefono, new UbicanosUpdateListener(activity, sharedPreferences), new UbicanosErrorListener2(activity), requestBody);
                        // Sets a 3000 ms timeout with one retry. With backoff 1.0, the retry's
                        // timeout grows by 3000 × 1.0 to 6000 ms.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
                        requestQueue.add(jsonObjectRequest);



                    }catch (final Exception ex){

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle("Inmobiliaria Ejemplo");
                        alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                        alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosDismissListener(activity));
                        alertDialog.show();
                    }

                }
            }
        });
        // Shown only after every listener is attached, so no tap can reach an unwired button.
        activity.dialog.show();
    }
}
