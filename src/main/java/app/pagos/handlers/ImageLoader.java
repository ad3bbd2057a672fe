/*
 * Loads an image from a URL into an ImageView through Glide, bound to the stored context.
 */
package app.pagos.handlers;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ralsavan.pagos.R;

public class ImageLoader {
    public Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(ImageView imageView, String url) {
        // Decoding prefers full 32-bit colour. If the load fails, the cm_negro drawable is shown
        // instead, and the load runs at normal priority.
        Glide.with(this.context).load(url)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .error(R.drawable.cm_negro)
                        .priority(Priority.NORMAL))
                .into(imageView);
    }
}
