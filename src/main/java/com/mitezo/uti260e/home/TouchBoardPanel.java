/*
 * Builds a touch board with two swipeable pages, an image page and a video page, and reports
 * button presses to a single TouchBoardListener. Paging callbacks from TouchBoard swap the centre
 * button between the photo and video buttons, update curPageType, and move the highlight between
 * two indicator dots at the top. The photo-browser button stays at the left on both pages. Each
 * button is created lazily, once, and is then detached and re-added on every page switch.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260e.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {

    /**
     * Holds ActionType_img or ActionType_video. The same values double as indexes into tabList, so
     * dot 0 marks the image page and dot 1 the video page.
     */
    private int curPageType = ActionType_img;
    public static final int ActionType_img = 0;     //拍照及 查看图片
    public static final int ActionType_video = 1;   //视频

    private TouchBoard mTouchBoard;
    private PhotoBtn mPhotoBtn;
    public PhotoBrowBtn mPhotoBrowBtn;
    private VideoBtn mVideoBtn;

    private TouchBoardListener mTouchBoardListener;
    /**
     * Two indicator dots, left then right, filled by initTabList.
     */
    private List<ImageView> tabList = new ArrayList<>();
    private TextView timeView;

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard is assigned only in initView, so this line and initTabList rely on the base
        // constructor having already called initView.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    public int getCurPageType() {
        return curPageType;
    }

    /**
     * mVideoBtn exists only after the first switch to the video page; before that the status is
     * stopped (0). isRecording avoids the null by checking curPageType first.
     */
    public int getCurBtnStatus() {
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    /**
     * Only the video page can be recording. On the image page this returns false whatever status
     * the video button last held.
     */
    public boolean isRecording() {
        if (curPageType == ActionType_video && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_ing) {
            return true;
        }
        return false;
    }

    public void showLastImg(String path){
        mPhotoBrowBtn.showLastImg(path);
    }
    public void cleanLastImg(){
        mPhotoBrowBtn.cleanImgView();
    }

    public void setTouchBoardListener(TouchBoardListener mTouchBoardListener) {
        this.mTouchBoardListener = mTouchBoardListener;
    }

    @Override
    protected View initView() {
        mTouchBoard = new TouchBoard(mContext);
        initPhotoBtn(true);
        initBrowserBtn(true);
        mTouchBoard.setTouchListener(new TouchBoard.TouchListener() {
            @Override
            public void onTouchDown(int x, int y) {

            }

            @Override
            public void onTouchUp(int x, int y) {

            }

            @Override
            public void onTouchMove(int x, int y) {

            }

            @Override
            public void onPrePage() {
                // Going back is allowed only from the video page while the video button is
                // stopped, so a swipe during recording is ignored. On this path the status is set
                // to stopped again and onStopRecord is still sent to the listener.
                if (curPageType == ActionType_video && mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_stop) {
                    curPageType = ActionType_img;
                    initPhotoBtn(true);
                    initVideoBtn(false);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(ActionType_img);
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }

            @Override
            public void onNextPage() {
                // Moves forward only from the image page. The video button always starts stopped
                // and the listener is not called, so recording begins only with a click.
                if (curPageType == ActionType_img) {
                    curPageType = ActionType_video;
                    initPhotoBtn(false);
                    initVideoBtn(true);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(ActionType_video);

                }
            }
        });
        return mTouchBoard;
    }

    //设置 视频 按钮 状态
    public void setVideoBtnStatus(int btnStatus){
        // Ignored on the image page, where mVideoBtn may not exist yet. The status is shown only
        // if the panel is already on the video page.
        if(curPageType == ActionType_video){
            mVideoBtn.setStatus(btnStatus);
        }

    }

    //录像中 ，设置 查看 不可见
    public void setViewMode_video_ing(boolean isVideoINg){
        // INVISIBLE keeps the browser button's place in the layout while recording; passing false
        // shows it again.
        if(isVideoINg){
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        }else{
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void setCheckedItem(int index) {
        // Indexes outside 0 to tabList.size()-1 are ignored. Otherwise every dot is reset to the
        // normal drawable first, so exactly one is checked. For example, index 1 leaves the left
        // dot normal and the right dot checked.
        if (index < tabList.size() && index >= 0) {
            for (View view : tabList) {
                view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
            }
            tabList.get(index).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
        }
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    private void initTabList() {
        // Must run after initView, since the dot row is added to mTouchBoard. Clearing first keeps
        // the list at two dots if this runs again.
        tabList.clear();
        LinearLayout mTabPanel = new LinearLayout(mContext);
        ImageView imgView_left = new ImageView(mContext);
        ImageView imgView_right = new ImageView(mContext);
        tabList.add(imgView_left);
        tabList.add(imgView_right);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
        params_left.gravity = Gravity.CENTER_HORIZONTAL;
        // Each dot is 10dp square. The left dot's 5dp end margin plus the right dot's 5dp start
        // margin give a 10dp gap, and the same 5dp sets the row's distance from the top.
        int margin_item = DeviceUtil.dip2px(mContext, 5);
        params_left.setMarginEnd(margin_item);
        params_right.setMarginStart(margin_item);
        mTabPanel.addView(imgView_left, params_left);
        mTabPanel.addView(imgView_right, params_right);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.setMargins(0, margin_item, 0, 0);
        mTouchBoard.addView(mTabPanel, lp1);

        // Starts with the image-page dot checked, matching the initial curPageType.
        setCheckedItem(ActionType_img);

    }

    private void initPhotoBtn(boolean display) {
        // The button and its click handler are created only on first use. On every call the button
        // goes through LayoutUtil.removeView and is added back, as a 60dp square centred in the
        // board, only when display is true. This lets page switches call it repeatedly, since
        // Android's addView rejects a child that still has a parent.
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000) {

                @Override
                protected void onSingleClick(View v) {
                    // A single click asks the listener to capture. With no listener set, the click
                    // does nothing.
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onCapture();
                    }
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
        }
        LayoutUtil.removeView(mPhotoBtn.getRoot());
        if (display) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), lp1);
        }
    }

    private void initVideoBtn(boolean display) {
        // Uses the same lazy creation, detach and optional re-add as initPhotoBtn, at the same
        // centred spot. Page switches pass true to one of the two and false to the other, so only
        // one centre button shows.
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {

                @Override
                protected void onSingleClick(View v) {
                    // Toggles recording. From stopped it switches to recording and sends
                    // onStartRecord; from any other status it returns to stopped and sends
                    // onStopRecord. The status changes before the listener is told, so isRecording
                    // already reflects the new state inside the callback.
                    if (mVideoBtn.getStatus() == VideoBtn.BtnStatus_video_stop) {
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_ing);
                        //录像
                        if (mTouchBoardListener != null) {
                            mTouchBoardListener.onStartRecord();
                        }
                    } else {
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                        //停止录像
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
        if (display) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), lp1);
        }
    }

    private void initBrowserBtn(boolean display) {
        // A 60dp square at the left edge with a 15dp margin, vertically centred. It is set up once
        // in initView and page switches do not move it.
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
        if (display) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            lp1.leftMargin = DeviceUtil.dip2px(mContext,15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), lp1);
        }
    }

    private void initLine() {
        View line = new View(mContext);
        line.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(line, -1, 1);
    }


    @Override
    protected void updateTheme() {

    }


    /**
     * onCapture comes from the photo button and onPhotoBrowser from the browser button.
     * onStartRecord comes from the video button, and onStopRecord from the video button or from
     * swiping back to the image page.
     */
    public interface TouchBoardListener {
        void onCapture();
        void onStartRecord();
        void onStopRecord();
        void onPhotoBrowser();
    }
}
