package com.ralsavan.pagos;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import app.pagos.handlers.DetalleBlogErrorListener;
import app.pagos.handlers.DetalleBlogRequest;
import app.pagos.handlers.DetalleBlogResponseListener;

/**
 * One blog entry of the main menu's slider: its title, text, image and date. It is started with
 * the entry's "entrada" and "titulo" extras and reads the notes again to find that entry.
 */
public class DetalleBlogActivity extends AppCompatActivity {

    public View backLayout;
    public ImageView imagen;
    public TextView titulo, texto, fecha;
    public int entrada;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_blog);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        entrada = getIntent().getExtras().getInt("entrada");
        backLayout = findViewById(R.id.ly_back_detalle_blog);
        imagen = (ImageView) findViewById(R.id.img_detalle_blog);
        titulo = (TextView) findViewById(R.id.titulo_detalle_blog);
        texto = (TextView) findViewById(R.id.texto_detalle_blog);
        fecha = (TextView) findViewById(R.id.fecha_detalle_blog);
        // The title is shown at once; the rest arrives with the notes.
        titulo.setText(getIntent().getExtras().getString("titulo"));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cargarEntrada(DetalleBlogActivity.this);
    }

    /**
     * Requests the blog notes, as the main menu does; the reply fills this entry's views.
     */
    public static void cargarEntrada(DetalleBlogActivity activity) {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
            }
            Request<String> request = new DetalleBlogRequest(activity, Request.Method.POST, ApiUrls.notasBlog,
                    new DetalleBlogResponseListener(activity), new DetalleBlogErrorListener(activity));
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception ex) {
            Log.e("Error blog", ex.toString());
        }
    }
}
