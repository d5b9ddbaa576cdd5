package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder; finds the row's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
