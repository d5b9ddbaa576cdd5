/*
 * Shows 25 sticker thumbnails in a RecyclerView, loading each one from the app assets with Glide
 * and highlighting one selected row. Binding starts an asynchronous load, and its callback sets
 * the image, applies the highlight or a white background, tags the view with its position and
 * records it in viewCache. select() uses that cache to move the highlight without rebinding, and a
 * tap passes the row position to the StickerPanel's showFlipperPage. The bind callbacks and
 * select() share selectedPosition, selectedView and viewCache.
 */
package app.edit.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import app.background.StickerPanel;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ItemClickListener clickListener = new ItemClickListener();
    private StickerPanel listener;
    /**
     * Thumbnail file names in display order; their count sets getItemCount.
     */
    private static final String[] stickerFileNames = {
            "stickers_type_1.png",
            "stickers_type_2.png",
            "stickers_type_3.png",
            "stickers_type_4.png",
            "stickers_type_5.png",
            "stickers_type_6.png",
            "stickers_type_7.png",
            "stickers_type_8.png",
            "stickers_type_9.png",
            "stickers_type_10.png",
            "stickers_type_11.png",
            "stickers_type_12.png",
            "stickers_type_13.png",
            "stickers_type_14.png",
            "stickers_type_15.png",
            "stickers_type_16.png",
            "stickers_type_17.png",
            "stickers_type_18.png",
            "stickers_type_19.png",
            "stickers_type_20.png",
            "stickers_type_21.png",
            "stickers_type_22.png",
            "stickers_type_23.png",
            "stickers_type_24.png",
            "stickers_type_25.png",

    };

    private static final String[] stickerAssetPaths = {
            "stickers/1",
            "stickers/2",
            "stickers/3",
            "stickers/4",
            "stickers/5",
            "stickers/6",
            "stickers/7",
            "stickers/8",
            "stickers/9",
            "stickers/10",
            "stickers/11",
            "stickers/12",
            "stickers/13",
            "stickers/14",
            "stickers/15",
            "stickers/16",
            "stickers/17",
            "stickers/18",
            "stickers/19",
            "stickers/20",
            "stickers/21",
            "stickers/22",
            "stickers/23",
            "stickers/24",
            "stickers/25",
    };

    /**
     * Besides supplying the activity for Glide, the panel receives every tap through
     * showFlipperPage.
     */
    public StickerAdapter(StickerPanel listener) {

        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_type_item, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder h = (StickerViewHolder) holder;
        // Everything that depends on the loaded image is done in this callback, which runs after
        // onBindViewHolder has returned.
        CustomTarget<Drawable> viewTarget = new CustomTarget<Drawable>(){
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                try{
                    h.image.setImageDrawable(drawable);
					// Compares against selectedPosition at load time, so a row chosen through
					// select() before its image loaded gets the highlight here.
					if (position == selectedPosition) {
						h.image.setBackgroundColor(Color.parseColor("#fccec1"));
						selectedView = h.image;
					}
					else {
						h.image.setBackgroundColor(Color.WHITE);
					}
                    h.image.setTag(position);
                    h.image.setOnClickListener(clickListener);
                    // Lets select() restyle a row without rebinding. Only positions whose image
                    // has loaded are present, each row view under the position it shows now.
                    viewCache.values().remove(h.image);
                    viewCache.put(position, h.image);
                }catch (Throwable th){}
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        // File names are resolved from the root of the app assets. listener.activity must be
        // non-null at bind time. A rebound holder drops the load for its earlier position.
        Glide.with(listener.activity.getApplicationContext()).clear(h.target);
        // Keeping the target on the holder lets the next bind of this holder clear it.
        h.target = viewTarget;
        Glide.with(listener.activity.getApplicationContext())
                .load("file:///android_asset/" + stickerFileNames[position])
                .into(viewTarget);


    }

    @Override
    public int getItemCount() {
        return stickerFileNames.length;
    }

    /**
     * Row view currently drawn in the highlight color, or null until a loaded row has been
     * highlighted.
     */
    protected View selectedView = null;
    /**
     * Starts at 0, so the first row is highlighted once its image loads.
     */
    protected int selectedPosition = 0;
    protected HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * Moves the highlight to position, turning the previous view white first. If position has no
     * cached view, get returns null, the call throws and the error is silently caught. In that
     * case selectedView keeps the view that was just whitened, and the highlight is applied when
     * that row's image loads. Example: with row 2 highlighted, select(5) on a loaded row 5 whitens
     * row 2 and colors row 5.
     */
    public void select(int position) {
        selectedPosition = position;
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.WHITE);
        }
        try {
            viewCache.get(position).setBackgroundColor(Color.parseColor("#fccec1"));
            selectedView = viewCache.get(position);
        }
        catch(Throwable th) {}
    }

    private final class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in the load callback, not from the adapter
            // position.
            final int position = (Integer)view.getTag();
            listener.showFlipperPage(position);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        protected TextView label;
        protected ImageView image;
        protected CustomTarget<Drawable> target;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // The row layout must use the androidx core ids text and icon for these lookups.
            label = (TextView) itemView.findViewById(androidx.core.R.id.text);
            image = (ImageView)itemView.findViewById(androidx.core.R.id.icon);
        }
    }
}
