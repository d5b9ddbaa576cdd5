/*
 * Shows puzzle layout previews in a RecyclerView, fills each preview's cells with the shared
 * drawables, and highlights one selected item with a different line colour. setData replaces the
 * layouts and drawables and redraws. The line flags and borderWidth are read at bind time, so
 * changes show up on the next bind. A click turns the previous selection grey, highlights the
 * clicked item, records its position in selectedIndex and reports the bound layout and its type to
 * the listener.
 */
package com.ralvivex.app.edit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.puzzle.PuzzleLayout;
import com.beldarex.puzzle.SquarePuzzleView;

import layouts.TypedPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图布局
 */
public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.PuzzleViewHolder> {

    public List<PuzzleLayout> layouts = new ArrayList<>();
    public List<Drawable> drawables = new ArrayList<>();
    /**
     * Indexed by adapter position; the click handler uses it to find the holder of the previous
     * selection so it can reset that holder's colour.
     */
    public ArrayList<PuzzleViewHolder> holders = new ArrayList<>();
    /**
     * Starts at 0, so the first item is highlighted until a click changes it.
     */
    public int selectedIndex = 0;
    /**
     * 格子间线线粗
     */
    public int borderWidth = 2;
    /**
     * 绘制线线
     */
    public boolean drawLine = true;
    public boolean drawOuterLine = true;
    public OnPuzzleSelectListener listener;

    public interface OnPuzzleSelectListener {
        /**
         * 选中进行拼图操作
         * */
        void onPuzzleSelected(PuzzleLayout puzzleLayout, int layoutType);
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_puzzle, parent, false));
    }

    public void setData(List<PuzzleLayout> data, List<Drawable> drawables) {
        layouts = data;
        this.drawables = drawables;
        notifyDataSetChanged();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public void setDrawOuterLine(boolean drawOuterLine) {
        this.drawOuterLine = drawOuterLine;
    }

    public void setListener(OnPuzzleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null layout list counts as empty.
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public void onBindViewHolder(final PuzzleViewHolder holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        holder.puzzleView.setNeedDrawLine(drawLine);
        holder.puzzleView.setNeedDrawOuterLine(drawOuterLine);
        holder.puzzleView.setTouchEnable(false);
        // Every bind starts from grey, so a recycled holder that last showed the selected item
        // loses its highlight; the check below then restores it for the selected position.
        holder.puzzleView.setLineColor(Color.parseColor("#999999"));
        layout.setPadding(1f);
        layout.setBorderWidth(borderWidth);
        holder.puzzleView.setPuzzleLayout(layout);

        //初始化象框
        // One entry per position: the holder that last showed it.
        if (position >= 0 && position < holders.size()) {
            holders.set(position, holder);
        } else if (position == holders.size()) {
            holders.add(holder);
        }

        holder.position = position;
        // The tag lets the click listener recover the holder and its current position from the
        // clicked view.
        holder.itemView.setTag(holder);

        // the selected item, the first by default
        if (position == selectedIndex) {
            holder.puzzleView.setLineColor(Color.parseColor("#F1553f"));//第一个默认选中
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PuzzleViewHolder puzzleHolder = (PuzzleViewHolder) v.getTag();
                // The previous holder is looked up by index, so the entry at selectedIndex must
                // already have been stored by a bind.
                holders.get(selectedIndex).puzzleView.setLineColor(Color.parseColor("#999999"));
                puzzleHolder.puzzleView.setLineColor(Color.parseColor("#F1553f"));
                selectedIndex = puzzleHolder.position;//选中

                if (listener != null) {
                    // Reports the layout captured at bind time; the cast means every layout passed
                    // to setData has to be a TypedPuzzleLayout, or a click throws
                    // ClassCastException.
                    listener.onPuzzleSelected(layout, ((TypedPuzzleLayout) layout).getType());
                }

            }
        });


        // With no drawables, the preview gets no pieces.
        if (drawables == null) {
            return;
        }
        int size = drawables.size();
        // 图片不足时循环复用
        if (layout.getPieceCount() > size) {
            for (int i = 0; i < layout.getPieceCount(); i++) {
                holder.puzzleView.addPiece(this.drawables.get(i % size));
            }
        } else {
            holder.puzzleView.addPieces(this.drawables);
        }

    }

    /**
     * 拼图控件
     */
    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public SquarePuzzleView puzzleView;
        /**
         * Stays -1 until the first bind, then follows each rebind so a click reports the current
         * position.
         */
        public int position = -1;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
        }
    }
}
