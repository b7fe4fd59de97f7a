/*
 * Applies ImageMenuPanel callbacks to an ImgAnalyseActy. Most handlers switch the activity into
 * drag mode, change the image model or the overlay views, then call showDoneTitle.
 * onProgressChanged skips drag mode, and onEnabledChanged enters pen mode instead. The shared
 * state is the activity's imageModel.markerSet, whose colorMode and offset are written here.
 * onValueSelected also shows a loading indicator and runs an ImageAnalyseTask on a new thread.
 */
package app.filebrowser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.thermal.Region;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.model.MeasureConfig;
import com.mitezo.common.widget.FocusView;
import app.util.AppUtils;

public class ImageEventHandler implements ImageMenuPanel.MenuListener {
	public final ImgAnalyseActy imageActivity;

	public ImageEventHandler(ImgAnalyseActy acty) {
		this.imageActivity = acty;
	}

	@Override
	public void onItemSelected(int item) {
		// New shapes start at a point derived from the screen size. On a 1080x1920 screen, for
		// example, left is 360 and top is 320.
		ImgAnalyseActy.enterDragMode(imageActivity);
		ImgAnalyseActy acty = imageActivity;
		int screenWidth = DeviceUtil.getDeviceWidth(acty.activity);
		int startLeft = screenWidth / 3;
		int screenHeight = DeviceUtil.getDeviceHeigh(acty.activity);
		int startTop = screenHeight / 6;
		// The 80x60 size is used only by case 1.
		int point_width = 80;
		int point_height = 60;
		switch (item) {
			// Case 1 is the only shape that also sets colorIndex and lineWidth, both to 35 dp
			// converted to pixels.
			case 1: {
				TextView tv_point = new TextView(acty);
				tv_point.setBackground(acty.getDrawable(R.drawable.shap_obj_point));

				Region obj = new Region();
				obj.ensureName();
				obj.left = startLeft;
				obj.top = startTop;
				obj.right = obj.left + point_width;
				obj.bottom = obj.top + point_height;
				obj.isPolygon = true;
				obj.isVisible = false;
				obj.shapeType = 1;
				obj.colorIndex = DeviceUtil.dip2px(acty.app, 35.0F);
				obj.lineWidth = DeviceUtil.dip2px(acty.app, 35.0F);
				acty.addDragView(tv_point, obj);
				break;
			}
			// Case 2 uses an 80x80 box and is marked as a polygon, like case 1.
			case 2: {
				FocusView tv_line = new FocusView(acty);
				tv_line.setBackground(acty.getDrawable(R.drawable.shap_obj_line));

				Region obj = new Region();
				obj.ensureName();
				obj.left = startLeft;
				obj.top = startTop;
				obj.right = obj.left + 80;
				obj.bottom = obj.top + 80;
				obj.isPolygon = true;
				obj.isVisible = false;
				obj.shapeType = 2;
				acty.addDragView(tv_line, obj);
				break;
			}
			// Cases 3 and 4 share a 380x360 box and differ only in view class, drawable and
			// shapeType.
			case 3: {
				FocusView tv_rect = new FocusView(acty);
				tv_rect.setBackground(acty.getDrawable(R.drawable.shap_obj_rect));

				Region obj = new Region();
				obj.ensureName();
				obj.left = startLeft;
				obj.top = startTop;
				obj.right = obj.left + 380;
				obj.bottom = obj.top + 360;
				obj.isPolygon = false;
				obj.isVisible = false;
				obj.shapeType = 3;
				acty.addDragView(tv_rect, obj);
				break;
			}
			case 4: {
				TextView tv_ooo = new TextView(acty);
				tv_ooo.setBackground(acty.getDrawable(R.drawable.shap_obj_oval));

				Region obj = new Region();
				obj.ensureName();
				obj.left = startLeft;
				obj.top = startTop;
				obj.right = obj.left + 380;
				obj.bottom = obj.top + 360;
				obj.isPolygon = false;
				obj.isVisible = false;
				obj.shapeType = 4;
				acty.addDragView(tv_ooo, obj);
				break;
			}
			// Case 5 returns early after its toast, so it calls showDoneTitle itself instead of
			// reaching the shared call below.
			case 5: {
				acty.modified = true;
				AppUtils.showShortToast(acty.activity, AppUtils.getMenuText(2, TextKey.compareTo));
				ImgAnalyseActy.showDoneTitle(imageActivity);
				return;
			}
			case 6: {
				// Case 6 deletes the focused drag view when one exists. Any value other than 1 to
				// 6 adds nothing and only refreshes the title.
				if (acty.dragView != null) {
					acty.dragView.onDeleteMoveLayout(acty.dragView.focusedIdentity);
				}
				break;
			}
		}
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onValueSelected(int value) {
		ImgAnalyseActy.enterDragMode(imageActivity);
		ImgAnalyseActy acty = imageActivity;
		MeasureConfig config = acty.imageModel.markerSet;
		config.colorMode = value;

		// Value 3 adds a fixed rectangle built from cursorRegion. With Margin 0, left 50 and right
		// 200, obj.left is 50 and obj.right is 250.
		if (value == 3) {
			FocusView tv_rect = new FocusView(acty);
			tv_rect.setBackground(acty.getDrawable(R.drawable.shap_obj_rect_pip));
			tv_rect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// This converts 0 dp, so the margin is 0 pixels and the region is taken directly from
			// cursorRegion.
			int Margin = DeviceUtil.dip2px(acty.activity, 0f);

			Region obj = new Region();
			obj.left = config.cursorRegion.left - Margin;
			obj.top = config.cursorRegion.top - Margin;
			obj.right = obj.left + config.cursorRegion.right + Margin;
			obj.bottom = obj.top + config.cursorRegion.bottom + Margin;
			obj.isPolygon = false;
			obj.isVisible = false;
			obj.shapeType = 3;
			acty.dragView.addFixedView(
				tv_rect, obj, 100, 100, new RegionSelectListener(acty));

		} else {
			// Value 2 passes the stored offset to the bottom layout's seek listener as a
			// percentage, so offset 0.4 gives progress 40.
			if (value == 2) {
				acty.bottomLayout.seekListener.onProgressChanged(null, (int) (config.offset * 100), true);
			}
			// Any value other than 3 removes all drag views.
			acty.dragView.recycleAllViews();
		}
		// The loading indicator is shown before the analysis thread starts, and the task runs off
		// the UI thread.
		acty.showLoading(true, AppUtils.getMenuText(0,
			TextKey.loadingTips));
		new Thread(new ImageAnalyseTask(acty)).start();
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onAltSelected(int value) {
		ImgAnalyseActy.enterDragMode(imageActivity);
		imageActivity.handleColorScaleChange(value);
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		ImgAnalyseActy acty = imageActivity;
		ImageView colorBar = acty.backImage;
		// Without a back image nothing is stored either, so offset keeps its previous value.
		if (colorBar == null) {
			return;
		}

		MeasureConfig config = acty.imageModel.markerSet;
		// Progress is divided by 100 and used as alpha. For example, progress 75 stores 0.75 and
		// applies it to backImage.
		config.offset = ((float) progress) / 100;

		colorBar.setAlpha(config.offset);
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onItemsChanged(int index, int[] menuValue) {
		ImgAnalyseActy.enterDragMode(imageActivity);
		imageActivity.changePalette(index);
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onItemToggled(int item, boolean isChecked) {
		ImgAnalyseActy.enterDragMode(imageActivity);
		ImgAnalyseActy.onMarkerSwitchChanged(imageActivity, item, isChecked);
		ImgAnalyseActy.showDoneTitle(imageActivity);
	}

	@Override
	public void onEnabledChanged(boolean isChecked) {
		// Unchecking only hides the pen panel; it does not switch back to drag mode.
		if (isChecked) {
			ImgAnalyseActy.enterPenMode(imageActivity);
			ImgAnalyseActy.showPenPanel(imageActivity, true);
		} else {
			ImgAnalyseActy.showPenPanel(imageActivity, false);
		}
	}
}
