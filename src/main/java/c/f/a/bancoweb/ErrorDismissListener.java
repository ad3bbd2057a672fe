/*
 * Button handler for the page-loading error dialog in BrowserResponseListener; a click only
 * dismisses it.
 */
package c.f.a.bancoweb;

import android.content.DialogInterface;

public class ErrorDismissListener implements DialogInterface.OnClickListener {

    public ErrorDismissListener(BrowserResponseListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
