package app.filebrowser.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.mitezo.uti384h_mob.folder.FileListActy;

public class FileListScrollListener implements android.widget.AbsListView.OnScrollListener {
    public final FileGridPanel owner;

    public FileListScrollListener(FileGridPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) { // 滑动到底部
            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + scrollState);
            if(owner.callback!=null)
            {
            }

        }
    }

    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never triggers loading more.
        if(owner.files == null || owner.files.size() == 0){
            Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
            return;
        }

        // isLoadingMore lets only one load request through per visit to the bottom.
        // (owner.callback is told to load more.)
        if(firstVisibleItem + visibleItemCount == totalItemCount) {
            if(!owner.isLoadingMore) {
                Log.d("ListView", "##### 滚动到底部 ######");
                owner.isLoadingMore = true;
                if (owner.callback != null) {
                    owner.callback.onLoadMore();
                }
            }
        }
        else{
            String text = "";
            if(firstVisibleItem == 0){
                text = "##### 滚动到顶部 #####";
            }
            else{
                // The flag clears only when the list is away from both the top and the bottom.
                // reloadFiles also clears it.
                owner.isLoadingMore = false;
                text = "##### out of 底部 ######";
            }
            Log.d("ListView", text);
        }
    }
}
