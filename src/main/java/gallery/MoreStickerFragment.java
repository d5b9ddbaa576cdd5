/*
 * Lists fifteen banner images in one column and opens DetailsActivity for the tapped one, passing
 * a one-based index and the image path. The static initializer fills moreStickerPaths when the
 * class loads. On the first onCreateView, setupGrid wraps each path in an adapter item, and later
 * calls only reattach the same rootView. setContext and setLayoutRes must be called first, because
 * inflation uses the layout and the adapter uses the context.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivex.app.edit.DetailsActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;
import java.util.List;

public class MoreStickerFragment extends Fragment {
    public int layoutRes;
    public View rootView;
    /**
     * Holds fifteen entries at indices 0 to 14, shared by all instances because the list is
     * static.
     */
    public static List<String> moreStickerPaths = new ArrayList<>();

    public Context context;
    public RecyclerView recyclerView;

    public MoreStickerFragment() {
    }

    public void setContext(Context context) {

        this.context = context;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;

    }

    public listener.ItemClickListener itemClickListener = new listener.ItemClickListener() {
        @Override
        public void onItemClick(recycler.BaseViewHolder item, int position, Object payload) {
            {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // The index is one-based, so position 0 sends ind 1 with the first path and
                // position 14 sends ind 15. The path is read from moreStickerPaths rather than
                // from the adapter items, so the two line up only while the list stays unchanged
                // after setupGrid.
                intent.putExtra("ind", position + 1);
                intent.putExtra("path", moreStickerPaths.get(position));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the already inflated view, detaching it from its previous parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // Inflates the layout set through setLayoutRes, so that setter must have run before
            // the fragment is shown.
            rootView = inflater.inflate(layoutRes, container, false);

            setupGrid();
        }
        return rootView;
    }

    public final void setupGrid() {
        // The layout given to setLayoutRes must contain a RecyclerView with the id hotgrid.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hotgrid);
        ArrayList<store.HotItem> items = new ArrayList<>();

        for (int i = 0; i < moreStickerPaths.size(); i++) {
            store.HotItem h = new store.HotItem();
            h.path = moreStickerPaths.get(i);
            items.add(h);
        }
        recycler.BaseRecyclerAdapter<store.HotItem> adapter = new store.HotAdapter(items, context, R.layout.store_item_stick);
        GridLayoutManager lm = new GridLayoutManager(context, 1);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(30));

    }


    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Position 0 gets a 30 px top offset, and after that each item's 30 px bottom offset
            // separates it from the next one.
            if (parent.getChildPosition(view) == 0)
                outRect.top = spacing;
        }
    }

    static {
        // Each call's index equals the current list size, so entries append in order and a tapped
        // position maps straight to the same path.
        moreStickerPaths.add(0, "file:///android_asset/stickbanner/de_tt_9.png");
        moreStickerPaths.add(1, "file:///android_asset/stickbanner/de_tt_10.png");
        moreStickerPaths.add(2, "file:///android_asset/stickbanner/de_tt_11.png");
        moreStickerPaths.add(3, "file:///android_asset/stickbanner/de_tt_12.png");
        moreStickerPaths.add(4, "file:///android_asset/stickbanner/de_tt_13.png");
        moreStickerPaths.add(5, "file:///android_asset/stickbanner/de_tt_14.png");
        moreStickerPaths.add(6, "file:///android_asset/stickbanner/de_tt_15.png");
        moreStickerPaths.add(7, "file:///android_asset/stickbanner/de_tt_16.png");
        moreStickerPaths.add(8, "file:///android_asset/stickbanner/de_tt_17.png");
        moreStickerPaths.add(9, "file:///android_asset/stickbanner/de_tt_18.png");
        moreStickerPaths.add(10, "file:///android_asset/stickbanner/de_tt_19.png");
        moreStickerPaths.add(11, "file:///android_asset/stickbanner/de_tt_20.png");
        moreStickerPaths.add(12, "file:///android_asset/stickbanner/de_tt_21.png");
        moreStickerPaths.add(13, "file:///android_asset/stickbanner/de_tt_22.png");
        moreStickerPaths.add(14, "file:///android_asset/stickbanner/de_tt_23.png");
    }
}
