/*
 * Declares what a file list panel must provide: selection mode and its selected files, loading,
 * clearing and refreshing the list, and a path set through setFilePath.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import app.ui2.BaseView;

/**
 * Base for file list panels. Each instance starts with defaultPath set to ThermalFiles.imgDir.
 */
public abstract class FilePanel extends BaseView {
    /**
     * Copied from the static ThermalFiles.imgDir when the panel is built, so a later reassignment
     * of imgDir leaves existing panels unchanged.
     */
    public String defaultPath = ThermalFiles.imgDir;

    public FilePanel(Context context, Activity activity) {
        super(context, activity);
    }

    public abstract void resetState();

    public abstract void refreshView();

    public abstract void reloadFiles();

    public abstract boolean isSelectionMode();

    public abstract void clearFiles();

    public abstract void refreshList();

    public abstract void setSelectionMode(boolean enable);

    public abstract List<FileObj> getSelectedFiles();

    public abstract void setFilePath(String path);
}
