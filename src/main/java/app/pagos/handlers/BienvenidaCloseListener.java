/*
 * Click handler for a second control of the registration result dialog. It takes the same steps as
 * BienvenidaButtonListener: close the dialog, finish the RegistroResponseHandler's activity and
 * return to BienvenidaActivity.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralsavan.pagos.BienvenidaActivity;

public class BienvenidaCloseListener implements View.OnClickListener {
    public final RegistroResponseHandler parent;
    public final Dialog dialog;

    public BienvenidaCloseListener(RegistroResponseHandler parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.e("close","equis");
        // Dismisses the dialog, closes the parent's activity, then brings BienvenidaActivity to the
        // top, clearing activities above it.
        this.dialog.dismiss();
        // The activity is finished before BienvenidaActivity starts, so going back does not return
        // to the finished screen.
        this.parent.activity.finish();
        Intent intent = new Intent(this.parent.activity, BienvenidaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.parent.activity.startActivity(intent);
    }
}
