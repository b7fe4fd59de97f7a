/*
 * Builds a camera control panel on a TouchBoard with two pages, photo and video, which the user
 * switches by swiping. A swipe left from the photo page swaps in the record button and marks the
 * second indicator dot. A swipe right returns to photo only while recording is idle. Button clicks
 * and page returns are reported through TouchBoardListener, and curPageType plus the VideoBtn
 * status hold the state the public queries read.
 */
package com.mitezo.uti260v.home;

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
import com.mitezo.uti260v.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {

    /**
     * Root view returned by initView; every button, the indicator row and the optional line are
     * added to it.
     */
    private TouchBoard mTouchBoard;
    /** 拍照按钮 **/
    private PhotoBtn mPhotoBtn;
    /** 录像按钮 **/
    private VideoBtn mVideoBtn;
    /** 浏览 **/
    public PhotoBrowBtn mPhotoBrowBtn;
    /** 当前页类型 **/
    private int curPageType = 0;
    /** 录制时间 **/
    private TextView timeView;

    /** 拍照 **/
    public static final int ActionType_img   = 0;
    /** 录像 **/
    public static final int ActionType_video = 1;

    /** tab页面列表 **/
    private List<ImageView> tabList = new ArrayList<>();

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard must already be non-null here, and initView is the only code that assigns
        // it; initTabList also adds its dots to it.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    public int getCurPageType(){
        return curPageType;
    }

    /**
     * Returns 0 while the video button has never been created, i.e. before the first swipe to the
     * video page.
     */
    public int getCurBtnStatus(){
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    /**
     * 录像状态
     **/
    public boolean isRecording(){
        // mVideoBtn is non-null whenever curPageType is video, because onNextPage creates it
        // before the page type can change; status 1 is what the click handler sets when recording
        // starts.
        return curPageType == ActionType_video && mVideoBtn.getStatus() == 1;
    }

    /**
     * 显示上一张拍摄的照片缩略图
     */
    public void showLastImg(String path){
        mPhotoBrowBtn.showLastImg(path);
    }

    public void cleanLastImg(){
        mPhotoBrowBtn.cleanImgView();
    }

    private TouchBoardListener mTouchBoardListener;
    public void setTouchBoardListener(TouchBoardListener listener){
        this.mTouchBoardListener = listener;
    }
    public interface TouchBoardListener{
        /** 拍摄 **/
        void onCapture();
        /** 开始录像 **/
        void onStartRecord();
        /** 停止录像 **/
        void onStopRecord();
        /** 打开相册 **/
        void onPhotoBrowser();
    }
    @Override
    protected View initView() {
        // The photo button is added before the browser button, and the indicator dots are added
        // later from the constructor.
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
                // Only the photo-to-video direction is handled, so a second left swipe on the
                // video page does nothing.
                if(curPageType == ActionType_img){
                    curPageType = ActionType_video;
                    initPhotoBtn(false);
                    initVideoBtn(true);
                    mVideoBtn.setStatus(0);
                    setCheckedItem(1);
                }
            }

            @Override
            public void onPrePage() {
                // A right swipe is ignored while the video button's status is not 0, which keeps
                // the user on the video page during recording.
                if(curPageType == ActionType_video && mVideoBtn.getStatus() == 0){
                    curPageType = ActionType_img;
                    initPhotoBtn(true);
                    initVideoBtn(false);
                    mVideoBtn.setStatus(0);
                    setCheckedItem(0);
                    // After the buttons are swapped and status is forced to 0, the listener also
                    // receives onStopRecord.
                    if(mTouchBoardListener != null) mTouchBoardListener.onStopRecord();
                }

            }
        });
        return mTouchBoard;
    }

    /**
     * 设置视频按钮的状态
     **/
    public void setVideoBtnStatus(int status){
        // Status changes from outside are dropped on the photo page, where mVideoBtn may still be
        // null.
        if(curPageType == ActionType_video){
            mVideoBtn.setStatus(status);
        }
    }

    @Override
    protected void updateTheme() {

    }

    /** 录像中，不可进入相册 **/
    public void setViewMode_video_ing(boolean isStart){
        if(isStart){
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        }else{
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置选中的页面指示点
     **/
    private void setCheckedItem(int index){
        // Indexes outside the tab list are ignored; with the two dots built in initTabList, only 0
        // and 1 do anything.
        if(index >= tabList.size() || index < 0) return;
        for(View item:tabList){
            item.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
        }
        // All dots are first reset to the normal drawable, so exactly one is checked; index 1
        // gives dot one normal and dot two checked.
        tabList.get(index).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
    }

    private void initTimeView(){
        timeView = new TextView(mContext);
    }

    private void initTabList(){
        // Clearing first stops setCheckedItem from reaching dots left over from an earlier build.
        tabList.clear();
        LinearLayout tabView = new LinearLayout(mContext);
        ImageView tab1 = new ImageView(mContext);
        ImageView tab2 = new ImageView(mContext);
        tabList.add(tab1);
        tabList.add(tab2);
        // Each dot gets its own params so the margins can differ: the first has an end margin and
        // the second a start margin, each pageMargin wide.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        int pageMargin = DeviceUtil.dip2px(mContext,5);
        params2.setMarginEnd(pageMargin);
        params3.setMarginStart(pageMargin);
        tabView.addView(tab1,params2);
        tabView.addView(tab2,params3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0,pageMargin,0,0);
        // The dot row sits top-centred on the board, pageMargin below the top edge.
        mTouchBoard.addView(tabView,params);
        // The photo page is the starting page, so the first dot starts checked.
        setCheckedItem(0);
    }

    /**
     * 初始化拍照按钮
     **/
    private void initPhotoBtn(boolean isShow){
        // The button and its click listener are built once and reused on every page switch.
        if(mPhotoBtn == null){
            mPhotoBtn = new PhotoBtn(mContext);
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if(mTouchBoardListener != null) mTouchBoardListener.onCapture();
                }
            });
        }
        // Removing before adding lets this method be called repeatedly without the view ending up
        // with two parents; with isShow false it only hides the button.
        LayoutUtil.removeView(mPhotoBtn.getRoot());
        if(isShow){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(),params);
        }
    }

    /**
     * 初始化视频按钮
     **/
    private void initVideoBtn(boolean isShow){
        if(mVideoBtn == null){
            mVideoBtn = new VideoBtn(mContext);
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    // Each click toggles status between 0 and 1 and reports the matching start or
                    // stop to the listener.
                    if(mVideoBtn.getStatus() == 0){
                        mVideoBtn.setStatus(1);
                        if(mTouchBoardListener != null) mTouchBoardListener.onStartRecord();
                    }else{
                        mVideoBtn.setStatus(0);
                        if(mTouchBoardListener != null) mTouchBoardListener.onStopRecord();
                    }

                }
            });
        }
        // Same remove-then-add pattern as initPhotoBtn, placing the record button at the same
        // centre spot the photo button uses.
        LayoutUtil.removeView(mVideoBtn.getRoot());
        if(isShow){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(),params);
        }
    }

    /**
     * 初始化浏览按钮
     **/
    private void initBrowserBtn(boolean isShow){
        // Built once; later calls only re-place it.
        if(mPhotoBrowBtn == null){
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if(mTouchBoardListener != null) mTouchBoardListener.onPhotoBrowser();
                }
            });
        }
        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());
        if(isShow){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Left-aligned with a 15 dip offset so it sits beside the centred capture or record
            // button.
            params.leftMargin = DeviceUtil.dip2px(mContext,15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(),params);
        }
    }

    private void initLine(){
        View line = new View(mContext);
        line.setBackgroundResource(R.color.line_white);
        // The height argument of 1 is in pixels.
        mTouchBoard.addView(line,RelativeLayout.LayoutParams.MATCH_PARENT,1);

    }
}
