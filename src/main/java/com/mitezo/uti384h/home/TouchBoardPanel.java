/*
 * Builds a two-page capture pad on a TouchBoard: a photo page with a capture button, a video page
 * with a record toggle, a gallery button at the left and two page-indicator dots at the top.
 * Horizontal swipes reported by the board switch curPageType, swap which centre button is attached
 * and move the checked dot. Swiping back to the photo page is refused while the video button
 * status is not 0. Button clicks and page changes are passed to one TouchBoardListener. Callers
 * read the page type and recording status, or push a new status and a last-image thumbnail back
 * in.
 */
package com.mitezo.uti384h.home;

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
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {

    public PhotoBrowBtn mPhotoBrowBtn;
    private TouchBoard mTouchBoard;
    private TextView timeView;
    /**
     * Holds ActionType_img or ActionType_video; the panel starts on the photo page.
     */
    private int curPageType = 0;
    private PhotoBtn mPhotoBtn;
    private VideoBtn mVideoBtn;
    /**
     * Page-indicator dots in page order: index 0 is the photo page and index 1 the video page.
     */
    private List<ImageView> tabList = new ArrayList<>();

    @Override
    protected void updateTheme() {

    }

    public final static int ActionType_img = 0;
    public final static int ActionType_video = 1;

    public int getCurPageType(){
        return curPageType;
    }

    public int getCurBtnStatus(){
        // mVideoBtn is created on the first swipe to the video page; before that the status is
        // stopped.
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording(){
        // Status 1 counts as recording; mVideoBtn cannot be null here, because onNextPage creates
        // it in the same call that switches to the video type.
        return (curPageType == ActionType_video && mVideoBtn.getStatus() == 1);
    }

    public void showLastImg(String img){
        mPhotoBrowBtn.showLastImg(img);
    }
    public void cleanLastImg(){
        mPhotoBrowBtn.cleanImgView();
    }
    public interface TouchBoardListener{
        void onStartRecord();
        void onStopRecord();
        void onCapture();
        void onPhotoBrowser();
    }

    private TouchBoardListener mTouchBoardListener;
    public void setTouchBoardListener(TouchBoardListener mTouchBoardListener) {
        this.mTouchBoardListener = mTouchBoardListener;
    }

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard is assigned only in initView, so initView must already have run by this
        // point; the indicator dots are added after the buttons.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    @Override
    protected View initView() {
        mTouchBoard = new TouchBoard(mContext);
        // The photo page comes first, so its button and the gallery button are attached at once,
        // while the video button is only created on the first swipe forward.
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
                // Only a swipe from the photo page has an effect; another next-page swipe on the
                // video page is ignored.
                if(curPageType == ActionType_img){
                    curPageType = ActionType_video;
                    initPhotoBtn(false);
                    initVideoBtn(true);
                    // A newly shown video button starts at status 0, not recording.
                    mVideoBtn.setStatus(0);
                    setCheckedItem(1);
                }
            }

            @Override
            public void onPrePage() {
                // Leaving the video page is blocked while the status is anything but 0, so the
                // record toggle stays on screen until recording is stopped.
                if(curPageType == ActionType_video && mVideoBtn.getStatus() == 0){
                    curPageType = ActionType_img;
                    initPhotoBtn(true);
                    initVideoBtn(false);
                    mVideoBtn.setStatus(0);
                    setCheckedItem(0);
                    // The listener hears onStopRecord on every return to the photo page, even
                    // though the status was already 0.
                    if(null != mTouchBoardListener)mTouchBoardListener.onStopRecord();
                }
            }
        });

        return mTouchBoard;
    }

    public void setVideoBtnStatus(int status) {
        // Ignored on the photo page, which also keeps mVideoBtn from being used before it exists.
        if(curPageType == ActionType_video)this.mVideoBtn.setStatus(status);
    }

    public void setViewMode_video_ing(boolean is_ing) {
        if(is_ing){
            // INVISIBLE rather than GONE keeps the gallery button's space in the layout while it
            // is hidden.
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        }else{
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void setCheckedItem(int index){
        // Out-of-range indexes are ignored. Otherwise every dot is reset to the normal drawable
        // first so that exactly one is checked; for example, index 1 leaves dot 0 normal and dot 1
        // checked.
        if(index>=tabList.size() || index < 0)return;
        for(View tabView : tabList){
            tabView.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
        }
        tabList.get(index).setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
    }

    private void initLine() {
        View line = new View(mContext);
        line.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(line,-1,1);
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }
    private void initTabList(){
        tabList.clear();
        LinearLayout tabsLy = new LinearLayout(mContext);
        ImageView taView1 = new ImageView(mContext);
        ImageView taView2 = new ImageView(mContext);
        tabList.add(taView1);tabList.add(taView2);
        // Two 10 dp dots; lp1's 5 dp end margin and lp2's 5 dp start margin together leave a 10 dp
        // gap between them.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        int space = DeviceUtil.dip2px(mContext,5);
        lp1.setMarginEnd(space);
        lp2.setMarginStart(space);
        tabsLy.addView(taView1,lp1);
        tabsLy.addView(taView2,lp2);
        // The dot row is centred horizontally at the top of the board, 5 dp down from the edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,space,0,0);
        mTouchBoard.addView(tabsLy,layoutParams);
        //默认情况
        setCheckedItem(0);
    }

    private void initPhotoBtn(boolean isAdd) {
        // Created and wired once; later calls only move the same instance on or off the board.
        if(null == mPhotoBtn){
            mPhotoBtn = new PhotoBtn(mContext);
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onSingleClick(View v) {
                    if(null != mTouchBoardListener)mTouchBoardListener.onCapture();
                }

                @Override
                protected void onFastClick(View v) {
                }
            });
        }

        // Detaching first lets the same view be re-added on each page switch, since Android
        // refuses to add a view that already has a parent; with isAdd false this step alone hides
        // the button.
        LayoutUtil.removeView(mPhotoBtn.getRoot());

        if(isAdd){
            // A 60 dp square centred on the board; the video button uses the same spot, and a page
            // switch attaches only one of the two.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(),layoutParams);
        }
    }

    private void initVideoBtn(boolean isAdd) {
        if(null == mVideoBtn){
            mVideoBtn = new VideoBtn(mContext);
            // Built without the 1000 ms argument that the photo and gallery buttons pass.
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Each single click toggles between status 0 and 1, and the new status is set
                    // before the listener is told to start or stop.
                    if(mVideoBtn.getStatus() == 0){
                        //准备完成
                        mVideoBtn.setStatus(1);
                        //开始录
                        if(null != mTouchBoardListener){
                            mTouchBoardListener.onStartRecord();
                        }
                    }else{
                        mVideoBtn.setStatus(0);
                        //停止录
                        if(null != mTouchBoardListener){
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
        if(isAdd){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(),layoutParams);
        }
    }

    private void initBrowserBtn(boolean isAdd) {
        if(null == mPhotoBrowBtn){
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onSingleClick(View v) {
                    if(null != mTouchBoardListener){
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }

                @Override
                protected void onFastClick(View v) {
                }
            });
        }
        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());
        if(isAdd){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,60),DeviceUtil.dip2px(mContext,60));
            // The gallery button is a 60 dp square, vertically centred, 15 dp in from the left
            // edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DeviceUtil.dip2px(mContext,15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(),layoutParams);
        }
    }
}
