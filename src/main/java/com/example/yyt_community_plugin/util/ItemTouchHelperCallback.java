/*
 * ItemTouchHelper checks getMovementFlags and isLongPressDragEnabled before a drag and calls
 * onMove as the row crosses a target. onMove swaps the two rows in the shared list and tells the
 * adapter, so the list and the screen stay in step. Swiping is off (its flags are 0), and onSwiped
 * does nothing.
 */
package com.example.yyt_community_plugin.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-sort for a list of groups: a long press drags a row up or down, the move is made
 * in the list the adapter shows. setFlag(false) turns dragging off.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final List<?> list;
    /**
     * This is false by default, so dragging stays off until setFlag(true).
     */
    private boolean flag;

    public ItemTouchHelperCallback(List<?> list) {
        this.list = list;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return flag;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        // A position of NO_POSITION (-1), or one past the end of the list, as when the adapter
        // shows more rows than the list holds, refuses the move.
        if (from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return false;
        }
        Collections.swap(list, from, to);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
