/*
 * One page of the preview pager: its index in PreViewItemList.itemList, the file's name and path,
 * and the first-frame drawable of a video, cached once it has been extracted.
 */
package com.mitezo.device.x640.page.fileManager.bean.preview;

import android.graphics.drawable.Drawable;

public class previewImageItem {
    private final int id;
    private final String name;
    private final String path;
    public Drawable drawable;

    public previewImageItem(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
