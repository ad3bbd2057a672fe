/*
 * Shows a signed-in user's saved payment references and lets them search by project and reference,
 * filter as they type, and use a side menu for phone, logout, password and info screens. onCreate
 * reads the tipo_pago and vista extras and stored preferences, then starts several Volley
 * requests. cargarProyectos and cargarReferencias each return an empty list at once, and their
 * response callbacks fill it later, which is why binding is retried on timers. The spinner
 * selection copies project fields into public fields that the static buscarReferencias and
 * registrarPago read, so a project must be chosen before either runs. Most state sits in public or
 * static fields that the listener classes read and assign directly.
 */
package com.ralsavan.pagos;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import app.historial.ReferenceAdapter;
import app.pagos.handlers.AdminReferenciasLogoutListener;
import app.pagos.handlers.LogoutListener;
import app.pagos.handlers.AdminReferenciasJsonRequest;
import app.pagos.handlers.AdminReferenciasPasswordResponseListener;
import app.pagos.handlers.AdminReferenciasErrorListener2;
import app.pagos.handlers.AdminReferenciasRequest2;
import app.pagos.handlers.AdminReferenciasFilterTask;
import app.pagos.handlers.AdminReferenciasResetTask;
import app.pagos.handlers.AdminReferenciasResponseListener;
import app.pagos.handlers.AdminReferenciasInformacionListener;
import app.pagos.handlers.AdminReferenciasRequest;
import app.pagos.handlers.ReferenciaPhoneResponseListener;
import app.pagos.handlers.ReferenciaListResponseListener;
import app.pagos.handlers.ReferenciasErrorListener;
import app.pagos.handlers.ReferenciasLogErrorListener;
import app.pagos.handlers.AdminReferenciasRequest3;
import app.pagos.handlers.AdminReferenciasBytesRequest;
import app.pagos.handlers.AdminReferenciasDismissListener3;
import app.pagos.handlers.AdminReferenciasSecondDismissListener;
import app.pagos.handlers.TokenResponseListener;
import app.pagos.handlers.AdminReferenciasErrorListener4;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.models.CatalogItem;
import app.pagos.models.PaymentDetails;
import app.models.ContractInfo;
import app.models.ReferenceItem;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public because TelefonoClickListener and SaveTelefonoListener read and assign them
 * directly, for example dialog, ladaInput, numeroContactoInput and correoUsuario.
 */
public class AdminReferenciasActivity extends AppCompatActivity {

    public AppEventsLogger analyticsLogger;
    public RecyclerView referenciasList;
    public View rootLayout;
    public View backLayout, loadingView, buscarRefView;
    public View menuLayout, menuButtonLayout, telefonoLayout, cerrarSesionLayout, acercaDeLayout, cambiarContrasenaLayout;
    public ImageView buscarImage;
    public EditText referenciaInput, ladaInput, numeroContactoInput;
    public TextView buscarTextButton, tituloText, saberRefText, txtContraseniaActual, txtContraseniaNueva, txtContraseniaNuevaConfirmar;
    public AnimationDrawable loadingAnimation;
    /**
     * Counts failed project loads and starts at 0. It is never reset, so the limit applies across
     * the whole life of the activity.
     */
    private int intentosProyectos;
    /**
     * The list the adapter displays. It is replaced by the list cargarReferencias returns, which
     * fills only when the response arrives, and it is cleared on every search and every text
     * change.
     */
    public ArrayList<ReferenceItem> referencias = new ArrayList<>();
    /**
     * Given a new list from cargarReferencias on each non-empty text change, ahead of the delayed
     * filter task.
     */
    public ArrayList<ReferenceItem> referenciasTemp = new ArrayList<>();
    public ReferenceAdapter referenciasAdapter;
    /**
     * The spinner listener sets these from the chosen project and resets most of them to empty
     * strings for the placeholder row. The search buttons check only selectedDesarrolloId.
     */
    public String selectedDesarrolloId, idCobranza, siglasProyecto, nombreProyecto, servicioBB, desarrollo, referenciaExtra, fechaInstalacion, correoUsuario, contraseniaActual, contraseniaNueva, contraseniaNuevaConfirmar;
    /**
     * Static, so it outlives this activity instance. It holds the list buscarReferencias returns,
     * which ReferenciaListResponseListener fills later.
     */
    public static ArrayList<ContractInfo> listaReferenciasBuscadas = new ArrayList<>();
    /**
     * A tipoPago of 1 selects the monthly-payment title and recommendation flag; any other value
     * selects maintenance. A vista of 2 makes onCreate load correoUsuario.
     */
    public int tipoPago, idUsuario, idProyecto, vista;
    /**
     * Index 0 is the placeholder "Desarrollo", so spinner position i matches proyectosList entry
     * i-1.
     */
    public String[] desarrolloNombres;
    public ArrayList<PaymentDetails> proyectosList = new ArrayList<PaymentDetails>();
    /**
     * Static and shared by every cargarReferencias call. Each response clears it before adding its
     * own rows, so the last response to arrive decides its contents.
     */
    public static ArrayList<CatalogItem> cobranzaItems = new ArrayList<CatalogItem>();
    public Spinner proyectosSpinner;
    /**
     * One slot shared by the recommendation, password and phone dialogs. Each time one of them
     * opens, the reference to the previous dialog is overwritten.
     */
    public Dialog dialog;
    public Button guardarTelefonoButton;
    /**
     * Created on the first cargarReferencias call and reused by later calls. onDestroy stops it.
     * The other requests each build their own queue.
     */
    private RequestQueue referenciasQueue;

