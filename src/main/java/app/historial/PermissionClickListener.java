/*
 * Checks the two storage permissions on a tap, asking for both only when neither is granted. It
 * then calls HistoryAdapter.imprimirComprobante with lote, fecha, total, cantidadLetra,
 * nombrePagador, referencia and folio.
 */
package app.historial;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Same receipt flow as HistorialPermissionClickListener, but bound to a HistoryAdapter. It keeps
 * the row values captured at construction.
 */
public class PermissionClickListener implements View.OnClickListener {
    /**
     * Its context is cast to Activity when permissions are requested, so the adapter must be built
     * with an Activity context.
     */
    public final HistoryAdapter host;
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

    @Override
    public void onClick(View view) {
        // Both checks must fail to take the request path; one granted permission is enough to
        // print right away.
        if (ContextCompat.checkSelfPermission(host.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(host.context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) host.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1000);
            // The Handler binds to the looper of the thread running onClick, which here is the
            // main thread. The print call runs 350 ms later whether or not access was granted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PermissionClickListener.this.host.imprimirComprobante(lote, fecha, total, cantidadLetra, nombrePagador, referencia, folio);
                }
            }, 350L);
        } else {
            host.imprimirComprobante(lote, fecha, total, cantidadLetra, nombrePagador, referencia, folio);
        }
    }

    /**
     * Each parameter is stored unchanged in the field of the same name.
     */
    public PermissionClickListener(HistoryAdapter host, String lote, String fecha, String total, String cantidadLetra, String nombrePagador, String direccion,
                                   String referencia, String ciudad, String colonia, String folio) {
        this.host = host;
        this.lote = lote;
        this.fecha = fecha;
        this.total = total;
        this.cantidadLetra = cantidadLetra;
        this.nombrePagador = nombrePagador;
        this.direccion = direccion;
        this.referencia = referencia;
        this.ciudad = ciudad;
        this.colonia = colonia;
        this.folio = folio;
    }
}
