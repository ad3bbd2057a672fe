/*
 * Dismisses the dialog whose button was clicked. The BienvenidaActivity passed in is discarded, so
 * any dialog can use this listener.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.BienvenidaActivity;

public class BienvenidaDismissListener2 implements DialogInterface.OnClickListener {
    public BienvenidaDismissListener2(BienvenidaActivity bienvenidaActivity) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
