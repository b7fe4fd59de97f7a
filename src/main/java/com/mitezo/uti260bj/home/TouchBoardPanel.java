/*
 * Builds a control strip on a TouchBoard with two pages: an image page with a centred capture
 * button and a video page with a centred record toggle. A left-side browse button and two
 * page-indicator dots at the top sit on both pages. Horizontal swipes reported by the TouchBoard
 * switch pages by swapping which centre button is attached and re-marking the indicator. Swiping
 * back to the image page is refused while the record button's status is non-zero. Button clicks
 * and page changes go out through one TouchBoardListener. The record button is created lazily on
 * the first switch to the video page, so code that reads it first checks that the video page is
 * current.
 */
package com.mitezo.uti260bj.home;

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
import com.mitezo.uti260bj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面左边最下层布局，包含拍照按钮，视频按钮， 以及这两个按钮外层的背景
 *
 */
public class TouchBoardPanel extends BaseWidget {
    /**
     * Page codes stored in curPageType; the same 0 and 1 are the indicator-dot indexes passed to
     * setCheckedItem.
     */
    public static final int ActionType_img = 0;
    public static final int ActionType_video = 1;

    private TouchBoard mTouchBoard;
    private TextView timeView;

    /**
     * current page inx : 0 img, 1: video
     */
    private int curPageType = ActionType_img;
    /**
     * The two indicator dots, index 0 for the image page and 1 for video, filled by initTabList.
     */
    private List<ImageView> tabList = new ArrayList<>();

    private PhotoBtn mPhotoBtn;
    public PhotoBrowBtn mPhotoBrowBtn;
    private TouchBoardListener mTouchBoardListener;
    private VideoBtn mVideoBtn;

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard is created in initView, so that method must have run by this point for these
        // calls to work. initTabList then adds the dot row after the buttons.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    public int getCurPageType() {
        return curPageType;
    }

    public int getCurBtnStatus() {
        // Returns 0 until the first swipe to the video page creates the record button.
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording() {
        // Status 1 is what the record click handler sets when recording starts. The page check
        // comes first, so mVideoBtn is only read once the video page has been shown.
        return curPageType == ActionType_video && mVideoBtn.getStatus() == 1;
    }

    public void showLastImg(String path) {
        mPhotoBrowBtn.showLastImg(path);
    }

    public void cleanLastImg() {
        mPhotoBrowBtn.cleanImgView();
    }


    public interface TouchBoardListener {
        void onStartRecord();

        void onStopRecord();

        void onCapture();

        void onPhotoBrowser();
    }

    public void setTouchBoardListener(TouchBoardListener touchBoardListener) {
        this.mTouchBoardListener = touchBoardListener;
    }

    @Override
    protected View initView() {
        // Only the capture and browse buttons are attached here; the record button waits for
        // onNextPage.
        mTouchBoard = new TouchBoard(mContext);
        initPhotoBtn(true);
        initBrowserBtn(true);
        mTouchBoard.setTouchListener(new TouchBoard.TouchListener() {
            @Override
            public void onTouchUp(int x, int y) {

            }

            @Override
            public void onTouchDown(int x, int y) {
            }

            @Override
            public void onTouchMove(int x, int y) {

            }

            @Override
            public void onNextPage() {
                // Acts only on the image page, so repeated next-page swipes on the video page
                // change nothing.
                if (curPageType == ActionType_img) {
                    curPageType = ActionType_video;
                    initPhotoBtn(false);
                    initVideoBtn(true);

                    // The record toggle is reset to 0 on every entry into the video page.
                    mVideoBtn.setStatus(0);

                    setCheckedItem(1);
                }
            }

            @Override
            public void onPrePage() {
                // While the status is non-zero the swipe is ignored and the video page stays.
                if (curPageType == ActionType_video && mVideoBtn.getStatus() == 0) {
                    curPageType = ActionType_img;
                    initPhotoBtn(true);

                    initVideoBtn(false);

                    mVideoBtn.setStatus(0);
                    setCheckedItem(0);

                    // The listener gets onStopRecord on every return to the image page.
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }
        });
        return mTouchBoard;
    }

    public void setVideoBtnStatus(int btnStatus) {
        // Ignored on the image page, which also means mVideoBtn already exists when it is written.
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(btnStatus);
        }
    }

    public void setViewMode_video_ing(boolean isIng) {
        // INVISIBLE rather than GONE keeps the browse button's space in the layout while it is
        // hidden.
        if (isIng) {
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateTheme() {

    }

    private void setCheckedItem(int index) {
        // Out-of-range indexes are ignored and leave the current marks unchanged.
        if (index >= tabList.size() || index < 0) return;
        // All dots are reset to the normal drawable first, so exactly one shows as checked.
        for (View view : tabList) {
            view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
        }
        tabList.get(index).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    private void initTabList() {
        tabList.clear();
        LinearLayout linearLayout = new LinearLayout(mContext);
        ImageView first = new ImageView(mContext);
        ImageView second = new ImageView(mContext);

        tabList.add(first);
        tabList.add(second);

        // Each dot is 10 dp square; the 5 dp end margin on the first plus the 5 dp start margin on
        // the second give a 10 dp gap.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        int margin = DeviceUtil.dip2px(mContext, 5);
        params1.setMarginEnd(margin);
        params2.setMarginStart(margin);
        linearLayout.addView(first, params1);
        linearLayout.addView(second, params2);

        // The dot row sits at the top centre of the board, 5 dp below its edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, margin, 0, 0);
        mTouchBoard.addView(linearLayout, params);

        setCheckedItem(0);
    }

    /**
     * 初始化拍照按钮
     */
    private void initPhotoBtn(boolean isShow) {
        // Created and wired only once; later calls only attach or leave off the same view.
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onCapture();
                    }
                }
            });
        }
        // LayoutUtil.removeView runs on every call, before the optional addView, so hiding is done
        // by skipping the re-add.
        LayoutUtil.removeView(mPhotoBtn.getRoot());
        if (isShow) {

            // 60 dp square and centred both ways. The record button uses the same spot, and the
            // page handlers attach only one of the two at a time.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), layoutParams);
        }
    }

    /**
     * 初始化录像按钮
     */
    private void initVideoBtn(boolean isShow) {
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    // Flips status between 0 and 1 and reports the matching start or stop to the
                    // listener.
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
            });
        }
        LayoutUtil.removeView(mVideoBtn.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), layoutParams);
        }

    }

    /**
     * 初始化图片浏览按钮
     */
    private void initBrowserBtn(boolean isShow) {
        if (mPhotoBrowBtn == null) {
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60));
            // Left edge, 15 dp in and vertically centred, so it sits beside the centre button on
            // both pages.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DeviceUtil.dip2px(mContext, 15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), layoutParams);
        }
    }

    private void initLine(){
        View line = new View(mContext);
        line.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(line, -1, 1);
    }
}
