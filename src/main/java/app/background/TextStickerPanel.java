/*
 * Connects a text input and a color button to the activity's text sticker view. create stores the
 * activity before bind, because bind reads the input method service and textStickerView from it.
 * Each edit of the input is trimmed and passed to the sticker in afterTextChanged. A color picked
 * in the dialog goes through applyColor to both the color button and the sticker. showPanel and
 * showMainPanel switch the visibility of the activity's text panel and bottom gallery.
 */
package app.background;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldarex.edit.editimage.EditImageActivity;
import com.beldarex.edit.editimage.view.TextStickerView;
import com.ralvivex.app.edit.R;

import picker.ColorPickerDialog;

/**
 * Text sticker panel.
 */
public class TextStickerPanel implements TextWatcher {
    public EditImageActivity activity = null;
    public View rootView;
    public TextStickerView stickerView;
    public ImageView backButton;
    public ImageView colorButton;
    public EditText inputText;

    public InputMethodManager inputMethodManager;

    /**
     * Built once in bind, and the same dialog is shown on every click of the color button.
     */
    public ColorPickerDialog colorPicker;
    
    // Default text color
    public int textColor = Color.BLACK;


    public static TextStickerPanel create(View view,EditImageActivity activity) {

        TextStickerPanel textStickerPanel = new TextStickerPanel();
        textStickerPanel.activity = activity;
        textStickerPanel.bind(view);
        return textStickerPanel;
    }

    /**
     * Bind panel to its view.
     */
    public void bind(View rootView) {
        this.rootView = rootView;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        stickerView = activity.textStickerView;

        colorButton = rootView.findViewById(R.id.text_color);
        colorButton.setOnClickListener(new ColorButtonListener());

        inputText = rootView.findViewById(R.id.text_input);
        inputText.addTextChangedListener(this);
        // Gives the sticker view the same input that feeds it its text.
        stickerView.setEditText(inputText);

        colorPicker=new ColorPickerDialog(activity,255,255,255);

        backButton = rootView.findViewById(R.id.back_to_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Set the trimmed input as the sticker's text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Leading and trailing spaces are dropped, so "  hi " shows as "hi", and input made only
        // of spaces gives an empty string.
        String text = s.toString().trim();
        stickerView.setText(text);
    }

    /**
     * Show text panel, clear focus
     */
    public void showPanel() {
        activity.textPanel.setVisibility(View.VISIBLE);
        inputText.clearFocus();
    }

    /**
     * Return to the main panel.
     */
    public void showMainPanel() {
        // Mode is reset to PANEL_NONE before the bottom gallery replaces the text panel.
        activity.panelMode = EditImageActivity.PANEL_NONE;
       
        activity.bottomGallery.setVisibility(View.VISIBLE);
        activity.textPanel.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Apply the color to the color button and the sticker text.
     */
    public final void applyColor(int color) {
        // textColor keeps the last color applied; it stays black until a color is first picked.
        textColor = color;
        colorButton.setBackgroundColor(textColor);
        stickerView.setTextColor(textColor);
    }

    /**
     * Each click shows the shared dialog and sets a new listener on its OK button, replacing the
     * one set on the previous click.
     */
    public final class ColorButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getColorPicker(TextStickerPanel.this).show();
            ((Button)getColorPicker(TextStickerPanel.this).findViewById(R.id.okColorButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the dialog's current color only when OK is pressed, then closes the
                    // dialog.
                    setTextColor(TextStickerPanel.this, getColorPicker(TextStickerPanel.this).getColor());//设置生成的颜色值
                    getColorPicker(TextStickerPanel.this).dismiss();
                }
            });
        }
    }

    /**
     * Static delegate to applyColor, called from the inner listener.
     */
    public static void setTextColor(TextStickerPanel editPanel, int color) {
        editPanel.applyColor(color);
    }

    public static ColorPickerDialog getColorPicker(TextStickerPanel editPanel) {
        return editPanel.colorPicker;
    }
}
