/*
 * Draws one line of centred text and lets the user drag it. The position is unset until the first
 * draw, which puts the text in the view's centre; a DOWN near the drawn text claims the gesture,
 * moves shift it, and a tap that did not move gives focus to the linked EditText.
 */
package com.beldarex.edit.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Draws one text over the image; a touch drags it.
 */
public class TextStickerView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EditText editText;
    private String text = "";
    /**
     * NaN in textX means not yet placed; textY is the baseline once placed.
     */
    private float textX = Float.NaN, textY;
    private float lastX, lastY;
    private boolean moved;
    private final int touchSlop;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
        // 16 dp of extra grab area on each side of the text.
        touchSlop = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Float.isNaN(textX)) {
            textX = getWidth() / 2f;
            textY = getHeight() / 2f;
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Empty or not yet drawn text takes no touches.
                if (text.isEmpty() || Float.isNaN(textX)) return false;
                // Only a touch on the text takes it; others go to the views below.
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // getTextBounds measures relative to an origin at the baseline, so this shifts the
                // box to the drawn text, half its width left of textX.
                bounds.offset((int) textX - bounds.width() / 2, (int) textY);
                // Negative inset widens the box by touchSlop on every side, so small text is
                // easier to grab.
                bounds.inset(-touchSlop, -touchSlop);
                if (!bounds.contains((int) x, (int) y)) return false;
                // Reset per gesture so a plain tap can be told from a drag on UP.
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                textX += x - lastX;
                textY += y - lastY;
                moved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the text goes to its input field.
                if (!moved && editText != null) editText.requestFocus();
                break;
        }
        // Stored for DOWN too, so the first move is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
