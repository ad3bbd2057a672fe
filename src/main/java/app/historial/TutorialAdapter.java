/*
 * Pager adapter that renders each Token's value as an HTML page in a WebView, one page per item.
 * Pages are inflated from item_tutorial. Each holder turns on JavaScript and sets a default
 * WebChromeClient once when it is created, so each bind only has to load new markup.
 */
package app.historial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralsavan.pagos.R;

import app.pagos.models.Token;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {
    public List<Token> tutorials;

    public TutorialAdapter(List<Token> webPages, ViewPager2 viewPager, Context context) {
        tutorials = webPages;
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TutorialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial, parent, false));
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        // With a null base URL the markup loads as a standalone document, and relative links in it
        // resolve against about:blank.
        holder.webView.loadDataWithBaseURL(
                null,
                tutorials.get(position).value,
                "text/html",
                "utf-8",
                null);
    }

    @Override
    public int getItemCount() {
        return tutorials.size();
    }

    public class TutorialViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public TutorialViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.Cardview_tutorial);
            webView = itemView.findViewById(R.id.videoWebView);
            // JavaScript is enabled once per holder, so every page loaded into it later can run
            // scripts.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
        }
    }
}
