package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.UbicanosActivity;

/** Listener que cierra el dialog y vuelve a consultar la informacion del usuario */
public class UbicanosOkClickListener implements View.OnClickListener {

    /** Referencia al listener padre, apunta a la actividad que creo el dialog */
    public final UbicanosUpdateListener owner;

    /** Referencia al dialog sobre el cual se pulsa el boton */
    public final Dialog dialog;

    /** Mantiene referencia al listener que crea el boton y al dialog */
    public UbicanosOkClickListener(UbicanosUpdateListener owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Cierra el dialog, oculta el dialog de la actividad y vuelve a solicitar la informacion del usuario */
    @Override
    public void onClick(View v) {
        // Closes this dialog and hides the activity's own dialog, then asks for the user data
        // again.
        dialog.dismiss();
        owner.activity.dialog.hide();

        // If no idUsuario is stored in the preferences, 0 is sent.
        UbicanosActivity.requestUserInfo(owner.activity, owner.preferences.getInt("idUsuario", 0));
    }
}
