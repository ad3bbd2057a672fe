/*
 * Closes the report success dialog, finishes the report screen, and restores its send button in
 * place of the sending indicator.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class FinishOnClickListener implements View.OnClickListener {
    public final ReportarProblemaResponseListener screen;
    public final Dialog dialog;
    public FinishOnClickListener(ReportarProblemaResponseListener screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // finish() only schedules closing, so the button changes below still apply to the live
        // views.
        this.screen.activity.finish();
        this.screen.activity.sendingButton.setVisibility(View.GONE);
        this.screen.activity.sendButton.setVisibility(View.VISIBLE);
    }
}
