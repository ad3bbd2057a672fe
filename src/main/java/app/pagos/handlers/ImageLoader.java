package app.pagos.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralsavan.pagos.R;

/**
 * Builds and starts an image load for a URL into an ImageView.
 */
public class ImageLoader {
    public Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(ImageView imageView, String url) {
        c.b.a.f pr_data = c.b.a.f.NORMAL;
        c.b.a.r.a_2 d_col = c.b.a.r.a_2.b;
        c.b.a.r.a_2 d_py = c.b.a.r.a_2.b;
        new c.b.a.m.i();
        c.b.a.q.d_2 atrsBuilder = new c.b.a.q.d_2();
        c.b.a.m.b_2 format = c.b.a.m.b_2.PREFER_ARGB_8888;
        c.b.a.q.d_2 atrs = atrsBuilder.m(c.b.a.m.p.b.k.f_3, format)
                .m(c.b.a.m.p.f.i.a, format)
                .g(R.drawable.cm_negro)

                .k(pr_data);

        c.b.a.i reqMana = c.b.a.c_2.d(this.context);
        reqMana.getClass();
        c.b.a.h col = new c.b.a.h(reqMana.a, reqMana, Drawable.class, reqMana.b_4);
        col.j_2 = url;
        col.k = true;
        col.b(atrs);

        c.b.a.s.i.a();
        // A null view throws only after the request has been configured.
        if (imageView == null) {
            throw new NullPointerException("Argument must not be null");
        }

        c.b.a.q.d_2 atr = col.h;

        // Picks the transformation that matches the view's scale type
        if (!c.b.a.q.d_2.h(atr.c_4, 2048)) {
            if (atr.p) {
                // A null scale type leaves the options as built.
                if (imageView.getScaleType() != null) {
                    // CENTER_INSIDE and FIT_XY share one transformation. FIT_CENTER, FIT_START and
                    // FIT_END share another. Other scale types add none.
                    switch (imageView.getScaleType()) {
                        case CENTER_CROP:
                            atr = atr.clone().i(c.b.a.m.p.b.j.b, new c.b.a.m.p.b.g());
                            break;
                        case CENTER_INSIDE:
                            atr = atr.clone().i(c.b.a.m.p.b.j.c_4, new c.b.a.m.p.b.h());
                            atr.A = true;
                            break;
                        case FIT_CENTER:
                        case FIT_START:
                        case FIT_END:
                            atr = atr.clone().i(c.b.a.m.p.b.j.a, new c.b.a.m.p.b.n());
                            atr.A = true;
                            break;
                        case FIT_XY:
                            atr = atr.clone().i(c.b.a.m.p.b.j.c_4, new c.b.a.m.p.b.h());
                            atr.A = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        c.b.a.e eg = col.g;
        Class dest = col.e_2;
        eg.c.getClass();
        c.b.a.q.g.d_2 target = null;
        // Bitmap and any Drawable subtype get different target wrappers. Any other result class
        // throws IllegalArgumentException.
        if (Bitmap.class.equals(dest)) {
            target = new c.b.a.q.g.b_2(imageView);
        } else if (Drawable.class.isAssignableFrom(dest)) {
            target = new c.b.a.q.g.c_2(imageView);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + dest
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }

        col.d(target, null, atr);

    }
}
