/*
 * Click listener that dismisses the LanguageDialogFragment given to its constructor on any click.
 */
package app.setting.dialog;

import android.view.View;

public class DismissClick implements android.view.View.OnClickListener
{

	public final LanguageDialogFragment dialog;

	public DismissClick(LanguageDialogFragment dialog)
	{
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}

}
