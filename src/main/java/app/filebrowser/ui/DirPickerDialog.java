/*
 * Builds a panel holding a directory picker with cancel and confirm buttons, and wires one
 * listener to each. Picks go through DirSelectListener into selectedFolder and out to
 * pickerCallback. Confirm hands that folder to pickerCallback.onSubmit, and cancel removes the
 * view.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.DirPicker;

import app.res.text.TextKey;
import app.thermal.NamedItem;
import app.ui2.BaseView;
import app.util.AppUtils;

public class DirPickerDialog extends BaseView {
    public DirPicker picker;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Outside listener: it gets onSelected for each pick and onSubmit on confirm. It may be null,
     * which both listeners check.
     */
    public DirPicker.OnSelectedListener pickerCallback;
    /**
     * Last non-null item the picker reported. It stays null until a folder is picked and is
     * submitted as is.
     */
    public NamedItem selectedFolder;

    public DirPickerDialog(Context context) {
        super(context);
        String yesText = AppUtils.getMenuText(0, TextKey.dialog_yes);
        String noText = AppUtils.getMenuText(0, TextKey.dialog_no);
        // The buttons are assigned only in createView, so that must have run before these lines.
        cancelButton.setText(noText);
        confirmButton.setText(yesText);
    }

    /**
     * <照片目录选择面板>
     */
    @Override
    public View createView() {
        // 设置选择器视图
        View view=LayoutInflater.from(context).inflate(R.layout.photo_dir_panel, null);
        picker=(DirPicker) view.findViewById(R.id.picker);
        cancelButton = (Button)view.findViewById(R.id.btn_left);// 查找取消按钮
        confirmButton = (Button)view.findViewById(R.id.btn_right);// 查找确认按钮

        // 设置选择监听器
        picker.setOnSelectedListener(new DirSelectListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        return view;
    }
}
