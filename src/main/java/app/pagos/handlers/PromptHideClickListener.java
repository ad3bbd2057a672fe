/*
 * Click handler that hides the activity's imageView, hides the given dialog and makes imgBuscar
 * clickable again, so the user can tap it once more.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class PromptHideClickListener implements View.OnClickListener {
    public final ReferenciaResponseHandler parent;
    public final Dialog dialog;

    public PromptHideClickListener(ReferenciaResponseHandler parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.imageView.setVisibility(View.GONE);
        dialog.hide();
        parent.activity.imgBuscar.setClickable(true);
    }
}
