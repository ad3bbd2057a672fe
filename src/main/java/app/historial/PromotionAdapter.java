/*
 * RecyclerView adapter that shows one promotion banner for each Credentials entry and loads the
 * image named by its user field into the row. Tapping the image passes the adapter and the row
 * position to PromotionClickListener, which reads the same list to decide what to open.
 */
package app.historial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.pagos.handlers.ImageLoader;
import app.pagos.models.Credentials;

import com.ralsavan.pagos.R;

import java.util.ArrayList;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder> {

    public Context context;
    public ArrayList<Credentials> promotions;

    public PromotionAdapter(Context context, ArrayList<Credentials> promotions) {
        this.context = context;
        this.promotions = promotions;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promociones, parent, false);
        PromotionAdapter.PromotionViewHolder ix = new PromotionAdapter.PromotionViewHolder(view);
        return ix;
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        // Each bind builds a new ImageLoader on the adapter's context before loading the banner.
        ImageLoader imageLoader = new ImageLoader(this.context);
        imageLoader.loadImage(holder.backgroundImage, promotions.get(position).user);

        // The position captured here is the index PromotionClickListener later reads from
        // promotions when tapped.
        holder.backgroundImage.setOnClickListener(new PromotionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder keeps only the banner image; no other row view is stored.
         */
        public ImageView backgroundImage;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.cv_item_promociones);
            backgroundImage = itemView.findViewById(R.id.iv_promociones_background);
        }
    }
}
