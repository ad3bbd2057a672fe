/*
 * Deferred WebView setup and page load, posted by BrowserResponseListener after it requests
 * location permission. It enables JavaScript, DOM storage and geolocation, then loads the captured
 * HTML as base64 data, mirroring the granted-permission branch in BrowserResponseListener.
 */
package c.f.a.bancoweb;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class PageLoader implements Runnable {

    public final BrowserResponseListener owner;
    /**
     * Response body captured at post time, so the page shown is the one received even though run
     * fires later.
     */
    public final String html;

    public PageLoader(BrowserResponseListener owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void run() {
        // Same behavior as GeoChromeClient: each geolocation prompt is allowed and not retained.
        owner.activity.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
            }
        });

        owner.activity.webView.setWebViewClient(owner.activity.new BancoWebViewClient());
        owner.activity.webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        owner.activity.webView.getSettings().setDomStorageEnabled(true);
        owner.activity.webView.getSettings().setGeolocationEnabled(true);
        owner.activity.webView.getSettings().setGeolocationDatabasePath(owner.activity.getFilesDir().getPath());

        String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
        owner.activity.webView.loadData(encodedHtml, "text/html;  charset=UTF-8", "base64");
    }
}
