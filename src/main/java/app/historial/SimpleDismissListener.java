/*
 * Dialog button handler that only dismisses the clicked dialog; it takes no other action.
 */
package app.historial;

import android.content.DialogInterface;

// Click para descartar el diálogo

public class SimpleDismissListener implements DialogInterface.OnClickListener {
    public SimpleDismissListener(ReferenceAdapter referenceAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
