/*
 * Builds a two-page touch panel, with a photo page and a video page, and switches between them on
 * the board's previous-page and next-page gestures. initView creates the board and places the
 * capture and gallery buttons on it. The constructor then adds a row of two page dots, and the
 * highlighted dot follows curPageType. Button taps and page changes are passed on through the one
 * TouchBoardListener set by the host. Each button is created once and afterwards only detached
 * from and re-attached to the board, so its click listener and the video button's status survive
 * page switches.
 */
package com.mitezo.uti640q.home;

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
import com.mitezo.uti640q.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {
    private TextView timeView;

    /**
     * Page ids; they also serve as indexes into tabList, so the photo page highlights dot 0 and
     * the video page highlights dot 1.
     */
    public final static int ActionType_img = 0;
    public final static int ActionType_video = 1;
    private int curPageType = ActionType_img;
    /**
     * Holds exactly two dot views, filled by initTabList, and setCheckedItem indexes into it.
     */
    private List<ImageView> tabList = new ArrayList<ImageView>();
    //1,拍照,下页
    private TouchBoard mTouchBoard;
    private PhotoBtn mPhotoBtn;
    /**
     * Public so that the host can reach the gallery button directly; it stays on the board on both
     * pages.
     */
    public PhotoBrowBtn mPhotoBrowBtn;
    //2，录像,上页
    private VideoBtn mVideoBtn;

    public TouchBoardPanel(Context context) {
        super(context);
        // Relies on initView having already created mTouchBoard before these lines run, because
        // the board and the dot row are attached to it.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    public int getCurPageType() {
        return curPageType;
    }

    /**
     * Returns 0, which equals VideoBtn.BtnStatus_video_stop, until the first switch to the video
     * page creates the video button.
     */
    public int getCurBtnStatus() {
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording() {
        // The page check runs first, so mVideoBtn is only read once the video page exists, and by
        // then onNextPage has created it.
        return curPageType == ActionType_video && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_ing;
    }

    public void showLastImg(String path) {
        mPhotoBrowBtn.showLastImg(path);
    }

    public void cleanLastImg() {
        mPhotoBrowBtn.cleanImgView();
    }

    /**
     * Ignored on the photo page, so the host cannot change the recording state while the video
     * button is detached.
     */
    public void setVideoBtnStatus(int status) {
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(status);
        }
    }

    /**
     * INVISIBLE, not GONE, hides the gallery button during recording but keeps its layout space,
     * so the other views on the board do not shift.
     */
    public void setViewMode_video_ing(boolean isOK) {
        if (isOK == true) {
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for the host. Every call site checks for a null listener first, so events are
     * simply dropped until one is set.
     */
    public interface TouchBoardListener {
        void onCapture();

        void onPhotoBrowser();

        void onStartRecord();

        void onStopRecord();
    }

    private TouchBoardListener mTouchBoardListener;

    public void setTouchBoardListener(TouchBoardListener listener) {
        this.mTouchBoardListener = listener;
    }

    @Override
    protected View initView() {
        // The capture and gallery buttons are attached here. The video button is only created on
        // the first switch to the video page.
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

            // Leaving the video page is refused while recording; the gesture does nothing unless
            // the button is in the stop state.
            @Override
            public void onPrePage() {
                if (curPageType == ActionType_video && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_stop) {
                    curPageType = ActionType_img;
                    // The photo button is re-attached and the video button detached. The video
                    // status is reset to stop so the next visit starts from the start image.
                    initPhotoBtn(true);
                    initVideoBtn(false);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(0);
                    // The listener is told recording stopped on every return to the photo page,
                    // even though the guard above already required the stop state.
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }

            @Override
            public void onNextPage() {
                // Only moves forward from the photo page; a next-page gesture on the video page is
                // ignored.
                if (curPageType == ActionType_img) {
                    curPageType = ActionType_video;
                    initPhotoBtn(false);
                    // The first call creates the video button. setStatus must come after it,
                    // because mVideoBtn is null before then.
                    initVideoBtn(true);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(1);
                }
            }
        });

        return mTouchBoard;
    }

    /**
     * An index outside 0..1 leaves every dot unchanged. Otherwise all dots are reset to the normal
     * image and only the chosen one gets the checked image.
     */
    private void setCheckedItem(int position) {
        if (position >= tabList.size() || position < 0) {
            return;
        }
        for (View view : tabList) {
            view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
        }
        tabList.get(position).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
    }


    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    /**
     * Creates the two 10dp page dots, 5dp apart on each side for a 10dp gap, in a row centred at
     * the top of the board 5dp below its edge. Dot 0 starts checked.
     */
    private void initTabList() {
        tabList.clear();
        LinearLayout layout = new LinearLayout(mContext);
        ImageView view1 = new ImageView(mContext);
        ImageView view2 = new ImageView(mContext);
        tabList.add(view1);
        tabList.add(view2);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        int margin = DeviceUtil.dip2px(mContext, 5);
        lp1.setMarginEnd(margin);
        lp2.setMarginStart(margin);
        layout.addView(view1, lp1);
        layout.addView(view2, lp2);
        RelativeLayout.LayoutParams rpm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rpm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rpm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rpm.setMargins(0, margin, 0, 0);
        mTouchBoard.addView(layout, rpm);
        setCheckedItem(0);
    }

    /**
     * Creates the photo button and its click handler only once. Each later call first detaches the
     * button and re-adds it only when isShow is true, so repeated calls never attach it twice.
     */
    private void initPhotoBtn(boolean isShow) {
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
            // Unlike the video button, this listener is built with 1000. Taps routed to
            // onFastClick do nothing.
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
        if (isShow) {
            // A 60dp square centred on the board, the same spot the video button uses, so only one
            // of the two is ever attached.
            RelativeLayout.LayoutParams rpm = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            rpm.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rpm.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), rpm);
        }
    }

    /**
     * Same create-once, detach, then optionally re-attach pattern as initPhotoBtn, but for the
     * record toggle button.
     */
    private void initVideoBtn(boolean isShow) {
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // Each tap flips the status and reports the new state: from stop it moves to
                    // recording and calls onStartRecord, and from any other state it moves to stop
                    // and calls onStopRecord.
                    if (mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_stop) {
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_ing);
                        if (mTouchBoardListener != null) {
                            mTouchBoardListener.onStartRecord();
                        }
                    } else {
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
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
        LayoutUtil.removeView(mVideoBtn.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams rpm = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            rpm.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rpm.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), rpm);
        }
    }

    /**
     * The gallery button follows the same pattern, but is pinned to the left edge with a 15dp
     * margin and vertically centred.
     */
    private void initBrowserBtn(boolean isShow) {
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
        if (isShow) {
            RelativeLayout.LayoutParams rpm = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            rpm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rpm.addRule(RelativeLayout.CENTER_VERTICAL);
            rpm.leftMargin = DeviceUtil.dip2px(mContext, 15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), rpm);
        }
    }


    /**
     * Adds a full-width view 1 pixel tall, filled with the line colour.
     */
    private void initLine() {
        View view = new View(mContext);
        view.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    protected void updateTheme() {

    }
}
