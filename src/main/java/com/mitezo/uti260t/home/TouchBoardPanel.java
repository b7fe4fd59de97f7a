/*
 * Builds a touch strip with a centred shutter button, a gallery button and two page-indicator
 * dots, and switches between a photo page and a video page on horizontal swipes. TouchBoard
 * reports the swipes. The listener set in initView updates curPageType, swaps the PhotoBtn for a
 * VideoBtn in the centre and moves the checked dot. Button clicks are relayed to the
 * TouchBoardListener set by the host. The video button's status (0 idle, 1 recording) blocks
 * swiping back while recording, and leaving the video page always sends onStopRecord.
 */
package com.mitezo.uti260t.home;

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
import com.mitezo.uti260t.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {
    /**
     * setVideoBtnStatus compares curPageType against ActionType_video, while the swipe handlers
     * use the raw values 0 and 1.
     */
    public static final int ActionType_img = 0;
    public static final int ActionType_video = 1;

    private int curPageType = 0;  //0拍照   1录像

    private TouchBoard mTouchBoard;
    private PhotoBtn mPhotoBtn;
    private VideoBtn mVideoBtn;
    public PhotoBrowBtn mPhotoBrowBtn;
    private TextView timeView;

    private List<ImageView> tabList=new ArrayList<>();

    public int getCurPageType() {
        return curPageType;
    }

    /**
     * Returns 0 until the video page has first been shown, because mVideoBtn is only created on
     * the first swipe to it.
     */
    public int getCurBtnStatus() {
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public boolean isRecording(){
        return curPageType==1 && mVideoBtn.getStatus()==1;
    }

    public void showLastImg(String path){
        mPhotoBrowBtn.showLastImg(path);
    }
    public void cleanLastImg(){
        mPhotoBrowBtn.cleanImgView();
    }

    public interface TouchBoardListener {
        void onStartRecord();

        void onStopRecord();

        void onCapture();

        void onPhotoBrowser();
    }

    private TouchBoardListener mTouchBoardListener;

    public void setTouchBoardListener(TouchBoardListener listener) {
        this.mTouchBoardListener = listener;
    }

    public TouchBoardPanel(Context context) {
        super(context);
        // Needs mTouchBoard, which initView assigns; the dots are added after the buttons, so they
        // are drawn above them.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    @Override
    protected View initView() {
        // The board starts on the photo page, with only the photo and gallery buttons attached and
        // no video button created yet.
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
            public void onNextPage() {
                // Ignored when already on the video page, so further left swipes do nothing; the
                // video button is reset to idle on arrival.
                if (curPageType == 0) {
                    curPageType = 1;
                    initPhotoBtn(false);
                    initVideoBtn(true);
                    mVideoBtn.setStatus(0);
                    setCheckedItem(1);
                }
            }

            @Override
            public void onPrePage() {
                // Blocked while the status is 1, so a rightward swipe cannot leave the video page
                // during recording.
                if (curPageType == 1 && mVideoBtn.getStatus() == 0) {
                    curPageType = 0;
                    initPhotoBtn(true);
                    initVideoBtn(false);
                    mVideoBtn.setStatus(0);
                    setCheckedItem(0);
                    // onStopRecord fires each time the video page is left, although the status was
                    // already 0.
                    if (mTouchBoardListener!=null){
                        mTouchBoardListener.onStopRecord();
                    }
                }
            }
        });
        return mTouchBoard;
    }

    /**
     * Applies only on the video page. On the photo page the status is left as it is, and
     * onNextPage resets it to 0 anyway.
     */
    public void setVideoBtnStatus(int status) {
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(status);
        }
    }

    /**
     * INVISIBLE hides the gallery button but keeps its space in the layout.
     */
    public void setViewMode_video_ing(boolean on){
        if(on){
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        }else{
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * An index outside the list is ignored. Otherwise every dot gets the normal drawable first and
     * then the one at index gets the checked one; for example, index 1 checks the right dot.
     */
    private void setCheckedItem(int index){
        if(index<tabList.size() && index>=0){
            for (View view : tabList) {
                view.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_page_nor));
            }
            tabList.get(index).setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_page_checked));
        }
    }

    private void initTimeView(){
        timeView=new TextView(mContext);
    }

    private void initTabList(){
        // Clearing first keeps tabList holding only the two dots created in this call.
        tabList.clear();
        LinearLayout linearLayout=new LinearLayout(mContext);
        ImageView img_tab_l=new ImageView(mContext);
        ImageView img_tab_r=new ImageView(mContext);
        tabList.add(img_tab_l);
        tabList.add(img_tab_r);
        // Each dot is 10 by 10 dp. The facing 5 dp margins put them 10 dp apart, and the row is
        // centred at the top of the board, 5 dp down.
        LinearLayout.LayoutParams lp_l=new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10), DeviceUtil.dip2px(mContext,10));
        LinearLayout.LayoutParams lp_r=new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,10), DeviceUtil.dip2px(mContext,10));
        lp_l.gravity= Gravity.CENTER_HORIZONTAL;
        lp_l.setMarginEnd(DeviceUtil.dip2px(mContext,5));
        lp_r.setMarginStart(DeviceUtil.dip2px(mContext,5));
        linearLayout.addView(img_tab_l,lp_l);
        linearLayout.addView(img_tab_r,lp_r);
        RelativeLayout.LayoutParams lp_line=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_line.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_line.setMargins(0,DeviceUtil.dip2px(mContext,5),0,0);
        mTouchBoard.addView(linearLayout,lp_line);
        setCheckedItem(0);
    }

    /**
     * The button and its click listener are created only once. Each call detaches the button and,
     * when visible, re-adds it centred at 60 by 60 dp.
     */
    private void initPhotoBtn(boolean visible) {
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
            // Only onSingleClick triggers a capture; onFastClick does nothing.
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View view) {

                }

                @Override
                protected void onSingleClick(View view) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onCapture();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPhotoBtn.getRoot());
        if (visible) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), lp);
        }
    }

    private void initVideoBtn(boolean visible) {
        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);
            // Unlike the other two buttons, this one uses the no-argument ComClickListener. Each
            // single click toggles the status and reports the change: 0 to 1 starts recording, 1
            // to 0 stops it.
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onFastClick(View view) {

                }

                @Override
                protected void onSingleClick(View view) {
                    if (mVideoBtn.getStatus() == 0) {
                        // The status changes before the listener runs, so getCurBtnStatus and
                        // isRecording already report the new state inside the callback.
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
        if (visible) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), lp);
        }
    }

    private void initBrowserBtn(boolean visible) {
        if (mPhotoBrowBtn == null) {
            mPhotoBrowBtn = new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000L) {
                @Override
                protected void onFastClick(View view) {

                }

                @Override
                protected void onSingleClick(View view) {
                    if (mTouchBoardListener != null) {
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());
        if (visible) {
            // Anchored 15 dp from the left edge and vertically centred, beside the centred shutter
            // button.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = DeviceUtil.dip2px(mContext, 15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), lp);
        }
    }

    private void initLine() {
        View view = new View(mContext);
        view.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    protected void updateTheme() {

    }
}
