package layouts;

import android.graphics.RectF;

import com.beldarex.puzzle.PuzzleLayout;

import java.util.List;

/**
 * A puzzle layout that knows its place among the layouts offered for its number of areas.
 */
public class TypedPuzzleLayout extends PuzzleLayout {

    private final int type;

    public TypedPuzzleLayout(int type, List<RectF> areas) {
        super(areas);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
