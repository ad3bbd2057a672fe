/*
 * Click handler that hides the activity's imageView, hides the given dialog and makes imgBuscar
 * clickable again, so the user can tap it once more.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class HideAndEnableClickListener implements View.OnClickListener {
    public final ReferenciaResponseHandler form;
    public final Dialog dialog;

    public HideAndEnableClickListener(ReferenciaResponseHandler form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        form.activity.imageView.setVisibility(View.GONE);
        dialog.hide();
        form.activity.imgBuscar.setClickable(true);
    }
}
