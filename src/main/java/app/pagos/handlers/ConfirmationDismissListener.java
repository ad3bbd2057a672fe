/*
 * Dialog button listener that only dismisses its dialog; the FAQLogoutListener constructor
 * argument is never kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ConfirmationDismissListener implements DialogInterface.OnClickListener {
    public ConfirmationDismissListener(final FAQLogoutListener faqLogoutListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
