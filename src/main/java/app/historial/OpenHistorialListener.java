/*
 * Row click that opens HistorialActivity for the reference at a fixed adapter position. It passes
 * the host's userId and mode, plus that item's referencia, desarrollo, proyecto, siglas and
 * idCobranza, as intent extras.
 */
package app.historial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsavan.pagos.HistorialActivity;

public class OpenHistorialListener implements View.OnClickListener {
    public final ReferenceAdapter host;
    public final int position;

    public OpenHistorialListener(ReferenceAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("tipo", host.userId);
        args.putInt("vista", host.mode);
        args.putString("referencia", host.items.get(position).referencia);
        args.putString("desarrollo", host.items.get(position).desarrollo);
        args.putString("proyecto", host.items.get(position).proyecto);
        args.putString("siglas", host.items.get(position).siglas);
        args.putString("idCobranza", host.items.get(position).idCobranza);

        Intent intent = new Intent(host.context, HistorialActivity.class);
        // host.userId travels under the key "tipo", so HistorialActivity reads the user id from
        // that key.
        intent.putExtra("tipo", host.userId);
        intent.putExtra("vista", host.mode);
        // position is fixed when the listener is created. If host.items changes before the click,
        // this reads whatever item now sits at that index, or throws IndexOutOfBoundsException
        // when the index is past the end.
        intent.putExtra("referencia", host.items.get(position).referencia);
        intent.putExtra("desarrollo", host.items.get(position).desarrollo);
        intent.putExtra("proyecto", host.items.get(position).proyecto);
        intent.putExtra("siglas", host.items.get(position).siglas);
        intent.putExtra("idCobranza", host.items.get(position).idCobranza);
        host.context.startActivity(intent);
    }
}
