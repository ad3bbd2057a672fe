/*
 * Handles a tap on a receipt button by making sure storage access has been asked for, then calling
 * HistorialAdapter.generarComprobante with the row values stored at construction. When neither
 * storage permission is granted, it requests both and schedules the receipt 350 ms later;
 * otherwise it builds the receipt at once.
 */
package app.historial;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class HistorialPermissionClickListener implements View.OnClickListener {
    public final HistorialAdapter historial;
    public final String lote;
    public final String fecha;
    public final String total;
    public final String cantidadLetra;
    public final String nombrePagador;
    public final String direccion;
    public final String referencia;
    public final String ciudad;
    public final String colonia;
    public final String folio;

    /**
     * Arguments str to str10 map in order to lote, fecha, total, cantidadLetra, nombrePagador,
     * direccion, referencia, ciudad, colonia and folio, the order in which HistorialAdapter passes
     * them.
     */
    public HistorialPermissionClickListener(HistorialAdapter historialAdapter, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        this.historial = historialAdapter;
        this.lote = str;
        this.fecha = str2;
        this.total = str3;
        this.cantidadLetra = str4;
        this.nombrePagador = str5;
        this.direccion = str6;
        this.referencia = str7;
        this.ciudad = str8;
        this.colonia = str9;
        this.folio = str10;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Because of the &&, the request happens only when both permissions are missing; if either
        // one is granted, the receipt is built right away.
        if (ContextCompat.checkSelfPermission(this.historial.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.historial.context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The adapter's context is cast to Activity, so it must be one. 1000 is the request
            // code the permission result will carry.
            ActivityCompat.requestPermissions((Activity) this.historial.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1000);
            // Give the permission dialog time to appear before generating the receipt
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Runs after the delay whatever the user answers, since it is not tied to the
                    // permission result.
                    HistorialPermissionClickListener.this.historial.generarComprobante(lote, fecha, total, cantidadLetra, nombrePagador, referencia, folio);
                }
            }, 350L);
        } else {
            this.historial.generarComprobante(this.lote, this.fecha, this.total, this.cantidadLetra, this.nombrePagador, this.referencia, this.folio);
        }
    }
}
