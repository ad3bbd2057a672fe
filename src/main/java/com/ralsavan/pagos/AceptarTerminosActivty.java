/*
 * Runs the terms-acceptance screen. The accept button needs the location checkbox checked. It then
 * stores an acceptance flag in the preferences file named after the app, checks connectivity and
 * location permission, and opens UbicanosActivity with user extras copied from the incoming
 * intent. The same screen hosts a menu whose entries open the about screen, log out through a POST
 * queued just before the activity finishes, change the password by posting SHA-256 hex digests, or
 * edit the contact phone through PhoneDialogListener. Requests from this class share one lazily
 * created static Volley queue. Dialogs and their input views sit in public fields so the helper
 * listener classes can reach them.
 */
package com.ralsavan.pagos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.handlers.AceptarTerminosDismissListener3;
import app.pagos.handlers.AceptarTerminosErrorHandler;
import app.pagos.handlers.AceptarTerminosJsonRequest;
import app.pagos.handlers.AceptarTerminosLogoutListener;
import app.pagos.handlers.AceptarTerminosRequest;
import app.pagos.handlers.AceptarTerminosRequest2;
import app.pagos.handlers.AceptarTerminosResponseListener;
import app.pagos.handlers.AceptarTerminosResponseListener2;
import app.pagos.handlers.AceptarTerminosErrorListener2;
import app.pagos.handlers.LogoutErrorListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Expects an intent with an extras bundle, since onCreate and several listeners call getExtras()
 * without a null check and read vista, id_usuario, nombreUsuario, correoUsuario and idToken from
 * it.
 */
public class AceptarTerminosActivty extends AppCompatActivity {

