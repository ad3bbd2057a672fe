package app.pagos.handlers;

import c.a.c.p.a_2;
import c.a.c.t;

import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaErrorListener implements a_2 {

    public final ConocerReferenciaActivity activity;
    public final String reference;

    public ConocerReferenciaErrorListener(ConocerReferenciaActivity activity, String reference) {
        this.activity = activity;
        this.reference = reference;
    }

    /**
     * The error details are ignored. Only the activity and the stored reference are passed to
     * onRequestError.
     */
    @Override
    public void a(t error) {
        ConocerReferenciaActivity.onRequestError(activity, reference);
    }
}
