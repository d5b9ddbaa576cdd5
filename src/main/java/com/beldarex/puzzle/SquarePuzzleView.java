/*
 * Lays out a collage in a box of the chosen aspect ratio. Each piece's drawable is scaled to cover
 * its area and clipped to a rounded, inset rectangle, then the divider lines, the outer frame and
 * the selection outline with handle bars are drawn over it. Piece i always sits in area i, so
 * setPuzzleLayout must come before addPiece, and onDraw draws nothing until it has been called.
 * Gesture state lives in fields between touch events, and the drag offsets it writes are clamped
 * at the next draw. drawPicture reuses the same drawing with the selection hidden.
 */
package com.beldarex.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a PuzzleLayout's areas, each filled by one piece: a drawable centre-cropped into the area,
 * inset by the piece padding and rounded by the piece radian. Square by default; ratioIndex picks
 * one of PuzzleRatioPanel's ten aspects. With touch enabled, a tap selects a piece, a drag moves
 * its image, and a tap on the already selected piece is a click of this view.
 */
public class SquarePuzzleView extends View {

    /** Width and height of PuzzleRatioPanel's ratios, in its order. */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2},
            {9, 16}, {16, 9}, {1, 2}};

    /**
     * Index into RATIOS, so it must be 0 to 9; only onMeasure reads it, so a change shows at the
     * next measure pass.
     */
    public int ratioIndex = 0;

    /**
     * A drawable plus its drag offset in pixels from the area's centre, and the alpha that replace
     * fades from 0 up to 255, fully opaque.
     */
    private static class Piece {
        Drawable drawable;
        float offsetX;
        float offsetY;
        int alpha = 255;
    }

    private PuzzleLayout puzzleLayout;
    private final List<Piece> pieces = new ArrayList<>();
    /**
     * The piece drawn with the outline and changed by replace; null when nothing is selected.
     */
    private Piece selected;
    /**
     * The piece under the current gesture's ACTION_DOWN, or null when the gesture began outside
     * every area.
     */
    private Piece touched;
    /**
     * Turns true once the finger passes the touch slop; until then the gesture may still end as a
     * tap.
     */
    private boolean moved;
    /**
     * The down point is kept for the slop test, and the last point so that each move adds only its
     * own delta.
     */
    private float downX, downY, lastX, lastY;

    private boolean touchEnable;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize;
    private int lineColor;
    private int selectedLineColor;
    private int handleBarColor;
    private int animateDuration;
    private float piecePadding;
    private float pieceRadian;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * Scratch rectangle returned by areaRect; each call overwrites it, so a caller must finish
     * with one result before asking for another.
     */
    private final RectF rect = new RectF();

    public SquarePuzzleView(Context context) {
        super(context);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the largest box of the chosen ratio into the offered size. With 1080 by 1920 and 4:5,
     * 1080*5=5400 is not above 1920*4=7680, so h becomes 1080*5/4=1350 and the view measures 1080
     * by 1350. The long products keep the comparison from overflowing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int[] ratio = RATIOS[ratioIndex];
        if ((long) w * ratio[1] > (long) h * ratio[0]) {
            w = h * ratio[0] / ratio[1];
        } else {
            h = w * ratio[1] / ratio[0];
        }
        setMeasuredDimension(w, h);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        // The layout's border width replaces any line size set earlier; a later setLineSize
        // overrides it again.
        this.lineSize = puzzleLayout.borderWidth;
        invalidate();
    }

    /** Fills the next empty area; once every area has a piece, further pieces are dropped. */
    public void addPiece(Drawable drawable) {
        // Pieces map to areas by index, so a piece past the last area would have nowhere to be
        // drawn.
        if (pieces.size() >= puzzleLayout.getAreaCount()) {
            return;
        }
        Piece piece = new Piece();
        piece.drawable = drawable;
        pieces.add(piece);
        invalidate();
    }

    public void addPieces(List<Drawable> drawables) {
        for (Drawable drawable : drawables) {
            addPiece(drawable);
        }
    }

    /** Removes every piece and the selection. */
    public void reset() {
        pieces.clear();
        selected = null;
        touched = null;
        invalidate();
    }

    /** Puts the drawable into the selected piece, fading it in; without a selection nothing changes. */
    public void replace(Drawable drawable, String path) {
        // Kept in a final local so the animator keeps fading this piece even if the selection
        // changes while it runs.
        final Piece piece = selected;
        if (piece == null) {
            return;
        }
        piece.drawable = drawable;
        // The old drag offset is reset for the new image; onDraw clamps whatever offset remains.
        piece.offsetX = 0;
        piece.offsetY = 0;
        // Alpha climbs from 0 to 255 over animateDuration milliseconds, with a redraw at each
        // frame, so the new image starts invisible.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255).setDuration(animateDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                piece.alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Draws what a saved picture holds: the pieces, gaps, corners and background, not the selection. */
    public void drawPicture(Canvas canvas) {
        // Hiding the selection for one draw leaves out the outline and handle bars, and restoring
        // it keeps the screen unchanged.
        Piece shown = selected;
        selected = null;
        draw(canvas);
        selected = shown;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        invalidate();
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
        invalidate();
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        invalidate();
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    /** The area of piece i in pixels, not inset. */
    private RectF areaRect(int i) {
        RectF f = puzzleLayout.areas.get(i);
        // An area of (0.5, 0, 1, 0.5) in a 1000 by 800 view becomes (500, 0, 1000, 400).
        rect.set(f.left * getWidth(), f.top * getHeight(), f.right * getWidth(), f.bottom * getHeight());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) {
            return;
        }
        // Both paddings shrink every side: with 4 and 6, a 500-wide area is drawn 480 wide.
        float inset = piecePadding + puzzleLayout.padding;
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            RectF area = areaRect(i);
            area.inset(inset, inset);
            // Padding of half the area or more leaves nothing to draw, so that piece is skipped.
            if (area.width() <= 0 || area.height() <= 0) {
                continue;
            }
            Drawable d = piece.drawable;
            // A drawable with no intrinsic size takes the area's size, which gives a scale of 1.
            float dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : area.width();
            float dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : area.height();
            // The larger scale makes the image cover both sides. A 2000 by 1000 image in a 400 by
            // 400 area gets max(0.2, 0.4)=0.4, so it is 800 by 400 with 400 pixels to spare
            // horizontally.
            float scale = Math.max(area.width() / dw, area.height() / dh);
            float sw = dw * scale, sh = dh * scale;
            // the image may move only as far as it still covers its area
            float maxX = (sw - area.width()) / 2, maxY = (sh - area.height()) / 2;
            // In that example maxX is 200, so the image can shift between -200 and 200, and maxY
            // is 0, so it cannot move vertically. Writing the clamp back into the piece stops
            // later drags from building up past the limit.
            piece.offsetX = Math.max(-maxX, Math.min(maxX, piece.offsetX));
            piece.offsetY = Math.max(-maxY, Math.min(maxY, piece.offsetY));
            float left = area.centerX() - sw / 2 + piece.offsetX;
            float top = area.centerY() - sh / 2 + piece.offsetY;

            // save and restore limit the rounded clip to this piece, so the next piece is not
            // clipped to it.
            canvas.save();
            clip.reset();
            clip.addRoundRect(area, pieceRadian, pieceRadian, Path.Direction.CW);
            canvas.clipPath(clip);
            d.setBounds(Math.round(left), Math.round(top), Math.round(left + sw), Math.round(top + sh));
            d.setAlpha(piece.alpha);
            d.draw(canvas);
            canvas.restore();
        }

        // Lines use the edges before the inset, so they run along the boundary between neighbours,
        // in the gap the padding leaves.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            // every inner line is the left or top edge of some area
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                RectF f = puzzleLayout.areas.get(i);
                RectF area = areaRect(i);
                // An edge at 0 lies on the view border, where the outer frame goes instead.
                if (f.left > 0) {
                    canvas.drawLine(area.left, area.top, area.left, area.bottom, linePaint);
                }
                if (f.top > 0) {
                    canvas.drawLine(area.left, area.top, area.right, area.top, linePaint);
                }
            }
        }
        if (needDrawOuterLine) {
            // Inset by half the stroke, so the whole frame width stays inside the view instead of
            // half of it being cut off.
            float half = lineSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }

        // indexOf gives -1 when nothing is selected, which skips the outline and bars.
        int index = pieces.indexOf(selected);
        if (index >= 0) {
            RectF f = puzzleLayout.areas.get(index);
            RectF area = areaRect(index);
            area.inset(inset, inset);
            linePaint.setColor(selectedLineColor);
            canvas.drawRect(area, linePaint);
            // a handle bar in the middle of each edge the area shares with another
            linePaint.setColor(handleBarColor);
            // Bars are twice the line width with round ends; the cap goes back to BUTT afterwards
            // so the lines in the next draw keep square ends.
            linePaint.setStrokeWidth(lineSize * 2);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            // Each bar covers a quarter of its edge, an eighth on each side of the midpoint, so a
            // 400-wide area gets a 100-pixel bar on top.
            float bw = area.width() / 8, bh = area.height() / 8;
            // Edges at 0 or 1 touch the view border, so only edges shared with another area get a
            // bar.
            if (f.left > 0) {
                canvas.drawLine(area.left, area.centerY() - bh, area.left, area.centerY() + bh, linePaint);
            }
            if (f.right < 1) {
                canvas.drawLine(area.right, area.centerY() - bh, area.right, area.centerY() + bh, linePaint);
            }
            if (f.top > 0) {
                canvas.drawLine(area.centerX() - bw, area.top, area.centerX() + bw, area.top, linePaint);
            }
            if (f.bottom < 1) {
                canvas.drawLine(area.centerX() - bw, area.bottom, area.centerX() + bw, area.bottom, linePaint);
            }
            linePaint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    /**
     * Returns the piece whose area, before the inset, contains the point, so a tap in the padding
     * still hits that piece; null if none does.
     */
    private Piece pieceAt(float x, float y) {
        for (int i = 0; i < pieces.size(); i++) {
            if (areaRect(i).contains(x, y)) {
                return pieces.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so that nothing of the gesture is consumed while touch is off.
        if (!touchEnable) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Actions other than these three leave the gesture state as it is.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = pieceAt(x, y);
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop test runs only until it first passes, so a drag that returns near its
                // start stays a drag.
                if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                // lastX and lastY stay at the down point until the slop is passed, so the first
                // delta includes all the distance covered so far; onDraw's clamp bounds the
                // offset.
                if (moved && touched != null) {
                    touched.offsetX += x - lastX;
                    touched.offsetY += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that moved is a drag and never changes the selection.
                if (!moved) {
                    // A second tap on the selected piece counts as a click. A tap on another piece
                    // selects it, and a tap outside every area clears the selection.
                    if (touched != null && touched == selected) {
                        performClick();
                    } else {
                        selected = touched;
                        invalidate();
                    }
                }
                break;
        }
        // Returns true for every action while touch is on, so the rest of the gesture after
        // ACTION_DOWN keeps arriving.
        return true;
    }
}
