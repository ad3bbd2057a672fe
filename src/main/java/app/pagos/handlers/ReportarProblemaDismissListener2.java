/*
 * Dialog button listener that only dismisses its dialog; the ReportarProblemaResponseListener2
 * passed to the constructor is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ReportarProblemaDismissListener2 implements DialogInterface.OnClickListener {
    public ReportarProblemaDismissListener2(final ReportarProblemaResponseListener2 reportarProblemaResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
