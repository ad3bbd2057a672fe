/*
 * Button handler for the no-network dialog in BrowserResponseListener; a click only dismisses it.
 */
package c.f.a.bancoweb;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(BrowserResponseListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
