/*
 * Shows a list of PaymentRecord entries as blog cards. Each bind sizes the text, loads an image
 * from a URL built from the address, and fills the title, text and date from the record's name,
 * reference and phone fields. A tap on a card hands the adapter and the bound position to
 * BlogClickListener, which reads the same blogs list and context to open the detail screen.
 */
package app.historial;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiUrls;
import app.pagos.handlers.ImageLoader;
import app.pagos.models.PaymentRecord;

import com.ralsavan.pagos.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    /**
     * The list is held by reference and BlogClickListener reads it at tap time, so call a notify
     * method after changing it to keep bound positions in step.
     */
    public List<PaymentRecord> blogs;
    public Context context;

    public BlogAdapter(List<PaymentRecord> blogs, ViewPager2 viewPager2, Context context) {
        this.blogs = blogs;
        this.context=context;
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, (boolean) false));
    }

    @Override
    public void onBindViewHolder(BlogAdapter.BlogViewHolder holder, int position) {
        String img;
        // Text auto-sizes uniformly from 8 to 25 in steps of 1. The last argument 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so these bounds are dp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.texto,8,25,1,1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.fecha,8,15,1,1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.titulo,8,20,1,1);

        // encodedPath replaces the base path and takes the text as already percent-encoded. An
        // address of img/a.jpg gives the notasBlog scheme and host followed by /img/a.jpg.
        img=Uri.parse(ApiUrls.notasBlog).buildUpon().encodedPath("/"+blogs.get(position).address).build().toString();
        new ImageLoader(context).loadImage(holder.imagen, img);
        holder.titulo.setText(blogs.get(position).name);
        holder.texto.setText(blogs.get(position).reference);
        holder.fecha.setText(blogs.get(position).phone);
        holder.cardView.setOnClickListener(new BlogClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {

        public TextView texto,titulo,fecha;
        public RoundedImageView imagen;
        public CardView cardView;

        public BlogViewHolder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.Cardview);
            imagen=itemView.findViewById(R.id.img_item_blog);
            titulo=itemView.findViewById(R.id.titulo_item_blog);
            texto=itemView.findViewById(R.id.texto_item_blog);
            fecha=itemView.findViewById(R.id.fecha_item_blog);


        }

    }


}
