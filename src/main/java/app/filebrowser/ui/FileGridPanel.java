/*
 * Shows the thermal image and video files of one folder in a three-column grid inside a
 * pull-to-refresh layout. reloadFiles scans the folder on a worker thread through loadFiles, which
 * keeps only files named as thermal images or mp4 thermal videos, attaches saved report data and
 * sorts them newest first. The results then replace the shared files list on the UI thread. The
 * adapter holds the same list along with the selection state, which setSelectionMode resets.
 * setFilePath has to run before loading so that defaultPath and isRootDir are set.
 */
package app.filebrowser.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import app.util.AppUtils;
import com.mitezo.common.util.FileUtil;

/**
 * 文件网格面板，带下拉刷新。
 */
public class FileGridPanel extends FilePanel {
    public GridView gridView;
    public FileListAdapter adapter;

    /**
     * Also given to the adapter. FileListScrollListener calls onLoadMore when the grid reaches its
     * last item.
     */
    public LoadMoreCallback callback;

    /**
     * Set by FileListScrollListener once per arrival at the bottom. reloadFiles and scrolling away
     * from both ends clear it.
     */
    public boolean isLoadingMore;
    public boolean isLoading;
    /**
     * True only when defaultPath equals ThermalFiles.imgBigDir exactly. It chooses which report
     * store loadFiles reads and whether files are marked local or remote.
     */
    public boolean isRootDir;
    // 下拉刷新组件
    public SwipeRefreshLayout refreshLayout;
    /**
     * One list shared with the adapter: updates change it in place and reassign it to
     * adapter.files.
     */
    public List<FileObj> files=new ArrayList<>();

    /**
     * 文件列表回调接口。
     */
    public interface LoadMoreCallback {
        void onLoadMore();
    }

    public FileGridPanel(Context context, Activity activityModel, LoadMoreCallback callback) {
        super(context, activityModel);
        this.callback = callback;
        adapter = new FileListAdapter(this.context, callback);

        // Relies on gridView having been created in createView before this line.
        gridView.setAdapter(adapter);
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        refreshLayout.setRefreshing(false);
        isLoading = false;
    }

    @Override
    public View createView() {

        // createView may run more than once. The refresh layout and grid are built on the first
        // call and reused after that.
        if(refreshLayout==null) {
            refreshLayout = new SwipeRefreshLayout(context);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
        if(gridView==null) {
            gridView = new GridView(context);
            gridView.setNumColumns(3);//一排3个
            gridView.setOnScrollListener(new FileListScrollListener(this));
        }
        // A view can have only one parent, so the grid is detached before it is added. -1, -1
        // means MATCH_PARENT for width and height.
        AppUtils.removeFromParent(gridView);
        refreshLayout.addView(gridView,-1,-1);
        return refreshLayout;
    }

    @Override
    public void clearFiles() {
        files.clear();
        adapter.files = files;
        adapter.notifyDataSetChanged();
        refreshList();
    }

    @Override
    public List<FileObj> getSelectedFiles() {
        // Returns the adapter's selectedFiles field itself, not a copy, or null if reading it
        // throws.
        List<FileObj> files = null;
        try {
            files = adapter.selectedFiles;
        } catch (Exception e1) {
            e1.printStackTrace();
            files = null;
        }
        return files;
    }

    @Override
    public boolean isSelectionMode() {
        return adapter.selectionMode;
    }

    public final List<FileObj> loadFiles(){
        List<FileObj> files = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the check below
        // covers that case.
        FileUtil.createDir(defaultPath);
        File dir = new File(defaultPath);

        File[] children = dir.listFiles();
        if (dir.isDirectory() && children != null) {
            for (File child : children) {
                try {
                    FileObj file = new FileObj();
                    // The name prefix decides the type: imgThermal_ gives 1, and videoThermal_
                    // ending in .mp4 gives 2. Any other name, such as videoThermal_a.tmp or
                    // notes.txt, hits continue and is never added.
                    if(child.getName().startsWith("imgThermal_")){
                        file.fileType = 1;
                    }
                    else if(child.getName().startsWith("videoThermal_")){
                        if(!child.getName().endsWith(".mp4")) {
                            file.fileType = FileObj.TYPE_OTHER;
                            continue;
                        }
                        file.fileType = 2;
                    }
                    else{
                        file.fileType = FileObj.TYPE_OTHER;
                        continue;
                    }
                    file.fileName = child.getName();
                    file.filePath = child.getAbsolutePath();
                    String full_path=child.getPath();
                    // The segment name is the key for the report lookup below.
                    file.segmentName = ThermalFiles.getSegmentName(file.fileName);

                    FileObj file2;
                    if(isRootDir){
                        file.isRemote=false;
                        file2 = ReportPrefs.loadReport(context, file.segmentName);
                    }
                    else{
                        file.isRemote=true;
                        file2 = RemoteReportPrefs.loadReport(context, file.segmentName);
                    }
                    // A stored report supplies the remote name, code and status. Without one,
                    // those fields keep their defaults.
                    if(file2!=null){
                        file.remoteName= file2.remoteName;
                        file.remoteCode= file2.remoteCode;
                        file.remoteStatus= file2.remoteStatus;

                        Log.e("onFinish", ">>>>>>>>>get name_remote>>>>>>>>" + file.remoteName);
                    }

                    // firstTimestamp is the sort key. If parsing it throws, the catch below drops
                    // this file.
                    file.firstTimestamp = ThermalFiles.getFirstTimestamp(file.fileName);
                    file.dateText = ThermalFiles.formatDate(file.firstTimestamp);

                    String second = ThermalFiles.getSecondTimestamp(file.fileName);

                    files.add(file);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        try {
            // Sorts newest first by firstTimestamp. If the sort throws, the list stays in
            // listFiles order.
            Collections.sort(files, new FileNameComparator());
        }catch (Exception e){e.printStackTrace();}

        return files;
    }

    @Override
    public void setSelectionMode(boolean b) {
        adapter.selectionMode = b;
        try {
            // In either mode, every selected file is unmarked and the selection emptied, so a mode
            // switch always starts with nothing selected.
            for(FileObj file:adapter.selectedFiles)
            {
                file.selected=false;
            }
            adapter.selectedFiles.clear();
        }catch (Exception e){e.printStackTrace();}
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFilePath(String filePath) {
        this.defaultPath = filePath;
        // Only an exact string match counts: imgBigDir with an extra trailing slash would make
        // isRootDir false.
        isRootDir = defaultPath.equals(ThermalFiles.imgBigDir);
    }

    @Override
    public void reloadFiles() {
        // Runs on the calling thread, before the worker starts.
        isLoadingMore = false;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<FileObj>res = loadFiles();
                    // The list update, the adapter update and the scroll are posted to the grid's UI queue.
                    // Position files.size() scrolls to the end.
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            files.clear();
                            files.addAll(res);
                            adapter.files = files;
                            adapter.notifyDataSetChanged();
                            gridView.smoothScrollToPosition(files.size());
                        }
                    });
                }catch (Exception e)
                {e.printStackTrace();}
                finally {
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs whether or not loading failed, so the refresh spinner always
                            // stops.
                            refreshLayout.setRefreshing(false);
                            isLoading = false;
                        }
                    });
                }
            }
        });
        // Loading runs on a worker thread. isLoading is reset on the UI thread only after
        // loading finishes.
        thread.start();
    }

    @Override
    public void refreshList() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void resetState() {

    }
}
