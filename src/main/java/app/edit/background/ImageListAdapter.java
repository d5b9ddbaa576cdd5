/*
 * Binds a list of image locations into rows through the base recycler adapter. Each row's image is
 * loaded with Glide into its image view, and a tap is forwarded as a position to the owning
 * fragment's panel.
 */
package app.edit.background;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import app.background.StickerListFragment;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import java.util.List;

/**
 * Image list adapter
 */
public class ImageListAdapter extends BaseRecyclerAdapter<String> {

	private ItemClickListener clickListener = new ItemClickListener();
	private Context context;
	public StickerListFragment owner;
	public ImageListAdapter(List<String> data, Context ctx, int... layoutIds) {
		super(data, ctx, layoutIds);
		context = ctx;
	}

	@Override
	public void convert(BaseViewHolder holder, final int position, final String item) {
		// Any failure while binding is printed and the row is left as it is, so one bad item does
		// not stop the list from binding.
		try {
			ImageView imageView = (ImageView) holder.getView(R.id.bgimg);
			// Using the application context ties the request to the application, not to the
			// hosting activity.
			Glide.with(context.getApplicationContext())
					.load(item)
					.fitCenter()
					.into(imageView);

			imageView.setTag(position);
			imageView.setOnClickListener(clickListener);
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
	}

	private final class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			final int position = (Integer)view.getTag();
            // owner and its parentPanel must be set before a row is tapped. The position from the
            // tag is passed on as the sticker index.
            owner.parentPanel.onStickerSelected(position);
		}
	}

}
