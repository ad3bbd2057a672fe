package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.FAQActivity;

/**
 * Only dismisses its dialog; the activity argument is not kept.
 */
public class FAQDismissListener implements DialogInterface.OnClickListener {
    public FAQDismissListener(final FAQActivity faqActivity) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
