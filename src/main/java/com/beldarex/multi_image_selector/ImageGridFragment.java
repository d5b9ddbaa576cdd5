/*
 * Lists the device's images from MediaStore, grouped into folders by parent directory, in a grid
 * with an optional camera tile, and reports each tap to the hosting activity through
 * SelectionListener. onViewCreated wires the grid, the horizontal preview strip and the folder
 * popup, then loads images once the read permission is granted, either at once or in
 * onRequestPermissionsResult. In multi mode a tap adds a pick to imageAdapter, to picks and to the
 * preview strip; in single mode it is reported at once. The activity must implement
 * SelectionListener and set the static categoryButton and bannerContainer before the view is
 * created.
 */
package com.beldarex.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import ads.AdManager;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivex.app.edit.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import camera.CameraFileUtils;
import model.Folder;
import model.Image;
import ui.picker.FolderAdapter;
import ui.picker.ImageAdapter;
import ui.picker.PreviewAdapter;

/**
 * The picker's grid: the device's images by folder, newest first, with the camera tile first when
 * shown, and a strip of the picks below it. Taps are reported to the activity.
 */
public class ImageGridFragment extends Fragment {

    /**
     * Request codes that tell the camera result and the storage permission result apart from
     * others.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_STORAGE = 101;

    /**
     * Set by the activity before it creates the fragment.
     */
    public static Button categoryButton;
    public static FrameLayout bannerContainer;

    /**
     * The most picks pick allows before it shows the limit message.
     */
    public int maxCount;
    public int minCount;
    public boolean multiMode;

    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    public PreviewAdapter previewAdapter;
    public GridView gridView;
    public RecyclerView previewList;
    public ListPopupWindow folderPopup;
    /**
     * The hosting activity, cast in onAttach.
     */
    public SelectionListener listener;
    /**
     * Every pick in order; a preview row's index points into it, so it only grows.
     */
    public ArrayList<Image> picks = new ArrayList<>();
    /**
     * The file handed to the camera app; it is saved in the instance state so the result can still
     * be reported after the fragment is recreated.
     */
    public File cameraFile;

    public interface SelectionListener {
        void onCommit();

        void onImageSelected(String path);

        void onSingleImageSelected(String path);

        void onImageDeselected(String path);

        void onCameraPhotoTaken(File photoFile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement SelectionListener, or this cast throws.
        listener = (SelectionListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mis_fragment_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the file of a photo the camera may still be taking.
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }
        Bundle args = getArguments();
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT);
        minCount = args.getInt("max_select_MINcount");
        multiMode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE) == 1;

        imageAdapter = new ImageAdapter(getActivity(), args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA), 3);
        imageAdapter.setSelectMode(multiMode);
        gridView = view.findViewById(R.id.grid);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With the camera tile shown, position 0 is the camera, not an image.
                if (imageAdapter.isShowCamera() && position == 0) {
                    openCamera();
                } else if (multiMode) {
                    pick(imageAdapter.getItem(position));
                } else {
                    listener.onSingleImageSelected(imageAdapter.getItem(position).path);
                }
            }
        });

        previewAdapter = new PreviewAdapter(new ArrayList<PreviewAdapter.PreviewItem>(), getActivity(), R.layout.mis_list_item_preview);
        previewAdapter.gridFragment = this;
        previewList = view.findViewById(R.id.preview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        previewList.setLayoutManager(layoutManager);
        previewList.setAdapter(previewAdapter);

        folderAdapter = new FolderAdapter(getActivity());
        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setAnchorView(categoryButton);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                folderPopup.dismiss();
                // The popup's position is the folder index that reloadImages uses.
                reloadImages(position);
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderPopup.show();
            }
        });

        // From API 33 images need READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            showDeviceImages();
        } else {
            // The answer arrives in onRequestPermissionsResult; until it is granted the grid stays
            // empty.
            requestPermissions(new String[]{permission}, REQUEST_STORAGE);
        }
        AdManager.loadBanner("mulgrid", getActivity(), bannerContainer);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request loads nothing.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDeviceImages();
        }
    }

    /**
     * All images, with the activity's default list shown as selected (that list is empty unless in
     * multi mode).
     */
    public void showDeviceImages() {
        // Folder position 0, all images.
        reloadImages(0);
        imageAdapter.restoreSelection(getArguments().getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
    }

    /**
     * Reads the images from MediaStore again and shows the folder at the given folder list
     * position (0 is all images). Picks stay selected.
     */
    public void reloadImages(int index) {
        ArrayList<Image> images = new ArrayList<>();
        LinkedHashMap<String, Folder> folders = new LinkedHashMap<>();
        // Sorted by date added, newest first, so every list built below keeps that order.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Image image = new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                images.add(image);
                // Images are grouped by the absolute path of their parent directory.
                File dir = new File(image.path).getParentFile();
                Folder folder = folders.get(dir.getAbsolutePath());
                if (folder == null) {
                    folder = new Folder();
                    folder.name = dir.getName();
                    folder.path = dir.getAbsolutePath();
                    // The first image seen in a folder, its newest one, becomes its cover.
                    folder.cover = image;
                    // LinkedHashMap keeps folders in first-seen order, so the folder with the
                    // newest image comes first.
                    folders.put(folder.path, folder);
                }
                folder.images.add(image);
            }
            cursor.close();
        }
        folderAdapter.setFolders(new ArrayList<>(folders.values()));
        folderAdapter.setSelectedIndex(index);
        // A null folder stands for all images and shows the full list.
        Folder folder = folderAdapter.getItem(index);
        categoryButton.setText(folder == null ? getString(R.string.mis_folder_all) : folder.name);

        // setImages clears the counts; the picks are kept across folders.
        HashMap<Image, Integer> counts = new LinkedHashMap<>(imageAdapter.selectedCounts);
        imageAdapter.setImages(folder == null ? images : folder.images);
        imageAdapter.selectedCounts.putAll(counts);
    }

    /**
     * One more pick of the image, unless the picks have reached the max count.
     */
    public void pick(Image image) {
        // Counts every pick, across all folders: with maxCount 9 and nine picks made, a tenth
        // shows the limit message and changes nothing.
        if (imageAdapter.getSelectedCount() >= maxCount) {
            Toast.makeText(getActivity(), getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        imageAdapter.select(image);
        PreviewAdapter.PreviewItem item = new PreviewAdapter.PreviewItem();
        item.path = image.path;
        // Taken before the add, so index equals the new pick's position in picks.
        item.index = picks.size();
        picks.add(image);
        previewAdapter.dataList.add(item);
        previewAdapter.notifyItemInserted(previewAdapter.dataList.size() - 1);
        // Scrolls the strip to the new pick so it is in view.
        previewList.scrollToPosition(previewAdapter.dataList.size() - 1);
        listener.onImageSelected(image.path);
    }

    /**
     * Takes back one pick; index is the preview row's index into picks.
     */
    public void removeSelected(int index) {
        // picks is not shrunk, so the indexes of later preview rows stay valid.
        Image image = picks.get(index);
        imageAdapter.unselect(image);
        listener.onImageDeselected(image.path);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that takes photos, only a message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            cameraFile = CameraFileUtils.createImageFile(getActivity());
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture reports nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            listener.onCameraPhotoTaken(cameraFile);
        }
    }
}
