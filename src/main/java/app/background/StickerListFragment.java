package app.background;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.background.ImageListAdapter;
import listener.ItemClickListener;
import com.ralvivex.app.edit.R;
import recycler.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

public class StickerListFragment extends Fragment {
	public static final String[] stickerPaths = new String[] {
			"stickers" + File.separator + "1",
			"stickers" + File.separator + "2",
			"stickers" + File.separator + "3",
			"stickers" + File.separator + "4",
			"stickers" + File.separator + "5",
			"stickers" + File.separator + "6",
			"stickers" + File.separator + "7",
			"stickers" + File.separator + "8",
			"stickers" + File.separator + "9",
			"stickers" + File.separator + "10",
			"stickers" + File.separator + "11",
			"stickers" + File.separator + "12",
			"stickers" + File.separator + "13",
			"stickers" + File.separator + "14",
			"stickers" + File.separator + "15",
			"stickers" + File.separator + "16",
			"stickers" + File.separator + "17",
			"stickers" + File.separator + "18",
			"stickers" + File.separator + "19",
			"stickers" + File.separator + "20",
			"stickers" + File.separator + "21",
			"stickers" + File.separator + "22",
			"stickers" + File.separator + "23",
			"stickers" + File.separator + "24",
			"stickers" + File.separator + "25" };
	/**
	 * Page 0 uses 4 columns; pages 1 to 24 use 3.
	 */
	public static final int stickerColumns[] = new int[]{4,3,3,3,3,3,3,3,3,3,3,3,3
		,3,3,3,3,3,3,3,3,3,3,3,3};
	public Context context;
	public View rootView;
	public RecyclerView stickerGrid;
	public int pageIndex = 0;
	public StickerPanel parentPanel;

	public ItemClickListener itemClickListener = new ItemClickListener() {

		@Override
		public void onItemClick(BaseViewHolder holder, int position, Object item) {

		}
	};

	public void setParentPanel(StickerPanel panel) {
		parentPanel = panel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reusing rootView keeps the grid and its adapter across view recreation. It must first
		// leave its old parent, because a view with a parent cannot be added to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.fragment_edit_sticker_list, container, false);
			setupGrid();
		}

		return rootView;
	}

	public final void setupGrid() {
		// context is read by listAssetUris, so this must run after the fragment is attached and
		// before any listing.
		context = getContext();
		stickerGrid = (RecyclerView) rootView.findViewById(R.id.matchgrid);
		ArrayList<String> assetUris = listAssetUris(stickerPaths[pageIndex]);
		GridLayoutManager layoutManager = new GridLayoutManager(context, stickerColumns[pageIndex]);
		ImageListAdapter adapter = new ImageListAdapter(assetUris, context,R.layout.sti_list_item);
		stickerGrid.setLayoutManager(layoutManager);
		stickerGrid.setAdapter(adapter);
		adapter.owner = this;
	}

	public ArrayList<String> listAssetUris(String path) {

		ArrayList<String> result = new ArrayList<String>();

		String fileList[] = null;
		try {
			fileList = context.getAssets().list(path);
			for (String file : fileList) {
				result.add("file:///android_asset" + File.separator + path
						+ File.separator + file);
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}
		return result;
	}
}
