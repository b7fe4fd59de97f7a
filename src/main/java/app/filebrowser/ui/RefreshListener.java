package app.filebrowser.ui;

public class  RefreshListener implements b.l.a.e.h {
    /**
     * The panel whose refresh layout this listener is registered on in FileGridPanel.createView.
     */
    public final FileGridPanel owner;

    public RefreshListener(FileGridPanel owner) {
        this.owner = owner;
    }
}
