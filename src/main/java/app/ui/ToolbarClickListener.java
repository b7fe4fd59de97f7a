/*
 * Click listener whose onClick does nothing; the menu panel passed in is not stored.
 */
package app.ui;

import android.view.View;

public class ToolbarClickListener  implements View.OnClickListener {


    public ToolbarClickListener(HomeMenuPanel homeMenuPanel) {
    }

    @Override
    public void onClick(View view) {
    }
}
