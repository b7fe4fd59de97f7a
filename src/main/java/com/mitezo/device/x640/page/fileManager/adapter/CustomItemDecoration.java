/*
 * Adds a fixed gap of itemHeight pixels below every RecyclerView item and leaves the other sides
 * at zero, so rows are spaced evenly.
 */
package com.mitezo.device.x640.page.fileManager.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private int itemHeight;

    public CustomItemDecoration(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 每个Item底部留出itemHeight的间距
        outRect.bottom = itemHeight;
    }
}
