/*
 * Dialog button listener that dismisses the dialog it belongs to; the FAQActivity passed to the
 * constructor is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.FAQActivity;

public class FaqContactAlertDismissListener implements DialogInterface.OnClickListener {
    public FaqContactAlertDismissListener(final FAQActivity faqActivity) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
