/*
 * Backs a photo grid whose optional first cell is a camera entry, and records for each image how
 * many times it was picked. Positions map to images with an offset of one while the camera cell
 * shows, and two view types keep camera and image cells from being recycled into each other.
 * select and unselect change the counts in selectedCounts, which ImageViewHolder.bind reads to
 * show the mask and the count text. setImages clears the selection, so restoreSelection only has
 * effect when called after it.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import model.Image;

/**
 * 图片列表的数据适配器
 */
public class ImageAdapter extends BaseAdapter {

  public Context context;
  public LayoutInflater inflater;

  /**
   * The constructor overwrites this default.
   */
  public boolean showCamera = true;
  /**
   * When false, bind hides the checkmark views whatever the selection is.
   */
  public boolean selectMode = true;

  public List<Image> images = new ArrayList<>();
  /**
   * Maps an image to how many times it was selected, in the order first selected; lookups use
   * Image's equals and hashCode.
   */
  public HashMap<Image, Integer> selectedCounts = new LinkedHashMap<>();

  public final int columnWidth;

  public ImageAdapter(Context context, boolean showCamera, int columnCount) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.showCamera = showCamera;
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    // 得到 Display 对象
    Display display = wm.getDefaultDisplay();

    Point size = new Point();

    // 通过Display 对象获取屏幕宽、高数据
    display.getSize(size);

