/*
 * Shows a fixed list of eight banner images in a single column and sends each tapped banner to
 * either DetailsActivity or BkgroundActivity. The static initializer fills hotPaths when the class
 * loads. On the first onCreateView, setupGrid copies that list into adapter items, and the click
 * listener later reads hotPaths again by position. setContext and setLayoutRes must be called
 * before the view is created. hotPaths is static and public, so all instances share it, and
 * changes made after the first inflation do not appear in that instance's list.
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

import com.ralvivex.app.edit.BkgroundActivity;
import com.ralvivex.app.edit.DetailsActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {
    public int layoutRes;
    public View rootView;
    /**
     * Holds eight entries at indices 0 to 7. The click listener indexes it by tapped position, so
     * its order must match the branch order there.
     */
    public static List<String> hotPaths = new ArrayList<>();
    public Context context;

    public RecyclerView recyclerView;

    public HotFragment() {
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

                // Each banner position opens a fixed screen and set index
                Intent intenti;
                // Position 2, for example, opens DetailsActivity with ind 20 and the third path.
                // Positions 3 and 6 open BkgroundActivity with ind 2 and ind 6 and send no path.
                // Positions past 7 match no branch and start nothing.
                if (position == 0) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 5);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                } else if (position == 1) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 18);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                } else if (position == 2) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 20);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                } else if (position == 3) {
                    intenti = new Intent(getActivity(), BkgroundActivity.class);
                    intenti.putExtra("ind", 2);
                    startActivity(intenti);
                } else if (position == 4) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 21);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                } else if (position == 5) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 6);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                } else if (position == 6) {
                    intenti = new Intent(getActivity(), BkgroundActivity.class);
                    intenti.putExtra("ind", 6);
                    startActivity(intenti);
                } else if (position == 7) {
                    intenti = new Intent(getActivity(), DetailsActivity.class);
                    intenti.putExtra("ind", 19);
                    intenti.putExtra("path", hotPaths.get(position));
                    startActivity(intenti);
                }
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
            // The layout is inflated without being attached to container, because the fragment
            // manager adds the returned view itself.
            rootView = inflater.inflate(layoutRes, container, false);

            // Runs only on this first inflation, so the adapter and the decoration are not
            // duplicated when the view is reused.
            setupGrid();
        }
        return rootView;
    }

    public final void setupGrid() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hotgrid);
        ArrayList<store.HotItem> items = new ArrayList<>();

        for (int i = 0; i < hotPaths.size(); i++) {
            store.HotItem h = new store.HotItem();
            h.path = hotPaths.get(i);
            items.add(h);
        }
        recycler.BaseRecyclerAdapter<store.HotItem> adapter = new store.HotAdapter(items, context, R.layout.store_item_hot);
        // One span gives a single vertical column, which is why the decoration checks only
        // position 0 for the top offset.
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
            // Only the first item gets a 30 px top offset. Each later item is separated from the
            // one above by that item's 30 px bottom offset, so every gap is 30 px.
            if (parent.getChildPosition(view) == 0)
                outRect.top = spacing;
        }
    }

    static {
        // Each add uses an index equal to the current size, which is the same as appending in
        // order. Inserting at a lower index would shift later entries and break the position
        // mapping in the click listener.
        hotPaths.add(0, "file:///android_asset/stickbanner/new_tt_1.png");
        hotPaths.add(1, "file:///android_asset/stickbanner/new_tt_2.png");
        hotPaths.add(2, "file:///android_asset/stickbanner/new_tt_3.png");
        hotPaths.add(3, "file:///android_asset/stickbanner/new_tt_4.png");
        hotPaths.add(4, "file:///android_asset/stickbanner/new_tt_5.png");
        hotPaths.add(5, "file:///android_asset/stickbanner/new_tt_6.png");
        hotPaths.add(6, "file:///android_asset/stickbanner/new_tt_7.png");
        hotPaths.add(7, "file:///android_asset/stickbanner/new_tt_8.png");
    }
}
