package com.beldarex.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * The areas of a collage, each a rectangle in fractions (0 to 1) of the view's width and height,
 * filled by pieces in order.
 */
public class PuzzleLayout {

    final List<RectF> areas;
    /** Extra inset of every piece, in pixels, on top of the view's piece padding. */
    float padding;
    /** Width of the lines between the areas, in pixels; the view takes it as its line size. */
    int borderWidth;

    public PuzzleLayout(List<RectF> areas) {
        this.areas = areas;
    }

    public int getAreaCount() {
        return areas.size();
    }

    /** One piece per area. */
    public int getPieceCount() {
        return areas.size();
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
