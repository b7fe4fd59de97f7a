package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.FileBrowserActy;
import com.mitezo.uti260t.record.RecordTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 7: the photo browser shows the photo, its info panel and remark, and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPhotoTest extends WithCamera {

    @Test
    public void showsInfoKeepsARemarkAndDeletes() {
        FileBrowserActy browser = openCapturedPhoto();
        RecordBean record = Host.field(browser, "mRecordBean");
        ImageView photo = browser.findViewById(R.id.imageView);
        assertTrue("photo shown", Host.waitFor(() -> photo.getBackground() instanceof BitmapDrawable, 10000));

        List<?> tabs = Host.field(Host.field(browser, "mBottomBar"), "itemList");
        // Info: the capture's parameters (emissivity 0.95 from the camera's init reply).
        Host.click(Host.field(tabs.get(0), "root"));
        View info = Host.field(Host.field(browser, "mPhotoInfoPanel"), "root");
        assertTrue(info.isShown());
        assertTrue(Host.find(info, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("0.95")));

        // Remark: typed, then the close button saves it into the record's data.
        Host.click(Host.field(tabs.get(1), "root"));
        Object remark = Host.field(browser, "mPhotoRemarkPanel");
        EditText text = Host.field(remark, "etx_remark");
        text.setText("valve 3 runs hot");
        Host.click(Host.field(remark, "btn_right"));
        assertTrue("remark saved", Host.waitFor(() ->
                String.valueOf(FileUtil.readFileContend(record.dataPath_ExtData)).contains("valve 3 runs hot"), 5000));

        // Delete, confirmed: the record is gone and the browser closes.
        Host.click(Host.field(tabs.get(4), "root"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(browser::isFinishing, 5000));
        assertEquals(0, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").size());
    }
}
