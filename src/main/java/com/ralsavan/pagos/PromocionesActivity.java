/*
 * Shows a list of promotion cards loaded from the server and, through a side menu, lets the user
 * edit a contact phone, change the password, open the about screen or log out. onCreate reads
 * vista, idUsuario and correoUsuario from the launching intent, starts the promotions load and
 * wires the click handlers. The phone and password handlers each build a fresh dialog into the
 * shared dialog field every time they are clicked. All network calls are Volley POSTs added to the
 * one per-activity queue from obtenerCola, with replies handled by listener classes that receive
 * this activity. onDestroy dismisses the latest dialog and stops that queue.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.historial.PromotionAdapter;
import app.pagos.handlers.PromocionesDismissListener2;
import app.pagos.handlers.PromocionesErrorListener;
import app.pagos.handlers.PromocionesErrorListener2;
import app.pagos.handlers.PromocionesErrorListener3;
import app.pagos.handlers.PromocionesErrorListener4;
import app.pagos.handlers.PromocionesJsonRequest;
import app.pagos.handlers.PromocionesJsonRequest2;
import app.pagos.handlers.PromocionesLogoutErrorListener;
import app.pagos.handlers.PromocionesLogoutSuccessListener;
import app.pagos.handlers.PromocionesPasswordResponseListener;
import app.pagos.handlers.PromocionesRequest;
import app.pagos.handlers.PromocionesRequest2;
import app.pagos.handlers.PromocionesRequest3;
import app.pagos.handlers.PromocionesResponseListener;
import app.pagos.handlers.PromocionesResponseListener2;
import app.pagos.models.Credentials;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promotions list (promocionesPagos), one image card each, with the side menu of the other
 * screens: contact phone, change password, about and logout.
 */
public class PromocionesActivity extends AppCompatActivity {

    /**
     * Side menu views looked up once in onCreate; menuLayout is hidden again by every menu action
     * before it does its work.
     */
    public View backLayout, menuLayout, menuButton, adminTelefonoLayout, cerrarSesionLayout, cambiarContraseniaLayout, acercaDeLayout;
    public RecyclerView listaPromociones;
    /**
     * Replaced by a new list on each successful load, not appended to.
     */
    public ArrayList<Credentials> promociones = new ArrayList<>();

    /**
     * Decides what the menu button does (2 toggles the side menu, anything else opens the about
     * screen) and is forwarded to AcercaDeActivity.
     */
    public int vista;
    /**
     * Taken from the intent and used only for the about screen; the phone and password requests
     * read idUsuario from the preferences instead.
     */
    public int idUsuario;
    public String correoUsuario;
    /**
     * Holds only the most recently opened phone or password dialog, so ocultarTeclado and
     * onDestroy act on that one alone.
     */
    public Dialog dialog;
    /**
     * Created on first use by obtenerCola and stopped in onDestroy.
     */
    private RequestQueue colaPeticiones;

    /**
     * Assigned each time the phone dialog is opened, and null until then.
     */
    public EditText areaCodeText, phoneText;
    public Button guardarTelefonoButton;

