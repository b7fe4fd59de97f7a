/*
 * Lists the selectable languages in a 200 dp panel under a title bar and marks the one whose id
 * matches the config's keyInfo.infoId. Taps go through LanguageSelectListener, which records the
 * entry in selectedLanguage and passes it on to listener.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.thermal.Entry;
import app.ui2.BaseView;
import app.ui2.SelectionAdapter;
import app.ui2.SelectionPanel;
import app.ui2.TitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingView extends BaseView
{
    public LinearLayout container;
    public LinearLayout header;
    public SelectionPanel.SelectionListener listener;
    public SelectionPanel languageList;
    public Entry selectedLanguage;
    public TitleBar titleBar;

    public LanguageSettingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout)contentView.findViewById(R.id.lay_container);
        this.header = (LinearLayout)contentView.findViewById(R.id.header);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 200.0f));
        this.languageList = new SelectionPanel(this.context);
        // Entry ids are 0 and 2. The entryEnabled flags set on them here are replaced by the
        // config check in the loop below.
        final Entry entry = new Entry();
        entry.entryId = 0;
        entry.entryText = "\u4e2d\u6587";
        entry.entryEnabled = true;
        final Entry entry2 = new Entry();
        entry2.entryId = 2;
        entry2.entryText = "English";
        entry2.entryEnabled = false;
        final List<Entry> list = new ArrayList<Entry>();
        list.add(entry);
        list.add(entry2);
        // Mark the language currently stored in the config
        for (final Entry entry3 : list) {
            // Exactly one entry is enabled when infoId is 0 or 2 (infoId 2 enables English only);
            // any other id leaves both disabled.
            if (MyApp.instance.getConfig().keyInfo.infoId == entry3.entryId) {
                entry3.entryEnabled = true;
            }
            else {
                entry3.entryEnabled = false;
            }
        }
        final SelectionAdapter adapter = this.languageList.adapter;
        // The adapter is given this list directly, so the flags set above are what it shows after
        // notifyDataSetChanged.
        adapter.items = list;
        adapter.notifyDataSetChanged();
        this.container.addView(this.languageList.view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        this.header.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_lang_title));
        this.titleBar.backButton.setOnClickListener(new LanguageCancelListener(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        // Attached after the items are loaded. The view's own listener is read on each tap, so it
        // may be set after createView returns.
        this.languageList.listener = new LanguageSelectListener(this);
        return contentView;
    }
}
