package listener;

import recycler.BaseViewHolder;

/**
 * Hears a tap on a list row.
 */
public interface ItemClickListener {

    void onItemClick(BaseViewHolder holder, int position, Object item);
}