    /**
     * Builds the whole screen and starts the network work. Network calls return before their data
     * arrives, so list binding is deferred with Handler delays. Listeners that touch menuLayout
     * are attached before menuLayout is looked up, which works because they run only after
     * onCreate has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        analyticsLogger = AppEventsLogger.newLogger(this);
        setContentView(R.layout.activity_admin_referencias);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        final NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // This only warns the user. onCreate keeps going and still sends every request when there
        // is no network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.alert_cargar_datos);
            dialog.setCancelable(false);
            dialog.show();
            ImageView okButton = (ImageView) dialog.findViewById(R.id.btn_OK_descargar);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();
                }
            });
        }
        buscarRefView = findViewById(R.id.buscarRef);
        // A touch on the search area closes the side menu. Returning true consumes the event.
        buscarRefView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                menuLayout.setVisibility(View.GONE);
                return true;
            }
        });
        saberRefText = (TextView) findViewById(R.id.txt_saberRef);
        // Every preference read and write on this screen uses the file named after the app_name
        // string.
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        // This reads the key "id_usuario". The token, password and phone requests read the key
        // "idUsuario" instead.
        idUsuario = prefs.getInt("id_usuario", 0);
        // Both flags stay 0 until the user confirms the recommendations dialog for that payment
        // type, and then 1 is written.
        int recomendacionesMensualidad = prefs.getInt("recomendacionesMensualidad", 0);
        int recomendacionesManto = prefs.getInt("recomendacionesManto", 0);
        // getExtras() must not be null, so this activity has to be started with extras. getInt
        // returns 0 for a missing key.
        tipoPago = getIntent().getExtras().getInt("tipo_pago");
        vista = getIntent().getExtras().getInt("vista");
        rootLayout = findViewById(R.id.rl_referencias);
        referenciasList = (RecyclerView) findViewById(R.id.rv_lista_referencias_admin);
        referenciasList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        referenciasList.setLayoutManager(llm);
        referenciaInput = (EditText) findViewById(R.id.txtReferencia_logeado);
        proyectosSpinner = (Spinner) findViewById(R.id.spinner_proyectos_logeado);
        // This returns an empty list at once. The response callback fills it and attaches the
        // spinner adapter.
        proyectosList = cargarProyectos();
        tituloText = (TextView) findViewById(R.id.txt_titulo_referencia);
        buscarImage = (ImageView) findViewById(R.id.img_buscar);
        buscarTextButton = (TextView) findViewById(R.id.btnBuscar);
        loadingView = findViewById(R.id.loandingView_gral);
        loadingView.setBackgroundResource(R.drawable.loanding);
        // The cast requires R.drawable.loanding to be an animation drawable.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        // Empty at this point. cargarReferencias fills it when the response is delivered.
        referencias = cargarReferencias(idUsuario);
        fechaInstalacion = prefs.getString("fechaInstalacion", "");
        // The stored date must match dd-MM-yyyy. If parsing fails, for example on the empty
        // default, instalacionDate keeps the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "MEX"));
        Date instalacionDate = new Date();
        try {
            instalacionDate = sdf.parse(fechaInstalacion);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instalacionCal = Calendar.getInstance();
        instalacionCal.setTime(instalacionDate);
        // The window closes 30 days after installation. With an empty date, sumaMes becomes now
        // plus 30 days, cadInstalacion is true, and the dialog appears while the flag is 0.
        instalacionCal.add(Calendar.DAY_OF_YEAR, 30);
        Date sumaMes = instalacionCal.getTime();
        boolean cadInstalacion;
        // The monthly and maintenance branches differ only in which preference flag they check and
        // write and in the title text.
        if(tipoPago == 1) {
            cadInstalacion = new Date().before(sumaMes);
            if (cadInstalacion && recomendacionesMensualidad == 0) {
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.alert_recomendaciones_pago);
                ImageView okButton = (ImageView) dialog.findViewById(R.id.btn_OK_recomendaciones);
                dialog.setCancelable(false);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();
                        // The keyboard is hidden only when an input method is active.
                        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                            getWindow().
                                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Storing 1 keeps this dialog from appearing again for this payment type.
                        editor.putInt("recomendacionesMensualidad", 1);
                        editor.apply();
                    }
                });
                dialog.show();
            }
            tituloText.setText("PAGO DE MENSUALIDAD");
        }else{
            cadInstalacion = new Date().before(sumaMes);
            if (cadInstalacion && recomendacionesManto == 0){
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.alert_recomendaciones_pago);
                ImageView okButton = (ImageView) dialog.findViewById(R.id.btn_OK_recomendaciones);
                dialog.setCancelable(false);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();
                        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                            getWindow().
                                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("recomendacionesManto", 1);
                        ed.apply();
                    }
                });
                dialog.show();
            }
            tituloText.setText("PAGO DE MANTENIMIENTO");
        }

        // Registers the device. The body carries the stored push token, the "idUsuario"
        // preference, ANDROID_ID, and empty fecha and texto fields.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences shared = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        shared.getInt("idUsuario", 0);
        String tokenDispositivo = shared.getString("token_firebase_pagos", "");
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("token", tokenDispositivo);
            jsonBody.put("idUsuario", shared.getInt("idUsuario", 0));
            jsonBody.put("deviceId", androidId);
            jsonBody.put("fecha", "");
            jsonBody.put("texto", "");
            final String requestBody = jsonBody.toString();
            Request<String> stringRequest = new AdminReferenciasRequest2(this, Request.Method.POST, ApiUrls.createToken, new TokenResponseListener(this), new AdminReferenciasErrorListener4(this), requestBody);
            // The timeout is 1000 ms with one retry, and a backoff multiplier of 1.0 keeps the
            // second attempt at 1000 ms too.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }

        // The references arrive asynchronously; retry once if the first load was still empty
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If rows arrived within the first 800 ms they are bound. Otherwise the load is
                // requested again, and after another 800 ms the new list is bound whether or not
                // it has filled.
                if(referencias.size() > 0){

                    referenciasAdapter = new ReferenceAdapter(AdminReferenciasActivity.this, referencias, tipoPago, idUsuario, vista);
                    referenciasList.setAdapter(referenciasAdapter);
                    referenciasAdapter.notifyDataSetChanged();

                }else {
                    // The adapter built in onStart still holds the old list object, so a new
                    // adapter is created for the replacement list below.
                    referencias.clear();
                    referenciasTemp.clear();
                    referencias = cargarReferencias(idUsuario);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            referenciasAdapter = new ReferenceAdapter(AdminReferenciasActivity.this, referencias, tipoPago, idUsuario, vista);
                            referenciasList.setAdapter(referenciasAdapter);
                            referenciasAdapter.notifyDataSetChanged();
                        }
                    }, 800);
                }
            }
        },800);
        // Position 0 is the "Desarrollo" placeholder, so position i reads proyectosList.get(i-1).
        // For example, choosing position 2 copies fields from the second project.
        proyectosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != 0){
                    selectedDesarrolloId = proyectosList.get(i-1).amount;
                    siglasProyecto = proyectosList.get(i-1).reference;
                    nombreProyecto = proyectosList.get(i-1).name;
                    servicioBB = proyectosList.get(i-1).folio;
                    idProyecto = proyectosList.get(i-1).type;
                    desarrollo = proyectosList.get(i-1).amount;
                }else{
                    // With selectedDesarrolloId empty, both search controls show the "indicate the
                    // project" alert instead of searching.
                    selectedDesarrolloId = "";
                    siglasProyecto = "";
                    nombreProyecto = "";
                    servicioBB = "";
                    idProyecto = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Search button
        buscarTextButton.setOnClickListener(new View.OnClickListener() {
            // The search button and the search icon below run the same steps.
            @Override
            public void onClick(View view) {
                // A project must be chosen first, because buscarReferencias sends the desarrollo
                // field.
                if (TextUtils.isEmpty(selectedDesarrolloId)){
                    AlertDialog alertDialog = new AlertDialog.Builder(AdminReferenciasActivity.this).setTitle("Villa Roble").setMessage("Por favor indique el desarrollo").create();
                    alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else {
                    // The loading overlay appears before the reference is checked and is hidden
                    // again at once if the field is empty.
                    loadingAnimation.start();
                    loadingView.setVisibility(View.VISIBLE);
                    String referenciaStr = referenciaInput.getText().toString();
                    if (TextUtils.isEmpty(referenciaStr)) {
                        referenciaInput.setError("Campo requerido");
                        EditText passwordView = referenciaInput;
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                    } else {
                        // Logs an analytics search event with the typed reference as the content
                        // and fixed type and id strings.
                        registrarEventoBusqueda("Referencia", referenciaStr, "Mensualidad", "MXN");
                        referencias.clear();
                        referenciasTemp.clear();
                        // Only the request is sent from here. The rows arrive later in the
                        // returned list through ReferenciaListResponseListener.
                        listaReferenciasBuscadas = buscarReferencias(AdminReferenciasActivity.this);
                    }
                }
            }
        });
        // Search icon
        buscarImage.setOnClickListener(new View.OnClickListener() {
            // Same steps as the search button above.
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(selectedDesarrolloId)){
                    AlertDialog alertDialog = new AlertDialog.Builder(AdminReferenciasActivity.this).setTitle("Villa Roble").setMessage("Por favor indique el desarrollo").create();
                    alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else {
                    loadingAnimation.start();
                    loadingView.setVisibility(View.VISIBLE);
                    String referenciaStr = referenciaInput.getText().toString();
                    if (TextUtils.isEmpty(referenciaStr)) {
                        referenciaInput.setError("Campo requerido");
                        EditText passwordView = referenciaInput;
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                    } else {
                        registrarEventoBusqueda("Referencia", referenciaStr, "Mensualidad", "MXN");
                        referencias.clear();
                        referenciasTemp.clear();
                        listaReferenciasBuscadas = buscarReferencias(AdminReferenciasActivity.this);
                    }
                }
            }
        });
        // Any touch on the list closes the menu. The swipe detector then decides whether the event
        // is consumed, and a left swipe closes the screen.
        referenciasList.setOnTouchListener(new SwipeTouchListener(AdminReferenciasActivity.this) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuLayout.setVisibility(View.GONE);
                // gestureDetector is a field inherited from SwipeTouchListener.
                return gestureDetector.onTouchEvent(event);
            }
            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeRight() {
            }
            @Override
            public void onSwipeLeft() {
                finish();
            }
            @Override
            public void onSwipeBottom() {
            }
        });
        // On the background layout only a left swipe does anything: it closes the screen.
        rootLayout.setOnTouchListener(new SwipeTouchListener(AdminReferenciasActivity.this) {
            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeRight() {
            }
            @Override
            public void onSwipeLeft() {
                finish();
            }
            @Override
            public void onSwipeBottom() {
            }
        });
        // Every edit empties both lists. Empty text schedules the reset task after 500 ms. Other
        // text reloads references and schedules the filter with the lowercased text after 300 ms.
        referenciaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                referencias.clear();
                referenciasTemp.clear();
                final String lowerText = referenciaInput.getText().toString().toLowerCase();
                referencias.clear();
                referenciasTemp.clear();
                if (lowerText.equalsIgnoreCase("")) {
                    new Handler().postDelayed(new AdminReferenciasResetTask(AdminReferenciasActivity.this), 500);
                } else {
                    referencias.clear();
                    referenciasTemp.clear();
                    // Each keystroke sends a new load through referenciasQueue, and the filter
                    // task is posted without waiting for that response.
                    referenciasTemp = cargarReferencias(idUsuario);
                    new Handler().postDelayed(new AdminReferenciasFilterTask(AdminReferenciasActivity.this, lowerText), 300);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backLayout = findViewById(R.id.ly_back_referencia);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        menuLayout = findViewById(R.id.ly_menu);
        menuButtonLayout = findViewById(R.id.ly_boton_menu);
        telefonoLayout = findViewById(R.id.ly_admin_telefono);
        cerrarSesionLayout = findViewById(R.id.ly_cerrar_sesion);
        cambiarContrasenaLayout = findViewById(R.id.ly_cambiar_contrasenia);
        acercaDeLayout = findViewById(R.id.ly_admin_acerca_de);
        // Read again here with the same key as earlier in onCreate.
        vista = getIntent().getExtras().getInt("vista");
        // Only vista 2 sets correoUsuario. The preference value overwrites the extra, so the
        // stored "correoUsuario" is what stays. In other views it remains null.
        if (vista == 2){
            correoUsuario = getIntent().getExtras().getString("correoUsuario");
            correoUsuario = prefs.getString("correoUsuario", "");
        }
        // Opens the about screen with tipo_pago fixed at 1, the current vista, and the id_usuario
        // extra this activity received.
        acercaDeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                Bundle acercaDeBundle = new Bundle();
                acercaDeBundle.putInt("tipo_pago", 1);
                acercaDeBundle.putInt("vista", vista);
                acercaDeBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                Intent acercaDeIntent = new Intent(AdminReferenciasActivity.this, AcercaDeActivity.class);
                acercaDeIntent.putExtra("tipo_pago", 1);
                acercaDeIntent.putExtra("vista", vista);
                acercaDeIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                startActivity(acercaDeIntent);
            }
        });
        // Opens the reference-help screen with the same three extras as the about screen.
        saberRefText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle conocerReferenciaBundle = new Bundle();
                conocerReferenciaBundle.putInt("vista", vista);
                conocerReferenciaBundle.putInt("tipo_pago", 1);
                conocerReferenciaBundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                Intent conocerReferenciaIntent = new Intent(AdminReferenciasActivity.this, ConocerReferenciaActivity.class);
                conocerReferenciaIntent.putExtra("tipo_pago", 1);
                conocerReferenciaIntent.putExtra("vista", vista);
                conocerReferenciaIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                startActivity(conocerReferenciaIntent);
            }
        });
        // Each click toggles the menu between VISIBLE and GONE.
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(menuLayout.getVisibility() == View.GONE ? View.VISIBLE: View.GONE);
            }
        });

        // Opens the phone dialog. TelefonoClickListener keeps this activity and prefs for itself
        // and for SaveTelefonoListener.
        telefonoLayout.setOnClickListener(new TelefonoClickListener(this, prefs));
        // Sends the email, push token and ANDROID_ID to the logout endpoint. The listener classes
        // handle the reply.
        cerrarSesionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    SharedPreferences shared = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                    String tokenDispositivo = shared.getString("token_firebase_pagos", "");
                    try {
                        RequestQueue queue = Volley.newRequestQueue(AdminReferenciasActivity.this);
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("correo", correoUsuario);
                        jsonBody.put("token", tokenDispositivo);
                        jsonBody.put("deviceId", androidId);
                        final String requestBody = jsonBody.toString();
                        Request<String> stringRequest = new AdminReferenciasJsonRequest(AdminReferenciasActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new AdminReferenciasLogoutListener(AdminReferenciasActivity.this), new LogoutListener(AdminReferenciasActivity.this), requestBody);
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                        queue.add(stringRequest);
                    } catch (Exception ex) {
                        Log.e("Error", ex.toString());
                    }
                    // The screen closes right after the request is queued, without waiting for the
                    // logout result.
                    finish();
            }
        });
        // Builds and shows the change-password dialog and stores its fields in activity fields so
        // the nested listeners can reach them.
        cambiarContrasenaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                // A new dialog and new field references are created on every click. The previous
                // dialog is never reused.
                dialog = new Dialog(AdminReferenciasActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                txtContraseniaActual = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                txtContraseniaNueva = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                txtContraseniaNuevaConfirmar = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button btnGuardarPass = (Button) dialog.findViewById(R.id.btn_guardar_pass);
                View closeDialogButton = (View) dialog.findViewById(R.id.close);
                TextView correoEditar = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                // Shows correoUsuario, which is empty when vista is not 2, since TextView displays
                // null as empty text.
                correoEditar.setText(correoUsuario);
                btnGuardarPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contraseniaActual = txtContraseniaActual.getText().toString();
                        contraseniaNueva = txtContraseniaNueva.getText().toString();
                        contraseniaNuevaConfirmar = txtContraseniaNuevaConfirmar.getText().toString();
                        View focusView = null;
                        MessageDigest md2 = null;
                        txtContraseniaActual.setError(null);
                        txtContraseniaNueva.setError(null);
                        txtContraseniaNuevaConfirmar.setError(null);
                        boolean cancel = false;
                        // Fields are checked in order and only the first empty one is flagged. If
                        // the current password is filled but the new one is empty, only
                        // txtContraseniaNueva gets the error.
                        if (TextUtils.isEmpty(contraseniaActual)) {
                            txtContraseniaActual.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaActual;
                            cancel = true;
                        } else if (TextUtils.isEmpty(contraseniaNueva)) {
                            txtContraseniaNueva.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaNueva;
                            cancel = true;
                        } else if (TextUtils.isEmpty(contraseniaNuevaConfirmar)) {
                            txtContraseniaNuevaConfirmar.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaNuevaConfirmar;
                            cancel = true;
                        }
                        if (cancel) {
                            focusView.requestFocus();
                        } else {
                            if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                                getWindow().
                                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            // All three values are sent as hashes. Whether the new value and its
                            // confirmation match is left to the server.
                            String pass = contraseniaActual;
                            String nuevaPass = contraseniaNueva;
                            String nuevaPassConfirmar = contraseniaNuevaConfirmar;
                            try {
                                try {
                                    md2 = MessageDigest.getInstance("SHA-256");
                                } catch (NoSuchAlgorithmException nse) {
                                    nse.printStackTrace();
                                }
                                // The server expects hex-encoded SHA-256 digests of the passwords
                                byte[] shabyte = md2.digest(pass.getBytes());
                                StringBuffer sb = new StringBuffer();
                                // MessageDigest.digest resets the digest after each call, so one
                                // instance gives three independent hashes.
                                byte[] shabyteNueva = md2.digest(nuevaPass.getBytes());
                                StringBuffer sbNueva = new StringBuffer();
                                byte[] shabyteNuevaConfirmar = md2.digest(nuevaPassConfirmar.getBytes());
                                StringBuffer sbNuevaConfirmar = new StringBuffer();
                                // %02x turns each byte into two lowercase hex digits, so the
                                // 32-byte SHA-256 result becomes 64 characters. A byte of -1
                                // becomes "ff" and 10 becomes "0a".
                                for (byte b1 : shabyte) {
                                    sb.append(String.format("%02x", b1));
                                }
                                for (byte b2 : shabyteNueva) {
                                    sbNueva.append(String.format("%02x", b2));
                                }
                                for (byte b3 : shabyteNuevaConfirmar) {
                                    sbNuevaConfirmar.append(String.format("%02x", b3));
                                }

                                SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                                RequestQueue queue = Volley.newRequestQueue(AdminReferenciasActivity.this);
                                JSONObject jsonBody = new JSONObject();
                                // The user id comes from the "idUsuario" preference.
                                jsonBody.put("id_usuario", prefs.getInt("idUsuario", 0));
                                jsonBody.put("contrasenia_actual", sb.toString());
                                jsonBody.put("contrasenia_nueva", sbNueva.toString());
                                jsonBody.put("contrasenia_nueva_confirmar", sbNuevaConfirmar.toString());
                                final String requestBody = jsonBody.toString();
                                // The dialog stays open here.
                                // AdminReferenciasPasswordResponseListener and
                                // AdminReferenciasErrorListener2 handle the outcome.
                                Request<String> stringRequest = new AdminReferenciasRequest2(AdminReferenciasActivity.this, Request.Method.POST, ApiUrls.updatePassword, new AdminReferenciasPasswordResponseListener(AdminReferenciasActivity.this), new AdminReferenciasErrorListener2(AdminReferenciasActivity.this), requestBody);
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                                queue.add(stringRequest);
                            } catch (Exception ex) {
                                Log.e("Error password", ex.toString());
                            }
                        }
                    }
                });
                closeDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fields are cleared before dismissing, although the next click builds a
                        // fresh dialog anyway.
                        txtContraseniaActual.setText("");
                        txtContraseniaNueva.setText("");
                        txtContraseniaNuevaConfirmar.setText("");
                        dialog.dismiss();
                        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                            getWindow().
                                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });
                // Shown only after every view lookup and listener is in place.
                dialog.show();
            }
        });
    }

    /**
     * Returns a list that is empty until the response arrives. The callback then fills it and
     * builds the spinner from the names. When a request fails, it calls itself again and replaces
     * proyectosList with the new list.
     */
    public final ArrayList<PaymentDetails> cargarProyectos(){
        final ArrayList<PaymentDetails> proyectos = new ArrayList<PaymentDetails>();
        try{
            RequestQueue queue = Volley.newRequestQueue(AdminReferenciasActivity.this);
            JSONObject jsonBody = new JSONObject();
            // The body is {"access":1}, with the number sent as an integer.
            jsonBody.put("access", 1);
            final String mRequestBody = jsonBody.toString();
            StringRequest str = new StringRequest(Request.Method.POST, ApiUrls.allProyectosOnline, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply must be a JSON array of project objects. Two objects give
                        // desarrolloNombres a length of 3, with "Desarrollo" first, and proyectos
                        // gets 2 entries.
                        JSONArray arreglo = new JSONArray(response);
                        desarrolloNombres = new String[arreglo.length()+1];
                        desarrolloNombres[0] = "Desarrollo";
                        for(int i=1; i<(arreglo.length()+1); i++) {
                            JSONObject obj = arreglo.getJSONObject(i-1);
                            desarrolloNombres[i] = obj.getString("nproyecto");
                            proyectos.add(new PaymentDetails(obj.getInt("id_proy"), obj.getString("nproyecto"), obj.getString("descripcion"), obj.getString("siglas"), obj.getString("servicio_bb"), obj.getString("url_img"), obj.getString("NombreRS"), obj.getString("RFC"), obj.getString("abreviatura")));
                        }
                        // The adapter is attached only after every object has parsed. A bad object
                        // partway through leaves the spinner without an adapter and shows the 1100
                        // alert, and the list keeps the entries already added.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AdminReferenciasActivity.this, android.R.layout.simple_dropdown_item_1line, desarrolloNombres);
                        proyectosSpinner.setAdapter(adapter);
                    } catch (Exception ex) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AdminReferenciasActivity.this).setTitle("Villa Roble").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
                        alertDialog.setButton(getResources().getString(android.R.string.ok), new AdminReferenciasSecondDismissListener(AdminReferenciasActivity.this));
                        alertDialog.show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load is tried again, three attempts in all.
                    if (++intentosProyectos < 3) {
                        proyectosList = cargarProyectos();
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            // The timeout is 1000 ms with one retry, and each failed request counts once toward
            // intentosProyectos.
            str.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            queue.add(str);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(AdminReferenciasActivity.this).create();
            alertDialog.setTitle("Villa Roble");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        return proyectos;
    }

    /**
     * Static and driven by the activity's fields. The body holds tipoPago, the desarrollo from the
     * spinner, the typed reference, and "access" as the string "1". It returns a list that
     * ReferenciaListResponseListener fills later.
     */
    public static ArrayList buscarReferencias(AdminReferenciasActivity activity) {
        activity.referencias.clear();
        activity.referenciasTemp.clear();
        final ArrayList referenciasBuscadas = new ArrayList();
        try{
            RequestQueue queue = Volley.newRequestQueue(activity);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("type", activity.tipoPago);
            jsonBody.put("desarrollo", activity.desarrollo);
            jsonBody.put("referencia", activity.referenciaInput.getText().toString());
            jsonBody.put("access", "1");
            final String mRequestBody = jsonBody.toString();
            Log.e("request", mRequestBody);
            Request<String> stringRequest = new AdminReferenciasBytesRequest(activity, Request.Method.POST, ApiUrls.pagosOnline,
                    new ReferenciaListResponseListener(activity, referenciasBuscadas), new ReferenciasLogErrorListener(activity), mRequestBody);
            // Gets a 5000 ms timeout and one retry, longer than the 1000 ms used for projects.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Villa Roble");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new AdminReferenciasSecondDismissListener(activity));
            alertDialog.show();
        }
        return referenciasBuscadas;
    }

    /**
     * Posts the given id to the phone endpoint. TelefonoClickListener calls it each time the phone
     * dialog opens, and ReferenciaPhoneResponseListener handles the reply.
     */
    public static void obtenerDatosUsuario(AdminReferenciasActivity ctx, int currentIDPago) {
        try{
            RequestQueue queue = Volley.newRequestQueue(ctx);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idUsuario", currentIDPago);
            final String mRequestBody = jsonBody.toString();
            Request<String> stringRequest = new AdminReferenciasRequest3(ctx, Request.Method.POST, ApiUrls.getTelefono,
                    new ReferenciaPhoneResponseListener(ctx), new ReferenciasErrorListener(ctx), mRequestBody);
            // The timeout is 3000 ms with one retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(stringRequest);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
            alertDialog.setTitle("Villa Roble");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(ctx.getResources().getString(android.R.string.ok), new AdminReferenciasDismissListener3(ctx));
            alertDialog.show();
        }
    }

    /**
     * Loads the user's saved references through the shared referenciasQueue. It returns a list at
     * once that onResponse fills, and it also rebuilds the static cobranzaItems. Every outcome
     * hides the loading overlay.
     */
    public final ArrayList<ReferenceItem> cargarReferencias(int idUsuario){
        final ArrayList<ReferenceItem> referencias = new ArrayList<>();
        try{
            // Creating the queue only once means repeated calls, one per keystroke, share its
            // dispatch threads.
            if (referenciasQueue == null) {
                referenciasQueue = Volley.newRequestQueue(AdminReferenciasActivity.this);
            }
            RequestQueue queue = referenciasQueue;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idUsuario", idUsuario);
            final String mRequestBody = jsonBody.toString();
            Log.e("iduser", mRequestBody);
            StringRequest str = new StringRequest(Request.Method.POST, ApiUrls.obtenerReferencias, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("refByUser", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // The reply must be an object with a "data" array. Without one, only a log
                        // entry is written and the list stays empty.
                        JSONArray arreglo = json.getJSONArray("data");
                        cobranzaItems.clear();
                        for (int i = 0; i < arreglo.length(); i++) {
                            JSONObject obj = arreglo.getJSONObject(i);
                            // getInt throws when a field is missing or not numeric. Parsing then
                            // stops, and rows added before that point remain in the list.
                            referencias.add(new ReferenceItem(obj.getInt("id_referencias_pagos"), obj.getInt("id_proyecto"), obj.getInt("id_usuario"), obj.getString("referencia"), obj.getString("nombre_proyecto"), obj.getString("siglas_proyecto"), obj.getString("desarrollo"), obj.getInt("servicio_bb"),  obj.getInt("id_referencias_usuario"),  obj.getInt("tipo"), obj.getString("id_cobranza")));
                            // Appends to the static cobranzaItems, which each load clears before
                            // adding its rows.
                            cobranzaItems.add(new CatalogItem(obj.getInt("id_usuario"), obj.getString("id_cobranza")));
                            loadingAnimation.stop();
                            loadingView.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        Log.e("Error", ex.toString());
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", error.toString());
                    loadingAnimation.stop();
                    loadingView.setVisibility(View.GONE);
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public byte[] getBody() {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            // The timeout is 5000 ms with one retry.
            str.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            queue.add(str);
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return referencias;
    }
    /**
     * Registers the typed reference for the chosen project with the server. Every field comes from
     * the activity's spinner selection and input, and the outcome goes to the two listener
     * classes.
     */
    public static void registrarPago(AdminReferenciasActivity adminReferenciasActivity) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(adminReferenciasActivity);
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("idUsuario", adminReferenciasActivity.idUsuario);
            jsonRequest.put("idProyecto", adminReferenciasActivity.idProyecto);
            jsonRequest.put("nombreProyecto", adminReferenciasActivity.nombreProyecto);
            jsonRequest.put("siglasProyecto", adminReferenciasActivity.siglasProyecto);
            jsonRequest.put("desarrollo", adminReferenciasActivity.desarrollo);
            // servicioBB is parsed as an int. With the placeholder selected it is "", so parseInt
            // throws, nothing is sent, and the exception is only logged.
            jsonRequest.put("servicioBB", Integer.parseInt(adminReferenciasActivity.servicioBB));
            jsonRequest.put("referencia", adminReferenciasActivity.referenciaInput.getText().toString());
            // Reads tipo_pago from the intent again, which is the same value that onCreate stored
            // in tipoPago.
            jsonRequest.put("tipo", adminReferenciasActivity.getIntent().getExtras().getInt("tipo_pago"));
            jsonRequest.put("idCobranza", adminReferenciasActivity.idCobranza);
            final String requestBody = jsonRequest.toString();
            Request<String> stringRequest = new AdminReferenciasRequest(adminReferenciasActivity, Request.Method.POST, ApiUrls.registroReferenciaUsuario, new AdminReferenciasResponseListener(adminReferenciasActivity), new AdminReferenciasInformacionListener(adminReferenciasActivity), requestBody);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

    }

    /**
     * Maps its four arguments to the standard search-event keys and always reports fb_success as
     * 1. The search controls pass "Mensualidad" as the content id and "MXN" as the search string.
     */
    public void registrarEventoBusqueda(String parametro, String valor, String idProyecto, String moneda){
        Bundle parametros = new Bundle();
        parametros.putString("fb_content_type", parametro);
        parametros.putString("fb_content", valor);
        parametros.putString("fb_content_id", idProyecto);
        parametros.putString("fb_search_string", moneda);
        parametros.putInt("fb_success", 1);
        analyticsLogger.logEvent("fb_mobile_search", parametros);
    }

    /**
     * Builds a new adapter on every start, bound to whatever list referencias points to at that
     * moment. On first start that list may still be empty.
     */
    @Override
    public void onStart() {
        super.onStart();

        referenciasAdapter = new ReferenceAdapter(AdminReferenciasActivity.this, referencias, tipoPago, idUsuario, vista);
        referenciasList.setAdapter(referenciasAdapter);
        referenciasAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (referenciasQueue != null) {
            referenciasQueue.stop();
        }
        super.onDestroy();
    }

}
