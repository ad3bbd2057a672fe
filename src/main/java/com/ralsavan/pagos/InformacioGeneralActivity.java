/*
 * Shows the contract summary for the first entry of a shared reference list and offers a side menu
 * for phone, password, logout and about. onCreate reads the intent extras, points referencias at
 * one of several static lists chosen by the "VistaAntes" extra, and wires every listener; onResume
 * then fills the labels from referencias.get(0). Swipe left and the next button both open
 * ListadoPagosActivity with the same extras, while swipe right and the back area finish. Every
 * network call goes through one lazily built Volley queue shared by all instances, and whichever
 * dialog (phone or password) opened last is kept in the dialog field so onDestroy can dismiss it.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import app.historial.ReferenceAdapter;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.handlers.InformacionLogoutListener;
import app.pagos.handlers.InformacionLogoutErrorHandler;
import app.pagos.handlers.InformacionJsonRequest;
import app.pagos.handlers.InformacionPasswordResponseListener;
import app.pagos.handlers.InformacioGeneralErrorListener;
import app.pagos.handlers.InformacioGeneralJsonRequest;
import app.pagos.handlers.InformacionGeneralDismissListener;
import app.pagos.handlers.InformacioGeneralErrorListener2;
import app.pagos.handlers.InformacioGeneralRequest;
import app.pagos.handlers.InformacioGeneralResponseListener;
import app.models.ContractInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Most fields are public because helper listeners in other classes, such as
 * InformacioGeneralPhoneDialogListener and its close and save listeners, read and write them
 * through the activity reference.
 */
public class InformacioGeneralActivity extends AppCompatActivity {

    public Button nextButton;
    /**
     * Static and reassigned in onCreate to another class's static list, so it refers to that same
     * list object rather than a copy; anything that changes that list changes what this screen
     * shows on its next onResume.
     */
    public static ArrayList<ContractInfo> referencias = new ArrayList<ContractInfo>();
    public TextView projectNameText,contractText, housingText, referenceInfoText, cutoffDateText, monthlyPaymentText, currentPasswordText,newPasswordText,confirmPasswordText;
    public String userEmail,currentPassword,newPassword,confirmPassword;
    public int viewMode;
    public String vistaAntes;
    public int userId;
    public int paymentType,idToken;
    /**
     * Holds whichever dialog was opened last, either the password dialog built here or the phone
     * dialog built by InformacioGeneralPhoneDialogListener, so onDestroy and the next open can
     * dismiss it.
     */
    public Dialog dialog;
    /**
     * One queue for the whole process, created on first use by getSharedQueue and reused by
     * fetchUserData, logout and updatePassword.
     */
    private static RequestQueue sharedQueue;
    public TextView titleText;
    /**
     * Assigned each time the phone dialog opens, because they belong to that dialog's freshly
     * inflated layout.
     */
    public EditText ladaInput,phoneInput;
    public Button savePhoneButton;
    public View backLayout,scrollView,menuLayout,botonMenuLayout,phoneLayout, logoutLayout,aboutLayout, changePasswordLayout;

    /**
     * Posts {"idUsuario": id} to getTelefono. The response and request errors go to the
     * InformacioGeneral listeners. Only an exception while building or queuing the request reaches the
     * catch below.
     */
    public static void fetchUserData(InformacioGeneralActivity activity, int idUsuario) {
        try{
            final RequestQueue httpQueue = getSharedQueue(activity);
            JSONObject usuario = new JSONObject();
            usuario.put("idUsuario", idUsuario);

            final String mRequestBody = usuario.toString();

            Request<String> jsonRequest = new InformacioGeneralRequest(
                    activity, Request.Method.POST, ApiUrls.getTelefono,
                    new InformacioGeneralResponseListener(activity),
                    new InformacioGeneralErrorListener2(activity), mRequestBody
            );

            // Volley's retry policy here means a 3000 ms first timeout, one retry, and a
            // multiplier of 1.0 that adds the current timeout to itself, so the retry waits about
            // 6000 ms before the error listener fires.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            httpQueue.add(jsonRequest);
        }catch (Exception e) {
            // This dialog is built on the activity passed in, so the activity must still be in a
            // state where it can show a window.
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Grupo Ejemplo");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new InformacionGeneralDismissListener(activity));
            alertDialog.show();
        }
    }

