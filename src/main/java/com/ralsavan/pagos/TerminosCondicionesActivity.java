/*
 * Shows the terms and conditions and, in view mode 2, also a menu for editing the contact phone,
 * changing the password and logging out. onCreate wires the controls. The menu actions either open
 * a Dialog kept in the shared dialog field or post JSON through one process-wide Volley queue
 * returned by getRequestQueue. The phone flow runs through TerminosPhoneDialogListener,
 * fetchUserProfile and TerminosSavePhoneListener, which ends in updateTelefono. The password flow
 * validates inside the dialog and calls changePassword. Server replies go to the listener classes
 * passed with each request, and onDestroy dismisses whatever dialog is left.
 */
package com.ralsavan.pagos;

import com.android.volley.Request;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiUrls;
import app.pagos.handlers.PasswordChangeResponseListener2;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.handlers.TerminosCondicionesDismissListener;
import app.pagos.handlers.TerminosCondicionesRequest;
import app.pagos.handlers.TerminosCondicionesRequest2;
import app.pagos.handlers.TerminosCondicionesRequest3;
import app.pagos.handlers.TerminosCondicionesResponseListener;
import app.pagos.handlers.TerminosDismissListener;
import app.pagos.handlers.TerminosErrorListener;
import app.pagos.handlers.TerminosErrorListener2;
import app.pagos.handlers.TerminosLogoutErrorListener;
import app.pagos.handlers.TerminosLogoutListener;
import app.pagos.handlers.TerminosRequest;
import app.pagos.handlers.TerminosUpdateListener;
import app.pagos.handlers.TermsErrorListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class TerminosCondicionesActivity extends AppCompatActivity {

    public View scrollView;
    public View backLayout;
    public View menuLayout;
    public View menuButtonLayout;
    public View adminPhoneLayout;
    public View logoutLayout;
    public View changePasswordLayout;
    /**
     * Single slot for whichever popup is open: both the password dialog built here and the phone
     * dialog built by TerminosPhoneDialogListener are stored here, and the phone helpers hide it
     * through this field.
     */
    public Dialog dialog;
    /**
     * Set by TerminosPhoneDialogListener from the phone dialog and read by
     * TerminosSavePhoneListener; null until that dialog has been opened once.
     */
    public EditText ladaEditText;
    public EditText phoneEditText;
    public Button savePhoneButton;
    /**
     * Rebound each time the password dialog is built; the click handlers read these fields at
     * click time, so they point at the most recently built dialog.
     */
    public TextView currentPasswordText;
    public TextView newPasswordText;
    public TextView confirmPasswordText;
    /**
     * Used as the logout body's correo and shown in both dialogs; only loaded in view mode 2.
     */
    public String email;
    /**
     * Raw text copied from the dialog on each save click, before changePassword hashes it.
     */
    public String currentPassword;
    public String newPassword;
    public String confirmPassword;
    /**
     * The "vista" intent extra; only the value 2 shows the menu button and loads email.
     */
    public int viewMode;
    /**
     * Shared by every instance of this activity and created lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two concurrent first calls cannot build two queues; the application
     * context is used so the cached queue does not keep the first requesting activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones);
        // Applies light mode app-wide, not just to this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        scrollView = findViewById(R.id.scroll);
        // Any touch on the scrolling content closes the menu before the event goes to the
        // inherited gestureDetector, whose result is returned as the consumed flag. Only a right
        // swipe acts: it closes the screen, like the back control.
        scrollView.setOnTouchListener(new SwipeTouchListener(TerminosCondicionesActivity.this){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuLayout.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
                finish();
            }

            @Override
            public void onSwipeTop() {
            }
        });
        backLayout = findViewById(R.id.ly_back_terminos);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                menuLayout.setVisibility(View.GONE);
                finish();
            }
        });
        menuLayout = findViewById(R.id.ly_menu);
        menuButtonLayout = findViewById(R.id.ly_boton_menu);
        adminPhoneLayout = findViewById(R.id.ly_admin_telefono);
        logoutLayout = findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = findViewById(R.id.ly_cambiar_contrasenia);
        findViewById(R.id.ly_admin_acerca_de);
        // getExtras() is read with no null check, so callers must start this screen with the
        // "vista" extra.
        viewMode = getIntent().getExtras().getInt("vista");
        // Preferences file named after the app_name string; the same file holds correoUsuario,
        // nombreUsuario, idUsuario and token_firebase_pagos, which are read across these classes.
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
        if(viewMode==2) {
            email = getIntent().getExtras().getString("correoUsuario");
            // The stored preference replaces the extra read just above, so email ends up holding
            // the saved correoUsuario.
            email = prefs.getString("correoUsuario","");
        }

        // Outside mode 2 the menu button is gone, so none of the menu actions below can be
        // reached, even though their listeners are still attached.
        if(viewMode==2)
        {
            menuButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            menuButtonLayout.setVisibility(View.GONE);
        }

        //menu button listener
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Toggles the dropdown; the other menu actions, the back control and touches on
                // the content all close it first.
                if(menuLayout.getVisibility()==View.GONE)
                {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });

        //cambiar telefono event listener
        adminPhoneLayout.setOnClickListener(new TerminosPhoneDialogListener(this,prefs));

        //cerrar sesion
        logoutLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                menuLayout.setVisibility(View.GONE);
                // The logout body carries three values: email as correo, the stored
                // token_firebase_pagos as token, and this device's ANDROID_ID as deviceId.
                String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                String tokenFirebase = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE).getString("token_firebase_pagos", "");
                try {
                    RequestQueue queue = getRequestQueue(TerminosCondicionesActivity.this);
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("correo", email);
                    jsonBody.put("token", tokenFirebase);
                    jsonBody.put("deviceId", android_id);
                    final String requestBody = jsonBody.toString();
                    TerminosCondicionesRequest2 stringRequest = new TerminosCondicionesRequest2(TerminosCondicionesActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new TerminosLogoutListener(TerminosCondicionesActivity.this), new TerminosLogoutErrorListener(TerminosCondicionesActivity.this), requestBody);
                    // One retry: Volley's DefaultRetryPolicy gives the first attempt 1000 ms, then
                    // grows the timeout by the 1.0 multiplier, so the retry gets 2000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    queue.add(stringRequest);
                } catch (Exception e) {
                    Log.e("Error",e.toString());
                }

                //Cierre de sesion (logout)
                finish();
            }
        });

        //cambiar password listener
        changePasswordLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                menuLayout.setVisibility(View.GONE);
                // An earlier dialog is dismissed before the field is overwritten, so its window
                // does not stay attached to the activity.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A fresh dialog is built on each open, so its text fields start empty.
                dialog = new Dialog(TerminosCondicionesActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                currentPasswordText = dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button changePasswordButton = dialog.findViewById(R.id.btn_guardar_pass);
                View closeView = dialog.findViewById(R.id.close);
                TextView correoCambioContrasenia = dialog.findViewById(R.id.correo_contrasenia);
                correoCambioContrasenia.setText(email);

                changePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three values are copied into the activity fields and then into
                        // locals, which are passed on unchanged.
                        currentPassword = currentPasswordText.getText().toString();
                        newPassword = newPasswordText.getText().toString();
                        confirmPassword = confirmPasswordText.getText().toString();

                        // Reset errors.
                        currentPasswordText.setError(null);
                        newPasswordText.setError(null);
                        confirmPasswordText.setError(null);

                        String getCurrentPassword = currentPassword;
                        String getNewPassword = newPassword;
                        String getConfirmPassword = confirmPassword;

                        boolean cancel = false;
                        View focusView = null;

                        // The else-if chain flags only the first empty field in form order: with
                        // current and new both empty, only current gets the error and focus. Only
                        // emptiness is checked here.
                        if (TextUtils.isEmpty(getCurrentPassword)) {
                            currentPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordText;
                            cancel = true;
                        }
                        else if (TextUtils.isEmpty(getNewPassword)) {
                            newPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordText;
                            cancel = true;
                        }
                        else if (TextUtils.isEmpty(getConfirmPassword)) {
                            confirmPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordText;
                            cancel = true;
                        }

                        if (cancel) {
                            // There was an error; don't submit and focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        } else {
                            // The keyboard is hidden from the dialog's window, and only
                            // when an input method is active.
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isActive()) {
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);  // Hide keyboard
                            }
                            // The dialog stays open while the request runs;
                            // PasswordChangeResponseListener2 or TerminosErrorListener2 handles
                            // the outcome.
                            changePassword(getCurrentPassword,getNewPassword,getConfirmPassword);
                        }
                    }
                });

                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are cleared and the dialog is only hidden; the Dialog object
                        // stays in the dialog field until the next menu action replaces it or
                        // onDestroy dismisses it.
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");
                        dialog.hide();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            // Unlike the save button, this sets the activity window's soft input
                            // mode rather than hiding the keyboard through a window token.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  // Hide keyboard
                        }
                    }
                });
                dialog.show();
            }

        });
    }

    /**
     * Static and given the activity, so TerminosPhoneDialogListener can call it. It posts
     * idUsuario to ApiUrls.getTelefono and leaves the reply to
     * TerminosCondicionesResponseListener. With a 3000 ms first timeout and one retry at
     * multiplier 1.0, the retry gets 6000 ms.
     */
    public static void fetchUserProfile(final TerminosCondicionesActivity activity, final int usuarioId){
        try {
            RequestQueue queue = getRequestQueue(activity);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idUsuario", usuarioId);
            final String requestBody = jsonBody.toString();
            TerminosCondicionesRequest stringRequest = new TerminosCondicionesRequest(activity, Request.Method.POST, ApiUrls.getTelefono, new TerminosCondicionesResponseListener(activity), new TerminosErrorListener(activity), requestBody);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception e) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Villa Roble");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new TerminosDismissListener(activity));
            alertDialog.show();
        }
    }

    // Sends the user's contact phone (area code and number) to the server
    public void updateTelefono(String lada, String telefono, int idUsuario) {
        // The body holds idUsuario, lada and telefono. The preferences are handed to
        // TerminosUpdateListener together with the activity, and failures go to
        // TermsErrorListener. It uses the same timeout and retry as fetchUserProfile.
        try {
            SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
            RequestQueue queue = getRequestQueue(TerminosCondicionesActivity.this);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idUsuario", idUsuario);
            jsonBody.put("lada", lada);
            jsonBody.put("telefono", telefono);
            final String requestBody = jsonBody.toString();
            TerminosRequest stringRequest = new TerminosRequest(TerminosCondicionesActivity.this, Request.Method.POST, ApiUrls.updateTelefono, new TerminosUpdateListener(TerminosCondicionesActivity.this, prefs), new TermsErrorListener(TerminosCondicionesActivity.this), requestBody);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception e) {
            // Same 1300-ExCatch alert as fetchUserProfile, but here the OK button uses
            // TerminosCondicionesDismissListener.
            AlertDialog alertDialog = new AlertDialog.Builder(TerminosCondicionesActivity.this).create();
            alertDialog.setTitle("Villa Roble");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new TerminosCondicionesDismissListener(TerminosCondicionesActivity.this));
            alertDialog.show();
        }
    }

    /**
     * Hashes each password with SHA-256 and sends it as lowercase hex, so the plain text is not
     * placed in the request body; id_usuario comes from preferences and defaults to 0 when absent.
     */
    private void changePassword(String currentPassword, String newPassword, String confirmPassword) {

        try {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // digest() finishes and resets the MessageDigest, so one instance can hash all three
            // strings in turn without mixing them. getBytes() uses the default charset, which is
            // UTF-8 on Android.
            byte[] hashInBytesCurrent = md.digest(currentPassword.getBytes());
            StringBuffer sbCurrent = new StringBuffer();

            byte[] hashInBytesNew = md.digest(newPassword.getBytes());
            StringBuffer sbNew = new StringBuffer();

            byte[] hashInBytesConfirm = md.digest(confirmPassword.getBytes());
            StringBuffer sbConfirm = new StringBuffer();

            // Each of the 32 digest bytes becomes two hex digits, giving 64 characters. A negative
            // byte is formatted as unsigned, so -1 gives "ff" and 10 gives "0a".
            for (byte b : hashInBytesCurrent) {
                sbCurrent.append(String.format("%02x", b));
            }

            for (byte b : hashInBytesNew) {
                sbNew.append(String.format("%02x", b));
            }

            for (byte b : hashInBytesConfirm) {
                sbConfirm.append(String.format("%02x", b));
            }

            SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);;
            RequestQueue queue = getRequestQueue(TerminosCondicionesActivity.this);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id_usuario", prefs.getInt("idUsuario",0));
            jsonBody.put("contrasenia_actual", sbCurrent.toString());
            jsonBody.put("contrasenia_nueva", sbNew.toString());
            jsonBody.put("contrasenia_nueva_confirmar", sbConfirm.toString());
            final String requestBody = jsonBody.toString();
            TerminosCondicionesRequest3 stringRequest = new TerminosCondicionesRequest3(TerminosCondicionesActivity.this, Request.Method.POST, ApiUrls.updatePassword, new PasswordChangeResponseListener2(TerminosCondicionesActivity.this), new TerminosErrorListener2(TerminosCondicionesActivity.this), requestBody);
            // First attempt 1000 ms and one retry at 2000 ms, as with logout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception e) {
            Log.e("Error password",e.toString());
        }
    }

    /**
     * Runs each time the screen becomes visible, so returning to it also keeps the keyboard from
     * popping up; the mode is set only when an input method is active.
     */
    @Override
    public void onStart() {
        super.onStart();
        //Hide virtual keyboard display
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  // Hide keyboard
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy() removes the dialog window while the activity still
        // exists, which avoids a leaked-window error.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
