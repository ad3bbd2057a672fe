/*
 * Dialog button handler that dismisses the alert it belongs to on any button. The activity
 * argument is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ReportarProblemaActivity;

public class ReportarProblemaDismissListener3 implements DialogInterface.OnClickListener {

    public ReportarProblemaDismissListener3(ReportarProblemaActivity reportarProblemaActivity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