    /**
     * Runs on every return to the screen, so the labels are rebuilt from referencias each time.
     * mensualidad must parse as a double.
     */
    @Override
    public void onResume() {
        super.onResume();
        getIntent().getExtras().getString("desarrollo");
        getIntent().getExtras().getString("referencia");
        DecimalFormat formatter = new DecimalFormat();
        // With the default locale's symbols, 12500.5 formats as "$12,500.50"; since no integer
        // digit is required, 0.5 formats as "$.50".
        formatter.applyPattern("$#,###.00");
        // Precondition: referencias must hold at least one entry, otherwise get(0) throws and the
        // screen fails on resume; only the first entry is ever shown.
        String fechaCorte = referencias.get(0).fechaPlan;
        // A null mensualidad makes parseDouble throw a NullPointerException instead of a
        // NumberFormatException.
        Double mensualidad = Double.parseDouble(referencias.get(0).mensualidad);

        //Convert String to Date
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(fechaCorte);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // String concatenation turns any null name part into the text "null".
        projectNameText.setText(referencias.get(0).nombre + " " + referencias.get(0).apellidoPaterno + " " + referencias.get(0).apellidoMaterno);
        contractText.setText(referencias.get(0).contrato);
        housingText.setText(referencias.get(0).vivienda);
        referenceInfoText.setText(referencias.get(0).referencia);
        if (date != null) {
            // getDate() returns the day of the month, so a fechaPlan whose day part is 15 gives
            // "EL DÍA 15 DE CADA MES".
            cutoffDateText.setText("EL DÍA "+ date.getDate() +" DE CADA MES");
        }
        monthlyPaymentText.setText(formatter.format(mensualidad));
    }

    @Override
    public void onStart(){
        super.onStart();
        // Keeps the soft keyboard from reappearing when the screen comes back into view while an
        // input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here releases the dialog's window before the activity goes away, so it is not
        // left attached to a destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * synchronized so two first callers cannot both build a queue; the application context is used
     * so the shared queue does not keep the first activity alive.
     */
    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_general);
        // Forces the light theme for the app each time this screen is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        overridePendingTransition(R.anim.left_in,  R.anim.zoom_back_out );

        scrollView = findViewById(R.id.scroll);
        nextButton = findViewById(R.id.btnSiguiente);
        projectNameText =  findViewById(R.id.txtNombreProyecto);
        contractText =  findViewById(R.id.txtContrato);
        housingText =  findViewById(R.id.txtVivienda);
        referenceInfoText =  findViewById(R.id.txtreferenciaInfo);
        cutoffDateText =  findViewById(R.id.txtfechaCorte);
        monthlyPaymentText =  findViewById(R.id.txtMensualidad);
        titleText = findViewById(R.id.txt_titulo_pago_info_gral);
        // Precondition: the launching intent must carry extras and a non-null "VistaAntes", or the
        // equals call below throws.
        vistaAntes = getIntent().getExtras().getString("VistaAntes");
        paymentType = getIntent().getExtras().getInt("tipo_pago");
        viewMode = getIntent().getExtras().getInt("vista");
        idToken = getIntent().getExtras().getInt("idToken");
        userId = getIntent().getExtras().getInt("idUsuario");

        // "adapter", "admin" and "buscar" each select their own source list; any other value falls
        // back to ReferenciaActivity.referencias.
        if(vistaAntes.equals("adapter")){
            referencias = ReferenceAdapter.allItems;
        }else{
            if(vistaAntes.equals("admin")){
                referencias = AdminReferenciasActivity.listaReferenciasBuscadas;
            }else if(vistaAntes.equals("buscar")){
                referencias = ConocerReferenciaActivity.referencias;
            }else{
                referencias = ReferenciaActivity.referencias;
            }
        }

