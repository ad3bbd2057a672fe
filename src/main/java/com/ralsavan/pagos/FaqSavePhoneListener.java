/*
 * Validates the area code and phone number typed into the contact dialog and sends them to the
 * server. It reads the inputs through the FAQActivity fields that ContactDialogListener assigned,
 * so that dialog must be open before this runs. When both fields are filled it hides the keyboard
 * and queues a JSON POST with the user id and both values. The success reply goes to
 * FaqUpdateListener and the error reply to FaqErrorHandler. Any exception thrown while building
 * the request is shown as an alert instead.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.app.Activity;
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
import app.pagos.handlers.FaqDismissListener2;
import app.pagos.handlers.FaqErrorHandler;
import app.pagos.handlers.FaqRequest;
import app.pagos.handlers.FaqUpdateListener;
import app.api.ApiUrls;

import org.json.JSONObject;

public class FaqSavePhoneListener implements View.OnClickListener {

    public final ContactDialogListener parent;

    /**
     * Created lazily on the application context on the first save, then reused by every instance.
     * It is a separate queue from the one FAQActivity keeps.
     */
    private static RequestQueue sharedQueue;

    @Override
    public void onClick(View v) {

        // Old errors are cleared first, so a corrected field does not keep its earlier message.
        parent.activity.areaCodeField.setError(null);
        parent.activity.phoneNumberField.setError(null);

        boolean isError = false;
        View focusView = null;

        // check for required fields
        String areaCodeEdit = parent.activity.areaCodeField.getText().toString();
        String phoneNumberEdit = parent.activity.phoneNumberField.getText().toString();

        // Only the first empty field gets the error and focus. With both empty, only the area code
        // is flagged.
        if (TextUtils.isEmpty(areaCodeEdit)) {
            parent.activity.areaCodeField.setError("Campo requerido");
            focusView = parent.activity.areaCodeField;
            isError = true;
        } else if (TextUtils.isEmpty(phoneNumberEdit)) {
            parent.activity.phoneNumberField.setError("Campo requerido");
            focusView = parent.activity.phoneNumberField;
            isError = true;
        }

        if (isError) {
            focusView.requestFocus();
        } else {

            InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) { // verify if the soft keyboard is open
                parent.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

            FAQActivity activity = parent.activity;
            // The user id comes from the dialog owner's preferences and defaults to 0 when not
            // stored.
            int userId = parent.preferences.getInt("idUsuario",0);
            try {
                SharedPreferences preferences = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                // The queue is built on the application context, so pending saves do not hold on
                // to the activity.
                if (sharedQueue == null) {
                    sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
                }
                RequestQueue queue = sharedQueue;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idUsuario", userId);
                jsonObject.put("lada", areaCodeEdit);
                jsonObject.put("telefono", phoneNumberEdit);
                final String mRequestBody = jsonObject.toString();
                // FaqUpdateListener gets its own handle on the same preferences file, named by the
                // app_name string.
                Request<String> stringRequest = new FaqRequest(activity, Request.Method.POST, ApiUrls.updateTelefono, new FaqUpdateListener(activity, preferences), new FaqErrorHandler(activity), mRequestBody);
                // 3000 ms timeout, one retry, multiplier 1.0, so the retry waits up to 6000 ms.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, (float) 1.0));
                queue.add(stringRequest);
            } catch (Exception ex) {
                // This alert covers only exceptions thrown while building or queueing the request.
                // Its OK button is handled by FaqDismissListener2.
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle("Grupo Residencial Ejemplo");
                alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
                alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new FaqDismissListener2(activity));
                alertDialog.show();
            }

        }
    }

    public FaqSavePhoneListener(ContactDialogListener contactdialoglistener) {
        parent = contactdialoglistener;
    }
}
