/*
 * Click handler for the tutorial screen: it dismisses the given dialog, hides the activity's own
 * dialog, then asks the activity to fetch the user's info.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.TutorialActivity;

public class TutorialDismissClickListener implements View.OnClickListener {
    public final TutorialResponseListener holder;
    public final Dialog dialog;

    public TutorialDismissClickListener(TutorialResponseListener tutorialResponseListener, Dialog dialog) {
        this.holder = tutorialResponseListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.holder.activity.dialog.hide();
        // The user id comes from the holder's preferences under "idUsuario", and 0 is passed when
        // the key is missing.
        TutorialActivity.fetchUserInfo(this.holder.activity, (this.holder.preferences).getInt("idUsuario", 0));
    }
}