    public View backButton;
    /**
     * Copied from the vista extra, which is 0 when the key is absent. A value of 2 makes the menu
     * button toggle the menu; any other value makes it open AcercaDeActivity. It is forwarded as
     * vista to the screens started here.
     */
    public int paymentType;
    public Button acceptButton;
    public CheckBox locationCheckBox;
    public View referencesLayout;
    public TextView termsLink;
    public View menuLayout;
    public View menuButton;
    public View phoneAdminLayout;
    public View logoutLayout;
    public View changePasswordLayout;
    public View aboutLayout;
    /**
     * These views belong to the most recent change-password dialog; each menu tap rebinds them to
     * the new dialog, and the save listener reads them through these fields.
     */
    public TextView currentPasswordText;
    public TextView newPasswordText;
    public TextView confirmPasswordText;
    /**
     * Raw texts captured when the save button is pressed, before hashing, kept on the activity
     * rather than as locals.
     */
    public String currentPassword;
    public String newPassword;
    public String confirmPassword;
    /**
     * Email shown in the password and phone dialogs and sent with logout; onCreate decides which
     * of its two sources it ends up holding.
     */
    public String userEmail;
    /**
     * Holds whichever dialog was opened last, either the password dialog or the phone dialog built
     * by PhoneDialogListener; DismissDialogListener hides it through this field.
     */
    public Dialog dialog;
    /**
     * Bound by PhoneDialogListener each time the phone dialog opens and read by SavePhoneListener
     * on save, so they stay null until that dialog has been shown once.
     */
    public EditText ladaInput;
    public EditText phoneInput;
    public Button savePhoneButton;
    /**
     * Created once per process and shared by every request made from this class; SavePhoneListener
     * keeps a separate queue of its own.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Builds the queue on first use from the application context, so the static field does not
     * hold on to an activity. It is synchronized so that two threads calling at once still get a
     * single queue.
     */
    private static synchronized RequestQueue getSharedRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aceptar_terminos);

        // Sets light mode as the default for every AppCompat activity in the process, not just
        // this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Reads vista as an int; a missing key yields 0, while a missing extras bundle throws
        // here.
        paymentType = this.getIntent().getExtras().getInt("vista");
        acceptButton = (Button) findViewById(R.id.btn_aceptar_terminos);
        locationCheckBox = (CheckBox) findViewById(R.id.check_ubicanos);
        referencesLayout = findViewById(R.id.rl_referencias);
        termsLink = (TextView) findViewById(R.id.consultar_terminos_condiciones);

        // Only a right swipe on the references area reacts, closing the screen the same way the
        // back button does; the other three directions are left empty.
        referencesLayout.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                finish();
            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onSwipeLeft()
            {

            }

            @Override
            public void onSwipeTop() {

            }
        });

        // Opens the terms text screen, forwarding vista and id_usuario, and leaves this screen on
        // the back stack beneath it.
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle activityMainBundle = new Bundle();
                activityMainBundle.putInt("tipo_pago", paymentType);
                activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                final Intent terminosCondicionesIntent = new Intent(AceptarTerminosActivty.this, TerminosCondicionesActivity.class);
                terminosCondicionesIntent.putExtra("vista", paymentType);
                terminosCondicionesIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                startActivity(terminosCondicionesIntent);
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location checkbox acts as the acceptance control: when unchecked, the error
                // dialog further down is shown and nothing is stored.
                if(locationCheckBox.isChecked()){
                    // aceptoTerminos is set to 1 before the connectivity check, so acceptance is
                    // recorded even when the device is offline and no navigation follows.
                    SharedPreferences activityMainJson = getSharedPreferences(AceptarTerminosActivty.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = activityMainJson.edit();
                    editor.putInt("aceptoTerminos", 1);
                    editor.apply();
                    // If there is no active network, or it is not yet connected, the flow stops at
                    // a single OK dialog and the user must tap accept again once online.
                    ConnectivityManager con = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = con.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnected())
                    {
                        final AlertDialog alertDialog = new AlertDialog.Builder(AceptarTerminosActivty.this).setTitle("Inmobiliaria Ejemplo").setMessage("Se requiere conexión a internet").create();
                        alertDialog.setButton(AceptarTerminosActivty.this.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    else{
                        // Only fine location is checked; if it is already granted, the else branch
                        // starts UbicanosActivity at once.
                        int permissionCheck = ContextCompat.checkSelfPermission(AceptarTerminosActivty.this, Manifest.permission.ACCESS_FINE_LOCATION);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // requestPermissions returns immediately and shows the system prompt;
                            // the launches below do not wait for the user's answer.
                            ActivityCompat.requestPermissions(AceptarTerminosActivty.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1000);

                            // Two delayed runnables, at 350 ms and 550 ms, each build the same
                            // intent and start UbicanosActivity, whatever the user answers in the
                            // prompt.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // id_usuario is sent twice, under id_usuario and idUsuario,
                                    // along with name, email and idToken. All are read from this
                                    // screen's extras when the runnable runs.
                                    Intent mainActivityIntent = new Intent(AceptarTerminosActivty.this, UbicanosActivity.class);                                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mainActivityIntent.putExtra("vista", paymentType);
                                    mainActivityIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    mainActivityIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    mainActivityIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    mainActivityIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    mainActivityIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));

                                    final Bundle activityMainBundle = new Bundle();
                                    activityMainBundle.putInt("vista", paymentType);
                                    activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    activityMainBundle.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    activityMainBundle.putString("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    activityMainBundle.putString("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    activityMainBundle.putInt("idToken", getIntent().getExtras().getInt("idToken"));

                                    // CLEAR_TOP removes activities above an existing
                                    // UbicanosActivity in the task instead of stacking a new copy
                                    // on top of them.
                                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(mainActivityIntent);
                                }
                            }, 350L);


                            // Second launch, 200 ms after the first, with identical extras and
                            // flags.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mainActivityIntent = new Intent(AceptarTerminosActivty.this, UbicanosActivity.class);                                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mainActivityIntent.putExtra("vista", paymentType);
                                    mainActivityIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    mainActivityIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    mainActivityIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    mainActivityIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    mainActivityIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));

                                    final Bundle activityMainBundle = new Bundle();
                                    activityMainBundle.putInt("vista", paymentType);
                                    activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    activityMainBundle.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    activityMainBundle.putString("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    activityMainBundle.putString("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    activityMainBundle.putInt("idToken", getIntent().getExtras().getInt("idToken"));

                                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(mainActivityIntent);
                                }
                            }, 550L);
                        }
                        else {
                            // Permission already granted: the same intent is started immediately,
                            // with no delay.
                            Intent mainActivityIntent = new Intent(AceptarTerminosActivty.this, UbicanosActivity.class);                            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainActivityIntent.putExtra("vista", paymentType);
                            mainActivityIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                            mainActivityIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                            mainActivityIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                            mainActivityIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                            mainActivityIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));

                            final Bundle activityMainBundle = new Bundle();
                            activityMainBundle.putInt("vista", paymentType);
                            activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                            activityMainBundle.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                            activityMainBundle.putString("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                            activityMainBundle.putString("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                            activityMainBundle.putInt("idToken", getIntent().getExtras().getInt("idToken"));

                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(mainActivityIntent);
                        }
                    }
                } else {
                    // Reuses the registration-error layout and hides its title and second button,
                    // so only the message and the close image remain.
                    final Dialog registrationSuccess = new Dialog(AceptarTerminosActivty.this);
                    registrationSuccess.setContentView(R.layout.alert_registro_error);
                    final TextView txnNotification = (TextView)registrationSuccess.findViewById(R.id.mensaje_mensaje_error);
                    final TextView errorTitle = (TextView)registrationSuccess.findViewById(R.id.titulo_mensaje);
                    errorTitle.setVisibility(View.GONE);
                    final ImageView dismiss = (ImageView)registrationSuccess.findViewById(R.id.btn_OK_registro_error);
                    final Button done = (Button)registrationSuccess.findViewById(R.id.btn_registro_exito);
                    done.setVisibility(View.GONE);

                    txnNotification.setText("Debe aceptar los términos y condiciones");

                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss() detaches the dialog from the window, since each rejected
                            // tap builds a new one.
                            registrationSuccess.dismiss();
                        }
                    });

                    registrationSuccess.show();
                }
            }
        });

        // This preferences file, named after the app string resource, is the same one the accept
        // button writes and the one passed to PhoneDialogListener.
        SharedPreferences activityMainJson = getSharedPreferences(AceptarTerminosActivty.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        activityMainJson.getInt("aceptoTerminos", 0);

        backButton = findViewById(R.id.ly_back_aceptar);
        // Back only finishes this activity; no result is set, so a caller waiting for one receives
        // RESULT_CANCELED.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("aceptoTerminos", 0);
                AceptarTerminosActivty.this.finish();
            }
        });


        // The menu views are looked up once here, and the listeners below reach them through these
        // fields.
        menuLayout = AceptarTerminosActivty.this.findViewById(R.id.ly_menu);
        menuButton = findViewById(R.id.ly_boton_menu);
        phoneAdminLayout = AceptarTerminosActivty.this.findViewById(R.id.ly_admin_telefono);
        logoutLayout = AceptarTerminosActivty.this.findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = AceptarTerminosActivty.this.findViewById(R.id.ly_cambiar_contrasenia);
        aboutLayout = AceptarTerminosActivty.this.findViewById(R.id.ly_admin_acerca_de);
        userEmail = this.getIntent().getExtras().getString("correoUsuario");
        // The stored correoUsuario preference replaces the extra read just above, so userEmail
        // holds the saved value, or an empty string when none is saved.
        userEmail = activityMainJson.getString("correoUsuario", "");

        // Hides the menu before opening the about screen, so it is closed when the user returns.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);

                final Bundle activityMainBundle = new Bundle();
                activityMainBundle.putInt("tipo_pago", 1);
                activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                final Intent acercaDeIntent = new Intent(AceptarTerminosActivty.this, AcercaDeActivity.class);
                acercaDeIntent.putExtra("tipo_pago", 1);
                acercaDeIntent.putExtra("vista", paymentType);
                acercaDeIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                startActivity(acercaDeIntent);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menuSwitch is true for both VISIBLE and INVISIBLE, so the condition below opens
                // the menu only when it is GONE and otherwise sets it to GONE. For example, an
                // INVISIBLE menu goes to GONE.
                boolean menuSwitch = menuLayout.getVisibility() == View.GONE ?
                    false : true;

                // Only vista 2 has a menu. Any other value sends the menu button straight to
                // AcercaDeActivity with CLEAR_TOP and SINGLE_TOP, flags the about entry above does
                // not set.
                if(paymentType == 2){
                    if (menuSwitch == false || menuLayout.getVisibility() == View.GONE) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }
                } else {
                    final Bundle activityMainBundle = new Bundle();
                    activityMainBundle.putInt("tipo_pago", 1);
                    activityMainBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                    final Intent acercaDeIntent = new Intent(AceptarTerminosActivty.this, AcercaDeActivity.class);
                    acercaDeIntent.putExtra("tipo_pago", 1);
                    acercaDeIntent.putExtra("vista", paymentType);
                    acercaDeIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                    acercaDeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(acercaDeIntent);
                }

            }
        });

        // Phone editing is handled by PhoneDialogListener, which receives this activity and the
        // preferences so it can fill the activity's dialog fields.
        phoneAdminLayout.setOnClickListener(new PhoneDialogListener(this, activityMainJson));

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                final AceptarTerminosActivty act1 = AceptarTerminosActivty.this;
                // ANDROID_ID identifies the device to the logout endpoint together with the stored
                // Firebase token; a missing token is sent as an empty string.
                String deviceId = Settings.Secure.getString(act1.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

                SharedPreferences sp = act1.getSharedPreferences(act1.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                String fcmToken = sp.getString("token_firebase_pagos", "");

                try {
                    // JSONObject.put can throw JSONException, which the catch logs. In that case
                    // no request is queued, but the activity still finishes.
                    RequestQueue requestQueue = getSharedRequestQueue(act1);
                    JSONObject activityMain = new JSONObject();
                    activityMain.put("correo", act1.userEmail);
                    activityMain.put("token", fcmToken);
                    activityMain.put("deviceId", deviceId);
                    String requestBody = activityMain.toString();

                    // Both listeners receive act1, even though finish() runs right after queueing,
                    // so they act on an activity that is already finishing.
                    Request<String> stringRequest = new AceptarTerminosRequest(
                        act1,
                        Request.Method.POST,
                        ApiUrls.logoutPagos,
                        new AceptarTerminosLogoutListener(act1),
                        new LogoutErrorListener(act1),
                        requestBody
                    );
                    // Under Volley's default policy this means a 1000 ms timeout and one retry;
                    // the timeout grows by itself times 1.0, so the retry waits 2000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    requestQueue.add(stringRequest);
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                // Finishes without waiting for the server reply, so logout leaves this screen even
                // when the request fails.
                act1.finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                final AceptarTerminosActivty act1 = AceptarTerminosActivty.this;
                menuLayout.setVisibility(View.GONE);
                // Each menu tap builds a new dialog and overwrites dialog and the three password
                // view fields; nothing here dismisses the previous dialog.
                dialog = new Dialog(act1);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                currentPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button savePassword = (Button)dialog.findViewById(R.id.btn_guardar_pass);
                TextView emailTextField = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                emailTextField.setText(((AceptarTerminosActivty)act1).userEmail);
                View closeButton = dialog.findViewById(R.id.close);

                savePassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view)
                    {
                        ((AceptarTerminosActivty)act1).currentPassword = currentPasswordText.getText().toString();
                        ((AceptarTerminosActivty)act1).newPassword = newPasswordText.getText().toString();
                        ((AceptarTerminosActivty)act1).confirmPassword = confirmPasswordText.getText().toString();

                        ((AceptarTerminosActivty)act1).currentPasswordText.setError(null);
                        ((AceptarTerminosActivty)act1).newPasswordText.setError(null);
                        ((AceptarTerminosActivty)act1).confirmPasswordText.setError(null);

                        boolean cancel = false;
                        View focusView = null;

                        // The else-if chain reports only the first empty field, in the order
                        // current, new, confirm. For example, with the current password filled and
                        // both new fields empty, only the new password is flagged. The two new
                        // values are not compared here; both digests are sent.
                        if (TextUtils.isEmpty(((AceptarTerminosActivty)act1).currentPassword)) {
                            ((AceptarTerminosActivty)act1).currentPasswordText.setError("Campo requerido", act1.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = ((AceptarTerminosActivty)act1).currentPasswordText;
                            cancel = true;
                        } else if (TextUtils.isEmpty(((AceptarTerminosActivty)act1).newPassword)) {
                            ((AceptarTerminosActivty)act1).newPasswordText.setError("Campo requerido", act1.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = ((AceptarTerminosActivty)act1).newPasswordText;
                            cancel = true;
                        } else if (TextUtils.isEmpty(((AceptarTerminosActivty)act1).confirmPassword)) {
                            ((AceptarTerminosActivty)act1).confirmPasswordText.setError("Campo requerido", act1.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = ((AceptarTerminosActivty)act1).confirmPasswordText;
                            cancel = true;
                        }

                        // focusView is non-null whenever cancel is true, because every branch that
                        // sets cancel also sets it.
                        if (cancel) {
                            focusView.requestFocus();
                        } else {
                            // When the input method is active, the window is set to keep the soft
                            // keyboard hidden before the request is sent.
                            InputMethodManager imm = (InputMethodManager) act1.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                act1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            String actual = ((AceptarTerminosActivty)act1).currentPassword;
                            String nueva = ((AceptarTerminosActivty)act1).newPassword;
                            String confirmar = ((AceptarTerminosActivty)act1).confirmPassword;
                            MessageDigest digest = null;
                            try {
                                try {
                                    // If SHA-256 were unavailable, digest would stay null and the
                                    // first digest call would throw, which the outer catch logs.
                                    digest = MessageDigest.getInstance("SHA-256");
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                // Las contraseñas se envían como hash SHA-256 en hexadecimal
                                byte[] actualHash = digest.digest(actual.getBytes());
                                StringBuffer actualHex = new StringBuffer();
                                // digest() resets the MessageDigest after each call, so one
                                // instance hashes the three strings in turn without mixing them.
                                // getBytes() uses the platform default charset, which is UTF-8 on
                                // Android.
                                byte[] nuevaHash = digest.digest(nueva.getBytes());
                                StringBuffer nuevaHex = new StringBuffer();
                                byte[] confirmarHash = digest.digest(confirmar.getBytes());
                                StringBuffer confirmarHex = new StringBuffer();
                                // Each byte becomes two lowercase hex digits. %02x on a Byte
                                // treats negatives as unsigned, so -1 becomes ff and 10 becomes
                                // 0a, giving 64 characters for the 32-byte hash.
                                for (byte b : actualHash) {
                                    actualHex.append(String.format("%02x", b));
                                }
                                for (byte b : nuevaHash) {
                                    nuevaHex.append(String.format("%02x", b));
                                }
                                for (byte b : confirmarHash) {
                                    confirmarHex.append(String.format("%02x", b));
                                }
                                SharedPreferences activityMainJson = act1.getSharedPreferences(act1.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                                RequestQueue requestQueue = getSharedRequestQueue(act1);
                                JSONObject activityMain = new JSONObject();
                                // The user id comes from the idUsuario preference, defaulting to 0
                                // when it was never stored, not from the id_usuario extra.
                                activityMain.put("id_usuario", activityMainJson.getInt("idUsuario", 0));
                                activityMain.put("contrasenia_actual", actualHex.toString());
                                activityMain.put("contrasenia_nueva", nuevaHex.toString());
                                activityMain.put("contrasenia_nueva_confirmar", confirmarHex.toString());
                                String requestBody = activityMain.toString();

                                // The outcome is left to the two listeners built with this
                                // activity; nothing here clears the fields or closes the dialog
                                // after sending.
                                Request<String> stringRequest = new AceptarTerminosRequest2(
                                    act1,
                                    Request.Method.POST,
                                    ApiUrls.updatePassword,
                                    new AceptarTerminosResponseListener2(act1),
                                    new AceptarTerminosErrorListener2(act1),
                                    requestBody
                                );
                                // Same 1000 ms timeout and single retry as logout.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                                requestQueue.add(stringRequest);
                            } catch (Exception e) {
                                Log.e("Error password", e.toString());
                            }
                        }
                    }
                });

                // Clears the three inputs before dismissing so their text is not left in the
                // views, then hides the keyboard as the save path does.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");
                        dialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) act1.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            act1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });

                dialog.show();
            }

        });

    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start, including returns from screens opened here, and keeps the soft
        // keyboard hidden whenever the input method is active.
        InputMethodManager imm = (InputMethodManager) AceptarTerminosActivty.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            AceptarTerminosActivty.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Static so that PhoneDialogListener can call it with the activity. It posts a JSON body
     * holding idUsuario to the phone lookup URL and leaves the reply to the listener and error
     * handler built with the activity.
     */
    public static void requestUserProfile(final AceptarTerminosActivty act1, int userId) {
        try
        {
            RequestQueue requestQueue = getSharedRequestQueue(act1);
            JSONObject activityMain = new JSONObject();
            activityMain.put("idUsuario", userId);
            String requestBody = activityMain.toString();

            Request<String> stringRequest = new AceptarTerminosJsonRequest(
                act1,
                Request.Method.POST,
                ApiUrls.getTelefono,
                new AceptarTerminosResponseListener(act1),
                new AceptarTerminosErrorHandler(act1),
                requestBody
            );
            // A 3000 ms timeout with one retry; under Volley's backoff rule the second attempt
            // waits 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Any exception while building or queueing, such as a JSONException from put, shows a
            // fixed connection-error dialog instead of failing silently.
            final AlertDialog alertDialog = new AlertDialog.Builder(act1).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(act1.getResources().getString(android.R.string.ok), new AceptarTerminosDismissListener3(act1));
            alertDialog.show();
        }

    }
}
