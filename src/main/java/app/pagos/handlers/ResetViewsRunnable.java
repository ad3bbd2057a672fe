package app.pagos.handlers;

import android.view.View;

/** Oculta la animacion de carga y vuelve a mostrar los botones */
public class ResetViewsRunnable implements Runnable {

    /** Referencia al listener que uso el runnable */
    public final UbicanosMarkersListener owner;

    /** Inicializa el listener que va a usar el runnable */
    public ResetViewsRunnable(UbicanosMarkersListener owner) {
        this.owner = owner;
    }

    /**
     * Detiene la animacion de carga y muestra los botones de oficinas y desarrollos
     */
    @Override
    public void run() {
        // Views may only be changed on the UI thread, so this runnable must be run there.
        owner.activity.loadingView.setVisibility(View.GONE);
        owner.activity.loadingAnimation.stop();
        // Once loading ends, both button bars are shown again.
        owner.activity.officesButtonLayout.setVisibility(View.VISIBLE);
        owner.activity.developmentButtonLayout.setVisibility(View.VISIBLE);
    }
}
