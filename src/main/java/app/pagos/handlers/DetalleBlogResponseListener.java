package app.pagos.handlers;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.DetalleBlogActivity;

import app.api.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds the activity's entry in the blog notes (a top-level array) and shows its title, text,
 * date and image.
 */
public class DetalleBlogResponseListener implements Response.Listener {
    public final DetalleBlogActivity activity;

    public DetalleBlogResponseListener(DetalleBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("entrada") == activity.entrada) {
                    activity.titulo.setText(jsonObject.getString("titulo"));
                    activity.texto.setText(jsonObject.getString("nota"));
                    activity.fecha.setText(jsonObject.getString("fecha"));
                    // The image path is cleaned as in the menu's slider and taken from the site
                    // root of the notes' address.
                    String img = jsonObject.getString("img").replace(" ", "%20").replace("../../", "");
                    new ImageLoader(activity).loadImage(activity.imagen, Uri.parse(ApiUrls.notasBlog).buildUpon().encodedPath("/" + img).build().toString());
                }
            }
        } catch (Exception e) {
            Log.e("Error blog", e.toString());
        }
    }
}
