/*
 * On a tap, reads the record at the stored position from the adapter's list and starts
 * DetalleBlogActivity. The record's code goes in the int extra entrada and its name in the extra
 * titulo.
 */
package app.historial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsavan.pagos.DetalleBlogActivity;

public class BlogClickListener implements View.OnClickListener {
    public final BlogAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("entrada", adapter.blogs.get(position).code);
        bundle.putString("titulo", adapter.blogs.get(position).name);
        // The activity is started from the adapter's context without a new-task flag, so that
        // context needs to be an Activity.
        Intent intent = new Intent(adapter.context, DetalleBlogActivity.class);
        intent.putExtra("entrada", adapter.blogs.get(position).code);
        intent.putExtra("titulo", adapter.blogs.get(position).name);
        adapter.context.startActivity(intent);
    }

    public BlogClickListener(BlogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
