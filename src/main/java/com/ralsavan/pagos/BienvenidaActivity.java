/*
 * Runs the welcome screen. It checks the login email and password, hashes the password with
 * SHA-256 and posts it with a stored token and the device's ANDROID_ID. A recovery dialog posts an
 * email address instead. Other buttons open the registration or guest payment screens or slide
 * three controls sideways. Both network calls use one lazily built static Volley queue with the
 * same retry policy, and their results go to handler classes that each receive this activity.
 */
package com.ralsavan.pagos;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.pagos.handlers.BienvenidaDismissListener;
import app.pagos.handlers.BienvenidaDismissListener2;
import app.pagos.handlers.BienvenidaJsonRequest;
import app.pagos.handlers.BienvenidaJsonRequest2;
import app.pagos.handlers.BienvenidaRecoveryListener;
import app.pagos.handlers.LoginErrorListener;
import app.pagos.handlers.LoginResponseListener;
import app.pagos.handlers.WelcomeErrorListener;
import app.pagos.handlers.gestures.SwipeTouchListener;

import com.google.android.material.textfield.TextInputLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class BienvenidaActivity extends AppCompatActivity {

    public TextView userLoginField, passwordField;
    public View welcomeContainer;

    public Button loginButton;
    public TextView forgotPasswordLink;
    /**
     * Reassigned each time the recovery dialog opens, so it always points at the most recent
     * dialog's field; the submit listener reads the email through this field rather than a local
     * variable.
     */
    public EditText recoveryEmailField;
    public String lastMessage;
    public Button guestLoginButton;
    public Button registerButton;
    public View enterButtonLayout;
    /**
     * The three animator fields hold the animators started by the last click on the enter layout
     * and are replaced by new objects on every click.
     */
    public ObjectAnimator guestButtonAnimator;
    public ObjectAnimator enterLayoutAnimator;
    public ObjectAnimator registerButtonAnimator;
    /**
     * Shared by the login and recovery requests and created on first use by getRequestQueue; being
     * static, it outlives any single instance of this activity.
     */
    private static RequestQueue requestQueue;
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bienvenida);
        // Light mode is pinned for this activity's delegate here and again in
        // onConfigurationChanged, so a later configuration change cannot switch it to dark.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Overriding handleOnBackPressed() makes this callback finish the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BienvenidaActivity.this.finish();
            }
        };

        // Sets the app-wide default to light as well. The direct call with a blank Configuration
        // only serves to run the local night-mode reset in onConfigurationChanged once more.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        onConfigurationChanged(new Configuration());

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        //Referencias
        welcomeContainer = (View) findViewById(R.id.bienvenida_container);
        guestLoginButton = (Button) findViewById(R.id.btn_login_invitado);
        enterButtonLayout = (View) findViewById(R.id.ly_boton_entrar);
        findViewById(R.id.botones);
        registerButton = (Button)findViewById(R.id.btn_login_registrate);
        userLoginField = (TextView) findViewById(R.id.etv_user_login);
        passwordField = (TextView) findViewById(R.id.etv_login_password);
        forgotPasswordLink = (TextView) findViewById(R.id.tv_login_forgot_you);
        loginButton = (Button)findViewById(R.id.btn_login_login);
        TextInputLayout textContrasenia = (TextInputLayout) findViewById(R.id.text_contrasenia);

        // Only an upward swipe over the container has an effect, and it finishes the activity;
        // swipes to the right, left or bottom are ignored.
        welcomeContainer.setOnTouchListener(new SwipeTouchListener(BienvenidaActivity.this) {
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeTop(){
                BienvenidaActivity.this.finish();
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        // define comportamiento de cada elemento
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("vista", 1);
                // Opens registration with the int extra vista=1. CLEAR_TOP with SINGLE_TOP reuses
                // an existing RegistroActivity in the task, closing whatever sits above it,
                // instead of stacking a new copy.
                Intent intent = new Intent(BienvenidaActivity.this, RegistroActivity.class);

                intent.putExtra("vista", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("vista", 1);
                b.putInt("idToken", 0);
                b.putInt("aceptoTerminos", 0);
                b.putInt("idUsuario", 0);
                // Guest entry passes vista=1 and zero for idToken and idUsuario as intent extras;
                // these zeros are what the payment screen receives in place of a logged-in user's
                // values.
                Intent intent = new Intent(BienvenidaActivity.this, TipoPagosCMActivity.class);

                intent.putExtra("vista", 1);
                intent.putExtra("idToken", 0);
                intent.putExtra("idUsuario", 0);
                b.putInt("aceptoTerminos", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        enterButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each view slides to an absolute X of 650 pixels over 2000 ms. The three sets
                // start back to back, so the movements run in parallel. A second click animates
                // from the current X, which is already 650, so nothing visibly moves.
                guestButtonAnimator = ObjectAnimator.ofFloat(guestLoginButton, "X", 650f);
                guestButtonAnimator.setDuration(2000);
                /*
                X is caps, since its a property of the view */
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(guestButtonAnimator);
                animatorSet.start();

                enterLayoutAnimator = ObjectAnimator.ofFloat(enterButtonLayout, "X", 650f);
                enterLayoutAnimator.setDuration(2000);
                /*
                X is caps, since its a property of the view */
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.play(enterLayoutAnimator);
                animatorSet1.start();

                registerButtonAnimator = ObjectAnimator.ofFloat(registerButton, "X", 650f);
                registerButtonAnimator.setDuration(2000);
                /*
                X is caps, since its a property of the view */
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.play(registerButtonAnimator);
                animatorSet2.start();
            }
        });

        // Login en la aplicación
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reinicia errores previos
                userLoginField.setError(null);
                passwordField.setError(null);
                // The email is used exactly as typed, without trimming, so leading or trailing
                // spaces make the pattern check below fail.
                final String email = userLoginField.getText().toString();
                String password = passwordField.getText().toString();

                // cancel and focusView record the first failing required-field check. Because the
                // password test is an else-if, an empty email hides a missing password until the
                // email is filled in.
                boolean cancel = false;
                View focusView = null;

                //Validaciones de datos ingresados para el login

                //Validación de campos
                if(TextUtils.isEmpty(email)) {
                    userLoginField.setError("Campo requerido");
                    focusView = userLoginField;
                    cancel = true;
                } else if(TextUtils.isEmpty(password)){
                    // A missing password gets both a modal alert and an inline error on the field;
                    // a missing email gets only the inline error.
                    AlertDialog alertPassword = new AlertDialog.Builder(BienvenidaActivity.this).create();
                    alertPassword.setTitle("Bosque Norte");
                    alertPassword.setMessage("Ingresa un correo/contraseña valida");
                    alertPassword.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertPassword.show();
                    passwordField.setError("Campo requerido");
                    focusView = passwordField;
                    cancel = true;
                }

                if(cancel){
                    focusView.requestFocus();
                }else{
                    // The format check runs only after both fields are non-empty. A bad format
                    // marks the email field and sends nothing.
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        userLoginField.setError("Formato inválido");
                        focusView = userLoginField;
                        cancel = true;


                    }else{
                        //Validación de estado del teclado
                        InputMethodManager inputManager = (InputMethodManager) BienvenidaActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // isActive() reports whether the input method is attached to a view in
                        // this window; if so, the window's soft input mode is set to always hidden
                        // before the request is sent.
                        boolean statusInputManager = inputManager.isActive();
                        if(statusInputManager == true){
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        }
                        // The raw password is passed on; sendLogin hashes it before anything
                        // leaves the device.
                        BienvenidaActivity.sendLogin(BienvenidaActivity.this, email, password);
                    }
                }
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is inflated on each tap. Its views are looked up from the dialog,
                // not the activity, because they live in its own layout.
                final Dialog myDialog = new Dialog(BienvenidaActivity.this);
                myDialog.setContentView(R.layout.alert_olvidaste_contrasenia);
                recoveryEmailField = (EditText) myDialog.findViewById(R.id.etv_user_recuperar);
                ImageView closeRecoveryEmail = (ImageView) myDialog.findViewById(R.id.image_close);
                // Not cancelable, so back or an outside tap does not close it. Only the close
                // image or a valid submission dismisses it.
                myDialog.setCancelable(false);
                myDialog.show();
                Button submitRecoveryButton = (Button) myDialog.findViewById(R.id.btn_login_enviar_recuperar);
                submitRecoveryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // reeminiciar errores previos
                        recoveryEmailField.setError(null);
                        // guadar datos
                        String email = recoveryEmailField.getText().toString().trim();

                        boolean cancel = false;
                        View focusView = null;

                        // Validaciones de los campos
                        if (TextUtils.isEmpty(email)) {
                            recoveryEmailField.setError("Campo requerido");
                            focusView = recoveryEmailField;
                            cancel = true;
                        }

                        if (cancel) {
                            //Hay un error
                            focusView.requestFocus();
                        } else {
                            //Formato de email
                            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                // An invalid format only shows an error on the field. The dialog
                                // stays open because the dismiss call below is reached only on the
                                // valid branch.
                                recoveryEmailField.setError("Ingrese un correo valido");

                            } else {
                                //Validación de estado del teclado
                                InputMethodManager inputManager = (InputMethodManager) BienvenidaActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                boolean statusInputManager = inputManager.isActive();
                                if (statusInputManager == true) {
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                                // Envío de la solicitud de recuperación al servidor
                                try {
                                    RequestQueue rcolaV = getRequestQueue(BienvenidaActivity.this);
                                    JSONObject field = new JSONObject();
                                    field.put("correo", email);
                                    String dato = field.toString();
                                    Request<String> jsonObjectRequest;
                                    jsonObjectRequest = new BienvenidaJsonRequest(BienvenidaActivity.this, Request.Method.POST, ApiUrls.resetPassword, new BienvenidaRecoveryListener(BienvenidaActivity.this), new WelcomeErrorListener(BienvenidaActivity.this), dato);
                                    // Volley's policy here means a 3000 ms first timeout and one
                                    // retry. With a backoff multiplier of 1.0 the retry's timeout
                                    // grows to 6000 ms.
                                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                                    rcolaV.add(jsonObjectRequest);
                                } catch (Exception ex) {
                                    // Reached if building or queuing the request throws, for
                                    // example on a JSONException from put. The user sees a coded
                                    // connection message with an OK button handled by
                                    // BienvenidaDismissListener.
                                    android.app.AlertDialog alertRecovery = new android.app.AlertDialog.Builder(BienvenidaActivity.this).create();
                                    alertRecovery.setTitle("Bosque Norte");
                                    alertRecovery.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                                    alertRecovery.setButton(BienvenidaActivity.this.getResources().getString(android.R.string.ok), new BienvenidaDismissListener(BienvenidaActivity.this));
                                    alertRecovery.show();
                                }
                                // This runs after the try/catch, so the dialog is closed even when
                                // queuing failed and the error alert is shown. It is dismissed, not
                                // just hidden.
                                myDialog.dismiss();
                            }
                        }
                    }
                });
                // Closing dismisses the dialog first and then applies the same keyboard-hiding
                // step used before sending requests.
                closeRecoveryEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        //Validación de estado del teclado
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean statusInputManager = inputManager.isActive();
                        if (statusInputManager == true) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });
            }
        });

    }

    public static void sendLogin(BienvenidaActivity bienvenidaActivity, String email, String password) {
        // Both identifiers are read fresh on every login attempt. If nothing is stored under
        // token_firebase_pagos, the token sent is the empty string.
        String dAndroidId = Settings.Secure.getString(bienvenidaActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final SharedPreferences settings = bienvenidaActivity.getSharedPreferences(bienvenidaActivity.getResources().getString(R.string.app_name), bienvenidaActivity.MODE_PRIVATE);
        String tkDevice = settings.getString("token_firebase_pagos", "");

        //Hash SHA-256 de la contraseña
        try {
            MessageDigest digest;
            try {
                // If SHA-256 is unavailable, digest stays null and the digest call below throws,
                // which lands in the outer catch and shows the connection alert.
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                digest = null;
            }
            // getBytes uses the platform default charset, UTF-8 on Android, so the same password
            // always yields the same 32-byte digest.
            byte byteDataK[] = digest.digest(password.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : byteDataK) {
                // Each byte becomes two lowercase hex digits, so the digest yields a 64-character
                // string. For example, the byte -1 masked with 0xff is 255 and formats as "ff",
                // and 10 formats as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }

            //Conexion con el servicio web
            RequestQueue rcolaV = getRequestQueue(bienvenidaActivity);

            //Configuración del servicio
            JSONObject field = new JSONObject();
            // The body sent has four keys: user (the email), password (the hex hash), token and
            // deviceId.
            field.put("user", email);
            field.put("password", sb.toString());
            field.put("token", tkDevice);
            field.put("deviceId", dAndroidId);

            String dato = field.toString();

            //Envío de los parametros al servidor
            Request<String> jsonObjectRequest;
            // Uses the second request class and the login listeners, each given the activity; what
            // happens with the server's answer is decided inside those listeners, not here.
            jsonObjectRequest = new BienvenidaJsonRequest2(bienvenidaActivity, Request.Method.POST, ApiUrls.loginPagos, new LoginResponseListener(bienvenidaActivity), new LoginErrorListener(bienvenidaActivity), dato);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            rcolaV.add(jsonObjectRequest);

        } catch (Exception ex) {
            // Catches anything thrown while hashing, building JSON or queuing. It reports it with
            // the same coded message as the recovery path, but with BienvenidaDismissListener2
            // handling OK.
            android.app.AlertDialog.Builder alertUsernameBuilder = new android.app.AlertDialog.Builder(bienvenidaActivity);
            android.app.AlertDialog alertUsername = alertUsernameBuilder.create();
            alertUsername.setTitle("Bosque Norte");
            alertUsername.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertUsername.setButton(bienvenidaActivity.getResources().getString(android.R.string.ok), new app.pagos.handlers.BienvenidaDismissListener2(bienvenidaActivity));
            alertUsername.show();
        }
    }

    /**
     * Synchronized so two threads cannot each see null and build separate queues. The application
     * context keeps the long-lived queue from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on every configuration change this activity handles itself, and also from onCreate,
        // re-forcing light mode each time.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    @Override
    public void onStart() {
        super.onStart();
        //Validación de estado del teclado
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard each time the activity becomes visible, using the same isActive check
        // as the login and recovery handlers.
        boolean statusInputManager = inputManager.isActive();
        if(statusInputManager == true){
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }
}