        // Only tipo_pago 1 gives the monthly-payment title; every other value, including a missing
        // extra read as 0, shows the maintenance title.
        if(paymentType==1){
            titleText.setText("PAGO DE MENSUALIDAD");
        }else{
            titleText.setText("PAGO DE MANTENIMIENTO");
        }

        scrollView.setOnTouchListener(new SwipeTouchListener(InformacioGeneralActivity.this) {

            @Override
            public void onSwipeLeft() {
                menuLayout.setVisibility(View.GONE);
                // Writes vista_listado 0 with commit(), which saves synchronously, so the stored
                // value is on disk before ListadoPagosActivity starts and reads it.
                SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("vista_listado", 0);
                editor.commit();

                Bundle bundle = new Bundle();
                bundle.getInt("tipo_pago",paymentType);
                bundle.putString("desarrollo", getIntent().getExtras().getString("desarrollo"));
                bundle.putString("siglas", getIntent().getExtras().getString("siglas"));
                bundle.putString("nombreCompletoProyecto", getIntent().getExtras().getString("nombreCompletoProyecto"));
                bundle.putString("servicio_bb", getIntent().getExtras().getString("servicio_bb"));
                bundle.putString("referencia", getIntent().getExtras().getString("referencia"));
                bundle.putString("fechaCorte", referencias.get(0).fechaPlan);
                bundle.putInt("vista", getIntent().getExtras().getInt("vista"));
                bundle.putInt("idToken", idToken);
                bundle.putString("VistaAntes",vistaAntes);
                bundle.putInt("id_proyecto", getIntent().getExtras().getInt("id_proyecto"));
                bundle.putInt("id_usuarios_pagos", getIntent().getExtras().getInt("id_usuarios_pagos"));
                bundle.putString("observaciones", getIntent().getExtras().getString("observaciones"));
                bundle.putInt("idUsuario", userId);
                bundle.putInt("vista_listado", 0);
                bundle.putString("baseneodata", getIntent().getExtras().getString("baseneodata"));
                // The Intent extras are what ListadoPagosActivity receives: the incoming extras
                // are forwarded, plus fechaPlan of the first reference as "fechaCorte" and a fixed
                // vista_listado of 0.
                Intent listado = new Intent(InformacioGeneralActivity.this, ListadoPagosActivity.class);
                listado.putExtra("tipo_pago",paymentType);
                listado.putExtra("desarrollo", getIntent().getExtras().getString("desarrollo"));
                listado.putExtra("siglas", getIntent().getExtras().getString("siglas"));
                listado.putExtra("nombreCompletoProyecto", getIntent().getExtras().getString("nombreCompletoProyecto"));
                listado.putExtra("servicio_bb", getIntent().getExtras().getString("servicio_bb"));
                listado.putExtra("referencia", getIntent().getExtras().getString("referencia"));
                listado.putExtra("fechaCorte", referencias.get(0).fechaPlan);
                listado.putExtra("vista", getIntent().getExtras().getInt("vista"));
                listado.putExtra("idToken", idToken);
                listado.putExtra("VistaAntes",vistaAntes);
                listado.putExtra("id_proyecto", getIntent().getExtras().getInt("id_proyecto"));
                listado.putExtra("id_usuarios_pagos", getIntent().getExtras().getInt("id_usuarios_pagos"));
                listado.putExtra("observaciones", getIntent().getExtras().getString("observaciones"));
                listado.putExtra("idUsuario", userId);
                listado.putExtra("vista_listado", 0);
                listado.putExtra("baseneodata", getIntent().getExtras().getString("baseneodata"));
                // SINGLE_TOP with CLEAR_TOP means that if ListadoPagosActivity is already in the
                // task, the activities above it are removed and that instance receives this intent
                // instead of a new one being created.
                listado.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(listado);
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                // Swiping right behaves like the back area: the menu is hidden and this screen
                // closes.
                menuLayout.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the scroll area closes the side menu first; the event is then
                // passed to the detector from SwipeTouchListener, and its result tells Android
                // whether the touch was consumed.
                menuLayout.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }

        });

