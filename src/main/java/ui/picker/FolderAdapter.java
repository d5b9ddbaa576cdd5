/*
 * Supplies a folder list with an extra "all photos" row at position 0, so every adapter position
 * is a folder index plus one. The first row shows the summed image count of all folders and the
 * first folder's cover, and every other row is filled by ViewHolder.bind. Each row view carries
 * its ViewHolder as its tag, so recycled views reuse it. selectedIndex marks one row with the
 * indicator, and both setFolders and setSelectedIndex trigger a redraw.
 */
package ui.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Folder;

public class FolderAdapter extends BaseAdapter {

  public Context context;
  public LayoutInflater inflater;
  /**
   * Starts empty, so getCount is 1 (only the "all" row) before any data arrives.
   */
  public List<Folder> folders = new ArrayList<>();

  /**
   * This is an adapter position, not a folder index; 0 selects the "all" row.
   */
  public int selectedIndex = 0;

  public FolderAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * 设置文件夹数据
   *
   * @param folders 文件夹数据列表
   */
  public void setFolders(List<Folder> folders) {
    // A non-empty list is kept by reference, not copied; null or empty input clears the current
    // list instead, leaving only the "all" row.
    if (folders != null && folders.size() > 0) {
      this.folders = folders;
    } else {
      this.folders.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public Folder getItem(int i) {
    // Position 0 has no Folder; later positions shift down by one, e.g. position 3 gives
    // folders.get(2).
    if (i == 0) return null;
    return folders.get(i - 1);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getCount() {
    // One extra row for "all", e.g. 4 folders give 5 rows.
    return folders.size() + 1;
  }

  @SuppressLint({"SdCardPath", "DefaultLocale", "SetTextI18n"})
  @Override
  public View getView(int index, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
      holder = new ViewHolder(view);
    } else {
      // The ViewHolder constructor set this tag, so a recycled row view carries its holder.
      holder = (ViewHolder) view.getTag();
    }

    if (holder != null) {
      if (index == 0) {
        holder.nameView.setText(R.string.mis_folder_all);
        holder.pathView.setText("/sdcard");
        holder.sizeView.setText(
            String.format("%d%s", getTotalImageCount(),
                context.getResources().getString(R.string.mis_photo_unit)));
        // The "all" row borrows the first folder's cover; a null first folder or a missing cover
        // falls back to the error drawable.
        if (folders.size() > 0) {
          Folder f = folders.get(0);
          if (f != null && f.cover != null) {
            Glide.with(context.getApplicationContext())
                    .load(new File(f.cover.path))
                    .error(R.drawable.mis_default_error)
                    .centerCrop()
                    .into(holder.coverView);
          }else{
              holder.coverView.setImageResource(R.drawable.mis_default_error);
          }
        }
      } else {
        holder.bind(getItem(index));
      }

      // Both branches set visibility, so a recycled view never keeps the indicator from an earlier
      // position.
      if (selectedIndex == index) holder.indicatorView.setVisibility(View.VISIBLE);
      else holder.indicatorView.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  public final int getTotalImageCount() {
    int count = 0;
    // Folders with a null image list add nothing, e.g. folders of 12, null and 3 images total 15.
    if (folders != null && folders.size() > 0) {
      for (Folder f : folders) {
        if (f.images != null) count += f.images.size();
      }
    }
    return count;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int i) {
    // Skips the redraw when the selection is unchanged.
    if (selectedIndex == i) return;
    selectedIndex = i;
    notifyDataSetChanged();
  }

  public class ViewHolder {
    public ImageView coverView;
    public TextView nameView;
    public TextView pathView;
    public TextView sizeView;
    public ImageView indicatorView;

    public ViewHolder(View view) {
      coverView = view.findViewById(R.id.cover);
      nameView = view.findViewById(R.id.name);
      pathView = view.findViewById(R.id.path);
      sizeView = view.findViewById(R.id.size);
      indicatorView = view.findViewById(R.id.indicator);
      // Stores the holder on the view so getView can fetch it again for recycled rows.
      view.setTag(this);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void bind(Folder folder) {
      if (folder == null) return;
      nameView.setText(folder.name);
      pathView.setText(folder.path);

      if (folder.images != null) {
        sizeView.setText(
            String.format("%d%s", folder.images.size(),
                context.getResources().getString(R.string.mis_photo_unit)));
      } else {
        // A null image list shows "*" where the count would go.
        sizeView.setText("*" + context.getResources().getString(R.string.mis_photo_unit));
      }
      // Without a cover the error drawable is set directly, so a reused view drops the picture of
      // the folder it showed before.
      if (folder.cover != null) {
        Glide.with(context.getApplicationContext())
                .load(new File(folder.cover.path)).placeholder(R.drawable.mis_default_error).centerCrop()
                .into(coverView);
      }else{
          coverView.setImageResource(R.drawable.mis_default_error);
      }
    }
  }
}
