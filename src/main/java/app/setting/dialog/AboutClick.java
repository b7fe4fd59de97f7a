/*
 * Back-button listener for AboutView; its constructor and onClick have empty bodies.
 */
package app.setting.dialog;

import android.view.View;

public class AboutClick implements View.OnClickListener
{
    public AboutClick(AboutView dialog)
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