    public TextView txtContraseniaActual, txtContraseniaNueva, txtContraseniaNuevaConfirmar;
    /**
     * Overwritten with the field texts on each click of the password save button.
     */
    public String contraseniaActual, contraseniaNueva, contraseniaNuevaConfirmar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promociones);
        // setDefaultNightMode applies to the whole process, so light mode is forced on every
        // screen, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Preferences file named after the app_name string; the same name is used by
        // guardarTelefono, encriptar256 and the other screens' phone listeners.
        final SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        backLayout = findViewById(R.id.ly_back_promociones);
        menuLayout = findViewById(R.id.ly_menu);
        menuButton = findViewById(R.id.ly_boton_menu);
        adminTelefonoLayout = findViewById(R.id.ly_admin_telefono);
        cerrarSesionLayout = findViewById(R.id.ly_cerrar_sesion);
        cambiarContraseniaLayout = findViewById(R.id.ly_cambiar_contrasenia);
        acercaDeLayout = findViewById(R.id.ly_admin_acerca_de);

        // TipoPagosCMActivity sends vista, correoUsuario and idUsuario.
        vista = getIntent().getExtras().getInt("vista");
        idUsuario = getIntent().getExtras().getInt("idUsuario");
        // Bundle.getInt gives 0 for a missing key and getString gives null, but getExtras() itself
        // must return a Bundle for these three reads to run.
        correoUsuario = getIntent().getExtras().getString("correoUsuario");

        listaPromociones = findViewById(R.id.rv_promociones);
        // The layout manager is set before cargarPromociones so the list only needs an adapter
        // when the reply arrives.
        listaPromociones.setLayoutManager(new LinearLayoutManager(this));
        cargarPromociones();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In vista 2 the menu button toggles the side menu. In any other vista it opens
                // AcercaDeActivity instead.
                if (vista == 2) {
                    if (menuLayout.getVisibility() == View.GONE) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }
                } else {
                    abrirAcercaDe();
                }
            }
        });

        acercaDeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirAcercaDe();
            }
        });

        adminTelefonoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // A new Dialog is built on every click and replaces the reference held in dialog.
                dialog = new Dialog(PromocionesActivity.this);
                dialog.setContentView(R.layout.alert_numero_contacto);
                areaCodeText = (EditText) dialog.findViewById(R.id.txtlada);
                phoneText = (EditText) dialog.findViewById(R.id.txtNumeroContacto);
                guardarTelefonoButton = (Button) dialog.findViewById(R.id.btn_guardar_telefono);
                View cerrarEditar = dialog.findViewById(R.id.close);
                TextView correo_editar = dialog.findViewById(R.id.correo_editar);
                correo_editar.setText(correoUsuario);
                TextView nombre_editar = dialog.findViewById(R.id.nombre_editar);
                nombre_editar.setText(sharedPreferences.getString("nombreUsuario", ""));
                dialog.setCancelable(false);

                // Starts the request for the stored phone while the dialog is still being built,
                // using the preferences id (0 when absent); PromocionesResponseListener2 receives
                // this activity for the reply.
                reloadForUser(PromocionesActivity.this, sharedPreferences.getInt("idUsuario", 0));

                cerrarEditar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ocultarTeclado();
                        dialog.dismiss();
                    }
                });

                guardarTelefonoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Old error marks are cleared so a field fixed since the last click no
                        // longer shows its error.
                        areaCodeText.setError(null);
                        phoneText.setError(null);
                        String lada = areaCodeText.getText().toString();
                        String numero = phoneText.getText().toString();

                        // Only the first empty field is flagged.
                        if (TextUtils.isEmpty(lada)) {
                            areaCodeText.setError("Campo requerido");
                            areaCodeText.requestFocus();
                        } else if (TextUtils.isEmpty(numero)) {
                            phoneText.setError("Campo requerido");
                            phoneText.requestFocus();
                        } else {
                            ocultarTeclado();
                            // The dialog is left open here; what happens after the reply is up to
                            // PromocionesResponseListener.
                            guardarTelefono(lada, numero);
                        }
                    }
                });
                dialog.show();
            }
        });

        cerrarSesionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // ANDROID_ID identifies the device in the logout body together with the email and
                // the stored push token.
                final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                final String token = sharedPreferences.getString("token_firebase_pagos", "");
                try {
                    RequestQueue requestQueue = obtenerCola();
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("correo", correoUsuario);
                    jsonRequest.put("token", token);
                    jsonRequest.put("deviceId", deviceId);
                    Request<String> request = new PromocionesRequest2(PromocionesActivity.this, Request.Method.POST, ApiUrls.logoutPagos,
                            new PromocionesLogoutSuccessListener(PromocionesActivity.this),
                            new PromocionesLogoutErrorListener(PromocionesActivity.this), jsonRequest.toString());
                    // 1000 ms timeout and one retry; Volley grows the timeout by timeout ×
                    // multiplier, so the retry waits 2000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    requestQueue.add(request);
                } catch (Exception ex) {
                    // A failure while building the body is only logged, and no request is sent.
                    Log.e("Error", ex.toString());
                }
            }
        });

        cambiarContraseniaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                dialog = new Dialog(PromocionesActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                txtContraseniaActual = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                txtContraseniaNueva = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                txtContraseniaNuevaConfirmar = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button guardarPassword = dialog.findViewById(R.id.btn_guardar_pass);
                View cerrarEditar = dialog.findViewById(R.id.close);
                TextView correo_contrasenia = dialog.findViewById(R.id.correo_contrasenia);
                correo_contrasenia.setText(correoUsuario);
                dialog.setCancelable(false);

                guardarPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contraseniaActual = txtContraseniaActual.getText().toString();
                        contraseniaNueva = txtContraseniaNueva.getText().toString();
                        contraseniaNuevaConfirmar = txtContraseniaNuevaConfirmar.getText().toString();
                        txtContraseniaActual.setError(null);
                        txtContraseniaNueva.setError(null);
                        txtContraseniaNuevaConfirmar.setError(null);

                        // Fields are checked in order, and only the first empty one is flagged.
                        if (TextUtils.isEmpty(contraseniaActual)) {
                            txtContraseniaActual.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            txtContraseniaActual.requestFocus();
                        } else if (TextUtils.isEmpty(contraseniaNueva)) {
                            txtContraseniaNueva.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            txtContraseniaNueva.requestFocus();
                        } else if (TextUtils.isEmpty(contraseniaNuevaConfirmar)) {
                            txtContraseniaNuevaConfirmar.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            txtContraseniaNuevaConfirmar.requestFocus();
                        } else {
                            ocultarTeclado();
                            // Empty checks are the only local validation; all three values are
                            // then hashed and posted, and the dialog stays open.
                            encriptar256(contraseniaActual, contraseniaNueva, contraseniaNuevaConfirmar);
                        }
                    }
                });

                cerrarEditar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txtContraseniaActual.setText("");
                        txtContraseniaNueva.setText("");
                        txtContraseniaNuevaConfirmar.setText("");
                        ocultarTeclado();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shared by the menu button (outside vista 2) and the about entry; it passes tipo_pago 1, the
     * current vista and the intent's idUsuario.
     */
    public final void abrirAcercaDe() {
        menuLayout.setVisibility(View.GONE);
        Intent mainIntent = new Intent(PromocionesActivity.this, AcercaDeActivity.class);
        mainIntent.putExtra("tipo_pago", 1);
        mainIntent.putExtra("vista", vista);
        mainIntent.putExtra("id_usuario", idUsuario);
        // CLEAR_TOP with SINGLE_TOP reuses an AcercaDeActivity already in the task, clearing the
        // screens above it, instead of stacking a second one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
    }

    public final void ocultarTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // While a dialog is showing, the keyboard belongs to the dialog's window, so its
            // focused view supplies the token; otherwise the activity's focus is used.
            View foco = (dialog != null && dialog.isShowing()) ? dialog.getCurrentFocus() : getCurrentFocus();
            if (foco != null) {
                // With no focused view there is no token, and only the soft input mode below is
                // changed.
                imm.hideSoftInputFromWindow(foco.getWindowToken(), 0);
            }
            // Also keeps the keyboard hidden when this activity's window next takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private RequestQueue obtenerCola() {
        if (colaPeticiones == null) {
            // Created lazily, so every request from this activity, including the static
            // reloadForUser, shares one queue.
            colaPeticiones = Volley.newRequestQueue(this);
        }
        return colaPeticiones;
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Dismissing here keeps the last dialog from outliving its activity window.
            dialog.dismiss();
        }
        if (colaPeticiones != null) {
            // stop() halts the queue's dispatchers, so requests still queued are not run after the
            // activity is gone.
            colaPeticiones.stop();
        }
        super.onDestroy();
    }

    /**
     * Loads the promotions and binds them to the list when the reply arrives: each row becomes
     * Credentials(telefono, imagen, link).
     */
    public final void cargarPromociones() {
        try {
            RequestQueue requestQueue = obtenerCola();
            // The request carries no JSON body here; the reply is parsed by the inline listener
            // and network errors go to PromocionesErrorListener2.
            Request<String> request = new PromocionesJsonRequest2(this, Request.Method.POST, ApiUrls.promocionesPagos,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be an object with a "data" array; each element
                                // needs telefono, imagen and link, and two elements give two
                                // Credentials in the same order.
                                JSONArray data = new JSONObject(response).getJSONArray("data");
                                ArrayList<Credentials> lista = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject promocion = data.getJSONObject(i);
                                    lista.add(new Credentials(promocion.getString("telefono"), promocion.getString("imagen"), promocion.getString("link")));
                                }
                                // The field is swapped and a new adapter is set, so a reload
                                // replaces the whole list; an empty array gives an empty list.
                                promociones = lista;
                                listaPromociones.setAdapter(new PromotionAdapter(PromocionesActivity.this, promociones));
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                                AlertDialog alertDialog = new AlertDialog.Builder(PromocionesActivity.this).setTitle("Portal de Pagos").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
                                alertDialog.setButton(getResources().getString(android.R.string.ok), new PromocionesDismissListener2(PromocionesActivity.this));
                                alertDialog.show();
                            }
                        }
                    },
                    new PromocionesErrorListener2(this));
            // 3000 ms timeout with one retry, which Volley lengthens to 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception ex) {
            // Only failures while building or queueing the request land here, and they are only
            // logged.
            Log.e("Error", ex.toString());
        }
    }

    /**
     * Sends the area code and number for the user id stored in preferences under "idUsuario".
     */
    public final void guardarTelefono(final String lada, final String telefono) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            RequestQueue requestQueue = obtenerCola();
            JSONObject jsonRequest = new JSONObject();
            // A missing idUsuario in the preferences is sent as 0.
            jsonRequest.put("idUsuario", sharedPreferences.getInt("idUsuario", 0));
            jsonRequest.put("lada", lada);
            jsonRequest.put("telefono", telefono);
            Request<String> request = new PromocionesRequest3(this, Request.Method.POST, ApiUrls.updateTelefono,
                    new PromocionesResponseListener(this, sharedPreferences),
                    new PromocionesErrorListener3(this), jsonRequest.toString());
            // Same policy as the promotions load: 3000 ms, then one retry at 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new PromocionesDismissListener2(this));
            alertDialog.show();
        }
    }

    /**
     * Asks for the stored contact phone of the user and fills the phone dialog with it.
     */
    public static void reloadForUser(final PromocionesActivity activity, final int idUsuario) {
        try {
            RequestQueue requestQueue = activity.obtenerCola();
            JSONObject jsonRequest = new JSONObject();
            // The caller passes the preferences id, which is 0 when none is stored.
            jsonRequest.put("idUsuario", idUsuario);
            Request<String> request = new PromocionesRequest(activity, Request.Method.POST, ApiUrls.getTelefono,
                    new PromocionesResponseListener2(activity),
                    new PromocionesErrorListener4(activity), jsonRequest.toString());
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new PromocionesDismissListener2(activity));
            alertDialog.show();
        }
    }

    // Hashes the three passwords with SHA-256 (hex) and sends the password change request.
    private void encriptar256(String actual, String nueva, String confirmar) {
        try {
            // One MessageDigest serves all three values because digest() resets it after each
            // call.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String[] hex = new String[3];
            String[] claves = {actual, nueva, confirmar};
            for (int i = 0; i < 3; i++) {
                StringBuilder sb = new StringBuilder();
                for (byte valor : digest.digest(claves[i].getBytes())) {
                    // "%02x" gives two lowercase hex digits per byte, e.g. 10 becomes "0a" and -1
                    // becomes "ff", so each 32-byte hash becomes 64 characters.
                    sb.append(String.format("%02x", valor));
                }
                hex[i] = sb.toString();
            }
            SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            RequestQueue requestQueue = obtenerCola();
            JSONObject jsonRequest = new JSONObject();
            // This endpoint takes the key id_usuario, unlike the idUsuario key used by the phone
            // requests.
            jsonRequest.put("id_usuario", sharedPreferences.getInt("idUsuario", 0));
            jsonRequest.put("contrasenia_actual", hex[0]);
            jsonRequest.put("contrasenia_nueva", hex[1]);
            jsonRequest.put("contrasenia_nueva_confirmar", hex[2]);
            Request<String> request = new PromocionesJsonRequest(this, Request.Method.POST, ApiUrls.updatePassword,
                    new PromocionesPasswordResponseListener(this),
                    new PromocionesErrorListener(this), jsonRequest.toString());
            // 1000 ms timeout with one retry at 2000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            // An unavailable algorithm or a JSON error is only logged, with no message shown to
            // the user.
            Log.e("Error password", e.toString());
        }
    }
}
