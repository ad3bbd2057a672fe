package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ReportarProblemaActivity;

/**
 * Dismisses the clicked dialog; the activity passed in is not kept.
 */
public class ReportarProblemaDismissListener5 implements DialogInterface.OnClickListener {
    public ReportarProblemaDismissListener5(ReportarProblemaActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }
}
