/*
 * Alert button listener used by the phone-lookup handler; a click dismisses the alert, whichever
 * button it was.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class UbicanosDismissListener2 implements DialogInterface.OnClickListener {

    public UbicanosDismissListener2(UbicanosPhoneListener ubicanosPhoneListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
