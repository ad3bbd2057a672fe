/*
 * Hosts a scrollable screen, layout activity_aviso_privacidad, that closes on a right swipe or the
 * back view. When the intent extra "vista" is 2 it also offers a menu for editing the contact
 * phone, changing the password and logging out. onCreate wires all views, and any touch on the
 * scroll area collapses the menu. The phone option is handled by ContactPhoneDialogListener, which
 * stores its dialog and input views in this activity's public fields so the save and close
 * listeners can reach them. Logout, the password change and the contact lookup are each sent as a
 * JSON POST body through one lazily created Volley queue shared process-wide.
 */
package com.ralsavan.pagos;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.pagos.handlers.AvisoPrivacidadErrorListener;
import app.pagos.handlers.AvisoPrivacidadErrorListener2;
import app.pagos.handlers.AvisoPrivacidadJsonRequest;
import app.pagos.handlers.AvisoPrivacidadJsonRequest2;
import app.pagos.handlers.AvisoPrivacidadLogoutHandler;
import app.pagos.handlers.AvisoPrivacidadLogoutListener;
import app.pagos.handlers.AvisoPrivacidadRequest;
import app.pagos.handlers.AvisoPrivacidadResponseListener2;
import app.pagos.handlers.AvisoPrivacidadSuccessListener;
import app.pagos.handlers.PrivacyDismissListener;
import app.pagos.handlers.gestures.SwipeTouchListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class AvisoPrivacidadActivity extends AppCompatActivity {

    /**
     * Views looked up once in onCreate; menu is also read by ContactPhoneDialogListener, which
     * hides it before opening its dialog.
     */
    public View scrollView,backButton,menu,menuButton,isPermisionebtn,cerrarSesionbtn,cambiarPasswordbtn;
    /**
     * Set by ContactPhoneDialogListener each time the phone dialog opens and read by
     * ContactPhoneSaveListener when saving; null until that dialog is first shown.
     */
    public EditText txtlada;
    public EditText txtTelefono;
    public Button guardarNumerobtn;
    /**
     * Mode taken from the launching intent; only the value 2 shows the menu button and loads the
     * user's email.
     */
    public int vista;
    /**
     * Holds the most recently created dialog, either the password dialog or the phone dialog, so a
     * close listener acts on whichever one was built last.
     */
    public Dialog dialog;
    /**
     * Stays null unless vista is 2; sent as "correo" on logout and shown in both dialogs.
     */
    public String correoUsuario;
    public TextView pass_antigua,pass_nueva,pass_confirmar;
    /**
     * Plain-text values copied from the password dialog on save, then hashed before anything is
     * sent.
     */
    public String passwordAntigua;
    public String passwordNueva;
    public String confirmarPasswoerdNueva;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_privacidad);

        // AppCompat applies this setting process-wide, so every AppCompat activity stays in light
        // mode once this screen has been created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        scrollView = findViewById(R.id.scroll);


        // Anonymous SwipeTouchListener subclass: only a right swipe acts, closing the screen; the
        // other directions are left empty.
        scrollView.setOnTouchListener(new SwipeTouchListener(this){
            @Override
            public void onSwipeRight() {
                finish();
            }
            @Override
            public void onSwipeLeft() {
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch collapses the menu first, then goes to the inherited gesture
                // detector, whose return value decides whether the touch is consumed.
                menu.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }
            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeBottom() {

            }
        });


        backButton= findViewById(R.id.ly_back_aviso);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        menu=findViewById(R.id.ly_menu);

        menuButton = findViewById(R.id.ly_boton_menu);
        isPermisionebtn = findViewById(R.id.ly_admin_telefono);

        cerrarSesionbtn = findViewById(R.id.ly_cerrar_sesion);

        cambiarPasswordbtn = findViewById(R.id.ly_cambiar_contrasenia);
        findViewById(R.id.ly_admin_acerca_de);
        // Expects the launching intent to carry extras; an absent "vista" key reads as 0, which
        // leaves the menu button hidden.
        vista = getIntent().getExtras().getInt("vista");
        if (vista==2){
            correoUsuario = getIntent().getExtras().getString("correoUsuario");
            // The stored "correoUsuario" preference replaces the value just read from the intent,
            // falling back to "" when the preference is absent.
            correoUsuario = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE)
                    .getString("correoUsuario", "");
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than GONE, including INVISIBLE, is treated as shown and becomes
                // GONE.
                menu.setVisibility(menu.getVisibility()== View.GONE?View.VISIBLE:View.GONE);

            }
        });
        if(vista==2){
            menuButton.setVisibility(View.VISIBLE);
        }else{
            menuButton.setVisibility(View.GONE);
        }

        // The listener and preferences are created once here; the listener builds a fresh dialog
        // on each click.
        isPermisionebtn.setOnClickListener(new ContactPhoneDialogListener(this,getSharedPreferences(getResources().getString(R.string.app_name),MODE_PRIVATE)));



        cerrarSesionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //CERRAR SESION
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Falls back to an empty string when no push token was stored, and that value is
                // sent as is.
                final String token = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE).getString("token_firebase_pagos", "");

                try {
                    // The queue is bound to the application context, so finish() below does not
                    // cancel this request.
                    RequestQueue queue = getRequestQueue(AvisoPrivacidadActivity.this);
                    JSONObject params = new JSONObject();
                    params.put("correo",correoUsuario);
                    params.put("token",token);
                    params.put("deviceId",android_id);

                    String body = params.toString();
                    Request<String> logoutRequest = new AvisoPrivacidadJsonRequest(AvisoPrivacidadActivity.this,Request.Method.POST, ApiUrls.logoutPagos,new AvisoPrivacidadLogoutHandler(AvisoPrivacidadActivity.this),new AvisoPrivacidadLogoutListener(AvisoPrivacidadActivity.this),body);
                    // 1000 ms timeout with one retry; with multiplier 1 the retry's timeout grows
                    // to 1000 + 1000×1 = 2000 ms.
                    logoutRequest.setRetryPolicy(new DefaultRetryPolicy(

                            1000,
                            1,
                            1f));
                    queue.add(logoutRequest);

                } catch (Exception e) {
                    Log.e("Error",e.toString());
                }
                // Runs whether or not queuing succeeded, so the screen closes without waiting for
                // the logout response, which reaches the handler and listener built above.
                finish();
            }
        });

        cambiarPasswordbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);

                // A new dialog is built on every click, and pass_antigua, pass_nueva and
                // pass_confirmar are repointed to its views.
                dialog = new Dialog(AvisoPrivacidadActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                pass_antigua= (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                pass_nueva= (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                pass_confirmar= (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button guardarCumpleBtn= (Button) dialog.findViewById(R.id.btn_guardar_pass);
                View closedialog=(View)dialog.findViewById(R.id.close);

                TextView emal_pass = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                emal_pass.setText(correoUsuario);

                guardarCumpleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at save time, so the hashes reflect whatever the dialog holds when
                        // the button is pressed.
                        passwordAntigua = pass_antigua.getText().toString();
                        passwordNueva = pass_nueva.getText().toString();
                        confirmarPasswoerdNueva = pass_confirmar.getText().toString();

                        // Reset errors.
                        pass_antigua.setError(null);
                        // Clearing all three first means a field corrected since the last attempt
                        // loses its old error icon.
                        pass_nueva.setError(null);
                        pass_confirmar.setError(null);

                        // Checks run in field order and stop at the first empty one, so at most
                        // one field shows an error per attempt; e.g. with only the new password
                        // empty, pass_nueva gets the error and focus.
                        boolean cancel = false;
                        View focusView = null;


                        // Check for a valid antigua passoword.
                        if (TextUtils.isEmpty(passwordAntigua)) {
                            //mostrar error
                            pass_antigua.setError("Campo requerido",getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = pass_antigua;
                            cancel = true;
                        }
                        // Check for a valid nueva passoword.
                        else if (TextUtils.isEmpty(passwordNueva)) {
                            //mostrar error
                            pass_nueva.setError("Campo requerido",getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = pass_nueva;
                            cancel = true;
                        }// Check for a valid nueva passoword.
                        else if (TextUtils.isEmpty(confirmarPasswoerdNueva)) {
                            //mostrar error
                            pass_confirmar.setError("Campo requerido",getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = pass_confirmar;
                            cancel = true;
                        }

                        if (cancel) {
                            // There was an error; focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        }
                        else{
                            // The soft-input mode is only changed when an input method is
                            // currently active.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                            if (imm.isActive()){
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            }
                            MessageDigest digest=null;
                            try{
                                try {
                                    digest = MessageDigest.getInstance("SHA-256");
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }


                                // Each digest() call completes a hash and resets the
                                // MessageDigest, so one instance yields three independent SHA-256
                                // hashes; getBytes() uses the platform default charset.
                                byte[] hash = digest.digest(
                                        passwordAntigua.getBytes());
                                StringBuffer hexString1 = new StringBuffer();

                                byte[] hash2 = digest.digest(
                                        passwordNueva.getBytes());
                                StringBuffer hexString2 = new StringBuffer();

                                byte[] hash3 = digest.digest(
                                        confirmarPasswoerdNueva.getBytes());
                                StringBuffer hexString3 = new StringBuffer();
                                // %02x turns every byte into two lowercase hex digits, so a
                                // 32-byte SHA-256 hash becomes a 64-character string; e.g. byte
                                // 0x0A becomes "0a".
                                for (int i = 0; i < hash.length; i++) {
                                    hexString1.append(
                                            String.format("%02x", hash[i]));
                                }
                                for (int i = 0; i < hash2.length; i++) {
                                    hexString2.append(
                                            String.format("%02x", hash2[i]));
                                }
                                for (int i = 0; i < hash3.length; i++) {
                                    hexString3.append(
                                            String.format("%02x", hash3[i]));
                                }

                                final SharedPreferences sesion = getSharedPreferences(getResources()
                                        .getString(R.string.app_name),MODE_PRIVATE);
                                RequestQueue queue = getRequestQueue(AvisoPrivacidadActivity.this);
                                JSONObject params = new JSONObject();
                                // idUsuario defaults to 0 when the session has no stored user id;
                                // the three password fields go only as hex digests.
                                params.put("id_usuario",sesion.getInt("idUsuario",0));
                                params.put("contrasenia_actual",hexString1.toString());
                                params.put("contrasenia_nueva",hexString2.toString());
                                params.put("contrasenia_nueva_confirmar",hexString3.toString());

                                String body = params.toString();
                                // The outcome goes to AvisoPrivacidadSuccessListener or
                                // AvisoPrivacidadErrorListener2, both given this activity; nothing
                                // here closes the dialog after sending.
                                Request<String> passwordRequest = new AvisoPrivacidadJsonRequest2(AvisoPrivacidadActivity.this,Request.Method.POST, ApiUrls.updatePassword,new AvisoPrivacidadSuccessListener(AvisoPrivacidadActivity.this),new AvisoPrivacidadErrorListener2(AvisoPrivacidadActivity.this),body);
                                passwordRequest.setRetryPolicy(new DefaultRetryPolicy(

                                        1000,
                                        1,
                                        1f));
                                queue.add(passwordRequest);

                            }catch (Exception e){
                                // A failure while building the body or queuing is only logged; the
                                // user sees no message.
                                Log.e("Error password",e.toString());
                            }
                        }



                    }
                });


                closedialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are cleared before hide(), so no typed passwords remain in
                        // the dialog; the next menu click builds a new dialog in any case.
                        pass_antigua.setText("");
                        pass_nueva.setText("");
                        pass_confirmar.setText("");
                        dialog.hide();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                        if (imm.isActive()){
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        }

                    }
                });



                dialog.show();


            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-applied on every start so the keyboard stays hidden when the screen becomes visible
        // again.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }



    }

    private static RequestQueue requestQueue;

    /**
     * One queue for the whole process, bound to the application context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // synchronized keeps two concurrent first calls from building two queues; using the
        // application context keeps the queue from holding this activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Called by ContactPhoneDialogListener each time the phone dialog opens, to fetch the stored
     * contact data for id_usuario, which is 0 when no id is stored.
     */
    public static void requestContactInfo(AvisoPrivacidadActivity aviso_activity, int id_usuario) {
        try {
            // Instantiate the RequestQueue.
            RequestQueue queue = getRequestQueue(aviso_activity);


            JSONObject params = new JSONObject();
            params.put("idUsuario",id_usuario);

            String body = params.toString();
            Request<String> stringRequest = new AvisoPrivacidadRequest(aviso_activity,Request.Method.POST, ApiUrls.getTelefono,new AvisoPrivacidadResponseListener2(aviso_activity),new AvisoPrivacidadErrorListener(aviso_activity),body);


            // 3000 ms timeout with one retry; with multiplier 1 the retry's timeout grows to 3000
            // + 3000×1 = 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                    3000,
                    1,
                    1f));
            queue.add(stringRequest);

        }
        catch (Exception e){

            // Reached only when building the body or queuing throws; failures after the request is
            // queued go to AvisoPrivacidadErrorListener instead.
            AlertDialog ad = new AlertDialog.Builder(aviso_activity).create();
            ad.setTitle("Inmobiliaria Ejemplo");
            ad.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");


            ad.setButton(aviso_activity.getResources().getString(android.R.string.ok),new PrivacyDismissListener(aviso_activity));
            ad.show();
        }
    }
}
