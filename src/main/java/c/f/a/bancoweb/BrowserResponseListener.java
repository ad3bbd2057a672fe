/*
 * Shows the HTML body of a successful Volley response in the owning activity's WebView. Without a
 * connected network it only shows a message dialog. When fine location permission is missing it
 * requests it and hands the page to PageLoader 500 ms later, which repeats the WebView setup done
 * inline in the other branch; when permission is granted it sets up the WebView and loads the page
 * at once. Any exception along the way is logged and turned into an error dialog.
 */
package c.f.a.bancoweb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import com.ralsavan.pagos.banco.BancoActivity;

public class BrowserResponseListener implements Response.Listener<Object> {

    public final BancoActivity activity;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onResponse(Object response) {

        // Assumes a String body, as StringRequest subclasses such as PaymentRequest deliver; any
        // other type throws and lands in the catch below.
        String html = (String) response;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if ((network != null) && (network.isConnected())) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The result arrives asynchronously in the activity's permission callback
                    // under request code 1000.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                    // new Handler() uses the calling thread's looper; Volley delivers responses on
                    // the main thread, so the delayed load also touches the WebView there, whether
                    // or not the user has answered the prompt yet.
                    new Handler().postDelayed(new PageLoader(this, html), 500);
                } else {
                    activity.webView.setWebChromeClient(new GeoChromeClient(this));

                    activity.webView.setWebViewClient(activity.new BancoWebViewClient());
                    activity.webView.getSettings().setJavaScriptEnabled(true); // enable javascript
                    activity.webView.getSettings().setDomStorageEnabled(true);
                    activity.webView.getSettings().setGeolocationEnabled(true);
                    activity.webView.getSettings().setGeolocationDatabasePath(activity.getFilesDir().getPath());

                    // Base64 keeps characters such as '#' or '%' in the HTML from being read as
                    // URL syntax by loadData.
                    String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
                    activity.webView.loadData(encodedHtml, "text/html;  charset=UTF-8", "base64");
                }
            } else {
                AlertDialog connDialog = new AlertDialog.Builder(activity).create();
                connDialog.setTitle("Villa Serena");
                connDialog.setMessage("Se requiere conexión a internet");
                String ok = activity.getResources().getString(android.R.string.ok);
                connDialog.setButton(ok, new DismissListener(this));
                connDialog.show();
            }

        } catch (Exception logErr) {
            Log.e("Error", logErr.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog errDialog =
                    builder.setTitle("Villa Serena").setMessage("Problemas al enviar al navegador.").create();
            String ok = activity.getResources().getString(android.R.string.ok);
            errDialog.setButton(ok, new ErrorDismissListener(this));
            errDialog.show();
        }
    }

    public BrowserResponseListener(BancoActivity activity) {
        this.activity = activity;
    }
}
