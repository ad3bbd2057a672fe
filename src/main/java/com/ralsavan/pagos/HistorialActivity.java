/*
 * Shows the payment history for one contract and hosts a side menu for account actions. onCreate
 * reads the intent extras, starts the loading animation and calls loadContract. loadContract POSTs
 * to ApiUrls.pagosOnline and, when the reply is valid, builds a ContractInfo from the first array
 * element and passes its fields to loadPayments. loadPayments empties the shared items list and
 * POSTs the idCobranza to ApiUrls.pagosCajaNoDetalle, with HistorialResponseListener3 handling the
 * reply. The menu opens an about screen, a phone dialog (HistorialPhoneDialogListener, which calls
 * loadContactInfo), logout and a password change, each sending its own Volley POST. The date
 * pickers fill the filter's start and end fields, the filter button reruns loadContract with the
 * same extras, and a right swipe or the back layout finishes the activity.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import app.api.ApiUrls;
import app.historial.HistorialAdapter;
import app.pagos.handlers.HistorialDismissListener2;
import app.pagos.handlers.DismissHistorialListener;
import app.pagos.handlers.HistorialErrorListener2;
import app.pagos.handlers.HistorialErrorListener3;
import app.pagos.handlers.HistorialErrorListener5;
import app.pagos.handlers.HistorialErrorListener4;
import app.pagos.handlers.HistorialJsonRequest;
import app.pagos.handlers.HistorialJsonRequest3;
import app.pagos.handlers.HistorialLogoutListener;
import app.pagos.handlers.HistorialRequest;
import app.pagos.handlers.HistorialResponseListener;
import app.pagos.handlers.HistorialResponseListener2;
import app.pagos.handlers.HistorialResponseListener3;
import app.models.ContractInfo;
import app.models.HistoryItem;
import app.pagos.handlers.gestures.SwipeTouchListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistorialActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Shared list of history entries. onCreate, the filter button and loadPayments each clear it
     * before a load, so entries from an earlier load do not stay in it.
     */
    public ArrayList<HistoryItem> items;

    public ImageView filterView;
    public View linear_fecha_inicio;
    public View linear_fecha_termino;
    public TextView txt_fecha_inicio;
    public TextView txt_fecha_termino;
    public View ly_historial_filtros;
    public View close;
    public Button btn_filtro;
    /**
     * Image whose background is the loading AnimationDrawable. loandingAnim is taken from it in
     * onCreate, so every method here that starts or stops the animation needs onCreate to have run
     * first.
     */
    public ImageView loandingView;
    public AnimationDrawable loandingAnim;
    public View containerView;
    public View ly_sin_registros;
    public View backLayout;
    public View menuLayout;
    public View menuButton;
    public View phoneLayout;
    public View logoutLayout;
    public View changePasswordLayout;
    public View aboutLayout;
    /**
     * Value of the "vista" extra. It is only forwarded, unchanged, to AcercaDeActivity.
     */
    public int viewType;
    public EditText txtlada;
    public EditText txtNumeroContacto;
    public Button btn_guardar_telefono;
    /**
     * Ends up holding the "correoUsuario" value from preferences, or an empty string if none is
     * stored (see onCreate). It is shown in the password and phone dialogs and sent on logout.
     */
    public String userEmail;
    public TextView currentPasswordText;
    public TextView newPasswordText;
    public TextView confirmPasswordText;
    public String currentPassword;
    public String newPassword;
    public String confirmPassword;
    public HistorialAdapter adapter;
    /**
     * Holds whichever dialog was opened last, either the password dialog or the phone dialog.
     * Listeners that dismiss it read the field when they are clicked, not when they are created.
     */
    public Dialog dialog;
    /**
     * Queue used only by loadContract. It is created on first use, reused by every filter reload
     * and stopped in onDestroy. The other requests here each build a new queue per call.
     */
    private RequestQueue contractQueue;

    public HistorialActivity() {
        new ArrayList<>();
        items = new ArrayList<>();
    }

    //requiere todos estos parametros para identificar al contrato para consultar
    public final ArrayList<ContractInfo> loadContract(int tipo, String desarrollo, String referencia, String proyecto, String siglas) {
        // Returned at once, before the request has been answered. It is filled later inside
        // onResponse, so the caller always gets an empty list here, and onCreate ignores it.
        ArrayList<ContractInfo> contractItems = new ArrayList<>();
        try {

            // Lazy creation lets repeated filter reloads share one queue instead of starting new
            // dispatcher threads each time.
            if (contractQueue == null) {
                contractQueue = Volley.newRequestQueue(HistorialActivity.this);
            }
            RequestQueue queue = contractQueue;
            JSONObject json = new JSONObject();
            // Only type, desarrollo, referencia and a fixed access flag go to the server. proyecto
            // and siglas are not sent; they are carried straight into the ContractInfo.
            json.put("type", tipo);
            json.put("desarrollo", desarrollo);
            json.put("referencia", referencia);
            json.put("access", "1");

            // Declared final so the anonymous getBody override below can capture it.
            final String requestBody = json.toString();
            StringRequest jsonObjectRequest = new StringRequest(
                    Request.Method.POST,
                    ApiUrls.pagosOnline,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resp) {
                            String responseString = (String) resp;

                            try {
                                // The reply must be a JSON array. A non-array body, an empty array
                                // (getJSONObject(0) throws) or a missing key all fall into the
                                // catch below.
                                JSONArray obj = new JSONArray(responseString);

                                // An id_contrato of "0" is how the server marks an unknown
                                // reference. The loading view is hidden and the alert layout is
                                // shown, and loadPayments is not called.
                                if (obj.getJSONObject(0).getString("id_contrato").equals("0") == true) {
                                    //Alerta de datos inválidos
                                    final Dialog alertError = new Dialog(HistorialActivity.this);
                                    // The loading view is stopped and hidden, then only this
                                    // layout is shown.
                                    loandingAnim.stop();
                                    loandingView.setVisibility(View.GONE);
                                    alertError.setContentView(R.layout.alert_referencia_invalida);
                                    alertError.show();

                                } else {
                                    // Extract Values
                                    for (int i = 0; i < 1; i++) {
                                        JSONObject item3 = obj.getJSONObject(i); // obj is your JSONArray

                                        // The first twelve fields come from the reply. proyecto,
                                        // siglas and desarrollo come from this method's own
                                        // arguments.
                                        contractItems.add(new ContractInfo(
                                                item3.getString("id_contrato"),
                                                item3.getString("id_cobranza"),
                                                item3.getString("idproyecto"),
                                                item3.getString("nombre"),
                                                item3.getString("apellido_paterno"),
                                                item3.getString("apellido_materno"),
                                                item3.getString("calle"),
                                                item3.getString("cod_post"),
                                                item3.getString("colonia"),
                                                item3.getString("contrato"),
                                                item3.getString("referencia"),
                                                item3.getString("vivienda"),
                                                proyecto,
                                                siglas,
                                                desarrollo));
                                    }
                                    // Extract Values
                                    for (int i = 0; i < 1; i++) {

                                        //Historial
                                        loadPayments(HistorialActivity.this, contractItems.get(i).proyecto, contractItems.get(i).referencia, contractItems.get(i).idContrato, contractItems.get(i).idCobranza, contractItems.get(i).idProyecto,
                                                contractItems.get(i).nombre, contractItems.get(i).apellidoPaterno, contractItems.get(i).apellidoMaterno, contractItems.get(i).calle, contractItems.get(i).codigoPostal, contractItems.get(i).colonia,
                                                contractItems.get(i).contrato, contractItems.get(i).proyecto, contractItems.get(i).siglas, contractItems.get(i).desarrollo, contractItems.get(i).vivienda);
                                    }

                                }

                            } catch (Exception ex) {
                                // Covers parse errors and any exception thrown while starting
                                // loadPayments. It logs the error and shows alert code 1100.
                                Log.e("Error", ex.toString());

                                AlertDialog alertError = new AlertDialog.Builder(HistorialActivity.this).create();
                                alertError.setTitle("Inmobiliaria Ejemplo");
                                alertError.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                                alertError.setButton(HistorialActivity.this.getResources().getString(android.R.string.ok), new HistorialDismissListener2(this));
                                alertError.show();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network errors for this request are logged, loading is stopped and a
                        // dialog is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Se registra el error de conexión con el servidor
                            Log.e("ErrorVolley1", error.toString());
                            // The loading animation is stopped before the alert appears, so the
                            // screen is not left in its loading state after a network failure.
                            loandingAnim.stop();
                            loandingView.setVisibility(View.GONE);
                            AlertDialog alertError = new AlertDialog.Builder(HistorialActivity.this).create();
                            alertError.setTitle("Inmobiliaria Ejemplo");
                            alertError.setMessage("Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
                            alertError.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertError.show();
                        }
                    }) {
                @Override
                public byte[] getBody() {

                    try {
                        // Sends the JSON text as UTF-8 bytes. A failed encoding is logged and
                        // sends no body.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            // The timeout starts at 8000 ms with one retry and a backoff multiplier of 1.0. Volley
            // adds timeout × multiplier on each retry, so the retry waits 8000 + 8000 = 16000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
            queue.add(jsonObjectRequest);

        } catch (Exception e) {
            //Alerta en caso de excepción al preparar la solicitud
            AlertDialog.Builder builder = new AlertDialog.Builder(HistorialActivity.this);
            // Reached if building the JSON or the queue throws, before any request has been sent.
            // It shows alert code 1300.
            AlertDialog alertError = builder.create();
            alertError.setTitle("Inmobiliaria Ejemplo");
            alertError.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertError.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertError.show();

        }
        return contractItems;
    }

    //Carga la información de contacto del usuario
    public static void loadContactInfo(HistorialActivity activity, int idUsuario) {
        // Static and given the activity explicitly, so HistorialPhoneDialogListener can call it. An
        // idUsuario of 0, the default when no id is stored, is sent unchanged.
        try {
            // A new queue is built on every call, so each opening of the phone dialog starts one.
            RequestQueue queue = Volley.newRequestQueue(activity);
            JSONObject json = new JSONObject();
            json.put("idUsuario", idUsuario);

            final String requestBody = json.toString();
            // HistorialResponseListener and HistorialErrorListener2 receive the activity, so the
            // reply is handled on it and not in this method.
            Request<String> jsonObjectRequest = new HistorialJsonRequest(
                    activity,
                    Request.Method.POST,
                    ApiUrls.getTelefono,
                    new HistorialResponseListener(activity),
                    new HistorialErrorListener2(activity),
                    requestBody);
            // 3000 ms for the first attempt and one retry at 3000 + 3000 = 6000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            AlertDialog alertError = new AlertDialog.Builder(activity).create();
            alertError.setTitle("Inmobiliaria Ejemplo");
            alertError.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertError.setButton(activity.getResources().getString(android.R.string.ok), new DismissHistorialListener(activity));
            alertError.show();
        }
    }

    //Método para cargar todos los pagos realizados según el contrato seleccionado
    public static ArrayList loadPayments(HistorialActivity histAct, String proyecto, String referencia, String idContrato, String idCobranza, String idProyecto, String nombre, String apellidoPaterno, String apellidoMaterno, String calle, String codigoPostal, String colonia, String contrato, String ciudad, String siglas, String desarrollo, String lote) {
        // Never filled here; the payments reach the activity through HistorialResponseListener3,
        // not through this return value.
        ArrayList temp = new ArrayList<>();

        try {
            // The list is emptied before the request goes out, so it starts empty when the reply
            // arrives.
            histAct.items.clear();
            RequestQueue queue = Volley.newRequestQueue(histAct);
            JSONObject json = new JSONObject();
            json.put("access", "1");
            json.put("idCobranza", idCobranza);
            final String requestBody = json.toString();
            // Every contract field is passed to the response listener, so the reply can be shown
            // together with the contract data without another lookup.
            Request<String> jsonObjectRequest = new HistorialJsonRequest3(
                    histAct,
                    Request.Method.POST,
                    ApiUrls.pagosCajaNoDetalle,
                    new HistorialResponseListener3(histAct, proyecto, referencia, idContrato, idCobranza, idProyecto, nombre, apellidoPaterno, apellidoMaterno, calle, codigoPostal, colonia, contrato, ciudad, siglas, desarrollo, lote),
                    new HistorialErrorListener5(histAct),
                    requestBody);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(jsonObjectRequest);
            // The animation is started but the view is set to GONE, so nothing is visible while
            // this second request runs.
            histAct.loandingAnim.start();
            histAct.loandingView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        // Forces light mode for the whole app, not only for this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        //Preferencias
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.activity_historial_pago);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager= new LinearLayoutManager(this ,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //Layouts
        linear_fecha_inicio = (View) findViewById(R.id.linear_fecha_inicio);
        linear_fecha_termino = (View) findViewById(R.id.linear_fecha_termino);
        txt_fecha_inicio = (TextView) findViewById(R.id.txt_fecha_inicio);
        txt_fecha_termino = (TextView) findViewById(R.id.txt_fecha_termino);
        ly_historial_filtros = (View) findViewById(R.id.ly_historial_filtros);
        close = (View) findViewById(R.id.close);
        btn_filtro = (Button) findViewById(R.id.btnBuscar_filtro);
        filterView =  (ImageView) findViewById(R.id.img_filtro);
        containerView = (View) findViewById(R.id.rl_container);
        ly_sin_registros = (View) findViewById(R.id.ly_sin_registros);
        items.clear();
        //Cargando vista cuando se realiza una consulta
        loandingView = (ImageView) findViewById(R.id.loandingView);
        loandingView.setBackgroundResource(R.drawable.loanding);
        // This cast only works if R.drawable.loanding is an animation list. The animation is
        // started here and stopped by the loadContract callbacks.
        loandingAnim = (AnimationDrawable) loandingView.getBackground();
        loandingView.setVisibility(View.VISIBLE);
        loandingAnim.start();

        // getExtras() is assumed to be non-null. If the activity is started without extras, this
        // line throws a NullPointerException.
        viewType = this.getIntent().getExtras().getInt("vista");

        //OBTENER VALORES PARA EL HISTORIAL DE PAGOS
        loadContract(getIntent().getExtras().getInt("tipo"), getIntent().getExtras().getString("desarrollo"), getIntent().getExtras().getString("referencia"), getIntent().getExtras().getString("proyecto"), getIntent().getExtras().getString("siglas"));

        //Asigando eventos
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_historial_filtros.setVisibility(View.VISIBLE);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_historial_filtros.setVisibility(View.GONE);
            }
        });
        btn_filtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the onCreate load: the list is cleared, the filter panel is hidden,
                // loading is shown, old rows are removed and loadContract runs again with the same
                // intent extras.
                items.clear();
                ly_historial_filtros.setVisibility(View.GONE);
                loandingAnim.start();
                loandingView.setVisibility(View.VISIBLE);
                recyclerView.removeAllViews();
                loadContract(getIntent().getExtras().getInt("tipo"), getIntent().getExtras().getString("desarrollo"), getIntent().getExtras().getString("referencia"), getIntent().getExtras().getString("proyecto"),getIntent().getExtras().getString("siglas"));
            }
        });
        linear_fecha_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Se muestra la fecha como AAAA-MM-DD
                        String show = String.valueOf(month + 1);
                        String show2 = "";

                        if (show.length() == 1) {
                            show = "0" + show;
                        }

                        show2 = String.valueOf(dayOfMonth);

                        if (show2.length() == 1) {
                            show2 = "0" + show2;
                        }

                        txt_fecha_inicio.setText(year + "-" + show + "-" + show2);
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(HistorialActivity.this, android.R.style.Theme_Holo_Dialog, listener, year, month, day);

                // Makes the Holo dialog's window background transparent so that only the picker
                // itself is drawn.
                dpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dpDialog.show();
            }
        });
        // Mirrors the start-date handler but writes to txt_fecha_termino.
        linear_fecha_termino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Se muestra la fecha como AAAA-MM-DD
                        String show = String.valueOf(month + 1);
                        String show2 = "";

                        if (show.length() == 1) {
                            show = "0" + show;
                        }

                        show2 = String.valueOf(dayOfMonth);

                        if (show2.length() == 1) {
                            show2 = "0" + show2;
                        }
                        txt_fecha_termino.setText(year + "-" + show + "-" + show2);
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(HistorialActivity.this, android.R.style.Theme_Holo_Dialog, listener, year, month, day);

                dpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dpDialog.show();

            }
        });
        //Captura de eventos
        recyclerView.setOnTouchListener(new SwipeTouchListener(HistorialActivity.this) {

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                finish();
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuLayout.setVisibility(View.GONE);
                return this.gestureDetector.onTouchEvent(event);
            }

        });
        // Same swipe handling as the list, attached to the container so a swipe outside the rows
        // also closes the screen.
        containerView.setOnTouchListener(new SwipeTouchListener(HistorialActivity.this) {

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                //Regresar a la actividad anterior
                finish();
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuLayout.setVisibility(View.GONE);
                return this.gestureDetector.onTouchEvent(event);
            }

        });

        //Regresar a la actividad anterior
        backLayout = (View) findViewById(R.id.ly_back_historial);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Definiendo vistas del menú
        menuLayout = (View) findViewById(R.id.ly_menu);
        menuButton = (View) findViewById(R.id.ly_boton_menu);
        phoneLayout = (View) findViewById(R.id.ly_admin_telefono);
        logoutLayout = (View) findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = (View) findViewById(R.id.ly_cambiar_contrasenia);
        aboutLayout = (View) findViewById(R.id.ly_admin_acerca_de);
        userEmail = this.getIntent().getExtras().getString("correoUsuario");
        // Overwrites the value from the intent just above, so only the stored preference counts,
        // with an empty string when nothing is stored.
        userEmail = preferences.getString("correoUsuario", "");

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                // Only the intent extras below reach AcercaDeActivity: tipo_pago is fixed at 1,
                // followed by vista and id_usuario.
                bundle.putInt("tipo_pago", 1);
                bundle.putInt("vista", viewType);
                bundle.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                //Start the new activity
                Intent intent = new Intent(HistorialActivity.this, AcercaDeActivity.class);

                //Pass info to the new activity
                intent.putExtra("tipo_pago", 1);
                intent.putExtra("vista", viewType);
                intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));

                startActivity(intent);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the menu: GONE becomes VISIBLE, and any other state (VISIBLE or
                // INVISIBLE) becomes GONE.
                int visible = menuLayout.getVisibility();
                if (visible == View.GONE)
                    menuLayout.setVisibility(View.VISIBLE);
                else
                    menuLayout.setVisibility(View.GONE);
            }
        });
        // The phone dialog logic lives in HistorialPhoneDialogListener, which writes its dialog and input
        // views back into this activity's fields.
        phoneLayout.setOnClickListener(new HistorialPhoneDialogListener(this,preferences));

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout body carries the user email, the stored Firebase token (empty if none
                // is stored) and the device's ANDROID_ID.
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                //Se obtiene el token
                SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                String token = preferences.getString("token_firebase_pagos", "");

                //Request para cerrar la sesión del dispositivo
                try  {
                    RequestQueue queue = Volley.newRequestQueue(HistorialActivity.this);
                    JSONObject json = new JSONObject();
                    json.put("correo", userEmail);
                    json.put("token", token);
                    json.put("deviceId", deviceId);

                    final String requestBody = json.toString();
                    Request<String> jsonObjectRequest = new HistorialJsonRequest(
                            HistorialActivity.this,
                            Request.Method.POST,
                            ApiUrls.logoutPagos,
                            new HistorialLogoutListener(HistorialActivity.this),
                            new HistorialErrorListener3(HistorialActivity.this),
                            requestBody);
                    // 1000 ms for the first attempt and one retry at 2000 ms.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    queue.add(jsonObjectRequest);

                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                // Finishes straight after queuing, so the screen closes whether or not the logout
                // request succeeds. The reply goes to HistorialLogoutListener.
                finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // Replaces the shared dialog field, so the close handler below dismisses this
                // dialog.
                dialog = new Dialog(HistorialActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);

                //Definiendo los campos de texto
                currentPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button btn_guardar_pass = (Button) dialog.findViewById(R.id.btn_guardar_pass);
                View close = (View) dialog.findViewById(R.id.close);
                TextView correo_contrasenia = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                correo_contrasenia.setText(userEmail);
                //Se valida que ningún campo esté vacío y se envía la solicitud
                btn_guardar_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPassword = currentPasswordText.getText().toString();
                        newPassword = newPasswordText.getText().toString();
                        confirmPassword = confirmPasswordText.getText().toString();
                        // Reset errors.
                        currentPasswordText.setError(null);
                        newPasswordText.setError(null);
                        confirmPasswordText.setError(null);
                        boolean cancel = false;
                        View focusView = null;
                        // Check that every field was filled in.
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordText.setError("Campo requerido", HistorialActivity.this.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordText;
                            cancel = true;
                        } else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordText.setError("Campo requerido", HistorialActivity.this.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordText;
                            cancel = true;
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            confirmPasswordText.setError("Campo requerido", HistorialActivity.this.getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordText;
                            cancel = true;
                        }
                        if (cancel) {
                            // There was an error; don't send the request and focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        } else {
                            //Se cierra el teclado
                            InputMethodManager imm = (InputMethodManager) HistorialActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden by changing the window's soft input mode, not
                            // by calling hideSoftInputFromWindow.
                            if (imm.isActive()) {
                                HistorialActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                            //ApiConnection
                            try {
                                final String passwordActual = currentPassword;
                                String passwordNueva = newPassword;
                                String passwordNuevaConfirmar = confirmPassword;

                                //encriptando con algoritmo sha 256
                                MessageDigest digest = null;
                                try {
                                    // If SHA-256 were unavailable, digest would stay null. The
                                    // next line would then throw, and the outer catch would log
                                    // it.
                                    digest = MessageDigest.getInstance("SHA-256");
                                } catch (NoSuchAlgorithmException e1) {
                                    e1.printStackTrace();
                                }
                                // digest() resets the instance after each call, which is what lets
                                // one MessageDigest hash all three strings in turn. getBytes()
                                // uses the default charset, which is UTF-8 on Android.
                                byte[] hashActual = digest.digest(passwordActual.getBytes());
                                StringBuffer hexStringActual = new StringBuffer();
                                byte[] hashNueva = digest.digest(passwordNueva.getBytes());
                                StringBuffer hexStringNueva = new StringBuffer();
                                byte[] hashNuevaConfirmar = digest.digest(passwordNuevaConfirmar.getBytes());
                                StringBuffer hexStringNuevaConfirmar = new StringBuffer();
                                // Each byte is masked with 0xff to get 0–255 and written as two
                                // lowercase hex digits. For example, 10 gives "a", padded to "0a",
                                // and -1 gives "ff". A 32-byte hash becomes 64 characters.
                                for (int i = 0; i < hashActual.length; i++) {
                                    String hexActual = Integer.toHexString(0xff & hashActual[i]);
                                    if (hexActual.length() == 1) hexStringActual.append('0');
                                    hexStringActual.append(hexActual);
                                }
                                for (int i = 0; i < hashNueva.length; i++) {
                                    String hexNueva = Integer.toHexString(0xff & hashNueva[i]);
                                    if (hexNueva.length() == 1) hexStringNueva.append('0');
                                    hexStringNueva.append(hexNueva);
                                }
                                for (int i = 0; i < hashNuevaConfirmar.length; i++) {
                                    String hexNuevaConfirmar = Integer.toHexString(0xff & hashNuevaConfirmar[i]);
                                    if (hexNuevaConfirmar.length() == 1) hexStringNuevaConfirmar.append('0');
                                    hexStringNuevaConfirmar.append(hexNuevaConfirmar);
                                }

                                // Se obtienen las preferencias guardadas
                                SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

                                //Request para validar la nueva contrasenia
                                try  {
                                    RequestQueue queue = Volley.newRequestQueue(HistorialActivity.this);
                                    JSONObject json = new JSONObject();
                                    // idUsuario comes from preferences and defaults to 0. Only the
                                    // three hex hashes are sent, never the plain text.
                                    json.put("id_usuario", preferences.getInt("idUsuario", 0));
                                    json.put("contrasenia_actual", hexStringActual.toString());
                                    json.put("contrasenia_nueva", hexStringNueva.toString());
                                    json.put("contrasenia_nueva_confirmar", hexStringNuevaConfirmar.toString());

                                    final String requestBody = json.toString();
                                    Request<String> jsonObjectRequest = new HistorialRequest(
                                            HistorialActivity.this,
                                            Request.Method.POST,
                                            ApiUrls.updatePassword,
                                            new HistorialResponseListener2(HistorialActivity.this),
                                            new HistorialErrorListener4(HistorialActivity.this),
                                            requestBody);
                                    // 1000 ms for the first attempt and one retry at 2000 ms. The
                                    // outcome is handled by HistorialResponseListener2 or
                                    // HistorialErrorListener4.
                                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                                    queue.add(jsonObjectRequest);

                                } catch (Exception e) {
                                    Log.e("Error password", e.toString());
                                }
                            } catch (Exception ex) {
                                Log.e("Error password", ex.toString());
                            }
                        }
                    }
                });
                //Cerrar PopUp
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are cleared before dismissing, so the typed passwords stay in
                        // the field Strings but no longer show in these views.
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");
                        dialog.dismiss();
                        InputMethodManager imm = (InputMethodManager)HistorialActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm.isActive())
                            HistorialActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }});
                dialog.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, including a return from AcercaDeActivity, so the keyboard stays
        // hidden when the screen comes back.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        if (contractQueue != null) {
            // Only contractQueue is stopped; the per-call queues built elsewhere in this class are
            // not stopped here.
            contractQueue.stop();
        }
        super.onDestroy();
    }
}
