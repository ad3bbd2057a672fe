/*
 * Shows a problem-report form. When started with a "vista" extra of 2, it also shows an account
 * menu for editing the contact phone, changing the password and logging out. onCreate wires every
 * view: the send button validates the fields, shows a loading dialog, waits five seconds, checks
 * connectivity and then posts the report through sendReporteCorreo. Every network call shown goes
 * through one lazily built Volley queue and carries a JSON body, with user id, name, email and
 * push token read from the SharedPreferences file named after the app.
 * ReportarProblemaPhoneDialogListener and DismissListener read and write this activity's public
 * fields, so those fields act as shared state between them.
 */
package com.ralsavan.pagos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.appevents.AppEventsLogger;

import app.api.ApiUrls;

import app.pagos.handlers.PasswordUpdateListener;
import app.pagos.handlers.PasswordErrorListener;
import app.pagos.handlers.ReportarProblemaJsonRequest;
import app.pagos.handlers.ReportarProblemaResponseListener;
import app.pagos.handlers.ReportarProblemaJsonRequest2;
import app.pagos.handlers.ReportarProblemaErrorListener;
import app.pagos.handlers.ReportarProblemaResponseListener3;
import app.pagos.handlers.ReportarProblemaErrorListener3;
import app.pagos.handlers.ReportarProblemaRequest2;
import app.pagos.handlers.ReportarProblemaDismissListener4;
import app.pagos.handlers.ReportarProblemaDismissListener5;
import app.pagos.handlers.LogoutResponseListener2;
import app.pagos.handlers.LogoutErrorListener2;
import app.pagos.handlers.ReportarProblemaRequest;
import app.pagos.handlers.gestures.SwipeTouchListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportarProblemaActivity extends AppCompatActivity {
    public EditText nameField;
    public EditText phoneField;
    public EditText emailField;
    public EditText subjectField;
    public EditText messageField;
    public String userEmail;
    public Button sendButton;
    public Button sendingButton;
    public View backLayout;
    public View scrollView;
    public View logoutLayout;
    public View menuButtonLayout;
    public View menuLayout;
    public View changePasswordLayout;
    public TextView currentPasswordField;
    public TextView newPasswordField;
    public TextView confirmPasswordField;
    public String currentPassword;
    public String newPassword;
    public String confirmPassword;
    /**
     * Default for mode; any value other than 2 gives the plain form with no menu.
     */
    public static final int VISTA_DEFAULT = 0;
    /**
     * Holds whichever dialog was built last: the password dialog created in onCreate or the phone
     * dialog created by ReportarProblemaPhoneDialogListener. Both close paths hide this same
     * reference.
     */
    public Dialog passwordDialog;
    public EditText ladaField;
    public EditText phoneNumberField;
    public AppEventsLogger analytics;
    public Button savePhoneButton;
    public View adminPhoneLayout;
    /**
     * Built anew on each send that passes validation; sendReporteCorreo stops its animation and
     * hides the image when queueing the report throws.
     */
    public Dialog loadingDialog;
    public ImageView loadingImage;
    public AnimationDrawable loadingAnimation;
    /**
     * Copied from the "vista" extra. The value 2 shows the menu, pre-fills and locks the account
     * fields, and keeps name, email and phone from being cleared after a send.
     */
    public int mode = VISTA_DEFAULT;
    /**
     * Static, so every instance of the activity and the static helpers share one queue.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Synchronized lazy creation builds the queue once; using the application context keeps the
     * static queue from holding a reference to a finished activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = AppEventsLogger.newLogger(this);
        this.setContentView(R.layout.activity_reportar_problema);
        // The default night mode is process-wide AppCompat state, so this forces the light theme
        // beyond this screen too.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        (this.scrollView = this.findViewById(R.id.scroll)).setVisibility(View.GONE);
        (this.backLayout = this.findViewById(R.id.ly_back_reportar_problema)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View v) {
                ReportarProblemaActivity.this.finish();
            }
        });
        this.menuLayout = this.findViewById(R.id.ly_menu);
        this.menuButtonLayout = this.findViewById(R.id.ly_boton_menu);
        this.adminPhoneLayout = this.findViewById(R.id.ly_admin_telefono);
        this.logoutLayout = this.findViewById(R.id.ly_cerrar_sesion);
        this.changePasswordLayout = this.findViewById(R.id.ly_cambiar_contrasenia);
        this.findViewById(R.id.ly_admin_acerca_de);
        Intent intent= this.getIntent();
        //se obtienen los extras del intent
        Bundle extras =intent.getExtras();
        // getExtras must return a bundle here. A missing "vista" key reads as 0 and takes the
        // plain-form branch.
        mode = extras.getInt("vista");
        //se obtiene el boton de enviar bloqueado para su uso
        sendingButton = (Button) this.findViewById(R.id.btnEnviar_bloqueado);
        //se obtienen las prefrerncias para obtener el id de usuario
        final SharedPreferences prefs = this.getSharedPreferences
                (getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        nameField = this.findViewById(R.id.txtNombre_reporte);
        emailField =  this.findViewById(R.id.txtCorreo_reporte);
        phoneField =  this.findViewById(R.id.txtTelefono_reporte);
        subjectField =  this.findViewById(R.id.txtAsunto_reporte);
        messageField =  this.findViewById(R.id.txtMensaje_reporte);
        sendButton =  this.findViewById(R.id.btnEnviar);
        // In mode 2 the form stays hidden until loadUserPhone succeeds and fillUserFields makes it
        // visible; the user id defaults to 0 when not stored.
        if( mode == 2 ){
            //habilitar menu
            menuButtonLayout.setVisibility(View.VISIBLE);
            //se debe obtener el telefono del usuario;
            loadUserPhone(prefs.getInt( "idUsuario", 0 ) );
        }else {
            // Outside mode 2 the form is shown at once, empty and editable.
            scrollView.setVisibility(View.VISIBLE);
            //deshabilitar menu
            menuButtonLayout.setVisibility(View.GONE);
        }
        // Swaps in the disabled button, then validates. Only a valid message under the length
        // limit starts the delayed send; every other path falls through to the restore at the end
        // of this handler.
        sendButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Mostrar el boton deshabilitado y ocultar el de enviar
                sendingButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                menuLayout.setVisibility( View.GONE );

                final String name = nameField.getText().toString();
                final String phone = phoneField.getText().toString();
                final String email = emailField.getText().toString();
                final String subject = subjectField.getText().toString();
                final String message = messageField.getText().toString();
                // The limit is inclusive: a message of 400 characters is sent, while one of 401
                // shows the limit alert.
                final int messageLenght = 400 ;//caracteres

                // Only the first empty field, checked in the order name, email, phone, subject,
                // message, gets an error per tap.
                if (name.isEmpty()) {
                    nameField.setError("Campo requerido");
                }else if (email.isEmpty()) {
                    emailField.setError("Campo requerido");
                }else if (phone.isEmpty()) {
                    phoneField.setError("Campo requerido");
                }else if (subject.isEmpty()) {
                    subjectField.setError("Campo requerido");
                }else if (message.isEmpty()) {
                    messageField.setError("Campo requerido");
                }else if( message.length() <= messageLenght ){
                    // Not cancelable, so the user cannot dismiss it while the delayed check and
                    // the request are pending.
                    loadingDialog =  new Dialog(ReportarProblemaActivity.this);
                    loadingDialog.setContentView(R.layout.alert_gif_cargando);
                    loadingImage = (ImageView) loadingDialog.findViewById(R.id.loandingView_reporte);
                    loadingImage.setBackgroundResource(R.drawable.loanding);
                    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                    loadingAnimation.start();
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    //Tiempo de espera hasta que se ejecute el metodo de postDelayed
                    Handler handleCheckStatusPayPal = new Handler();
                    // The report is queued no sooner than five seconds after the tap, and
                    // connectivity is checked only when that delay ends.
                    handleCheckStatusPayPal.postDelayed(new Runnable()
                    {
                        public void run() {
                            ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                            // getActiveNetworkInfo returns null when there is no active network,
                            // so both null and not-connected lead to the offline dialog.
                            if (netInfo != null && netInfo.isConnected()) {

                                InputMethodManager inputManager = (InputMethodManager) ReportarProblemaActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                if(inputManager.isActive()) {
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                                // The editable fields are cleared right after the report is queued,
                                // whatever the server later answers.
                                sendReporteCorreo(subject, email, name, phone, message );

                                // In mode 2 name, email and phone come from the account and are
                                // locked, so only subject and message are cleared.
                                if (mode != 2) {
                                    nameField.setText("");
                                    emailField.setText("");
                                    phoneField.setText("");
                                }
                                subjectField.setText("");
                                messageField.setText("");


                            }else {
                                // The offline branch restores the buttons itself, because the
                                // return below skips the restore at the end of the click handler.
                                loadingDialog.hide();
                                sendingButton.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);
                                final Dialog dialog = new Dialog(ReportarProblemaActivity.this);
                                dialog.setContentView(R.layout.alert_registro_error);
                                TextView modeloError = ((TextView) dialog.findViewById(R.id.titulo_mensaje));
                                modeloError.setText("Se requiere conexión a internet");
                                TextView modeloErrorMessage = ((TextView) dialog.findViewById(R.id.mensaje_mensaje_error));
                                modeloErrorMessage.setText("Verifique su conexión a internet para poder enviar su reporte.");

                                Button botonCorrecto = ((Button) dialog.findViewById(R.id.btn_registro_exito));
                                // With the confirm button hidden, only the X image closes this
                                // dialog.
                                botonCorrecto.setVisibility(View.GONE);

                                dialog.setCancelable(false);
                                dialog.show();
                                ImageView botonX = ((ImageView) dialog.findViewById(R.id.btn_OK_registro_error));
                                botonX.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.hide();
                                    }
                                });
                            }
                        }
                    }, 5000);
                    // Skips the button restore below, so on the sending path the disabled button
                    // stays visible once this handler returns.
                    return;
                }
                else{
                    final AlertDialog alertError = new AlertDialog.Builder(ReportarProblemaActivity.this).create();
                    alertError.setTitle("Error");
                    // With the current limit the text ends in "máximo 400 caracteres".
                    alertError.setMessage("Excedio el limite de caracteres en el mensaje, máximo "+messageLenght+" caracteres");


                    alertError.setButton(
                            getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertError.show();

                }
                // Reached after a validation error or the limit alert; puts the active send button
                // back.
                sendingButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        });

        if( mode == 2 ){
            extras =intent.getExtras();
            userEmail = extras.getString("correoUsuario");
            // The stored preference value replaces the one read from the extras, so it is what the
            // logout request and both dialogs show. Outside mode 2, userEmail is never assigned.
            userEmail = prefs.getString("correoUsuario", "");
        }


        // Toggles the menu each tap between visible and gone.
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.getVisibility() == View.GONE) {
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });
        //acciones del menu
        adminPhoneLayout.setOnClickListener( new ReportarProblemaPhoneDialogListener( this, prefs ));

        // Sends the logout request with email, push token and device id, then closes the screen.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                try{
                    // The device's ANDROID_ID is sent as deviceId.
                    final String UUID = Settings.Secure.getString(ReportarProblemaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Empty string when no token has been stored.
                    final String tokenLogout = prefs.getString("token_firebase_pagos", "");
                    RequestQueue queue = getRequestQueue(ReportarProblemaActivity.this);
                    JSONObject data = new JSONObject();
                    data.put("correo", userEmail);
                    data.put("token", tokenLogout);
                    data.put("deviceId", UUID);

                    final String requestBody = data.toString();
                    Request<String> stringRequest = new ReportarProblemaRequest(ReportarProblemaActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new LogoutResponseListener2(ReportarProblemaActivity.this), new LogoutErrorListener2(ReportarProblemaActivity.this), requestBody);
                    // Volley waits 1000 ms for the first attempt; with one retry and a multiplier
                    // of 1.0, the retry timeout grows to 2000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    queue.add(stringRequest);
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                // Runs right after queueing and also after an exception, so the screen closes
                // without waiting for the logout answer.
                ReportarProblemaActivity.this.finish();
            }
        });

        // Builds a fresh password dialog on every tap and stores it in passwordDialog, replacing
        // any phone dialog kept there.
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                passwordDialog = new Dialog(ReportarProblemaActivity.this);
                passwordDialog.setContentView(R.layout.alert_cambiar_contrasenia);
                currentPasswordField = (TextView) passwordDialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordField = (TextView) passwordDialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordField = (TextView) passwordDialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button savePasswordButton = (Button) passwordDialog.findViewById(R.id.btn_guardar_pass);
                View closeButton = (View) passwordDialog.findViewById(R.id.close);
                TextView userName = (TextView) passwordDialog.findViewById(R.id.correo_contrasenia );
                // Outside mode 2 userEmail is unset, so this label stays empty.
                userName.setText( userEmail );

                savePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager inputManager = (InputMethodManager) ReportarProblemaActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before validation, so error markers are not covered.
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        currentPassword = currentPasswordField.getText().toString();
                        newPassword = newPasswordField.getText().toString();
                        confirmPassword = confirmPasswordField.getText().toString();

                        //Reset de los Errores
                        currentPasswordField.setError(null);
                        newPasswordField.setError(null);
                        confirmPasswordField.setError(null);

                        // cancel records a failed check and focusView records the field to focus.
                        // Only the first empty field, in the order current, new, confirm, is
                        // flagged.
                        boolean cancel = false;
                        View focusView = null;

                        // Se verifican que los campos tengan valores en su inicio
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordField.setError(("Campo requerido"), getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordField;
                            cancel = true;
                        } else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordField.setError(("Campo requerido"), getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordField;
                            cancel = true;
                        } else if(TextUtils.isEmpty(confirmPassword)){
                            confirmPasswordField.setError(("Campo requerido"), getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordField;
                            cancel = true;
                        }

                        if (cancel) {
                            // Si ocurrio algun error se enfoca la vista del mismo
                            focusView.requestFocus();
                        } else {
                            inputManager = (InputMethodManager) ReportarProblemaActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if(inputManager.isActive()) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            // Only emptiness is checked here; the three values are hashed and sent
                            // as entered.
                            sendPasswordUpdateRequest(currentPassword, newPassword, confirmPassword);
                        }
                    }
                });

                // Clears all three fields before hiding, so a later reopen of this same dialog
                // object shows no old passwords.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPasswordField.setText("");
                        newPasswordField.setText("");
                        confirmPasswordField.setText("");
                        passwordDialog.hide();

                        if(((InputMethodManager)ReportarProblemaActivity.this.getSystemService(INPUT_METHOD_SERVICE)).isActive()) {
                            ReportarProblemaActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });
                passwordDialog.show();

            }
        });

        // Right swipes on the form close the screen; the other directions do nothing.
        scrollView.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeRight() { finish(); }
            @Override
            public void onSwipeLeft() {}
            @Override
            public void onSwipeTop() {}
            @Override
            public void onSwipeBottom() {}

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the form closes the menu. The gesture detector's result is
                // returned, so it decides whether the touch is consumed.
                menuLayout.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }

        });
    }

    /**
     * Sets the window's soft input mode to always hidden on every start while an input method is
     * active.
     */
    @Override
    public void onStart(){
        super.onStart();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputManager.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


    /**
     * Logs a "Contact" event with the content type, content and content id in Facebook's standard
     * parameter names and fb_success fixed at "1".
     */
    public void logEvent(String event, String method, String id){
        Bundle paramsFacebook = new Bundle();
        paramsFacebook.putString("fb_content_type", event);
        paramsFacebook.putString("fb_content", method);
        paramsFacebook.putString("fb_content_id", id);
        paramsFacebook.putString("fb_success", "1");
        this.analytics.logEvent("Contact",paramsFacebook);
    }
    /**
     * Hashes the three passwords with SHA-256 to lowercase hex and posts them with the stored user
     * id to the password update endpoint. Errors are logged only, with no alert.
     */
    private void sendPasswordUpdateRequest( String currentPassword ,String newPassword, String confirmPassword ){
            try {
                //se obtienen las prefrerncias para obtener el id de usuario
                SharedPreferences prefs = this.getSharedPreferences
                        (getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // digest() resets the MessageDigest after each call, so one instance hashes the
                // three values independently.
                byte[] hash = digest.digest(currentPassword.getBytes());
                StringBuffer hexString = new StringBuffer();
                byte[] hashNueva = digest.digest(newPassword.getBytes());
                StringBuffer hexStringNueva = new StringBuffer();
                byte[] hashConfirm = digest.digest(confirmPassword.getBytes());
                StringBuffer hexStringConfirm = new StringBuffer();


                // %02x keeps leading zeros and prints each byte unsigned: byte 10 becomes "0a" and
                // byte -1 becomes "ff", so each 32-byte SHA-256 result becomes 64 hex characters.
                for (byte aHash : hash) {
                    String hex = String.format("%02x", aHash);
                    hexString.append(hex);
                }

                for (byte aHashNueva : hashNueva) {
                    String hex = String.format("%02x", aHashNueva);
                    hexStringNueva.append(hex);
                }
                for (byte aHashConfirm : hashConfirm) {
                    String hex = String.format("%02x", aHashConfirm);
                    hexStringConfirm.append(hex);
                }
                RequestQueue requestQueue = getRequestQueue(ReportarProblemaActivity.this);
                JSONObject data = new JSONObject();
                // The user id defaults to 0 when it is not stored.
                data.put("id_usuario", prefs.getInt("idUsuario", 0));
                data.put("contrasenia_actual", hexString.toString());
                data.put("contrasenia_nueva", hexStringNueva.toString());
                data.put("contrasenia_nueva_confirmar", hexStringConfirm.toString());
                String jsonString = data.toString();
                Request<String> jsonObjectRequest = new ReportarProblemaJsonRequest(ReportarProblemaActivity.this, Request.Method.POST, ApiUrls.updatePassword, new PasswordUpdateListener(ReportarProblemaActivity.this), new PasswordErrorListener(ReportarProblemaActivity.this), jsonString);
                // Allows 1000 ms, then one retry at 2000 ms.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                requestQueue.add(jsonObjectRequest);

            } catch (Exception e) {
                Log.e("Error password", e.toString());
            }
    }

    /**
     * Posts the user id to the phone endpoint. On success it puts the returned phone in the form
     * and calls fillUserFields, which also makes the hidden form visible.
     */
    public final void loadUserPhone(int userID){
        try {
            RequestQueue requestQueue = getRequestQueue(ReportarProblemaActivity.this);
            JSONObject data = new JSONObject();
            data.put("idUsuario", userID);
            final String jsonString = data.toString();

            // A plain StringRequest, with getBodyContentType and getBody overridden below so the
            // body goes out as JSON instead of form parameters.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.getTelefono, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    String response = (String) result;
                    try {
                        JSONObject jresponse = new JSONObject(response);
                        JSONArray dataArray = jresponse.getJSONArray("data");

                        // Each entry overwrites the phone and calls fillUserFields again, so with
                        // several entries the last one wins. An empty array leaves the form hidden
                        // in mode 2.
                        for(int i = 0; i < dataArray.length(); ++i) {
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            phoneField.setText(dataobj.getString("telefono"));
                            fillUserFields( ReportarProblemaActivity.this );
                        }
                    } catch (Exception e) {
                        Log.e("Error", e.toString());
                        final AlertDialog alertError = new AlertDialog.Builder(ReportarProblemaActivity.this).create();
                        alertError.setTitle("Inmobiliaria Ejemplo");
                        alertError.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                        alertError.setButton(getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener5(ReportarProblemaActivity.this));
                        alertError.show();
                    }

                }
            }, new Response.ErrorListener() {
                // Keep the decoded body and parsed JSON of the latest error on the listener
                // instance.
                public String responseText;
                public JSONObject responseJson;

                @Override
                public void onErrorResponse(VolleyError error) {

                    final Dialog dialog = new Dialog(ReportarProblemaActivity.this);
                    dialog.setContentView(R.layout.alert_registro_error);

                    TextView modeloError = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);

                    ImageView close = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

                    try {
                        // With no HTTP response, such as a timeout or no connection, nothing is
                        // shown and the form stays hidden.
                        if (error.networkResponse == null) {
                            return;
                        }
                        responseText = new String(error.networkResponse.data, "UTF-8");
                        responseJson = new JSONObject(responseText);

                        // Shows the status code and the server's "message"; a 404 with message "x"
                        // displays "404: x".
                        modeloError.setText(error.networkResponse.statusCode + ": " +
                                responseJson.get("message").toString());
                        dialog.show();
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                    close.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.hide();
                        }
                    });
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Declares the body as UTF-8 JSON so the server parses it as such.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    try {
                        // jsonString is built just above, so this returns its UTF-8 bytes.
                        return jsonString == null ? null : jsonString.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{jsonString, "utf-8"});
                        return null;
                    }
                }
            };
            // 3000 ms for the first attempt; the single retry gets 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Reached when building the JSON body or queueing the request throws.
            AlertDialog alertDialog = (new AlertDialog.Builder(ReportarProblemaActivity.this)).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Static and given the activity explicitly. It copies the stored name and email into the form,
     * locks name, email and phone with a gray background, and shows the form.
     */
    public static void fillUserFields( ReportarProblemaActivity activity ){
        SharedPreferences prefs = activity.getSharedPreferences
                (activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        activity.nameField.setText( prefs.getString("nombreUsuario", "") );
        activity.emailField.setText( prefs.getString("correoUsuario", "") );
        // Unfocusable fields cannot be edited, which is why a mode 2 send keeps them and clears
        // only subject and message.
        activity.nameField.setFocusable(false);
        activity.emailField.setFocusable(false);
        activity.phoneField.setFocusable(false);
        activity.nameField.setBackgroundResource(R.drawable.bordes_redondos_gris);
        activity.emailField.setBackgroundResource(R.drawable.bordes_redondos_gris);
        activity.phoneField.setBackgroundResource(R.drawable.bordes_redondos_gris);
        activity.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the stored phone for the given user, like loadUserPhone, but through the
     * ReportarProblemaRequest2 and listener-3 handler classes. ReportarProblemaPhoneDialogListener
     * calls it when the phone dialog opens.
     */
    public static void sendUserIdRequest( ReportarProblemaActivity activity, int userId ){

        try {
            RequestQueue queue = getRequestQueue(activity);
            JSONObject data = new JSONObject();
            data.put("idUsuario", userId );
            String jsonString = data.toString();
            Request<String> stringRequest = new ReportarProblemaRequest2(activity, Request.Method.POST, ApiUrls.getTelefono, new ReportarProblemaResponseListener3( activity ), new ReportarProblemaErrorListener3( activity ), jsonString);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
            queue.add(stringRequest);
        } catch (Exception e) {
            final AlertDialog alertError = (new AlertDialog.Builder(activity)).create();
            alertError.setTitle("Inmobiliaria Ejemplo");
            alertError.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertError.setButton(activity.getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener4( activity ));
            alertError.show();
        }
    }

    /**
     * Builds the report JSON and queues it to the report endpoint. The response listener also
     * receives subject and email.
     */
    private void sendReporteCorreo( final String subject, final String email, final String user, final String phone, final String message ){

        try {
            RequestQueue queue = getRequestQueue(this);
            JSONObject data = new JSONObject();
            data.put("user", user );
            data.put("phone", phone );
            data.put("email", email );
            data.put("subject", subject );
            data.put("message", message);
            data.put("type", 1);
            final String jsonString = data.toString();
            Log.e( "datoscorreo", jsonString);
            Request<String> stringRequest = new ReportarProblemaJsonRequest2(ReportarProblemaActivity.this, Request.Method.POST, ApiUrls.reportePagos, new ReportarProblemaResponseListener(ReportarProblemaActivity.this, subject, email), new ReportarProblemaErrorListener(ReportarProblemaActivity.this), jsonString);
            // 3000 ms for the first attempt, then one retry at 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
            queue.add(stringRequest);
        } catch (Exception e) {
            // Any failure while building or queueing the request lands here and shows the 5500
            // alert.
            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            final AlertDialog alertError = ( new AlertDialog.Builder(this)).create();
            alertError.setTitle("Inmobiliaria Ejemplo");
            alertError.setMessage("Codigo: 5500-Ex: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertError.setButton(getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener4( this ));
            alertError.show();
        }
    }

}
