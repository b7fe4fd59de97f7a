/*
 * Builds a two-page capture panel on a TouchBoard: an image page with a centred photo button, and
 * a video page with a centred record toggle. A browser button sits at the left on both pages.
 * Horizontal swipes on the board switch pages by swapping which centre button is attached. Two dot
 * indicators at the top show the current page. Button presses and page changes are passed on to
 * one TouchBoardListener as capture, start/stop recording and browse requests.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti165bj.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {
    /**
     * Current page, ActionType_img or ActionType_video; only the swipe callbacks in initView
     * change it.
     */
    private int curPageType = 0;
    public static final int ActionType_img = 0;
    public static final int ActionType_video = 1;

    private List<ImageView> tabList = new ArrayList<>();

    private TouchBoard mTouchBoard;
    private PhotoBtn mPhotoBtn;
    public PhotoBrowBtn mPhotoBrowBtn;
    private VideoBtn mVideoBtn;
    private TextView timeView;

    public int getCurPageType() {
        return curPageType;
    }


    public int getCurBtnStatus() {
        // Gives 0 until the first swipe to the video page creates the video button.
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording() {
        if (curPageType == ActionType_video) {
            // Status 1 is what the record toggle sets just before onStartRecord, so it marks an
            // active recording.
            if (mVideoBtn.getStatus() == 1) {
                return true;
            }
        }

        return false;
    }

    public void showLastImg(String path) {
        mPhotoBrowBtn.showLastImg(path);
    }

    public void cleanLastImg() {
        mPhotoBrowBtn.cleanImgView();
    }

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard is assigned only in initView, so that must have run before this line or it
        // fails on null.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        // The board is the view returned to the widget and the parent of every button and
        // indicator. It starts on the image page with the photo and browser buttons attached.
        mTouchBoard = new TouchBoard(mContext);
        initPhotoBtn(true);
        initBrowserBtn(true);

        mTouchBoard.setTouchListener(new TouchBoard.TouchListener() {
            @Override
            public void onTouchDown(int x, int y) {
            }

            @Override
            public void onTouchMove(int x, int y) {

            }

            @Override
            public void onTouchUp(int x, int y) {
            }

            @Override
            public void onNextPage() {
                // Only the image page can move forward; a leftward swipe on the video page does
                // nothing.
                if (curPageType == ActionType_img) {
                    curPageType = ActionType_video;

                    initPhotoBtn(false);
                    initVideoBtn(true);

                    mVideoBtn.setStatus(0);
                    setCheckedItem(1);
                }
            }

            @Override
            public void onPrePage() {
                // Going back is refused while status is 1, so a swipe cannot leave the video page
                // during a recording. This check also guarantees mVideoBtn exists, since
                // curPageType becomes video only after initVideoBtn has run.
                if (curPageType == ActionType_video && (mVideoBtn.getStatus() == 0)) {
                    curPageType = ActionType_img;

                    initPhotoBtn(true);
                    initVideoBtn(false);

                    mVideoBtn.setStatus(0);
                    setCheckedItem(0);

                    // Sent on every return to the image page, even though the status check above
                    // has already ruled out a running recording.
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }
        });

        return mTouchBoard;
    }

    public void setVideoBtnStatus(int status) {
        // Ignored on the image page, so calls before the video button exists do not touch a null
        // field.
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(status);
        }
    }

    public void setViewMode_video_ing(boolean isRecording) {
        if (isRecording) {
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }


    private void setCheckedItem(int position) {
        // Out-of-range positions are ignored. Otherwise every dot is reset to the normal drawable
        // and then only the chosen one is marked checked.
        if (position < tabList.size() && position >= 0) {
            for (View view : tabList) {
                view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
            }

            tabList.get(position).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
        }
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    /**
     * Builds the two page dots; tabList order matches page order, 0 for image and 1 for video, as
     * setCheckedItem expects.
     */
    private void initTabList() {
        tabList.clear();

        LinearLayout llt_tab = new LinearLayout(mContext);
        int tabSize = DeviceUtil.dip2px(mContext, 10);

        ImageView tab1 = new ImageView(mContext);
        ImageView tab2 = new ImageView(mContext);

        tabList.add(tab1);
        tabList.add(tab2);

        LinearLayout.LayoutParams tabLp1 = new LinearLayout.LayoutParams(tabSize, tabSize);
        LinearLayout.LayoutParams tabLp2 = new LinearLayout.LayoutParams(tabSize, tabSize);

        tabLp1.gravity = Gravity.CENTER_HORIZONTAL;
        tabLp1.setMarginEnd(DeviceUtil.dip2px(mContext, 5));
        tabLp2.setMarginStart(DeviceUtil.dip2px(mContext, 5));

        llt_tab.addView(tab1, tabLp1);
        llt_tab.addView(tab2, tabLp2);

        RelativeLayout.LayoutParams llt_tab_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llt_tab_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llt_tab_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int margint = DeviceUtil.dip2px(mContext, 5);
        llt_tab_lp.setMargins(0, margint, 0, 0);

        // Added after initView's buttons, so the dot row is placed on top of them in the board's
        // child order.
        mTouchBoard.addView(llt_tab, llt_tab_lp);

        setCheckedItem(0);
    }

    /**
     * Creates the photo button once and reuses it. Each call first detaches its root, then
     * re-attaches it centred at 60 dp when isAdd is true, so repeated calls never add it twice.
     */
    private void initPhotoBtn(boolean isAdd) {
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);

            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000) {
                @Override
                protected void onSingleClick(View view) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onCapture();
                    }
                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }

        LayoutUtil.removeView(mPhotoBtn.getRoot());

        if (isAdd) {
            RelativeLayout.LayoutParams mPhotoBtnP = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            mPhotoBtnP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mPhotoBtnP.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), mPhotoBtnP);
        }
    }

    private void initVideoBtn(boolean isAdd) {
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);

            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {

                @Override
                protected void onSingleClick(View view) {

                    // The click flips status between 0 and 1 and reports the new state: 0→1 sends
                    // onStartRecord, and 1→0 sends onStopRecord.
                    if (mVideoBtn.getStatus() == 0) {
                        mVideoBtn.setStatus(1);

                        if (mTouchBoardListener != null) {
                            mTouchBoardListener.onStartRecord();
                        }
                    } else {
                        mVideoBtn.setStatus(0);

                        if (mTouchBoardListener != null) {
                            mTouchBoardListener.onStopRecord();
                        }
                    }
                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }

        // Detached first so page switches can attach or drop the same button without duplicating
        // it in the board.
        LayoutUtil.removeView(mVideoBtn.getRoot());

        if (isAdd) {
            RelativeLayout.LayoutParams mPhotoBtnP = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            mPhotoBtnP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mPhotoBtnP.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), mPhotoBtnP);
        }
    }

    private void initBrowserBtn(boolean isAdd) {
        if (mPhotoBrowBtn == null) {
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);

            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000) {
                @Override
                protected void onSingleClick(View view) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }

        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());

        if (isAdd) {
            RelativeLayout.LayoutParams mPhotoBrowBtnP = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            // Anchored at the left edge with a 15 dp margin, clear of the centred photo or video
            // button. No page switch removes it, so it shows on both pages.
            mPhotoBrowBtnP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mPhotoBrowBtnP.addRule(RelativeLayout.CENTER_VERTICAL);
            mPhotoBrowBtnP.leftMargin = DeviceUtil.dip2px(mContext, 15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), mPhotoBrowBtnP);
        }
    }

    private void initLine() {
        View line = new View(mContext);
        line.setBackgroundResource(R.color.line_white);

        mTouchBoard.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public void setTouchBoardListener(TouchBoardListener touchBoardListener) {
        this.mTouchBoardListener = touchBoardListener;
    }

    public interface TouchBoardListener {
        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onPhotoBrowser();
    }

    /**
     * Receives capture, record and browse requests. May be null, and every call site checks for
     * that before use.
     */
    private TouchBoardListener mTouchBoardListener;

}
