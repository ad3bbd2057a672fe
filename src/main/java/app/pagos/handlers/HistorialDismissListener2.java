/*
 * Alert button handler that dismisses its dialog, whichever button was pressed. The listener
 * passed in is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.android.volley.Response;

public class HistorialDismissListener2 implements DialogInterface.OnClickListener {

    public HistorialDismissListener2(Response.Listener<String> historialDialogListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
