/*
 * Builds the capture control area on a TouchBoard: a centre action button, a photo-browse button
 * on the left and two page dots at the top. The board's page callbacks switch between a photo page
 * and a video page by detaching one centre button and attaching the other. curPageType and the
 * VideoBtn status together decide which switches are allowed and what isRecording returns. Button
 * taps, and leaving the video page, are reported to the host through a TouchBoardListener. The
 * host pushes state back in through setVideoBtnStatus, setViewMode_video_ing and the last-image
 * methods.
 */
package com.mitezo.uti384g.home;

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
import com.mitezo.uti384g.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {

    //拍照
    public static final int ActionType_img=0;
    //录像
    public static final int ActionType_video=1;



    /**
     * Root layout that every button and the dot row are added to, so it must exist before any
     * init* helper runs.
     */
    private TouchBoard mTouchBoard;

    /**
     * Page state, ActionType_img or ActionType_video. Only the board's page callbacks change it,
     * and it gates setVideoBtnStatus, isRecording and onPrePage.
     */
    private int curPageType=ActionType_img;//默认为拍照

    /**
     * Created once and then reused: each page switch detaches and re-adds this same instance along
     * with its click listener.
     */
    private PhotoBtn mPhotoBtn;


    public PhotoBrowBtn mPhotoBrowBtn;



    private TextView timeView;

    /**
     * Dot indicators, where index 0 is the photo page and index 1 is the video page, as
     * setCheckedItem expects.
     */
    private List<ImageView>tabList=new ArrayList<>();


    /**
     * Stays null until the first switch to the video page, so every use must follow a page check
     * or a null check.
     */
    private VideoBtn mVideoBtn;

    private TouchBoardListener mTouchBoardListener;


    public TouchBoardPanel(Context context){
        super(context);
        // mTouchBoard is assigned only in initView, so this line relies on the base constructor
        // having already called it. initTabList runs here because field initializers such as
        // tabList take effect only after super returns.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    public int getCurPageType(){
        return curPageType;
    }
    public int getCurBtnStatus(){
        // mVideoBtn is only created on the first switch to the video page; before that the status
        // is stopped.
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }
    /**
     * The short-circuit matters: mVideoBtn is read only on the video page, and by then onNextPage
     * has created it.
     */
    public boolean isRecording(){
        return curPageType==ActionType_video&&mVideoBtn.getStatus()==VideoBtn.BtnStatus_video_ing;
    }

    public void showLastImg(String imgPath) {
        mPhotoBrowBtn.showLastImg(imgPath);
    }
    public void cleanLastImg() {
        mPhotoBrowBtn.cleanImgView();
    }

    /**
     * Callbacks to the host. Every call site checks for null, so if no listener is set the events
     * are simply dropped.
     */
    public interface TouchBoardListener{
        void onCapture();
        void onStartRecord();
        void onStopRecord();
        void onPhotoBrowser();
    }


    public void setTouchBoardListener(TouchBoardListener listener){
        this.mTouchBoardListener=listener;
    }

    /**
     * Builds the starting photo page, with the capture button centred and the browse button on the
     * left; the board itself is returned as the widget's view.
     */
    @Override
    protected View initView() {
        //创建父布局
        mTouchBoard = new TouchBoard(mContext);
        //创建拍照功能按钮
        initPhotoBtn(true);
        initBrowserBtn(true);

        //设置touch监听回调，主要逻辑为:拍照界面可切换到录像界面，录像界面只有在未录像时才可切换回拍照界面
        mTouchBoard.setTouchListener(new TouchBoard.TouchListener() {
            @Override
            public void onNextPage() {
                if(curPageType==ActionType_img){//只有在拍照模式下才有效
                    // The order matters here: initVideoBtn must run before setStatus because it
                    // creates mVideoBtn on first use. Each entry to the video page resets the
                    // button to stopped, which also sets its first background.
                    curPageType=ActionType_video;
                    initPhotoBtn(false);
                    initVideoBtn(true);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(1);
                }
            }
            @Override
            public void onTouchDown(int x, int y) {

            }
            @Override
            public void onPrePage() {
                // Going back is refused while the button shows recording. Because the page check
                // comes first, mVideoBtn is never null when it is read here.
                if(curPageType==ActionType_video&&mVideoBtn.getStatus()==VideoBtn.BtnStatus_video_stop){

                    curPageType=ActionType_img;
                    initPhotoBtn(true);
                    // This only detaches the video button; the instance and its listener are kept
                    // for the next switch.
                    initVideoBtn(false);
                    mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                    setCheckedItem(0);

                    if(mTouchBoardListener!=null){
                        mTouchBoardListener.onStopRecord();
                    }

                }
            }
            @Override
            public void onTouchMove(int x, int y) {

            }
            @Override
            public void onTouchUp(int x, int y) {

            }
        });
        return mTouchBoard;
    }

    /**
     * Ignored on the photo page, where mVideoBtn may not exist yet and is not on screen.
     */
    public void setVideoBtnStatus(int status){
        if(curPageType==ActionType_video){
            mVideoBtn.setStatus(status);
        }
    }
    /**
     * true hides the browse button and false shows it again. INVISIBLE keeps its layout space.
     */
    public void setViewMode_video_ing(boolean status){
        if(status){
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        }else{
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Out-of-range indexes are ignored. Otherwise every dot is reset to the normal drawable before
     * the chosen one is set to checked, so exactly one dot is checked. For example,
     * setCheckedItem(1) after a switch to video marks only the right dot.
     */
    private void setCheckedItem(int index){
        if(index<tabList.size()&&index>=0){
            for(View view:tabList){
                view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
            }
            View checkedView=tabList.get(index);
            checkedView.setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
        }
    }

    private void initTimeView(){
        timeView=new TextView(mContext);


    }

    private void initTabList(){


        // Clearing first keeps the list at exactly the two dots added below.
        tabList.clear();
        LinearLayout linearLayout=new LinearLayout(mContext);

        ImageView leftImg=new ImageView(mContext);
        ImageView rghtImg=new ImageView(mContext);
        // The order of these adds fixes the indexes: the left dot is 0 (photo) and the right dot
        // is 1 (video).
        tabList.add(leftImg);
        tabList.add(rghtImg);

        LinearLayout.LayoutParams leftImg_params=new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext,10));
        LinearLayout.LayoutParams rghtImg_params=new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext,10));

        leftImg_params.gravity= Gravity.CENTER_HORIZONTAL;

        int margin=DeviceUtil.dip2px(mContext, 5);
        leftImg_params.setMarginEnd(margin);
        rghtImg_params.setMarginStart(margin);
        linearLayout.addView(leftImg,leftImg_params);

        linearLayout.addView(rghtImg,rghtImg_params);

        // The row is pinned top-centre of the board, and the same margin that separates the dots
        // also offsets it from the top edge.
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.setMargins(0,margin,0,0);


        mTouchBoard.addView(linearLayout,params2);


        // Matches the starting page, which is always photo.
        setCheckedItem(0);

    }

    /**
     * Shared by construction and page switches. It creates the capture button once, always
     * detaches it, and re-adds it centred both ways only when visible is true. The removal comes
     * before any addView because Android rejects adding a view that still has a parent.
     */
    private void initPhotoBtn(boolean visible){
        if(mPhotoBtn==null){
            mPhotoBtn=new PhotoBtn(mContext);
            mPhotoBtn.getRoot().setOnClickListener(new ComClickListener(1000){
                @Override
                protected void onFastClick(View v) {

                }
                @Override
                protected void onSingleClick(View v) {
                    // Taps routed to onFastClick do nothing; only onSingleClick triggers a
                    // capture.
                    if(mTouchBoardListener!=null){
                        mTouchBoardListener.onCapture();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPhotoBtn.getRoot());

        if(visible){
            RelativeLayout.LayoutParams params_capture=new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            params_capture.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params_capture.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(),params_capture);
        }
    }

    private void initVideoBtn(boolean visible){
        if(mVideoBtn==null){
            mVideoBtn=new VideoBtn(mContext);
            // Each tap toggles the status and reports the matching start or stop. The status
            // changes before the host is told, so isRecording already reflects the new state
            // inside the callback.
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener(){
                @Override
                protected void onSingleClick(View v) {
                    if(mVideoBtn.getStatus()==VideoBtn.BtnStatus_video_stop){
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_ing);
                        if(mTouchBoardListener!=null){
                            mTouchBoardListener.onStartRecord();
                        }
                    }else{
                        mVideoBtn.setStatus(VideoBtn.BtnStatus_video_stop);
                        if(mTouchBoardListener!=null){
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
        if(visible){
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(),params);
        }
    }

    /**
     * Uses the same detach-then-add pattern as initPhotoBtn, but anchors the button to the
     * parent's left with a margin and centres it vertically.
     */
    private void initBrowserBtn(boolean visible){
        if(mPhotoBrowBtn==null){
            mPhotoBrowBtn=new PhotoBrowBtn(mContext);
            mPhotoBrowBtn.getRoot().setOnClickListener(new ComClickListener(1000){
                @Override
                protected void onFastClick(View v) {

                }
                @Override
                protected void onSingleClick(View v) {
                    if(mTouchBoardListener!=null){
                        mTouchBoardListener.onPhotoBrowser();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPhotoBrowBtn.getRoot());

        if(visible){
            RelativeLayout.LayoutParams params_capture=new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            params_capture.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_capture.addRule(RelativeLayout.CENTER_VERTICAL);
            params_capture.leftMargin=DeviceUtil.dip2px(mContext, 15);
            mTouchBoard.addView(mPhotoBrowBtn.getRoot(),params_capture);
        }
    }

    private void initLine(){
        View view=new View(mContext);
        view.setBackgroundResource(R.color.line_white);
        mTouchBoard.addView(view,-1, 1);
    }



    @Override
    protected void updateTheme() {

    }
}
