/*
 * Lists eight banner images in one column and opens DetailsActivity for the tapped one, passing an
 * index offset by nine and the image path. The static initializer fills stickerPaths when the
 * class loads, and all instances share it. setupGrid copies the list into adapter items only on
 * the first onCreateView, and later calls reattach the same rootView. setContext and setLayoutRes
 * must be called before the view is created.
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

public class StickerFragment extends Fragment {

    public int layoutRes;
    public View rootView;
    /**
     * Holds eight entries at indices 0 to 7. It is read once when the grid is built and again on
     * each tap.
     */
    public static List<String> stickerPaths = new ArrayList<>();


    public Context context;
    public RecyclerView recyclerView;

    public StickerFragment() {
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
                // position + 1 + 8 runs from 9 to 16, so position 0 sends ind 9 with the first
                // path and position 7 sends ind 16.
                intent.putExtra("ind", position + 1 + 8);
                intent.putExtra("path", stickerPaths.get(position));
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
            // A reused rootView that is still attached to an old container cannot be added to a
            // new one, so it is removed from the old parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(layoutRes, container, false);

            setupGrid();
        }
        return rootView;
    }

    public final void setupGrid() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hotgrid);
        ArrayList<store.HotItem> items = new ArrayList<>();

        for (int i = 0; i < stickerPaths.size(); i++) {
            store.HotItem h = new store.HotItem();
            h.path = stickerPaths.get(i);
            items.add(h);
        }
        recycler.BaseRecyclerAdapter<store.HotItem> adapter = new store.HotAdapter(items, context, R.layout.store_item_stick);
        // A span count of 1 gives a single vertical column, which matches the decoration checking
        // only position 0 for the top offset.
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
            if (parent.getChildPosition(view) == 0)
                outRect.top = spacing;
        }
    }

    static {
        // Each call's index equals the list size so far, so the entries land in order at indices 0
        // to 7.
        stickerPaths.add(0, "file:///android_asset/stickbanner/de_tt_1.png");
        stickerPaths.add(1, "file:///android_asset/stickbanner/de_tt_2.png");
        stickerPaths.add(2, "file:///android_asset/stickbanner/de_tt_3.png");
        stickerPaths.add(3, "file:///android_asset/stickbanner/de_tt_4.png");
        stickerPaths.add(4, "file:///android_asset/stickbanner/de_tt_5.png");
        stickerPaths.add(5, "file:///android_asset/stickbanner/de_tt_6.png");
        stickerPaths.add(6, "file:///android_asset/stickbanner/de_tt_7.png");
        stickerPaths.add(7, "file:///android_asset/stickbanner/de_tt_8.png");


    }
}
