package app.pagos.handlers;

import android.util.Log;

import com.ralsavan.pagos.AdminReferenciasActivity;

/**
 * Appends references from referenciasTemp whose reference matches the query to referencias.
 */
public class AdminReferenciasFilterTask implements Runnable {
    public final AdminReferenciasActivity activity;
    public final String query;
    
    @Override
    public void run() {
        Log.e("lista", this.activity.referenciasTemp.toString());
        // Copy every reference whose lowercased reference contains the query into the shown list
        for (int i = 0; i < this.activity.referenciasTemp.size(); ++i) {
            // Only the reference is lowercased, so the query matches only if it is already lowercase.
            // Matches are appended; this task never empties the list first.
            if (this.activity.referenciasTemp.get(i).referencia.toLowerCase().contains(this.query)) {
                this.activity.referencias.add(this.activity.referenciasTemp.get(i));
            }
        }
        // Notify the adapter that its data changed
        this.activity.referenciasAdapter.notifyDataSetChanged();
    }

    public AdminReferenciasFilterTask(final AdminReferenciasActivity activity, final String query) {
        this.activity = activity;
        this.query = query;
    }
}
