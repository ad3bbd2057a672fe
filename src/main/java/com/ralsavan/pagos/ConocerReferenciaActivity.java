/*
 * Finds a lot's payment reference and leads into paying it, in five steps. onCreate requests the
 * development catalog for the first spinner. Picking a development copies its data into the
 * activity's fields and requests its condominiums, and picking a condominium sets idCondominio.
 * Searching posts the condominium and lot. Paying posts the reference shown on screen, and
 * mostrarReferencias then registers the first contract row and opens InformacioGeneralActivity.
 * The static helpers read and write the activity's public fields, and every request except the
 * catalog goes through one lazily built queue that onDestroy stops.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.models.ContractInfo;
import app.pagos.handlers.ConocerReferenciaDismissListener2;
import app.pagos.handlers.ConocerReferenciaDismissListener4;
import app.pagos.handlers.ConocerReferenciaErrorListener;
import app.pagos.handlers.ConocerReferenciaErrorListener2;
import app.pagos.handlers.ConocerReferenciaErrorListener3;
import app.pagos.handlers.ConocerReferenciaErrorListener4;
import app.pagos.handlers.ConocerReferenciaFormRequest;
import app.pagos.handlers.ConocerReferenciaJsonRequest;
import app.pagos.handlers.ConocerReferenciaListResponseListener;
import app.pagos.handlers.ConocerReferenciaRequest;
import app.pagos.handlers.ConocerReferenciaRequest2;
import app.pagos.handlers.ConocerReferenciaResponseListener;
import app.pagos.handlers.ConocerReferenciaResponseListener2;
import app.pagos.handlers.ConocerReferenciaResponseListener3;
import app.pagos.models.PaymentDetails;
import app.pagos.models.Ticket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Finds the reference of a lot the user does not know: development, condominium and lot give the
 * lot's reference and owner, and from there the user goes on to pay it.
 */
public class ConocerReferenciaActivity extends AppCompatActivity {

    /**
     * Contract rows of the found reference. Static, so the payment screens opened with VistaAntes
     * "buscar" read this same list.
     */
    public static ArrayList<ContractInfo> referencias = new ArrayList<>();

