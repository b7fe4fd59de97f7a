/*
 * Shows a download confirmation panel with a title, a message, a close button and three choice
 * buttons. Each button's single click is forwarded to one MyListener method: close to onClose,
 * cover to onCover, new to onNew, pass to onPass. initView inflates the layout, caches the views
 * and binds the clicks. The constructor then calls updateTheme to set the default labels, and
 * since that reads the buttons, initView must already have run. While no listener is set, clicks
 * do nothing.
 */
package com.mitezo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitezo.common.R;

public class DownloadConfirmView extends BaseWidget {

    TextView txt_title, txt_contend;
    Button btn_close, btn_cover, btn_new, btn_pass;
    /**
     * Null until setMyListener is called; each click handler returns early while it is null, and a
     * later call replaces the previous listener.
     */
    MyListener mMyListener;

    public DownloadConfirmView(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * Sets default English labels. setBtnTxt overrides them, and calling updateTheme again would
     * put these defaults back.
     */
    @Override
    protected void updateTheme() {
        btn_cover.setText("Cover");
        btn_new.setText("New");
        btn_pass.setText("Ignore");
    }

    @Override
    protected View initView() {

        View root = LayoutInflater.from(mContext).inflate(R.layout._com_download_confirm, null);
        txt_title = (TextView) root.findViewById(R.id.txt_title);
        txt_contend = (TextView) root.findViewById(R.id.txt_contend);
        btn_close = (Button) root.findViewById(R.id.btn_close);
        btn_cover = (Button) root.findViewById(R.id.btn_cover);
        btn_new = (Button) root.findViewById(R.id.btn_new);
        btn_pass = (Button) root.findViewById(R.id.btn_pass);
        bindClick();

        return root;
    }

    /**
     * Each button gets its own ComClickListener with an empty onFastClick, so only clicks
     * delivered to onSingleClick reach the listener.
     */
    private void bindClick() {
        btn_close.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (mMyListener == null)
                    return;
                mMyListener.onClose();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        btn_cover.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (mMyListener == null)
                    return;
                mMyListener.onCover();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        btn_new.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (mMyListener == null)
                    return;
                mMyListener.onNew();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        btn_pass.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (mMyListener == null)
                    return;
                mMyListener.onPass();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * Joining with an empty string turns a null argument into the text "null" instead of passing
     * null to setText.
     */
    public void setTxt_title(String title) {
        txt_title.setText("" + title);
    }

    public void setTxt_contend(String cnt) {
        txt_contend.setText("" + cnt);
    }

    /**
     * The arguments go in order to the cover, new and pass buttons, and the close button keeps its
     * layout label. A null argument shows as "null", as in setTxt_title.
     */
    public void setBtnTxt(String btn_show_over, String btn_show_new, String btn_show_pass) {
        btn_cover.setText("" + btn_show_over);
        btn_new.setText("" + btn_show_new);
        btn_pass.setText("" + btn_show_pass);
    }

    public void setMyListener(MyListener mMyListener) {
        this.mMyListener = mMyListener;
    }

    public interface MyListener {
        void onCover();

        void onNew();

        void onPass();

        void onClose();
    }
}
