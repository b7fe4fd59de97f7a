/*
 * Builds the capture control board: a TouchBoard holding a centered shutter button, a gallery
 * button on the left and a two-dot page indicator at the top. Swipe callbacks from the board
 * switch between photo mode (0) and video mode (1) by swapping which centered button is attached.
 * curPageType and the video button's status decide whether a swipe is accepted. Taps and mode
 * changes go to a single TouchBoardListener, which every call checks for null. The host reports
 * recording state back through setVideoBtnStatus and setViewMode_video_ing, and the latest picture
 * through showLastImg.
 */
package com.mitezo.uti320e.home;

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
import com.mitezo.uti320e.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {


    /**
     * Root view returned by initView; every button and the indicator row are added to it as
     * children, so all of them are positioned by its relative layout.
     */
    private TouchBoard mTouchBoard;


    private TextView timeView;

    private TouchBoardListener mTouchBoardListener;

    public static final int ActionType_img = 0;

    public static final int ActionType_video = 1;
    /**
     * Holds ActionType_img or ActionType_video; it starts in photo mode and changes only inside
     * the swipe callbacks.
     */
    private int curPageType = 0;

    /**
     * Indicator dots in page order: index 0 stands for photo mode and index 1 for video mode,
     * matching the ActionType values passed to setCheckedItem.
     */
    private List<ImageView> tabList = new ArrayList<>();
    private PhotoBtn mPhotoBtn;
    private VideoBtn mVideoBtn;

    public PhotoBrowBtn mPhotoBrowBtn;

    public int getCurPageType() {
        return curPageType;
    }

    /**
     * mVideoBtn stays null until the first swipe into video mode; before that the status is
     * stopped (0).
     */
    public int getCurBtnStatus() {
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording() {
        // curPageType reaches 1 only after onNextPage has created the video button, so mVideoBtn
        // is non-null when the second test runs.
        if (curPageType == 1 && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_ing)
            return true;

        return false;
    }

    public void showLastImg(String img) {
        mPhotoBrowBtn.showLastImg(img);
    }

    public void cleanLastImg() {
        mPhotoBrowBtn.cleanImgView();
    }


    public void setTouchBoardListener(TouchBoardListener l) {
        mTouchBoardListener = l;

    }

    public TouchBoardPanel(Context context) {
        super(context);


        // mTouchBoard is assigned only in initView, so this line relies on the base constructor
        // having already run initView.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));

        // By this point field initializers have run, so tabList exists; this adds the indicator
        // row to the board and marks the photo dot.
        initTabList();

    }


    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {

        // The board starts in photo mode: the shutter and gallery buttons are attached now, and
        // the video button is created only on the first swipe into video mode.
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
//切换至视频模式：
                if (curPageType == TouchBoardPanel.ActionType_img) {
                    // A swipe to the next page acts only from photo mode; another swipe while
                    // already in video mode does nothing.
                    curPageType = TouchBoardPanel.ActionType_video;

                    // The shutter is detached and the video button takes the same centered 60dp
                    // slot, then the icon is forced to stopped so each visit to video mode begins
                    // stopped.
                    initPhotoBtn(false);

                    initVideoBtn(true);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);

                    setCheckedItem(ActionType_video);

                }
            }

            @Override
            public void onPrePage() {
//切换至图片模式：
                if (curPageType == TouchBoardPanel.ActionType_video
                        && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_stop
                ) {

                    // The swipe back is ignored while the status is recording, so recording ends
                    // only through a tap on the video button or through setVideoBtnStatus.
                    curPageType = TouchBoardPanel.ActionType_img;
                    initPhotoBtn(true);

                    // The video button is detached but kept, so the next switch to video mode
                    // reuses the same instance and click handler.
                    initVideoBtn(false);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);

                    setCheckedItem(ActionType_img);

                    // onStopRecord is sent on every return to photo mode, even though the status
                    // was already stopped when the swipe was accepted.
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }
        });
        return mTouchBoard;
    }

    public void setVideoBtnStatus(int status) {
        // Outside video mode the request is dropped, which also keeps this call from reaching
        // mVideoBtn before it has been created.
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(status);
        }
    }

    public void setViewMode_video_ing(boolean isIng) {
        if (isIng) {
            // INVISIBLE hides the gallery button during recording while keeping its layout space
            // on the board.
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);

        } else {
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);

        }
    }

    private void setCheckedItem(int index) {
        // Out-of-range indexes are ignored. Otherwise every dot is first reset to the normal
        // drawable and only the chosen dot gets the checked drawable; for example, index 1 leaves
        // dot 0 normal and dot 1 checked.
        if (index < tabList.size() && index >= 0) {
            for (View v : tabList) {
                v.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));

            }

            tabList.get(index).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
        }
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    private void initTabList() {

        tabList.clear();
        LinearLayout mLinearLayout = new LinearLayout(mContext);

        ImageView iv1 = new ImageView(mContext);

        ImageView iv2 = new ImageView(mContext);

        tabList.add(iv1);
        tabList.add(iv2);


        LinearLayout.LayoutParams lp_iv1 = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 10),
                DeviceUtil.dip2px(mContext, 10)

        );

        LinearLayout.LayoutParams lp_iv2 = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 10),
                DeviceUtil.dip2px(mContext, 10)

        );
        lp_iv1.gravity= Gravity.CENTER_HORIZONTAL;
        // Each dot is 10dp square; the first gets a 5dp end margin and the second a 5dp start
        // margin, which leaves a 10dp gap between them.
        int left = DeviceUtil.dip2px(mContext, 5);
        lp_iv1.setMarginEnd(left);
        lp_iv2.setMarginStart(left);
        mLinearLayout.addView(iv1, lp_iv1);
        mLinearLayout.addView(iv2, lp_iv2);

        RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The row wraps its content and sits horizontally centered at the top of the board, 5dp
        // below its top edge.
        lp_l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_l.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_l.setMargins(0, DeviceUtil.dip2px(mContext, 5), 0, 0);

        mTouchBoard.addView(mLinearLayout, lp_l);
        setCheckedItem(ActionType_img);
    }


    private void initPhotoBtn(boolean isADD) {
        // The button is created once and reused; later calls only detach it and, when isADD is
        // true, attach it again.
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
            // A single tap asks the host to capture through onCapture; fast clicks reported by
            // ComClickListener are ignored.
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000) {
                @Override
                protected void onSingleClick(View v) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onCapture();
                    }
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
        }

        // The root is taken off its current parent before any add, because Android rejects adding
        // a view that still has a parent; with isADD false, this removal is the whole effect.
        LayoutUtil.removeView(mPhotoBtn.getRoot());
        if (isADD) {
            // Centered 60dp square; the video button uses the same slot, so the two buttons
            // replace each other in place.
            RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60)
            );
            lp_l.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_l.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), lp_l);
        }
    }

    private void initVideoBtn(boolean isADD) {
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);

            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Each tap toggles the state: from stopped it starts recording, and from any
                    // other status it stops. The icon changes before the listener is told, so
                    // getCurBtnStatus already returns the new status inside the callback.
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
                protected void onFastClick(View v) {

                }
            });
        }

        LayoutUtil.removeView(mVideoBtn.getRoot());

        if (isADD) {
            RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60)

            );
            lp_l.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_l.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), lp_l);
        }


    }

    private void initBrowserBtn(boolean isADD) {



        // Uses the same create-once pattern as the shutter; a tap opens the photo browser through
        // onPhotoBrowser.
        if (mPhotoBrowBtn == null) {
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000) {
                @Override
                protected void onSingleClick(View v) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
        }

        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());

        if (isADD) {
            RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60),
                    DeviceUtil.dip2px(mContext, 60)
            );
            // Anchored to the left edge, vertically centered and 15dp in from the border, beside
            // the centered shutter.
            lp_l.addRule(RelativeLayout.CENTER_VERTICAL);
            lp_l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_l.leftMargin = DeviceUtil.dip2px(mContext,15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), lp_l);
        }

    }

    private void initLine() {

        View v = new View(mContext);
        v.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(v,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
    }


    public interface TouchBoardListener {
        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onPhotoBrowser();
    }

}
