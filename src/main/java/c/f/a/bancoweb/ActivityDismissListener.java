/*
 * Dialog button handler whose click only dismisses the dialog, keeping no reference to the
 * activity it is given.
 */
package c.f.a.bancoweb;

import android.content.DialogInterface;

import com.ralsavan.pagos.banco.BancoActivity;

public class ActivityDismissListener implements DialogInterface.OnClickListener {

    public ActivityDismissListener(BancoActivity owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