    public View backLayout, loadingView, resultLayout;
    /**
     * Taken from loadingView's background in onCreate; the pay button starts it and hideLoading
     * stops it.
     */
    public AnimationDrawable loadingAnimation;
    public Spinner desarrolloSpinner, proyectoSpinner;
    public EditText loteInput;
    public TextView buscarButton, pagarButton, referenceText, clientText;
    /**
     * desarrolloNombres[0] is a placeholder label, so label i belongs to proyectosList item i-1.
     */
    public String[] desarrolloNombres, condominioNombres;
    /**
     * Replaced in onCreate by the list cargarProyectos returns, which stays empty until the
     * catalog response fills it.
     */
    public ArrayList<PaymentDetails> proyectosList = new ArrayList<PaymentDetails>();
    /**
     * Replaced by a new, initially empty list each time a real development is picked.
     */
    public ArrayList<Ticket> condominios = new ArrayList<Ticket>();
    /**
     * The first four are copied from the chosen PaymentDetails and reset to empty by the
     * placeholder; observaciones is set in mostrarReferencias.
     */
    public String desarrollo, siglas, nombreCompletoProyecto, servicioBb, idCobranza, idContrato, observaciones;
    /**
     * idCondominio 0 means no condominium is chosen, and in that state the search button refuses
     * to search.
     */
    public int tipoPago, idProyecto, idCondominio;
    /**
     * Created by obtenerCola on first use and stopped and cleared in onDestroy.
     */
    private RequestQueue colaPeticiones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conocer_referencia);
        // setDefaultNightMode is static, so light mode is forced for every activity in the app,
        // not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // The launching intent must carry extras, or getExtras() returns null here; a missing
        // tipo_pago key reads as 0.
        tipoPago = getIntent().getExtras().getInt("tipo_pago");

        backLayout = findViewById(R.id.ly_back_conocer_referencia);
        desarrolloSpinner = (Spinner) findViewById(R.id.spinner_desarrollo_conocer);
        proyectoSpinner = (Spinner) findViewById(R.id.spinner_condominio_conocer);
        loteInput = (EditText) findViewById(R.id.txt_lote_conocer);
        buscarButton = (TextView) findViewById(R.id.btn_buscar_conocer);
        resultLayout = findViewById(R.id.ly_resultado_conocer);
        referenceText = (TextView) findViewById(R.id.txt_referencia_conocer);
        clientText = (TextView) findViewById(R.id.txt_cliente_conocer);
        pagarButton = (TextView) findViewById(R.id.btn_pagar_conocer);
        loadingView = findViewById(R.id.loandingView_conocer);
        loadingView.setBackgroundResource(R.drawable.loanding);
        // The cast holds only if the loanding drawable is an animation list; the same instance is
        // started and stopped later.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();

        // Returns at once with an empty list; the spinner is set when the catalog arrives.
        proyectosList = cargarProyectos();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        desarrolloSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Desarrollo" placeholder, so position i reads item i-1.
                resultLayout.setVisibility(View.GONE);
                // The old condominium names go until the new ones arrive.
                proyectoSpinner.setAdapter(null);
                // Any new development pick clears the condominium, so a search is refused until a
                // condominium from the new list is chosen.
                idCondominio = 0;
                if (i != 0) {
                    desarrollo = proyectosList.get(i-1).amount;
                    siglas = proyectosList.get(i-1).reference;
                    nombreCompletoProyecto = proyectosList.get(i-1).name;
                    servicioBb = proyectosList.get(i-1).folio;
                    idProyecto = proyectosList.get(i-1).type;
                    // The returned list fills only when the condominium response arrives; until
                    // then condominios is empty.
                    condominios = cargarCondominios(ConocerReferenciaActivity.this);
                } else {
                    // Picking the placeholder empties desarrollo, so a later search shows the
                    // "indique el desarrollo" alert.
                    desarrollo = "";
                    siglas = "";
                    nombreCompletoProyecto = "";
                    servicioBb = "";
                    idProyecto = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        proyectoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "CONDOMINIO" placeholder, so position i reads item i-1.
                resultLayout.setVisibility(View.GONE);
                // For example, spinner position 2 takes idCondominio from condominios item 1.
                idCondominio = i != 0 ? condominios.get(i-1).idCondominio : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        buscarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lote = loteInput.getText().toString();
                loteInput.setError(null);
                // TextUtils.isEmpty also treats null as empty, so tapping search before any
                // development is picked shows this alert too.
                if (TextUtils.isEmpty(desarrollo) || idCondominio == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ConocerReferenciaActivity.this).create();
                    alertDialog.setTitle("Portal de Pagos");
                    alertDialog.setMessage("Por favor indique el desarrollo y el condominio");
                    alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (TextUtils.isEmpty(lote)) {
                    loteInput.setError("Campo requerido");
                    loteInput.requestFocus();
                } else {
                    // Reached only with a non-empty lot; the text is not trimmed, so a lot made
                    // only of spaces is still sent.
                    buscarReferenciaLote(ConocerReferenciaActivity.this, lote);
                }
            }
        });

        pagarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingAnimation.start();
                loadingView.setVisibility(View.VISIBLE);
                // Uses whatever text referenceText currently shows; the result view is hidden
                // again whenever either spinner changes.
                buscarPagos(ConocerReferenciaActivity.this, referenceText.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the reference after stopping, so a later obtenerCola call would build a fresh
        // queue.
        if (colaPeticiones != null) {
            colaPeticiones.stop();
            colaPeticiones = null;
        }
        super.onDestroy();
    }

    /**
     * Static, so the static helpers can reach the activity's queue; the activity is passed as the
     * queue's context.
     */
    private static RequestQueue obtenerCola(ConocerReferenciaActivity activity) {
        if (activity.colaPeticiones == null) {
            activity.colaPeticiones = Volley.newRequestQueue(activity);
        }
        return activity.colaPeticiones;
    }

    /**
     * Requests the project catalog. The returned list is filled, and the spinner set, only when
     * the response arrives.
     */
    public final ArrayList<PaymentDetails> cargarProyectos() {
        final ArrayList<PaymentDetails> proyectos = new ArrayList<PaymentDetails>();
        try {
            // This request uses its own new queue, separate from colaPeticiones.
            RequestQueue queue = Volley.newRequestQueue(ConocerReferenciaActivity.this);
            JSONObject jsonBody = new JSONObject();
            // access is sent as the number 1 here but as the string "1" in buscarPagos.
            jsonBody.put("access", 1);
            final String mRequestBody = jsonBody.toString();
            StringRequest str = new StringRequest(Request.Method.POST, ApiUrls.allProyectosOnline, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response must be a JSON array; anything else throws and ends in
                        // handleRequestError.
                        org.json.JSONArray arreglo = new org.json.JSONArray(response);
                        // For example, three projects give a four-entry array: "Desarrollo" and
                        // then three project names.
                        desarrolloNombres = new String[arreglo.length()+1];
                        desarrolloNombres[0] = "Desarrollo";
                        for (int i = 1; i < (arreglo.length()+1); i++) {
                            JSONObject obj = arreglo.getJSONObject(i-1);
                            desarrolloNombres[i] = obj.getString("nproyecto");
                            // A missing key throws on that item, leaving earlier items in
                            // proyectos while the spinner never gets an adapter.
                            proyectos.add(new PaymentDetails(obj.getInt("id_proy"), obj.getString("nproyecto"), obj.getString("descripcion"), obj.getString("siglas"), obj.getString("servicio_bb"), obj.getString("url_img"), obj.getString("NombreRS"), obj.getString("RFC"), obj.getString("abreviatura")));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ConocerReferenciaActivity.this, android.R.layout.simple_dropdown_item_1line, desarrolloNombres);
                        desarrolloSpinner.setAdapter(adapter);
                    } catch (Exception ex) {
                        // This also hides the loader, which is harmless when the loader is not
                        // showing.
                        handleRequestError(ConocerReferenciaActivity.this);
                    }
                }
            }, new ConocerReferenciaErrorListener3(ConocerReferenciaActivity.this)) {
                // Sends the JSON text as the raw UTF-8 body; the content type is left at
                // StringRequest's default.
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
            // With one retry and a backoff multiplier of 1.0, the first attempt waits 1000 ms and
            // the retry waits 2000 ms.
            str.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            queue.add(str);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(ConocerReferenciaActivity.this).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener2(ConocerReferenciaActivity.this));
            alertDialog.show();
        }
        // The list is returned before the response arrives and is filled in later.
        return proyectos;
    }

    /**
     * Requests the condominiums of the chosen development. The returned list is new, and is
     * filled, and the condominium spinner set, when the response arrives.
     */
    public static ArrayList<Ticket> cargarCondominios(ConocerReferenciaActivity activity) {
        final ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        try {
            RequestQueue queue = obtenerCola(activity);
            // The same tickets list is given to the response listener and returned to the caller,
            // so filling one fills the other.
            Request<String> request = new ConocerReferenciaFormRequest(activity, Request.Method.POST, ApiUrls.condominios,
                    new ConocerReferenciaListResponseListener(activity, tickets), new ConocerReferenciaErrorListener4(activity), activity.desarrollo);
            // The first attempt waits 3000 ms and the single retry waits 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(request);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener2(activity));
            alertDialog.show();
        }
        return tickets;
    }

    /**
     * Asks for the reference and owner of the lot in the chosen condominium.
     */
    public static void buscarReferenciaLote(ConocerReferenciaActivity activity, String lote) {
        try {
            RequestQueue queue = obtenerCola(activity);
            // Only the lot is URL-encoded; for example, idCondominio 12 and lot "A 5" give
            // "idCondominio=12&lote=A+5".
            final String requestBody = "idCondominio=" + activity.idCondominio + "&lote=" + URLEncoder.encode(lote, "UTF-8");
            Request<String> request = new ConocerReferenciaRequest2(activity, Request.Method.POST, ApiUrls.referenciaCM,
                    new ConocerReferenciaResponseListener3(activity), new ConocerReferenciaErrorListener3(activity), requestBody);
            // The first attempt waits 3000 ms and the single retry waits 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            queue.add(request);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener4(activity));
            alertDialog.show();
        }
    }

    /**
     * Searches the contract rows of the found reference; the reply goes on to mostrarReferencias.
     */
    public static void buscarPagos(ConocerReferenciaActivity activity, String referencia) {
        try {
            RequestQueue queue = obtenerCola(activity);
            JSONObject jsonBody = new JSONObject();
            // tipoPago and desarrollo are the values set by onCreate and the development spinner.
            jsonBody.put("type", activity.tipoPago);
            jsonBody.put("desarrollo", activity.desarrollo);
            jsonBody.put("referencia", referencia);
            jsonBody.put("access", "1");
            final String mRequestBody = jsonBody.toString();
            Request<String> request = new ConocerReferenciaRequest(activity, Request.Method.POST, ApiUrls.pagosOnline,
                    new ConocerReferenciaResponseListener(activity, new ArrayList()), new ConocerReferenciaErrorListener2(activity), mRequestBody);
            // The longest wait here: 5000 ms for the first attempt and 10000 ms for the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            queue.add(request);
        } catch (Exception ex) {
            // The loader was started by the pay button, so it is stopped before the alert appears.
            hideLoading(activity);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener4(activity));
            alertDialog.show();
        }
    }

    /**
     * Registers the found reference to the user, then opens its payment information.
     */
    public static void mostrarReferencias(ConocerReferenciaActivity activity) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            // Reads row 0 of the static list; an empty list throws, and the catch below only hides
            // the loader and logs.
            activity.observaciones = referencias.get(0).observaciones;
            String referencia = referencias.get(0).referencia;
            RequestQueue requestQueue = obtenerCola(activity);
            JSONObject jsonRequest = new JSONObject();
            // The user id comes from the "id_usuario" preference and is 0 when that key is absent.
            jsonRequest.put("idUsuario", prefs.getInt("id_usuario", 0));
            jsonRequest.put("idProyecto", activity.idProyecto);
            jsonRequest.put("nombreProyecto", activity.nombreCompletoProyecto);
            jsonRequest.put("siglasProyecto", activity.siglas);
            jsonRequest.put("desarrollo", activity.desarrollo);
            // servicioBb must parse as an integer; an empty or non-numeric value throws and ends
            // in the log-only catch.
            jsonRequest.put("servicioBB", Integer.parseInt(activity.servicioBb));
            jsonRequest.put("referencia", referencia);
            // Read again from the intent; this is the same value onCreate stored in tipoPago.
            jsonRequest.put("tipo", activity.getIntent().getExtras().getInt("tipo_pago"));
            jsonRequest.put("idCobranza", activity.idCobranza);
            final String requestBody = jsonRequest.toString();
            Request<String> request = new ConocerReferenciaJsonRequest(activity, Request.Method.POST, ApiUrls.registroReferenciaUsuario,
                    new ConocerReferenciaResponseListener2(activity, prefs), new ConocerReferenciaErrorListener(activity, referencia), requestBody);
            // The first attempt waits 1000 ms and the single retry waits 2000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception ex) {
            // No alert is shown on this path; the loader disappears and the user stays on this
            // screen.
            hideLoading(activity);
            Log.e("Error", ex.toString());
        }
    }

    /**
     * The registration failed (for example, the reference was already saved): the payment
     * information opens all the same.
     */
    public static void onRequestError(ConocerReferenciaActivity activity, String referencia) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        // This activity is not finished, so Back from the payment screen returns here.
        Intent intent = new Intent(activity, InformacioGeneralActivity.class);
        intent.putExtra("tipo_pago", activity.getIntent().getExtras().getInt("tipo_pago"));
        intent.putExtra("desarrollo", activity.desarrollo);
        intent.putExtra("siglas", activity.siglas);
        intent.putExtra("nombreCompletoProyecto", activity.nombreCompletoProyecto);
        intent.putExtra("servicio_bb", activity.servicioBb);
        intent.putExtra("referencia", referencia);
        intent.putExtra("vista", 2);
        intent.putExtra("VistaAntes", "buscar");
        intent.putExtra("id_proyecto", activity.idProyecto);
        // Row 0 of the static referencias must still be present; it was also the source of
        // observaciones.
        intent.putExtra("baseneodata", referencias.get(0).baseneodata);
        // The same preference value is sent under both id_usuario_pagos and idUsuario.
        intent.putExtra("id_usuarios_pagos", prefs.getInt("id_usuario", 0));
        intent.putExtra("observaciones", activity.observaciones);
        intent.putExtra("idUsuario", prefs.getInt("id_usuario", 0));
        activity.startActivity(intent);
        // The loader is hidden only after the next screen has been started.
        hideLoading(activity);
    }

    /**
     * Called after the payment screen opens and on the shown failure paths.
     */
    public static void hideLoading(ConocerReferenciaActivity activity) {
        activity.loadingAnimation.stop();
        activity.loadingView.setVisibility(View.GONE);
    }

    /**
     * A lookup failed: hides the loader and tells the user the connection failed.
     */
    public static void handleRequestError(ConocerReferenciaActivity activity) {
        hideLoading(activity);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Portal de Pagos");
        // Code 1100 marks failures inside a response; the 1300 alerts mark failures while building
        // or enqueueing a request.
        alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
        // Dismissal goes through the same listener that the catalog and condominium build failures
        // use.
        alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener2(activity));
        alertDialog.show();
    }
}