    // Integer division of the screen width, e.g. 1080 / 3 = 360; a columnCount of 0 throws
    // ArithmeticException.
    columnWidth = size.x / columnCount;
  }

  /**
   * Returns the first image whose path matches ignoring case, or null when none match or the list
   * is empty.
   */
  public final Image findImageByPath(String path) {
    if (images != null && images.size() > 0) {
      for (Image image : images) {
        if (image.path.equalsIgnoreCase(path)) return image;
      }
    }
    return null;
  }

  @Override
  public Image getItem(int i) {
    // With the camera shown, position 3 gives images.get(2); without it, images.get(3).
    if (showCamera) {
      if (i == 0) {
        return null;
      }
      return images.get(i - 1);
    } else {
      return images.get(i);
    }
  }

  public boolean isShowCamera() {
    return showCamera;
  }

  @Override
  public int getCount() {
    return showCamera ? images.size() + 1 : images.size();
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is only the camera cell; ListView hands a recycled view only to positions of the same
    // type, so the cast in getView sees image-cell views.
    return (showCamera && position == 0) ? 0 : 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    if (isShowCamera() && i == 0) {
      // The camera cell is inflated fresh each time and gets no holder.
      return inflater.inflate(R.layout.mis_list_item_camera, viewGroup, false);
    }
    final ImageViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.mis_list_item_image, viewGroup, false);
      holder = new ImageViewHolder(view);
    } else {
      holder = (ImageViewHolder) view.getTag();
    }

    if (holder != null) {
      holder.bind(getItem(i));
    }
    return view;
  }

  public void setImages(List<Image> images) {
    // The selection is cleared on every call, including null or empty input; a non-empty list is
    // kept by reference.
    selectedCounts.clear();
    if (images != null && images.size() > 0) {
      this.images = images;
    } else {
      this.images.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * Paths matching no image are skipped. Matched images get count 0, so bind shows them with the
   * mask and "0", while getSelectedImages and getSelectedCount leave them out. It redraws only
   * when the map is non-empty.
   */
  public void restoreSelection(ArrayList<String> selections) {
    for (String s : selections) {
      Image image = this.findImageByPath(s);
      if (image != null) {
        selectedCounts.put(image, 0);
      }
    }
    if (selectedCounts.size() > 0) {
      notifyDataSetChanged();
    }
  }

  /**
   * If true, the camera item will occupy the first grid
   *
   * @param show true if camera should be shown
   */
  public void setShowCamera(boolean show) {
    if (showCamera == show) return;

    showCamera = show;
    notifyDataSetChanged();
  }

  /**
   * Set photo selection mode
   *
   * @param mode photo selection mode
   */
  public void setSelectMode(boolean mode) {
    selectMode = mode;
  }

  public static boolean isSelectMode(ImageAdapter imageAdapter) {
    return imageAdapter.selectMode;
  }

  public void select(Image image) {
    // A first call stores 1, a second raises it to 2.
    if (selectedCounts.containsKey(image)) {
      int count = selectedCounts.get(image);
      count++;
      selectedCounts.put(image, count);
    } else {
      selectedCounts.put(image, 1);
    }
    notifyDataSetChanged();
  }

  public void unselect(Image image) {
    if (selectedCounts.containsKey(image)) {
      int count = selectedCounts.get(image);
      count--;
      // Removal at zero or below also covers entries restored with 0: 0 − 1 = −1, so the entry is
      // dropped.
      if (count <= 0) {
        selectedCounts.remove(image);
      } else {
        selectedCounts.put(image, count);
      }
    }
    // Redraws even when the image was not selected.
    notifyDataSetChanged();
  }

  /**
   * Returns the live map itself, so changes through it affect the adapter directly.
   */
  public static HashMap getSelectedCounts(ImageAdapter imageAdapter) {
    return imageAdapter.selectedCounts;
  }

  /**
   * Each selected path as many times as its count, e.g. a path picked twice appears twice.
   */
  public ArrayList<String> getSelectedImages() {
    ArrayList<String> paths = new ArrayList<>();
    for (Image image : selectedCounts.keySet()) {
      for (int i = 0; i < selectedCounts.get(image); i++) {
        paths.add(image.path);
      }
    }
    return paths;
  }

  /**
   * Sum of the counts, e.g. one image picked twice and another once give 3.
   */
  public int getSelectedCount() {
    int count = 0;
    for (int c : selectedCounts.values()) {
      count += c;
    }
    return count;
  }

  public class ImageViewHolder {
    public ImageView imageView;

    public ImageView checkmarkTopView;
    public TextView checkmarkText;

    public View maskView;
    public View itemView;

    public ImageViewHolder(View view) {
      // Failures in the child view lookups are swallowed; the holder is still tagged so getView
      // can reuse the view.
      try {
        imageView = view.findViewById(com.wllib.src.R.id.image);
        checkmarkTopView = view.findViewById(R.id.checkmarktp);
        checkmarkText = view.findViewById(R.id.checkmark);
        maskView = view.findViewById(R.id.mask);
      } catch (Throwable e) {
      }
      view.setTag(this);
      itemView = view;
    }

    public void bind(final Image image) {
      if (image == null) return;
      try {
        // An image whose path is the string "null" is left unbound.
        if (!image.path.equals("null")) {

          if (ImageAdapter.isSelectMode(ImageAdapter.this)) {
            // The lookup uses Image equality, so any Image equal to a selected key shows as
            // selected.
            if (selectedCounts.containsKey(image)) {

              int count = selectedCounts.get(image);
              maskView.setVisibility(View.VISIBLE);
              checkmarkText.setVisibility(View.VISIBLE);
              checkmarkText.setText(count + "");
              checkmarkTopView.setVisibility(View.VISIBLE);
            } else { // unselected
              maskView.setVisibility(View.GONE);
              checkmarkText.setVisibility(View.GONE);
              checkmarkTopView.setVisibility(View.GONE);
              // Resetting the text keeps a recycled cell from carrying an old count.
              checkmarkText.setText("0");
            }
          } else {
            checkmarkTopView.setVisibility(View.GONE);
            checkmarkText.setVisibility(View.GONE);
          }

          // Load Image
          File file = new File(image.path);
          // A missing file gets the error drawable without starting a Glide request.
          if (file.exists()) {
            Glide.with(context.getApplicationContext())
                    .load(file).placeholder(R.drawable.mis_default_error).centerCrop()
                    .into(imageView);
          }else{
              imageView.setImageResource(R.drawable.mis_default_error);
          }

        }
      } catch (Throwable e) {
        // Any failure while binding is only logged, and the cell keeps whatever it showed before.
        e.printStackTrace();
      }
    }
  }
}
