/*
 * Runs the sticker picker: a ViewPager with one StickerListFragment per asset folder, plus a
 * horizontal type list kept in step with the current page. bindViews creates one fragment per
 * stickerPaths entry, giving each its index and this panel as parent. It installs them through
 * StickerPagerAdapter on the activity's support fragment manager. PageChangeListener updates
 * currentType and the type list, hides the relock controls and pulses flipperBg. onStickerSelected
 * relists the folder for currentType, decodes the chosen asset into a Bitmap and adds it to the
 * activity's stickerView.
 */
package app.background;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import anim.ViewAnimator;
import app.edit.background.StickerAdapter;
import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;
import pager.FragmentListPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerPanel {

	public ViewPager flipper;
	public RecyclerView typeList;
	public FrameLayout flipperBg;
	public View rootView;

	public StickerAdapter typeAdapter;
	public EditImageActivity activity = null;


	public Button relockButton = null;

	public ImageView relockBg;
	public ImageView confirmButton = null;

	/**
	 * Index of the selected pager page. Only onPageSelected changes it, so it stays 0 until the
	 * first page change.
	 */
	public int currentType = 0;

	/**
	 * Resets panelMode and swaps stickerPanel for bottomGallery; the confirm button goes through
	 * onBackPressed instead.
	 */
	public void hidePanel() {
		activity.panelMode = EditImageActivity.PANEL_NONE;
		activity.stickerPanel.setVisibility(View.GONE);
		activity.bottomGallery.setVisibility(View.VISIBLE);
	}
	/**
	 * On an IOException the trace is printed and null is returned. decodeStream also yields null
	 * for data it cannot decode, and onStickerSelected passes either result on unchanged.
	 */
	public final Bitmap loadAssetBitmap(String fileName) {

		AssetManager assetManager = activity.getResources().getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public ArrayList<String> listStickerFiles(String path) {

		ArrayList<String> result = new ArrayList<String>();

		String fileList[] = null;
		try {
			fileList = activity.getAssets().list(path);
			for (String file : fileList) {

				result.add(path + File.separator + file);

			}
		} catch (Throwable e) {
			e.printStackTrace();

		}
		return result;
	}

	public static StickerPanel create(View mainView,EditImageActivity activity) {
		StickerPanel panel = new StickerPanel();
		panel.activity = activity;
		panel.bindViews(mainView);
		return panel;
	}

	public void bindViews(View rootView) {
		this.rootView = rootView;
		typeList = (RecyclerView) rootView.findViewById(R.id.stickers_type_list);
		flipper = (ViewPager) this.rootView.findViewById(R.id.flipper);

		// Tells the RecyclerView that adapter changes do not change its own size, so it can skip
		// relayout on those changes.
		typeList.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		typeList.setLayoutManager(llm);
		typeAdapter = new StickerAdapter(this);
		typeList.setAdapter(typeAdapter);

		flipperBg = (FrameLayout) this.rootView.findViewById(R.id.flipperbg);
		relockButton = (Button) this.rootView.findViewById(R.id.relockbtn);
		relockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRelockButton();
			}
		});
		relockBg = (ImageView) this.rootView.findViewById(R.id.relockbg);
		confirmButton = (ImageView) this.rootView.findViewById(R.id.gou_btn);
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < StickerListFragment.stickerPaths.length; i++) {

			StickerListFragment fragment = new StickerListFragment();
			fragment.pageIndex = i;
			fragment.setParentPanel(this);
			fragmentList.add(fragment);
		}
		StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(
				activity.getSupportFragmentManager(), fragmentList);
		flipper.setAdapter(stickerPagerAdapter);
		flipper.setOnPageChangeListener(new PageChangeListener());
		// The relock controls start hidden; here only the relock button's click and page changes
		// touch them.
		relockButton.setVisibility(View.INVISIBLE);
		relockBg.setVisibility(View.GONE);
	}

	public void hideRelockButton() {
		try {
			relockButton.setVisibility(View.INVISIBLE);
		} catch (Throwable e) {
		}
	}
	public void onStickerSelected(int position){
		try{
			// The folder is listed again on every tap, so position matches the grid only if both
			// listings return files in the same order. Any failure, including an out-of-range
			// position, is swallowed and the tap does nothing. For example, page 2 with position 0
			// adds the first file in stickers/3.
			Bitmap bitmap = loadAssetBitmap(listStickerFiles( StickerListFragment.stickerPaths[currentType] ).get(position));
			activity.stickerView.addBitmap(bitmap);		
			
		}catch(Throwable e){}
	}
	public void showFlipperPage(int index){
		// When the index changes, the pager reports it to PageChangeListener, which updates
		// currentType and the type list.
		flipper.setCurrentItem(index);
	}
	public class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			typeList.scrollToPosition(position);
			typeAdapter.select(position);
			currentType = position;
			relockButton.setVisibility(View.INVISIBLE);
			relockBg.setVisibility(View.GONE);
			// Pulses the pager background's alpha from 1 to 0.5 and back over 1000 ms on each page
			// change.
			ViewAnimator.animate(flipperBg).alpha(1f, 0.5f, 1f).setDuration(1000).start();
		}

	}

	public class StickerPagerAdapter extends FragmentListPagerAdapter {
		public StickerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm, fragments);
		}
	}
}
