/*
 * Shows the paths from BlendActivity.backgroundPaths as a two-column grid of tiles, and a tap
 * opens BkgroundActivity with the tapped position. The host must call setContext and setLayoutRes
 * before the view is created, because onCreateView inflates layoutRes and setupGrid passes context
 * to the adapter and the layout manager. The grid is built only on the first onCreateView, and
 * later calls return the same rootView. The list shown is therefore a snapshot of backgroundPaths
 * taken at that moment.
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

import com.beldarex.blend.BlendActivity;
import com.ralvivex.app.edit.BkgroundActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;

public class BackgroundFragment extends Fragment {
    public int layoutRes;
    /**
     * Kept across onCreateView calls so the grid, its adapter and its decoration are created only
     * once per fragment instance.
     */
    public View rootView;

    public Context context;
    public RecyclerView recyclerView;

    public BackgroundFragment() {
    }

    public void setContext(Context context) {

        this.context = context;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;

    }

    /**
     * The tapped position is sent as the "ind" extra with no path, so the third tile sends ind 2.
     * Positions follow the order of backgroundPaths.
     */
    public listener.ItemClickListener itemClickListener = new listener.ItemClickListener() {
        @Override
        public void onItemClick(recycler.BaseViewHolder item, int position, Object payload) {
            {

                Intent intent = new Intent(getActivity(), BkgroundActivity.class);
                intent.putExtra("ind", position);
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
            rootView = inflater.inflate(layoutRes, container, false);

            setupGrid();
        }
        return rootView;
    }

    public final void setupGrid() {
        // The layout given to setLayoutRes must contain a RecyclerView with the id hotgrid, or
        // this lookup finds nothing to configure.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hotgrid);
        ArrayList<store.HotItem> items = new ArrayList<>();
        for (int i = 0; i < BlendActivity.backgroundPaths.size(); i++) {
            store.HotItem h = new store.HotItem();

            h.path = BlendActivity.backgroundPaths.get(i);

            items.add(h);
        }
        recycler.BaseRecyclerAdapter<store.HotItem> adapter = new store.HotAdapter(items, context, R.layout.store_item_background);
        GridLayoutManager lm = new GridLayoutManager(context, 2);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // Added once, because setupGrid runs only on the first inflation. Adding it a second time
        // would add its offsets again and double every gap.
        recyclerView.addItemDecoration(new SpacingDecoration(20));

    }


    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every item gets side and bottom offsets; only the first row also gets a top offset,
            // so rows are separated by one bottom offset.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // With a span count of 2, positions 0 and 1 get a 20 px top offset, while position 2
            // gets none and sits 20 px below the row above. The side offsets leave 20 px at each
            // outer edge and 40 px between the two columns.
            if (parent.getChildPosition(view) < ((GridLayoutManager) parent.getLayoutManager()).getSpanCount())
                outRect.top = spacing;
        }
    }
}
