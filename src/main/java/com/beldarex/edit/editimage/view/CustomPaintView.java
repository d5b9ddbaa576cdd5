/*
 * Keeps finished strokes in an off-screen ARGB bitmap the size of the view and draws the stroke in
 * progress over it on each frame. Touch events build a smoothed path from DOWN to UP; on UP or
 * CANCEL that path is drawn once into the bitmap with the paint as it is then, so later colour,
 * width or eraser changes leave finished strokes as they are. Touches are taken only while paint
 * mode is on and the view has been given a size.
 */
package com.beldarex.edit.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints touch paths over the image while paint mode is on; in eraser mode a path clears the
 * painted pixels under it.
 */
public class CustomPaintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds every finished stroke; it is drawn whole in onDraw, and the path in progress goes over
     * it.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean paintMode;
    /**
     * True between DOWN and UP or CANCEL, so onDraw knows whether the path holds a stroke in
     * progress.
     */
    private boolean drawing;
    private float lastX, lastY;

    public CustomPaintView(Context context) {
        this(context, null);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black, as the palette's first swatch, which starts selected.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPaintMode(boolean on) {
        paintMode = on;
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setEraser(boolean eraser) {
        // CLEAR turns the stroke into a clearing one, both in onDraw's layer and when the stroke
        // is committed into the bitmap; passing false restores normal drawing.
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size gives no bitmap, so touches stay ignored until the view is laid out.
        if (w > 0 && h > 0) {
            Bitmap old = layer;
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            // Finished strokes survive a resize: the old bitmap is copied at the top-left corner,
            // and anything beyond a smaller new size is cut off.
            if (old != null) layerCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer == null) return;
        // The stroke in progress is drawn over the finished ones in a layer of its own, so the
        // eraser clears only painted pixels.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(layer, 0, 0, null);
        if (drawing) canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below while paint mode is off or before
        // the first size.
        if (!paintMode || layerCanvas == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // The zero-length line makes a tap without movement leave a round dot, thanks to
                // the round cap.
                path.lineTo(x, y);
                drawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves through the previous point as a control point and ends at the
                // midpoint; from last (0,0) to (10,4) the curve ends at (5,2), which smooths the
                // corners between samples.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                // The finished stroke goes into the layer.
                layerCanvas.drawPath(path, paint);
                path.reset();
                drawing = false;
                break;
        }
        // Kept for every action, so the next move event curves from this point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
