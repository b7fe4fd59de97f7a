/*
 * Camera-mode listener whose onClose does nothing; it keeps no reference to the menu panel.
 */
package app.ui;

public class MenuCloseListener  implements CameraModePanel.ModeListener {

    public MenuCloseListener(HomeMenuPanel view)
    {
    }

    @Override
    public void onClose()
    {
    }
}
