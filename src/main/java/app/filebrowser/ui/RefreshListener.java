package app.filebrowser.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class  RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The panel whose refresh layout this listener is registered on in FileGridPanel.createView.
     */
    public final FileGridPanel owner;

    public RefreshListener(FileGridPanel owner) {
        this.owner = owner;
    }

    /**
     * A pull reloads the list from the folder, which also ends the refresh.
     */
    @Override
    public void onRefresh() {
        owner.reloadFiles();
    }
}
