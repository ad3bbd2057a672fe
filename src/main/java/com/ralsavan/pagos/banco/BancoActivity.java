/*
 * Runs one bank payment: onCreate picks a contract list according to the "VistaAntes" extra,
 * builds a concept and a reference string from the first entry, queues a POST through Volley and
 * logs two checkout events. Tapping the back layout writes vista_listado = 1 to the shared
 * preferences named after app_name and then finishes, while a downward swipe finishes without
 * writing it. The nested WebViewClient shows a processing dialog for each URL it takes over and
 * loads that URL in the activity's webView. The dialog is kept in processingDialog so that a later
 * load or onDestroy can dismiss it.
 */
package com.ralsavan.pagos.banco;

import com.android.volley.Request;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import app.historial.ReferenceAdapter;
import c.f.a.bancoweb.PaymentRequest;
import app.models.ContractInfo;
import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;
import c.f.a.bancoweb.ActivityDismissListener;
import c.f.a.bancoweb.BrowserResponseListener;
import c.f.a.bancoweb.VolleyErrorListener;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.ConocerReferenciaActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReferenciaActivity;

import java.util.ArrayList;

public class BancoActivity extends AppCompatActivity {

    public WebView webView;
    public View backLayout, layoutActivity;

    /**
     * Text values built or read in onCreate; tipo is always set to "2".
     */
    public String vistaAntes, referencia, concepto, servicio, cantidadPagar, tipo;
    /**
     * onCreate replaces this empty list with a reference to a static list owned by another class,
     * so entries added or removed there are seen here too.
     */
    public ArrayList<ContractInfo> referencias = new ArrayList<>();
    public AppEventsLogger eventLogger;
    /**
     * The processing dialog shown most recently by BancoWebViewClient, or null; only one is
     * referenced at a time.
     */
    private Dialog processingDialog;

    /**
     * Puts four values into one Bundle for the initiated-checkout event, then logs a second
     * add-payment-info event with no parameters. onCreate passes the amount to pay as
     * paymentInfoAvailable.
     */
    public void logInitiatedCheckout(String content_type, String content, String contentId, double paymentInfoAvailable) {
        Bundle params = new Bundle();

        params.putString("fb_content_type", content_type);
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putDouble("fb_payment_info_available", paymentInfoAvailable);

        eventLogger.logEvent("fb_mobile_initiated_checkout", params);
        eventLogger.logEvent("fb_mobile_add_payment_info", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventLogger = AppEventsLogger.newLogger(this);
        setContentView(R.layout.activity_banco);

        webView = (WebView) findViewById(R.id.webView_banco);
        layoutActivity = findViewById(R.id.ly_activity_banco);
        backLayout = findViewById(R.id.ly_back_banco);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is saved before finish runs.
                SharedPreferences preferences = BancoActivity.this.getSharedPreferences(BancoActivity.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("vista_listado", 1);
                editor.commit();
                finish();
            }
        });

        // Passing true clears the disk cache as well as the in-memory one.
        webView.clearCache(true);
        // The intent must carry extras with a "VistaAntes" string, or the equals calls below throw
        // NullPointerException.
        vistaAntes = getIntent().getExtras().getString("VistaAntes");
        if (vistaAntes.equals("adapter")) {
            referencias = ReferenceAdapter.allItems;
        } else {
            if (vistaAntes.equals("admin")) {
                referencias = AdminReferenciasActivity.listaReferenciasBuscadas;
            } else {
                // Any value other than "adapter", "admin" or "buscar" falls back to
                // ReferenciaActivity.referencias.
                referencias = vistaAntes.equals("buscar") ? ConocerReferenciaActivity.referencias : ReferenciaActivity.referencias;
            }
        }

        int tipoPago = getIntent().getExtras().getInt("tipo_pago");
        servicio = getIntent().getExtras().getString("servicio_bb");
        // Only the first entry is used, so the chosen list must be non-empty. For example, nombre
        // "Lote" and noPago "12" give concepto "Lote12".
        concepto = referencias.get(0).nombre + referencias.get(0).noPago;
        tipo = "2";
        cantidadPagar = getIntent().getExtras().getString("cantidad_pagar");
        // For example, siglas "AB", desarrollo "3" and referencia "77" give "MENAP-AB-3-77".
        referencia = "MENAP" + "-" + getIntent().getExtras().getString("siglas") + "-" + referencias.get(0).desarrollo + "-" + referencias.get(0).referencia;


        // The catch only covers exceptions thrown while the request is built or queued; Volley
        // reports a failed send later through the error listener.
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 1 = POST
            PaymentRequest stringRequest = new PaymentRequest(this, Request.Method.POST, ApiUrls.migracionBBB,
                    new BrowserResponseListener(this),
                    new VolleyErrorListener(this));

            // The retry policy is set before the request is queued so that it applies to this send.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1));
            // With DefaultRetryPolicy(1000, 1, 1) the first attempt times out after 1000 ms, and
            // the single retry gets 1000 + 1000 × 1 = 2000 ms.
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            // The dialog's OK button gets an ActivityDismissListener built with this activity.
            AlertDialog.Builder buildDialog = new AlertDialog.Builder(this);
            AlertDialog alert = buildDialog.create();
            alert.setTitle("Villa Robles");
            alert.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alert.setButton(this.getResources().getString(android.R.string.ok), new ActivityDismissListener(this));
            alert.show();
        }

        // This runs whether or not the request was queued; "1500.50" parses to 1500.5, and a
        // missing or non-numeric cantidad_pagar makes parseDouble throw.
        logInitiatedCheckout("Iniciar pago", referencia, "Mensualidad", Double.parseDouble(cantidadPagar));

        //deslizar hacia abajo cierra la pantalla
        layoutActivity.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {}
            @Override
            public void onSwipeLeft() {}
            // The other three directions are empty overrides, so only a downward swipe acts, and
            // it does not save vista_listado.
            @Override
            public void onSwipeBottom() {
                finish();
            }
            @Override
            public void onSwipeTop() {}
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes WebView cookies from memory to storage while the activity is paused.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed and the reference is dropped.
        if (processingDialog != null) {
            processingDialog.dismiss();
            processingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Turns each URL load it intercepts into a blocking "processing" dialog followed by a load in
     * the activity's webView.
     */
    public class BancoWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("ErrorWebView", description);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cookie acceptance is switched on again at the start of every page load.
            CookieManager.getInstance().setAcceptCookie(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("url", url);
            // The previous dialog is dismissed before processingDialog is overwritten, so at most
            // one stays on screen.
            if (processingDialog != null) {
                processingDialog.dismiss();
            }
            final Dialog dialog = new Dialog(BancoActivity.this);
            processingDialog = dialog;
            dialog.setContentView(R.layout.alert_registro_exitoso);

            TextView tituloMensaje = (TextView) dialog.findViewById(R.id.titulo_mensaje);
            tituloMensaje.setVisibility(View.GONE);

            TextView mensajeMensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
            mensajeMensaje.setText("Tu pago esta siendo procesado, esto puede tardar unos minutos, por favor espera.");

            Button btn = (Button) dialog.findViewById(R.id.btn_registro_exito);
            btn.setVisibility(View.GONE);

            ImageView icono = (ImageView) dialog.findViewById(R.id.icono);
            icono.setVisibility(View.GONE);

            ImageView btnClose = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon dismisses the dialog, because the back key cannot cancel it.
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();

            // The URL is loaded into the activity's webView field, not into the view parameter.
            // Returning true tells the WebView that this method has handled the navigation.
            webView.loadUrl(url);

            return true;
        }
    }

}
