package com.mitezo.uti384h_mob.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.main.BaseActivity;
import app.setting.dialog.HelpCloseListener;
import app.res.text.TextKey;
import app.ui2.TitleBar;

import c.c.a.a.j.e;
import c.c.a.a.j.c_2;
import c.c.a.a.l.a_2;

import com.mitezo.thermal_link.R;

/**
 * Help screen. It registers itself as the listener for the three interfaces it implements; their
 * callbacks are the a(...) methods below.
 */
public class HelpActy extends BaseActivity implements c.c.a.a.j.d, c_2, e {

    public LinearLayout t;
    public TitleBar u;
    public c.c.a.a.e v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_help);

        t = (LinearLayout) findViewById(R.id.lay_container);

        findViewById(R.id.bottom).setVisibility(View.GONE);

        LinearLayout header = (LinearLayout) findViewById(R.id.header);

        u = new TitleBar(this);
        header.addView(u.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        u.backButton.setOnClickListener(new HelpCloseListener(this));
        u.rightButton.setVisibility(View.GONE);

        v = new c.c.a.a.e(this, null);
        // The viewer fills the whole container, under the title bar added to the header.
        t.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Load the bundled help document from the assets
        try {
            c.c.a.a.e.b_2 b2 = v.a("help.pdf");
            b2.a(0);
            b2.a((c.c.a.a.j.d) this);
            b2.b(false);
            b2.a(true);
            b2.a((c_2) this);
            b2.a(new a_2(this));
            b2.b(10);
            b2.a((e) this);
            b2.a();
        } catch (Exception e) {
            e.printStackTrace();
        }

        u.titleView.setText(AppUtils.getMenuText(1, TextKey.set_help));
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(int i, int count) {

    }

    @Override
    public void a(int i, Throwable throwable) {

        // Only page errors are logged. The other two callbacks ignore their arguments.
        Log.e("onPageError", "Cannot load page " + i);
    }
}
