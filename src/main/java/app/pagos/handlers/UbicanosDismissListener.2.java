package app.pagos.handlers;

import android.content.DialogInterface;

public class UbicanosDismissListener implements DialogInterface.OnClickListener {

    public UbicanosDismissListener(UbicanosLogoutSuccessListener ubicanosLogoutSuccessListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog for any button; which is ignored.
        dialog.dismiss();
    }
}
