/*
 * Shows one bitmap at its natural size over the image and lets the user drag it. The position is
 * left unset until the first draw, which centres the bitmap in the view; after that each move
 * event shifts it by the finger's movement. Setting a new bitmap resets the position, so it is
 * centred again.
 */
package com.beldarex.edit.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one added photo over the image; a touch on it drags it.
 */
public class FreeView extends View {

    private Bitmap bitmap;
    /**
     * NaN in left means not yet placed; top is only meaningful once left is a number.
     */
    private float left = Float.NaN, top;
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FreeView(Context context) {
        super(context);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        left = Float.NaN;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        if (Float.isNaN(left)) {
            // Centres the bitmap: a view 1000 wide and a bitmap 400 wide give left 300.
            left = (getWidth() - bitmap.getWidth()) / 2f;
            top = (getHeight() - bitmap.getHeight()) / 2f;
        }
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first draw has placed the bitmap, no touch is taken.
        if (bitmap == null || Float.isNaN(left)) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A DOWN outside the bitmap's rectangle returns false, so the rest of that gesture
            // goes to the views below.
            if (x < left || y < top || x > left + bitmap.getWidth() || y > top + bitmap.getHeight()) return false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            left += x - lastX;
            top += y - lastY;
            invalidate();
        }
        // Stored for DOWN too, so the first move is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
