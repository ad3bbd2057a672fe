/*
 * Shows one promotion's web page in a WebView with JavaScript on, loading the URL from the
 * starting intent's "link" extra. The back area finishes the activity.
 */
package com.ralsavan.pagos;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Detail of one promotion: the page of its "link" extra, shown in a WebView.
 */
public class DetallePromocionesActivity extends AppCompatActivity {

    public View backLayout;
    public WebView detalleWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_promociones);
        // setDefaultNightMode applies to the whole app process, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        backLayout = findViewById(R.id.ly_back_detalle_promociones);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // PromotionClickListener puts the promotion's link under "link".
        detalleWebView = findViewById(R.id.wv_detalle_promociones);
        detalleWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // another app.
        detalleWebView.setWebViewClient(new WebViewClient());
        detalleWebView.loadUrl(getIntent().getStringExtra("link"));
    }
}
