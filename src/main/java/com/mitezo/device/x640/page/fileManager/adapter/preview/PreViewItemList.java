/*
 * Holds a single static list of FileViewItem that every class reading or writing it shares.
 */
package com.mitezo.device.x640.page.fileManager.adapter.preview;

import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;

import java.util.ArrayList;
import java.util.List;

public class PreViewItemList {
    public static  List<FileViewItem> itemList = new ArrayList<>();
}
