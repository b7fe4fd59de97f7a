/*
 * Back-button listener for TempUnitView; its constructor and onClick have empty bodies.
 */
package app.setting.dialog;

import android.view.View;

public class TempUnitClick implements View.OnClickListener
{
    public TempUnitClick(TempUnitView dialog)
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
