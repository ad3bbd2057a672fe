/*
 * Lets a user pick a development from a spinner and search for a payment reference, in a monthly
 * or a maintenance flow chosen by the launching intent. onCreate wires the views, posts a
 * catalogue request whose listener fills the desarrollos list, posts the device push token, and
 * may show a one-time recommendations dialog. The spinner handler copies the chosen PaymentDetails
 * entry into proyectoKey and its sibling fields. Both search controls require that key and a
 * non-empty reference before calling fetchReferences, which queues a POST on a lazily built static
 * queue and hands the result list to ReferenciaResponseHandler, so results arrive later through
 * the handler classes.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;

import app.pagos.handlers.ReferenciaDismissListener;
import app.pagos.handlers.ReferenciaErrorListener;
import app.pagos.handlers.ReferenciaRequest2;
import app.pagos.handlers.ReferenciaProyectosResponseListener;
import app.pagos.handlers.ReferenciaErrorListener2;
import app.pagos.handlers.ReferenciaRequest;
import app.pagos.handlers.ReferenciaResponseHandler;
import app.pagos.handlers.ReferenciaTokenErrorListener;
import app.pagos.handlers.ReferenciaJsonRequest;
import app.pagos.handlers.TokenResponseListener;
import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.models.PaymentDetails;
import app.models.ContractInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ReferenciaActivity extends AppCompatActivity {

    public EditText txtReferencia;
    public Spinner spinner;
    public TextView btnBuscar;
    public ImageView imageView, imgBuscar;
    public View rootLayout;
    public View menuLayout, btnMenu, backLayout;
    public Dialog dialogRecomendaciones;

    /**
     * Set together by the spinner listener from the selected entry and reset to empty strings for
     * the placeholder row; before the first selection event they are null, which TextUtils.isEmpty
     * also treats as missing.
     */
    public String proyectoKey, nombreSubCatalogo, detalle, folio;

    /**
     * Holds the type of the selected entry, or 0 for the placeholder row.
     */
    public int selectdesarrolloID;
    /**
     * Replaced in onCreate by the list handed to the catalogue listener; the spinner maps row n to
     * index n-1 of it.
     */
    public ArrayList<PaymentDetails> desarrollos = new ArrayList<>();
    public String[] nombresProyectos;

    /**
     * Static, so it is shared by every instance and outlives this activity; each search overwrites
     * it with the list returned by fetchReferences.
     */
    public static ArrayList<ContractInfo> referencias = new ArrayList<>();

    /**
     * Created on the first search and reused by every later one, so repeated searches share one
     * queue instead of building a new queue each time.
     */
    private static RequestQueue searchQueue;

    public AnimationDrawable frameAnimation;
    /**
     * Read from intent extras in onCreate. viewMode 2 turns the menu button into a toggle.
     * tipoPago 1 selects the monthly title and flag and any other value the maintenance ones, and
     * tipoPago is also sent as the search type.
     */
    public int viewMode, tipoPago, idUsuario;
    public TextView txtTitulo;
    /**
     * Installation day as dd-MM-yyyy from shared preferences, used to limit the recommendations
     * dialog to the first 30 days after it.
     */
    public String fechaInstalacion;

    public AppEventsLogger analytics;

    public ReferenciaActivity() {
    }

    /**
     * Sends a "fb_mobile_search" event through the AppEventsLogger created in onCreate, so it must
     * not run before analytics is set there. The four arguments go in under keys of the same names
     * and fb_success is fixed at 1; the shown callers pass the typed reference as fb_content.
     */
    public void logSearchEvent(String fb_content_type, String fb_content, String fb_content_id, String fb_search_string) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", fb_content_type);
        params.putString("fb_content", fb_content);
        params.putString("fb_content_id", fb_content_id);
        params.putString("fb_search_string", fb_search_string);
        params.putInt("fb_success", 1);
        analytics.logEvent("fb_mobile_search", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = AppEventsLogger.newLogger(this);
        setContentView(R.layout.activity_referencia);
        // Sets the process-wide AppCompat night mode, which affects every AppCompat activity, not
        // only this one.
        AppCompatDelegate.setDefaultNightMode(1);

        backLayout = findViewById(R.id.ly_back_tipo_sin_registro);
        // Tapping the back area just finishes this activity, returning to whatever started it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        menuLayout = findViewById(R.id.ly_menu);
        btnMenu = findViewById(R.id.ly_boton_menu);

        imageView = findViewById(R.id.loandingView_referencia);
        imageView.setBackgroundResource(R.drawable.loanding);
        // getBackground returns the drawable set just above, which the cast expects to be an
        // AnimationDrawable; the search handlers start and stop it as the loading indicator.
        frameAnimation = (AnimationDrawable) imageView.getBackground();

        btnBuscar = findViewById(R.id.btnBuscar);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view mode 2 the button only shows or hides the inline menu; in any other mode
                // it opens AcercaDeActivity.
                if (viewMode == 2) {
                    menuLayout.setVisibility((menuLayout.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("tipo_pago", 1);
                bundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                Intent step1 = new Intent(ReferenciaActivity.this, AcercaDeActivity.class);
                step1.putExtra("tipo_pago", 1);
                step1.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                // With CLEAR_TOP and SINGLE_TOP, an AcercaDeActivity already in the task is
                // brought forward, the activities above it are finished, and it receives the
                // intent in onNewIntent instead of a second copy being stacked.
                step1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(step1);
            }
        });

        rootLayout = findViewById(R.id.ly_activity_referencia);
        txtReferencia = findViewById(R.id.txtReferencia_sin_registro);
        imgBuscar = findViewById(R.id.img_buscar_sin_registro);
        spinner = findViewById(R.id.spinner_proyectos_sin_registro);
        txtTitulo = findViewById(R.id.txt_titulo_referencia);

        // CARGAMOS DESARROLLOS
        ArrayList<PaymentDetails> desarrollos = new ArrayList<>();

        // Loads the development catalogue. ReferenciaProyectosResponseListener receives the local
        // list and fills it when the response arrives, while onCreate carries on without waiting.
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JSONObject object = new JSONObject();
            // The catalogue request sends access as the number 1, whereas fetchReferences sends it
            // as the string "1".
            object.put("access", 1);
            final String requestBody = object.toString();
            String url = ApiUrls.allProyectosOnline;
            Request<String> request = new ReferenciaRequest2(this, Request.Method.POST, url,
                    new ReferenciaProyectosResponseListener(this, desarrollos), new ReferenciaErrorListener(this), requestBody);

            // DefaultRetryPolicy(1000, 1, 1.0f) allows one retry: the first attempt times out
            // after 1000 ms and the retry after 1000 + 1000 × 1.0 = 2000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            // Shown only if building or queuing the request throws; Volley delivers network
            // failures to ReferenciaErrorListener instead.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ReferenciaActivity.this).create();
            alertDialog.setTitle("Grupo Arboleda");

            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new ReferenciaDismissListener(this));
            alertDialog.show();
        }

        // The field takes the same list instance given to ReferenciaProyectosResponseListener, so entries
        // that listener adds later are what the spinner handler reads by position.
        this.desarrollos = desarrollos;


        // The same app-named preferences file holds the recommendation flags, the installation day
        // and the push token read below.
        SharedPreferences shared = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
        // The launching intent must carry extras, since getExtras() is dereferenced here and in
        // the menu handler without a null check; a missing int key reads as 0.
        tipoPago = getIntent().getExtras().getInt("tipo_pago");
        viewMode = getIntent().getExtras().getInt("vista");
        idUsuario = getIntent().getExtras().getInt("idUsuario");

        // Each flag defaults to 0 when absent, meaning the matching recommendations dialog has not
        // yet been acknowledged.
        int recomendacionesMensualidad = shared.getInt("recomendacionesMensualidad", 0);
        int recomendacionesManto = shared.getInt("recomendacionesManto", 0);
        fechaInstalacion = shared.getString("fechaInstalacion", "");


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "MEX"));
        Date date = null;
        try {
            date = sdf.parse(fechaInstalacion);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // dateFinal is the installation day plus 30 days: for a day-1 installation in a 31-day
        // month it lands on day 31 of that month, and the dialog below appears only while the
        // current time is before that instant.
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        Date dateFinal = calendar.getTime();

        // enviar token de firebase
        String deviceId = Settings.Secure.getString(ReferenciaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Sends the stored push token, or the empty default when none is stored, together with
        // Settings.Secure.ANDROID_ID to ApiUrls.updateToken.
        SharedPreferences shared2 = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
        String token = shared2.getString("token_firebase_pagos", "");
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(ReferenciaActivity.this);
            JSONObject object = new JSONObject();

            object.put("token", token);
            object.put("deviceId", deviceId);

            final String requestBody = object.toString();
            String url = ApiUrls.updateToken;
            // Uses its own queue and listeners; an exception while building the request is only
            // logged, with no dialog, unlike the catalogue request.
            Request<String> request = new ReferenciaJsonRequest(this, Request.Method.POST, url, new TokenResponseListener(this), new ReferenciaTokenErrorListener(this), requestBody);

            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }

        // tipoPago 1 is the monthly flow; any other value, including 0 when the extra is absent,
        // takes the maintenance branch.
        if (tipoPago == 1) {
            if (recomendacionesMensualidad == 0 && new Date().before(dateFinal)) {
                dialogRecomendaciones = new Dialog(ReferenciaActivity.this);
                dialogRecomendaciones.setContentView(R.layout.alert_recomendaciones_pago);

                ImageView okBtn = (ImageView) dialogRecomendaciones.findViewById(R.id.btn_OK_recomendaciones);
                // Not cancelable, so back presses and outside taps do not close it; the OK image
                // dismisses it and records the flag.
                dialogRecomendaciones.setCancelable(false);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogRecomendaciones.dismiss();
                        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (ime.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        SharedPreferences shared = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        // Storing 1 keeps the monthly dialog from showing on later visits; apply
                        // writes the change asynchronously.
                        editor.putInt("recomendacionesMensualidad", 1);
                        editor.apply();
                    }
                });
                dialogRecomendaciones.show();
            }
            txtTitulo.setText("PAGO DE MENSUALIDAD");
        } else {
            if (recomendacionesManto == 0 && new Date().before(dateFinal)) {
                // The maintenance branch uses a final local Dialog that the anonymous listener
                // captures, leaving the dialogRecomendaciones field untouched.
                final Dialog dialogRecomendaciones = new Dialog(ReferenciaActivity.this);
                dialogRecomendaciones.setContentView(R.layout.alert_recomendaciones_pago);

                ImageView okBtn = (ImageView) dialogRecomendaciones.findViewById(R.id.btn_OK_recomendaciones);
                dialogRecomendaciones.setCancelable(false);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogRecomendaciones.dismiss();
                        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (ime.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        SharedPreferences shared = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
                        SharedPreferences.Editor e = shared.edit();
                        // Records recomendacionesManto rather than the monthly flag, so each
                        // flow's dialog is acknowledged separately.
                        e.putInt("recomendacionesManto", 1);
                        e.apply();
                    }
                });
                dialogRecomendaciones.show();
            }
            txtTitulo.setText("PAGO DE MANTENIMIENTO");
        }

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both search controls disable imgBuscar first, which blocks repeat taps on the
                // image while a request is being set up.
                imgBuscar.setClickable(false);
                ConnectivityManager cm = (ConnectivityManager)
                        getSystemService(CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when there is no default network, so the null
                // check guards the isConnected call.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    // TextUtils.isEmpty is true for both null and "", so this catches no selection
                    // yet as well as the placeholder row.
                    if (TextUtils.isEmpty(proyectoKey)) {
                        AlertDialog alert = new AlertDialog.Builder(ReferenciaActivity.this).setTitle(
                                "Grupo Arboleda").setMessage("Por favor indique el desarrollo").create();

                        alert.setButton(getResources().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        alert.show();
                    } else {

                        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (ime.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                        // The loading animation starts before the reference check and is stopped
                        // again on the empty-reference path below.
                        imageView.setVisibility(View.VISIBLE);
                        frameAnimation.start();
                        String referencia = txtReferencia.getText().toString();

                        if (!TextUtils.isEmpty(referencia)) {

                            // The content id and search string are passed as "Mensualidad" and
                            // "MXN" whatever tipoPago is.
                            logSearchEvent("Referencia", referencia, "Mensualidad", "MXN");
                            // The static field gets the still-empty list. It holds results only
                            // after ReferenciaResponseHandler has run.
                            referencias = fetchReferences(ReferenciaActivity.this);
                            // Returning here skips the setClickable(true) at the end, so imgBuscar
                            // stays unclickable on this path; in this file only the catch block of
                            // fetchReferences turns it back on.
                            return;

                        } else {
                            // setError shows an inline message on the field; the loading view is
                            // then hidden and the animation stopped, and control falls through to
                            // re-enable imgBuscar.
                            txtReferencia.setError("Campo requerido");
                            EditText focusView = txtReferencia;
                            imageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                        }
                    }

                } else {
                    // With no connection a custom dialog is built from alert_registro_error; its
                    // success button is hidden and it is not cancelable, so the OK image is the
                    // only way to close it.
                    final Dialog dialog_error = new Dialog(ReferenciaActivity.this);
                    final Dialog dialog = dialog_error;
                    dialog.setContentView(R.layout.alert_registro_error);

                    TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                    titulo.setText("Se requiere conexión a internet");

                    TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
                    mensaje.setText("Verifique su conexión a internet para poder navegar en la aplicación.");

                    Button btnRegistroExito = (Button) dialog.findViewById(R.id.btn_registro_exito);
                    btnRegistroExito.setVisibility(View.GONE);

                    dialog.setCancelable(false);
                    dialog.show();
                    ImageView okBtn = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.hide();
                        }
                    });
                }
                // Reached on every path except a started search, re-enabling the image after an
                // alert or an empty reference.
                imgBuscar.setClickable(true);
            }
        });

        // Runs the same flow as the btnBuscar listener; a change to one listener has to be copied
        // to the other to keep both controls behaving alike.
        imgBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBuscar.setClickable(false);
                ConnectivityManager cm = (ConnectivityManager)
                        getSystemService(CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    if (TextUtils.isEmpty(proyectoKey)) {
                        AlertDialog alert = new AlertDialog.Builder(ReferenciaActivity.this).setTitle(
                                "Grupo Arboleda").setMessage("Por favor indique el desarrollo").create();

                        alert.setButton(getResources().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        alert.show();
                    } else {

                        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (ime.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                        imageView.setVisibility(View.VISIBLE);
                        frameAnimation.start();
                        String referencia = txtReferencia.getText().toString();

                        if (!TextUtils.isEmpty(referencia)) {

                            logSearchEvent("Referencia", referencia, "Mensualidad", "MXN");
                            // The returned list replaces the static referencias, as in the
                            // btnBuscar handler.
                            referencias = fetchReferences(ReferenciaActivity.this);
                            return;

                        } else {
                            txtReferencia.setError("Campo requerido");
                            EditText focusView = txtReferencia;
                            imageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                        }
                    }

                } else {
                    final Dialog dialog_error = new Dialog(ReferenciaActivity.this);
                    final Dialog dialog = dialog_error;
                    dialog.setContentView(R.layout.alert_registro_error);

                    TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                    titulo.setText("Se requiere conexión a internet");

                    TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
                    mensaje.setText("Verifique su conexión a internet para poder navegar en la aplicación.");

                    Button btnRegistroExito = (Button) dialog.findViewById(R.id.btn_registro_exito);
                    btnRegistroExito.setVisibility(View.GONE);

                    dialog.setCancelable(false);
                    dialog.show();
                    ImageView okBtn = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.hide();
                        }
                    });
                }
                imgBuscar.setClickable(true);
            }
        });

        // Only an upward swipe on the root layout finishes the activity; the other three
        // directions are overridden as no-ops.
        rootLayout.setOnTouchListener(new SwipeTouchListener(ReferenciaActivity.this) {
            @Override
            public void onSwipeTop() {
             finish();
            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the placeholder with no PaymentDetails behind it, so every field is
                // reset and proyectoKey becomes empty, which both search handlers reject.
                if (position == 0) {
                    proyectoKey = "";
                    nombreSubCatalogo = "";
                    detalle = "";
                    folio = "";
                    selectdesarrolloID = 0;
                } else {
                    // Row n maps to desarrollos index n-1, so choosing row 3 reads entry 2.
                    // proyectoKey takes the entry's amount, nombreSubCatalogo its reference,
                    // detalle its name, folio its folio and selectdesarrolloID its type. The
                    // spinner rows must follow the order of desarrollos with exactly one leading
                    // placeholder.
                    proyectoKey = ReferenciaActivity.this.desarrollos.get(position - 1).amount;
                    nombreSubCatalogo = ReferenciaActivity.this.desarrollos.get(position - 1).reference;
                    detalle = ReferenciaActivity.this.desarrollos.get(position - 1).name;
                    folio = ReferenciaActivity.this.desarrollos.get(position - 1).folio;
                    selectdesarrolloID = ReferenciaActivity.this.desarrollos.get(position - 1).type;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the activity becomes visible, the window is set to keep the soft keyboard
        // hidden when the input method is active.
        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (ime.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Queues the reference search and returns at once. The returned list is the instance given to
     * ReferenciaResponseHandler, so it is empty when returned and is filled only when the
     * response arrives.
     */
    public static ArrayList fetchReferences(ReferenciaActivity self) {
        // Reads the reference text and the selection fields from the activity at call time; both
        // search handlers check that they are non-empty first.
        String referencia = self.txtReferencia.getText().toString();
        ArrayList referencias = new ArrayList();

        try {
            // Builds the queue on the first call from the application context, which fits a static
            // queue that outlives any one activity.
            if (searchQueue == null) {
                searchQueue = Volley.newRequestQueue(self.getApplicationContext());
            }
            RequestQueue requestQueue = searchQueue;
            JSONObject object = new JSONObject();
            // Body fields: type carries tipoPago, desarrollo the selected proyectoKey, referencia
            // the typed text and access the string "1".
            object.put("type", self.tipoPago);
            object.put("desarrollo", self.proyectoKey);
            object.put("referencia", referencia);
            object.put("access", "1");
            final String requestBody = object.toString();
            String url = ApiUrls.pagosOnline;
            Request<String> request = new ReferenciaRequest(self, Request.Method.POST, url,
                    new ReferenciaResponseHandler(self, referencias, referencia), new ReferenciaErrorListener2(self), requestBody);

            // Longer than the catalogue call: the first attempt times out after 8000 ms and the
            // single retry after 8000 + 8000 × 1.0 = 16000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            // Reached only if building or queuing the request throws; besides showing the dialog
            // it re-enables imgBuscar, which the search handler left disabled.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(self).create();
            alertDialog.setTitle("Grupo Arboleda");

            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(self.getResources().getString(android.R.string.ok), new ReferenciaDismissListener(self));
            alertDialog.show();
            self.imgBuscar.setClickable(true);
        }

        return referencias;
    }
}
