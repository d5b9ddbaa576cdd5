/*
 * Adapts a list to RecyclerView rows. onCreateViewHolder inflates layoutIds[viewType] into a
 * BaseViewHolder. onBindViewHolder passes the row's item to the subclass's convert and wires a tap
 * that reports the row's current position and item. The list is held by reference, so a change
 * made elsewhere needs its matching notify call; removeData does both steps.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listener.ItemClickListener;

/**
 * A list adapter over dataList whose rows are inflated from the given layout; a subclass fills a
 * row in convert. A tap on a row goes to the item binder, when one is set.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> dataList;
    public Context context;
    public int[] layoutIds;
    public ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(List<T> dataList, Context context, int... layoutIds) {
        this.dataList = dataList;
        this.context = context;
        this.layoutIds = layoutIds;
    }

    public abstract void convert(BaseViewHolder holder, int position, T item);

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItemData(int position) {
        return dataList.get(position);
    }

    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden here, so viewType stays 0 and the first layout is used
        // unless a subclass returns other indexes.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        convert(holder, position, dataList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because it
                // may have shifted since binding. NO_POSITION means the row is no longer in the
                // data.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, pos, dataList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