        // Does the same as a left swipe: stores vista_listado 0 and opens ListadoPagosActivity
        // with the same extras.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("vista_listado", 0);
                editor.commit();

                Bundle bundle = new Bundle();
                bundle.getInt("tipo_pago",paymentType);
                bundle.putString("desarrollo", getIntent().getExtras().getString("desarrollo"));
                bundle.putString("siglas", getIntent().getExtras().getString("siglas"));
                bundle.putString("nombreCompletoProyecto", getIntent().getExtras().getString("nombreCompletoProyecto"));
                bundle.putString("servicio_bb", getIntent().getExtras().getString("servicio_bb"));
                bundle.putString("referencia", getIntent().getExtras().getString("referencia"));
                bundle.putString("fechaCorte", referencias.get(0).fechaPlan);
                bundle.putInt("vista", getIntent().getExtras().getInt("vista"));
                bundle.putInt("idToken", idToken);
                bundle.putString("VistaAntes",vistaAntes);
                bundle.putInt("id_proyecto", getIntent().getExtras().getInt("id_proyecto"));
                bundle.putInt("id_usuarios_pagos", getIntent().getExtras().getInt("id_usuarios_pagos"));
                bundle.putString("observaciones", getIntent().getExtras().getString("observaciones"));
                bundle.putInt("idUsuario", userId);
                bundle.putInt("vista_listado", 0);
                bundle.putString("baseneodata", getIntent().getExtras().getString("baseneodata"));
                Intent listado = new Intent(InformacioGeneralActivity.this, ListadoPagosActivity.class);
                listado.putExtra("tipo_pago",paymentType);
                listado.putExtra("desarrollo", getIntent().getExtras().getString("desarrollo"));
                listado.putExtra("siglas", getIntent().getExtras().getString("siglas"));
                listado.putExtra("nombreCompletoProyecto", getIntent().getExtras().getString("nombreCompletoProyecto"));
                listado.putExtra("servicio_bb", getIntent().getExtras().getString("servicio_bb"));
                listado.putExtra("referencia", getIntent().getExtras().getString("referencia"));
                listado.putExtra("fechaCorte", referencias.get(0).fechaPlan);
                listado.putExtra("vista", getIntent().getExtras().getInt("vista"));
                listado.putExtra("idToken", idToken);
                listado.putExtra("VistaAntes",vistaAntes);
                listado.putExtra("id_proyecto", getIntent().getExtras().getInt("id_proyecto"));
                listado.putExtra("id_usuarios_pagos", getIntent().getExtras().getInt("id_usuarios_pagos"));
                listado.putExtra("observaciones", getIntent().getExtras().getString("observaciones"));
                listado.putExtra("idUsuario", userId);
                listado.putExtra("vista_listado", 0);
                listado.putExtra("baseneodata", getIntent().getExtras().getString("baseneodata"));
                listado.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(listado);
            }
        });

        backLayout = findViewById(R.id.ly_back_info_gral);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InformacioGeneralActivity.this.finish();
            }
        });
        // The same preferences file, named after the app, holds the email, user id, user name and
        // messaging token read across this screen.
        final SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        menuLayout = findViewById(R.id.ly_menu);
        botonMenuLayout = findViewById(R.id.ly_boton_menu);
        phoneLayout = findViewById(R.id.ly_admin_telefono);
        logoutLayout  = findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = findViewById(R.id.ly_cambiar_contrasenia);
        aboutLayout = findViewById(R.id.ly_admin_acerca_de);

        // In mode 2, userEmail ends up holding the stored "correoUsuario" preference, or "" if it
        // is unset; in any other mode it stays null, and that value is what the dialogs display
        // and the logout request sends.
        if(viewMode == 2 ){
            userEmail = getIntent().getExtras().getString("correoUsuario");
            userEmail = preferences.getString("correoUsuario", "");
        }

        // The about screen always gets tipo_pago 1 and the current view mode, whatever the payment
        // type of this screen.
        aboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                menuLayout.setVisibility(View.GONE);
                Bundle datosAcercaDe = new Bundle();
                datosAcercaDe.putInt("tipo_pago", 1);
                datosAcercaDe.putInt("vista", viewMode);
                datosAcercaDe.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                Intent siguiente = new Intent(InformacioGeneralActivity.this, AcercaDeActivity.class);
                siguiente.putExtra("tipo_pago", 1);
                siguiente.putExtra("vista", viewMode);
                siguiente.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                siguiente.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(siguiente);
            }
        });

        botonMenuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                menuLayout.getVisibility();
                View menu  = menuLayout;

                // Only mode 2 has a side menu to toggle; every other mode skips the menu and opens
                // the about screen directly, without the "vista" extra.
                if(viewMode == 2 ){
                    if(menu.getVisibility()==View.GONE){
                        menuLayout.setVisibility(View.VISIBLE);
                    }else{
                        menuLayout.setVisibility(View.GONE);
                    }
                }else{
                    menu.setVisibility(View.GONE);
                    Bundle datosAcercaDe = new Bundle();
                    datosAcercaDe.putInt("tipo_pago", 1);
                    datosAcercaDe.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    Intent siguiente = new Intent(InformacioGeneralActivity.this, AcercaDeActivity.class);
                    siguiente.putExtra("tipo_pago", 1);
                    siguiente.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    siguiente.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(siguiente);
                }
            }
        });

        // The listener gets the activity and the preferences so it can build the phone dialog and
        // read the stored user id and name.
        phoneLayout.setOnClickListener(new InformacioGeneralPhoneDialogListener(this, preferences));

        logoutLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                final String tokenFirebase;
                // The logout body carries the email, the stored messaging token ("" if none was
                // saved) and this device's ANDROID_ID.
                String deviceId = Settings.Secure.getString(InformacioGeneralActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID);
                SharedPreferences pref =  InformacioGeneralActivity.this.getSharedPreferences(InformacioGeneralActivity.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                tokenFirebase = pref.getString("token_firebase_pagos", "");
                try{
                    final RequestQueue httpQueue = getSharedQueue(InformacioGeneralActivity.this);
                    JSONObject usuario = new JSONObject();
                    usuario.put("correo", userEmail);
                    usuario.put("token", tokenFirebase);
                    usuario.put("deviceId", deviceId);

                    final String mRequestBody = usuario.toString();

                    Request<String> jsonRequest = new InformacionJsonRequest(
                            InformacioGeneralActivity.this, Request.Method.POST, ApiUrls.logoutPagos,
                            new InformacionLogoutListener(InformacioGeneralActivity.this),
                            new InformacionLogoutErrorHandler(InformacioGeneralActivity.this), mRequestBody
                    );

                    // One second first timeout with a single retry, so a slow server can reach the
                    // error handler after roughly two seconds.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    httpQueue.add(jsonRequest);
                }catch (Exception e) {
                    String excpt = e.toString();
                    Log.e("Error",excpt);

                }

                // Runs right after queuing, whether or not building the request threw, so the
                // screen closes before any reply; the reply reaches InformacionLogoutListener only
                // later, on the main thread.
                InformacioGeneralActivity.this.finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                // Dismissing any earlier dialog first means only one dialog window is held through
                // the dialog field at a time.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new Dialog(InformacioGeneralActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);

                // Stored on activity fields because the save listener reads them on click.
                currentPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);

                final Button savePasswordButton = (Button)dialog.findViewById(R.id.btn_guardar_pass);
                View dismissDialogButton = dialog.findViewById(R.id.close);
                TextView emailText = (TextView)dialog.findViewById(R.id.correo_contrasenia);
                emailText.setText(userEmail);

                savePasswordButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Fields are checked in order and only the first empty one is marked; if
                        // both the current and new password are empty, only the current one gets
                        // the error and the focus.
                        currentPassword = currentPasswordText.getText().toString();
                        newPassword =  newPasswordText.getText().toString();
                        confirmPassword = confirmPasswordText.getText().toString();

                        // Reset errors.
                        currentPasswordText.setError(null);
                        newPasswordText.setError(null);
                        confirmPasswordText.setError(null);

                        boolean cancel = false;
                        View focusView = null;

                        // Check if the user entered one.
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordText.setError("Campo requerido" ,getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordText;
                            cancel = true;
                        }else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordText.setError("Campo requerido" ,getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordText;
                            cancel = true;
                        }else if (TextUtils.isEmpty(confirmPassword)) {
                            confirmPasswordText.setError("Campo requerido" ,getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordText;
                            cancel = true;
                        }

                        // focusView is set in every branch that sets cancel, so it is non-null
                        // whenever this branch runs.
                        if (cancel) {
                            // There was an error; don't attempt the update and focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        } else {
                            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(imm.isActive()){
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            //Actualizar password
                            updatePassword(currentPassword,newPassword,confirmPassword);
                        }
                    }
                });

                // Clears the three fields and hides the dialog; hide keeps the Dialog object,
                // which the next open or onDestroy dismisses.
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");
                        dialog.hide();
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm.isActive()){
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                };

                dismissDialogButton.setOnClickListener(listener);

                dialog.show();

            }

        });

    }

    /**
     * Hashes each of the three passwords with SHA-256, turns each hash into hex text and posts
     * them with the stored user id; the reply goes to InformacionPasswordResponseListener and
     * request errors to InformacioGeneralErrorListener.
     */
    protected void updatePassword(String currentPassword, String newPassword, String confirmPassword) {

        try{
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // this is byte[]
            byte[] hashInBytes1 =  md.digest(currentPassword.getBytes());
            StringBuffer sb1 = new StringBuffer();

            // this is byte[]
            byte[] hashInBytes2 =  md.digest(newPassword.getBytes());
            StringBuffer sb2 = new StringBuffer();

            // this is byte[]
            byte[] hashInBytes3 =  md.digest(confirmPassword.getBytes());
            StringBuffer sb3 = new StringBuffer();

            for(byte b : hashInBytes1){
                // "%02x" writes each byte as two lowercase hex digits, with negative bytes shown
                // unsigned (-1 becomes "ff"), so each 32-byte hash becomes a 64-character string.
                sb1.append(String.format("%02x", b));
            }

            for(byte b : hashInBytes2){
                sb2.append(String.format("%02x", b));
            }

            for(byte b : hashInBytes3){
                sb3.append(String.format("%02x", b));
            }

            SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            final RequestQueue httpQueue = getSharedQueue(InformacioGeneralActivity.this);
            JSONObject mRequestBodyObject = new JSONObject();
            // The id comes from preferences rather than the userId extra, and is 0 if none was
            // stored.
            mRequestBodyObject.put("id_usuario", pref.getInt("idUsuario",0));
            mRequestBodyObject.put("contrasenia_actual",sb1.toString());
            mRequestBodyObject.put("contrasenia_nueva",sb2.toString());
            // The new password and its confirmation are sent as two separate hashes; this method
            // does not compare them.
            mRequestBodyObject.put("contrasenia_nueva_confirmar",sb3.toString());

            final String mRequestBody = mRequestBodyObject.toString();

            Request<String> jsonRequest = new InformacioGeneralJsonRequest(
                    InformacioGeneralActivity.this, Request.Method.POST, ApiUrls.updatePassword,
                    new InformacionPasswordResponseListener(InformacioGeneralActivity.this),
                    new InformacioGeneralErrorListener(InformacioGeneralActivity.this), mRequestBody
            );

            // Same timing as logout: a one second first timeout and one retry.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            httpQueue.add(jsonRequest);

        }catch (Exception e) {
            // A failure while hashing or building the request is only logged; no message is shown
            // to the user.
            String excpt = e.toString();
            Log.e("Error password",excpt);
        }
    }
}
