/*
 * Keeps a red, green and blue component as ints, shows them on three seek bars and repaints a
 * preview swatch with their mix whenever a bar moves. The constructor only stores the starting
 * values. onCreate must run before any bar event, because it binds the views that
 * onProgressChanged repaints. After that, each progress change updates one component and the
 * preview, and getColor reads the current mix.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.ralvivex.app.edit.R;

/**
 * Picks a colour with red, green and blue bars over a preview; the caller handles okColorButton.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private int red, green, blue;
    private View preview;
    private SeekBar redBar, greenBar, blueBar;

    public ColorPickerDialog(Context context, int r, int g, int b) {
        super(context);
        red = r;
        green = g;
        blue = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        preview = findViewById(R.id.colorPreview);
        redBar = findViewById(R.id.redSeekBar);
        greenBar = findViewById(R.id.greenSeekBar);
        blueBar = findViewById(R.id.blueSeekBar);
        // The progress is set before the listeners are attached, so these starting values do not
        // fire onProgressChanged.
        redBar.setProgress(red);
        greenBar.setProgress(green);
        blueBar.setProgress(blue);
        redBar.setOnSeekBarChangeListener(this);
        greenBar.setOnSeekBarChangeListener(this);
        blueBar.setOnSeekBarChangeListener(this);
        preview.setBackgroundColor(getColor());
    }

    public int getColor() {
        return Color.rgb(red, green, blue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than red or green counts as blue, and its progress is stored as the
        // component with no scaling.
        if (seekBar == redBar) red = progress;
        else if (seekBar == greenBar) green = progress;
        else blue = progress;
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
