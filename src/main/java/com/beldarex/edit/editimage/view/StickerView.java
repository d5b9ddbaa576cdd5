/*
 * Keeps a list of bitmaps, each with its own matrix, drawn in the order added so later ones cover
 * earlier ones. A DOWN on the selected sticker's bottom-right handle starts a resize, otherwise it
 * selects the topmost sticker under the finger, and moves then scale or translate that sticker's
 * matrix. After each matrix change the sticker's screen bounds are recomputed, and these bounds
 * drive hit tests, the outline and the handle.
 */
package com.beldarex.edit.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers over the image: a touch drags the sticker under it, a touch on its corner handle
 * resizes it; the selected sticker is outlined until clearSelection.
 */
public class StickerView extends View {

    /**
     * One sticker; bounds is the bitmap's rectangle mapped through matrix, valid only after update
     * has run following a matrix change.
     */
    static class Sticker {
        Bitmap bitmap;
        Matrix matrix = new Matrix();
        RectF bounds = new RectF();

        void update() {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker selected;
    private boolean resizing;
    private float lastX, lastY;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Size of the resize handle, 24 dp; it sets the grab distance, the drawn circle and the
     * smallest width a resize allows.
     */
    private final float handle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * context.getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void addBitmap(Bitmap bitmap) {
        Sticker s = new Sticker();
        s.bitmap = bitmap;
        // Before layout the view's size is zero, so the bitmap's own size is used instead.
        float w = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float h = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        // Fits the sticker within half the view on both axes and never enlarges it: a view of
        // 1000x800 and a bitmap of 1000x400 give min(1, min(0.5, 1)) = 0.5, so a 500x200 sticker.
        float scale = Math.min(1f, Math.min(w / 2 / bitmap.getWidth(), h / 2 / bitmap.getHeight()));
        s.matrix.postScale(scale, scale);
        // Centres the scaled sticker; in the case above it lands at (250, 300).
        s.matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        s.update();
        stickers.add(s);
        // A new sticker starts selected, so it shows the outline and handle at once.
        selected = s;
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) {
            canvas.drawBitmap(s.bitmap, s.matrix, bitmapPaint);
        }
        if (selected != null) {
            canvas.drawRect(selected.bounds, outlinePaint);
            canvas.drawCircle(selected.bounds.right, selected.bounds.bottom, handle / 2, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is grabbed when the touch is within handle of the bottom-right corner
                // on both axes; this is checked before any hit test, so the handle wins even where
                // another sticker lies under it.
                resizing = selected != null
                        && Math.abs(x - selected.bounds.right) < handle
                        && Math.abs(y - selected.bounds.bottom) < handle;
                if (!resizing) {
                    selected = null;
                    // Searched from the end, so the topmost sticker, the one drawn last, is picked
                    // where stickers overlap.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).bounds.contains(x, y)) {
                            selected = stickers.get(i);
                            break;
                        }
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // With no sticker under the finger the gesture is refused and the selection stays
                // cleared.
                return selected != null;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) return false;
                if (resizing) {
                    RectF b = selected.bounds;
                    float oldW = b.width();
                    // Only the horizontal drag sets the new width, and the width never falls below
                    // handle: width 200 and a drag of +50 give 250, a scale of 1.25.
                    float newW = Math.max(handle, oldW + (x - lastX));
                    float scale = newW / oldW;
                    // Scaling about the top-left corner of the bounds keeps that corner still
                    // while the handle follows the finger.
                    selected.matrix.postScale(scale, scale, b.left, b.top);
                } else {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                }
                selected.update();
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Other actions, such as UP, end nothing here; the selection stays until another DOWN
            // or clearSelection.
            default:
                return selected != null;
        }
    }
}
