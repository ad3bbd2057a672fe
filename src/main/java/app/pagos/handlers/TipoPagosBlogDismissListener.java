/*
 * Dismisses the dialog whose button fired. The Response.Listener given to the constructor is
 * ignored, so any response listener can create one.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.android.volley.Response;

public class TipoPagosBlogDismissListener implements DialogInterface.OnClickListener {
    public TipoPagosBlogDismissListener(Response.Listener responseListener) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
