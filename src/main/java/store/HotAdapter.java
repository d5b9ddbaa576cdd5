package store;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of images: each row shows its item's path in the image with id bgimg.
 */
public class HotAdapter extends BaseRecyclerAdapter<HotItem> {

    public HotAdapter(List<HotItem> dataList, Context context, int... layoutIds) {
        super(dataList, context, layoutIds);
    }

    @Override
    public void convert(BaseViewHolder holder, int position, HotItem item) {
        Glide.with(context).load(item.path).into((ImageView) holder.getView(R.id.bgimg));
    }
}
