/*
 * Binds each PreviewItem's path into a thumbnail with a close button on top of the inherited
 * recycler adapter. A close click looks up the row's current position from its holder and passes
 * it to removeItem. getPaths gives the paths back in list order.
 */
package ui.picker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
  /**
   * Must be set before removal can work; while it is null, removeItem throws internally and the
   * row stays.
   */
  public ImageGridFragment gridFragment=null;

  public PreviewAdapter(List<PreviewItem> dataList, Context context,
      int... layoutIds) {
    super(dataList, context, layoutIds);
    this.context = context;
  }

  public static void removeAt(PreviewAdapter previewAdapter, int position) {
    previewAdapter.removeItem(position);
  }

  @Override public void convert(BaseViewHolder holder, int pos, PreviewItem item) {
    ImageView imageView = holder.getItemView().findViewById(R.id.choose);
    ImageView closeView = holder.getItemView().findViewById(R.id.close);

    Glide.with(context.getApplicationContext())
            .load(item.path)
            .centerCrop()
            .into(imageView);

    // The holder is stored instead of pos, so the click reads the position at click time;
    // positions shift once earlier rows are removed.
    closeView.setTag(holder);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BaseViewHolder clickedHolder = (BaseViewHolder) view.getTag();
        removeAt(PreviewAdapter.this, clickedHolder.getAdapterPosition());
      }
    });
  }

  /**
   * Paths follow the current row order.
   */
  public ArrayList<String> getPaths() {
    ArrayList<String> paths = new ArrayList<>();
    for (int i=0;i<dataList.size();i++) {
      PreviewItem item = dataList.get(i);
      paths.add(item.path);
    }
    return paths;
  }

  public final void removeItem(int position) {
    try {
      // The grid is told first. If it or getItemData throws, for example on position −1 from a
      // detached holder, the catch swallows it and removeData never runs.
      gridFragment.removeSelected(this.getItemData(position).index);
      removeData(position);
    } catch (Throwable e) {
    }
  }

  public static class PreviewItem {
    public String path;
    /**
     * This value is passed back to gridFragment.removeSelected when the row is closed.
     */
    public int index;
  }
}
