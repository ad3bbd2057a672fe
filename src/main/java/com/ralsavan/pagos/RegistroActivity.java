/*
 * Collects a new user's name, email, phone, dialing prefix and password, validates them, and posts
 * a registration request with Volley. Validation runs when the register button is tapped: all
 * field errors are cleared and the trimmed values are copied into the public string fields. Checks
 * then run in stages (empty fields, password match, email format), and the first failing stage
 * stops the tap. Only when every stage passes is the password hashed with SHA-256 and sent in a
 * JSON body, with response and error listeners built from this activity handling the outcome. The
 * request queue is created lazily on the first send and stopped in onDestroy.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.pagos.handlers.RegistroDismissListener;
import app.pagos.handlers.RegistroErrorListener;
import app.pagos.handlers.RegistroJsonRequest;
import app.pagos.handlers.RegistroResponseHandler;
import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class RegistroActivity extends AppCompatActivity {
    /**
     * Filled from the trimmed field text on each register tap, so they hold the values of the
     * latest attempt, not the live input.
     */
    public String userName, email, password, phone, lada, passwordConfirmation;

    public View scrollView;
    public EditText userField, emailField, passwordField, phoneField,prefixField, passwordConfirmField;
    public Button registerButton;
    /**
     * Created in onCreate; logCompleteRegistration dereferences it, so that method must not run
     * before onCreate.
     */
    public AppEventsLogger eventLogger;
    /**
     * Created on the first valid submission and reused for later ones; onDestroy stops it and
     * resets it to null.
     */
    private RequestQueue requestQueue;

    /**
     * Logs the standard completed-registration app event with the given content type, content and
     * id, a fixed registration method, and fb_success set to 1.
     */
    public void logCompleteRegistration(String contentType, String content, String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        bundle.putString("fb_registration_method", "email móvil");
        bundle.putInt("fb_success", 1);
        this.eventLogger.logEvent("fb_mobile_complete_registration", bundle);
    }

    @Override public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        // Forces the light theme for the whole app process, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        this.eventLogger = AppEventsLogger.newLogger(this.getBaseContext());
        scrollView = findViewById(R.id.scroll_registrate);
        userField = (EditText) findViewById(R.id.etv_registro_user);
        emailField = (EditText) findViewById(R.id.etv_registro_correo);
        passwordField = (EditText) findViewById(R.id.etv_registro_password);
        passwordConfirmField = (EditText) findViewById(R.id.etv_registro_password_confirmacion);
        phoneField = (EditText) findViewById(R.id.etv_registro_telefono);
        prefixField = (EditText) findViewById(R.id.etv_registro_prefijo);
        registerButton = (Button) findViewById(R.id.btn_registro_registro);
        // Swiping right closes the screen, acting like a back gesture; the other three directions
        // do nothing.
        scrollView.setOnTouchListener(new SwipeTouchListener(RegistroActivity.this) {
            @Override
            public void onSwipeLeft() { }
            @Override
            public void onSwipeRight() { finish(); }
            @Override
            public void onSwipeBottom () { }
            @Override
            public void onSwipeTop () { }
        });

        // Validates the phone after every edit, so the error can appear while the user is still
        // typing.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged (Editable s) {
                String text = s.toString();
                // Exactly 10 digits in phone format
                if (!(Patterns.PHONE.matcher(text).matches() && text.length() >= 10 && text.length() <= 10)) {
                    phoneField.setError("Formato a 10 dígitos");
                    // Focus returns to the phone field on each invalid edit, including partial
                    // input while typing.
                    phoneField.requestFocus();
                }
            }
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // focusView and cancel start fresh on every tap, and the previous attempt's errors
                // are cleared below so only this attempt's problems show.
                View focusView = null;
                boolean cancel = false;
                userField.setError(null);
                emailField.setError(null);
                passwordField.setError(null);
                phoneField.setError(null);
                prefixField.setError(null);
                passwordConfirmField.setError(null);
                userName = userField.getText().toString().trim();
                email = emailField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                phone = phoneField.getText().toString().trim();
                lada = prefixField.getText().toString().trim();
                // The confirmation is trimmed the same way as the password so the two compare
                // alike.
                passwordConfirmation = passwordConfirmField.getText().toString().trim();

                // Only the first empty field is flagged, in the order name, email, phone, prefix,
                // password, confirmation; the remaining fields are checked on a later tap.
                if (TextUtils.isEmpty(userName)) {
                    userField.setError("Campo requerido");
                    focusView = userField;
                    cancel = true;
                } else if (TextUtils.isEmpty(email)) {
                    emailField.setError("Campo requerido");
                    focusView = emailField;
                    cancel = true;
                } else if (TextUtils.isEmpty(phone)) {
                    phoneField.setError("Campo requerido");
                    focusView = phoneField;
                    cancel = true;
                } else if (TextUtils.isEmpty(lada)) {
                    prefixField.setError("Campo requerido");
                    focusView = prefixField;
                    cancel = true;
                } else if (TextUtils.isEmpty(password)) {
                    passwordField.setError("Campo requerido");
                    focusView = passwordField;
                    cancel = true;
                } else if (TextUtils.isEmpty(passwordConfirmation)) {
                    passwordConfirmField.setError("Campo requerido");
                    focusView = passwordConfirmField;
                    cancel = true;
                }
                // An empty field stops the submission before the match and email checks run.
                if (cancel) {
                    focusView.requestFocus();
                } else if (!password.equals(passwordConfirmation)) {
                    passwordField.setError("Ingrese información valida");
                    focusView = passwordField;
                    passwordConfirmField.setError("Ingrese información valida");
                    focusView = passwordConfirmField;
                } else if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                    // Hides the soft keyboard for this window before the request is sent.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE)
                            .getString("token_firebase_pagos", "");
                    try {
                        MessageDigest md = null;
                        try {
                            md = MessageDigest.getInstance("SHA-256");
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        // Password is sent as a hex SHA-256 digest
                        byte[] hash = md.digest(password.getBytes());
                        // Each of the 32 digest bytes becomes two lowercase hex digits, giving a
                        // 64-character string; %02x prints a byte unsigned, so -1 becomes ff and
                        // 10 becomes 0a.
                        StringBuffer sb = new StringBuffer();
                        for (byte b : hash) {
                            sb.append(String.format("%02x", b));
                        }
                        String encryptString = sb.toString();
                        if (requestQueue == null) {
                            requestQueue = Volley.newRequestQueue(RegistroActivity.this);
                        }
                        // Both surname fields are sent empty because only one name field is
                        // collected; lada and telefono carry the trimmed text as entered.
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("name",userName);
                        jsonBody.put("apellidoPaterno","");
                        jsonBody.put("apellidoMaterno","");
                        jsonBody.put("correo",email);
                        jsonBody.put("lada", lada);
                        jsonBody.put("telefono", phone);
                        jsonBody.put("contrasenia", encryptString);
                        jsonBody.put("device_id", "");
                        jsonBody.put("token", "");
                        final String requestBody = jsonBody.toString();
                        // The response and error handlers are given this activity, so they handle
                        // the outcome of the POST to the registration endpoint.
                        Request<String> stringRequest = new RegistroJsonRequest(RegistroActivity.this, Request.Method.POST, ApiUrls.registroUsuarioPagos,new RegistroResponseHandler(RegistroActivity.this), new RegistroErrorListener(RegistroActivity.this), requestBody) ;
                        // The first attempt times out after 1000 ms. With one retry and a backoff
                        // multiplier of 1.0, Volley grows the retry's timeout to 2000 ms, so about
                        // three seconds can pass before the error listener runs.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                        requestQueue.add(stringRequest);
                    } catch (Exception e) {
                        AlertDialog ad = new AlertDialog.Builder(RegistroActivity.this).create();
                        ad.setTitle("Grupo Ejemplo");
                        ad.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                        ad.setButton(RegistroActivity.this.getResources().getString(android.R.string.ok), new RegistroDismissListener(RegistroActivity.this));
                        ad.show();
                    }
                } else {
                    emailField.setError("Formato invalido");
                    focusView = emailField;
                }
            }
        });
    }

    /**
     * Hides the keyboard again each time the screen becomes visible, but only when an input method
     * is active.
     */
    @Override public void onStart () {
        super.onStart();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Stopping the queue halts its dispatcher threads so queued requests are not dispatched after
     * the screen closes; nulling it lets a later submission build a fresh queue.
     */
    @Override public void onDestroy () {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
