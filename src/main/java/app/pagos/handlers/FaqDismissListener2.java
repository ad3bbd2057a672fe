/*
 * Dismisses the alert it is attached to on the FAQ screen, ignoring which button was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.FAQActivity;

public class FaqDismissListener2 implements DialogInterface.OnClickListener {
    public FaqDismissListener2(FAQActivity screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
