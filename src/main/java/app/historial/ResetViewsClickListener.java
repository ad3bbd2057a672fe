/*
 * Collapse click for a reference row that puts the holder's views back in their collapsed state:
 * buttons enabled, history and texts hidden, loading view ready for the next expansion. It does
 * not touch host.selectedIndex, so a running search keeps the busy flag.
 */
package app.historial;

import android.view.View;

public class ResetViewsClickListener implements View.OnClickListener {
    public final ReferenceAdapter.ReferenceViewHolder holder;

    public ResetViewsClickListener(ReferenceAdapter host, ReferenceAdapter.ReferenceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.enabledButtons.setVisibility(View.VISIBLE);
        holder.disabledButtons.setVisibility(View.GONE);
        holder.emptyView.setVisibility(View.GONE);
        holder.viewAllText.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.historyContainer.setVisibility(View.GONE);
        holder.collapseButton.setVisibility(View.GONE);
        holder.expandButton.setVisibility(View.VISIBLE);
    }
}
