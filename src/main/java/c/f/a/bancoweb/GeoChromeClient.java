/*
 * Chrome client that allows each geolocation prompt.
 */
package c.f.a.bancoweb;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class GeoChromeClient extends WebChromeClient {

    public GeoChromeClient(BrowserResponseListener owner) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // retain is false, so the grant is not remembered and the next request asks again.
        callback.invoke(origin, true, false);
    }
}
