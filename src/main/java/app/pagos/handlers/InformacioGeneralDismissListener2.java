/*
 * Dismisses whichever dialog was clicked, regardless of which button was pressed; nothing from the
 * constructor argument is used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.InformacioGeneralActivity;

public class InformacioGeneralDismissListener2 implements DialogInterface.OnClickListener {
    public InformacioGeneralDismissListener2(InformacioGeneralActivity informacioGeneralActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
