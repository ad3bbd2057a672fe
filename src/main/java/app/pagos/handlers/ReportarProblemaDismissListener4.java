/*
 * Alert button handler for the problem-report screen that closes the dialog whose button was
 * pressed, with no other effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ReportarProblemaActivity;

public class ReportarProblemaDismissListener4 implements DialogInterface.OnClickListener {
    public ReportarProblemaDismissListener4(ReportarProblemaActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
