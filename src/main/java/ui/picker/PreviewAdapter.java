package ui.picker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.beldarex.multi_image_selector.ImageGridFragment;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Horizontal preview strip of selected paths; removing a row also reports it to gridFragment.
 */
public class PreviewAdapter extends BaseRecyclerAdapter<PreviewAdapter.PreviewItem> {

  public Context context;
  public ImageGridFragment gridFragment=null;

  public PreviewAdapter(List<PreviewItem> dataInfos, Context innerContext,
      int... variants) {
    super(dataInfos, innerContext, variants);
    this.context = innerContext;
  }

  public static void removeAt(PreviewAdapter previewAdapter, int p) {
    previewAdapter.removeItem(p);
  }

  @Override public void convert(BaseViewHolder holder, int pos, PreviewItem item) {
    ImageView imageView = (ImageView) holder.getItemView().findViewById(R.id.choose);
    ImageView closeIV = (ImageView) holder.getItemView().findViewById(R.id.close);

    RequestBuilder r = Glide.with(context.getApplicationContext())
            .load(item.path)
            .centerCrop();
    r.into(imageView);

    // The holder is stored on the close button so the click handler finds it.
    closeIV.setTag(holder);
    closeIV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BaseViewHolder tag = (BaseViewHolder) view.getTag();
        // The holder is read from the tag at click time instead of capturing pos, because earlier
        // removals shift positions.
        removeAt(PreviewAdapter.this, tag.getAdapterPosition());
      }
    });
  }

  /**
   * Paths in current display order, reflecting removals.
   */
  public ArrayList<String> getPaths() {
    ArrayList<String> rst = new ArrayList<>();
    for (int i=0;i<dataList.size();i++) {
      PreviewItem item = (PreviewItem) dataList.get(i);
      rst.add(item.path);
    }
    return rst;
  }

  public final void removeItem(int p) {
    try {
      // The callback gets the item's own index before the row is removed. If anything throws,
      // including a missing callback, the row stays and the error is dropped.
      gridFragment.removeSelected(((PreviewItem) this.getItemData(p)).index);
      removeData(p);
    } catch (Throwable ore) {
    }
  }

  public static class PreviewItem {
    public String path;
    /**
     * Handed to the callback on removal; it is separate from the row position.
     */
    public int index;
  }
}
