/*
 * Click handler that closes the given message dialog and hides the parent activity's dialog, then
 * requests the user's data again.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.AcercaDeActivity;

public class AcercaDeClickListener implements View.OnClickListener {
    public final AcercaDeResponseListener3 parent;
    public final Dialog dialog;

    public AcercaDeClickListener(AcercaDeResponseListener3 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.activity.dialog.hide();
        // The user id comes from the parent's preferences under idUsuario, and is 0 when the key
        // is missing.
        AcercaDeActivity.requestUserData(parent.activity, parent.preferences.getInt("idUsuario", 0));
    }
}
