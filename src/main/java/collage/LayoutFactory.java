package collage;

import android.graphics.RectF;

import com.beldarex.puzzle.PuzzleLayout;

import layouts.TypedPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts offered for 1 to 9 photos. A layout's type is its place in the list for its
 * photo count, so create(n, type) builds again the layout the user picked.
 */
public class LayoutFactory {

    /**
     * Per photo count, the layouts as {direction, cells per band...}: direction 0 stacks rows
     * (each split into equal columns), 1 puts columns side by side (each split into equal rows).
     */
    private static final int[][][] SPECS = {
            {},
            {{0, 1}},
            {{0, 1, 1}, {1, 1, 1}},
            {{0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1}, {0, 1, 1, 1}, {1, 1, 1, 1}},
            {{0, 2, 2}, {0, 1, 3}, {0, 3, 1}, {1, 1, 3}, {1, 3, 1}},
            {{0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 1, 2, 2}},
            {{0, 3, 3}, {0, 2, 2, 2}, {1, 3, 3}, {0, 1, 2, 3}},
            {{0, 3, 4}, {0, 4, 3}, {1, 3, 4}, {0, 2, 3, 2}},
            {{0, 4, 4}, {0, 3, 3, 2}, {1, 4, 4}, {0, 2, 3, 3}, {0, 2, 2, 2, 2}},
            {{0, 3, 3, 3}, {0, 2, 3, 4}, {1, 2, 3, 4}, {0, 4, 3, 2}},
    };

    public static List<PuzzleLayout> createLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int type = 0; type < SPECS[count].length; type++) {
            layouts.add(create(count, type));
        }
        return layouts;
    }

    public static PuzzleLayout create(int count, int type) {
        int[] spec = SPECS[count][type];
        int bands = spec.length - 1;
        List<RectF> areas = new ArrayList<>();
        for (int b = 0; b < bands; b++) {
            int cells = spec[b + 1];
            for (int c = 0; c < cells; c++) {
                float bandStart = (float) b / bands, bandEnd = (float) (b + 1) / bands;
                float cellStart = (float) c / cells, cellEnd = (float) (c + 1) / cells;
                areas.add(spec[0] == 0
                        ? new RectF(cellStart, bandStart, cellEnd, bandEnd)
                        : new RectF(bandStart, cellStart, bandEnd, cellEnd));
            }
        }
        return new TypedPuzzleLayout(type, areas);
    }
}
