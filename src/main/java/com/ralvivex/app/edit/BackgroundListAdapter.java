/*
 * Supplies one list row per image path, each row showing its image as the row's background. Images
 * are loaded lazily the first time a row is drawn and kept in drawables for later calls. The
 * constructor fills drawables with one null slot per path, so getCount reports the path count and
 * getView can tell an unloaded slot from a loaded one.
 */
package com.ralvivex.app.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;

/**
 * 背景列表
 */
public class BackgroundListAdapter extends BaseAdapter {

    public Context context;
    public List<Integer> ids = null;
/**
 * 背景图片数据 放置Drawable
 * */
    public List<Drawable> drawables = new ArrayList<Drawable>();
    public LayoutInflater inflater;
	public List<String> paths = new ArrayList<String>();

    /**
     * 构造函数
     * */
    public BackgroundListAdapter(Context context, List<String> paths) {
        // Any Throwable during setup is swallowed, leaving only the fields set before it; a null
        // paths list, for example, throws at paths.size() after the drawables list has been
        // cleared, so the list stays empty and getCount returns 0.
        try {
            this.context = context;
            this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            drawables.clear();
            for (int i = 0; i < paths.size(); i++) {
                drawables.add(null);
            }
            this.paths = paths;
        } catch (Throwable e) {
        }
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position >= paths.size()) {
            return null;
        }
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.details_list, parent, false);
        }
        // 图片按需加载，加载后缓存
        if (drawables.get(position) == null) {
            drawables.set(position, DensityUtils.loadDrawable(context,paths.get(position)));
        }

		// Rows are recycled across positions, so the background is set on every call rather than
		// only when the view is first inflated.
		convertView.setBackground(drawables.get(position));

        return convertView;
    }

}
