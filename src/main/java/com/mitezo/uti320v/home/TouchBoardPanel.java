/*
 * Builds a two-page capture control on a TouchBoard: a photo page with a shutter button and a
 * video page with a record button, switched by horizontal swipes, plus a gallery button at the
 * left and two page dots at the top. initView creates the board and wires its page callbacks,
 * which swap the centre button and mark the current dot; the constructor then colours the board
 * and adds the dots. curPageType and the video button's status together decide what swipes and
 * clicks do. User actions leave through TouchBoardListener, and only when a listener is set.
 */
package com.mitezo.uti320v.home;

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
import com.mitezo.uti320v.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBoardPanel extends BaseWidget {

    private TouchBoard mTouchBoard;

    private VideoBtn mVideoBtn;

    private PhotoBtn mPhotoBtn;

    public PhotoBrowBtn mPhotoBrowBtn;

    private TextView timeView;

    /**
     * Holds 0 (ActionType_img) or 1 (ActionType_video); only the swipe callbacks in initView
     * change it.
     */
    private int curPageType = 0;

    public int getCurPageType() {
        return curPageType;
    }

    /**
     * mVideoBtn is null until the first swipe to the video page; before that the status is 0.
     */
    public int getCurBtnStatus() {
        return mVideoBtn == null ? 0 : mVideoBtn.getStatus();
    }

    public static final int ActionType_img = 0;

    public static final int ActionType_video = 1;

    public TouchBoardPanel(Context context) {
        super(context);
        // mTouchBoard is not assigned in this constructor, so this line depends on initView having
        // run inside super(context); an explicit initializer such as = null on that field would
        // run after super and wipe the board.
        mTouchBoard.setBackgroundColor(mContext.getColor(R.color.touchBoard));
        initTabList();
    }

    /**
     * After initTabList it holds the two page dots in page order: index 0 for photo, index 1 for
     * video.
     */
    private List<ImageView> tabList = new ArrayList<>();

    public boolean isRecording(){
        // mVideoBtn exists whenever curPageType is 1, because the swipe to the video page creates
        // it first; status 1 is what the record click sets when it starts recording.
        return curPageType == 1 && mVideoBtn.getStatus() == 1;
    }

    public void showLastImg(String imgPath){
        mPhotoBrowBtn.showLastImg(imgPath);
    }

    public void cleanLastImg(){
        mPhotoBrowBtn.cleanImgView();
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
            public void onTouchMove(int x, int y) {
            }

            @Override
            public void onTouchUp(int x, int y) {
            }

            @Override
            public void onNextPage() {
                // Ignored on the video page, so further left swipes do nothing; the new video
                // button always starts at status 0.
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
                if (curPageType == ActionType_video) {
                    // Going back to the photo page is blocked while status is 1, so a running
                    // recording can't be left by swiping.
                    if (mVideoBtn.getStatus() == 0) {
                        curPageType = ActionType_img;
                        initPhotoBtn(true);
                        initVideoBtn(false);
                        mVideoBtn.setStatus(0);
                        setCheckedItem(0);
                        // The listener hears that recording has stopped as the video page is left.
                        if(mTouchBoardListener != null){
                            mTouchBoardListener.onStopRecord();
                        }

                    }
                }
            }
        });
        return mTouchBoard;
    }

    public void setVideoBtnStatus(int status) {
        // Outside the video page the request is dropped, which also keeps it from reaching
        // mVideoBtn before that button exists.
        if (curPageType == ActionType_video) {
            mVideoBtn.setStatus(status);
        }
    }

    public void setViewMode_video_ing(boolean is_video_ing) {
        if (is_video_ing) {
            // INVISIBLE rather than GONE keeps the gallery button's space in the layout while
            // recording.
            mPhotoBrowBtn.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mPhotoBrowBtn.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void setCheckedItem(int index) {
        // Out-of-range indexes are ignored; with the two dots from initTabList only 0 and 1 have
        // an effect.
        if (index >= tabList.size() || index < 0) {
            return;
        }
        // Every dot is reset to the normal image first, so only the chosen one shows as checked
        // afterwards.
        for (View view : tabList) {
            view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_nor));
        }
        View view = tabList.get(index);
        view.setBackground(mContext.getDrawable(R.drawable._com_ic_page_checked));
    }

    private void initTimeView() {
        timeView = new TextView(mContext);
    }

    private void initTabList() {
        // Clearing keeps the list to the two dots made below, so the indexes used by
        // setCheckedItem stay 0 and 1.
        tabList.clear();

        LinearLayout linearLayout = new LinearLayout(mContext);

        ImageView imageViewF = new ImageView(mContext);
        ImageView imageViewS = new ImageView(mContext);

        tabList.add(imageViewF);
        tabList.add(imageViewS);


        // Each dot is 10 dp square; the 5 dp end margin on the first and the 5 dp start margin on
        // the second leave a 10 dp gap between them.
        LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));

        LinearLayout.LayoutParams paramsS = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));

        paramsF.gravity = Gravity.CENTER_HORIZONTAL;
        int val = DeviceUtil.dip2px(mContext, 5);
        paramsF.setMarginEnd(val);
        paramsS.setMarginStart(val);

        linearLayout.addView(imageViewF, paramsF);

        linearLayout.addView(imageViewS, paramsS);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dot row is centred at the top of the board, 5 dp down from its top edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, val, 0, 0);
        mTouchBoard.addView(linearLayout, params);

        setCheckedItem(0);
    }

    private void initPhotoBtn(boolean visible) {
        // Created once and reused; later calls only change whether it is attached to the board.
        if (mPhotoBtn == null) {
            mPhotoBtn = new PhotoBtn(mContext);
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

        // Runs on every call before any addView, so with visible false the method ends after this
        // step.
        LayoutUtil.removeView(mPhotoBtn.getRoot());

        if (visible) {
            // A 60 dp square centred in the board; the video button takes the same spot, and the
            // swipe callbacks attach only one of the two at a time.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mPhotoBtn.getRoot(), params);
        }
    }

    private void initVideoBtn(boolean visible) {

        if (mVideoBtn == null) {
            mVideoBtn = new VideoBtn(mContext);
            mVideoBtn.getRoot().setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Each click flips status: from 0 to 1 with onStartRecord, or back to 0 with
                    // onStopRecord.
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
                protected void onFastClick(View v) {

                }
            });
        }

        LayoutUtil.removeView(mVideoBtn.getRoot());

        if (visible) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTouchBoard.addView(mVideoBtn.getRoot(), params);
        }
    }

    private void initBrowserBtn(boolean visible) {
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

        if (visible) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 60), DeviceUtil.dip2px(mContext, 60));
            // Placed against the left edge, 15 dp in from it, and centred vertically.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            params.leftMargin = DeviceUtil.dip2px(mContext, 15);

            mTouchBoard.addView(mPhotoBrowBtn.getRoot(), params);
        }
    }

    private void initLine() {
        View view = new View(mContext);
        view.setBackgroundResource(R.color.line_white);

        // A full-width line one pixel high; no position rules are added, so it sits at the
        // top-left of the board.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mTouchBoard.addView(view, params);

    }

    @Override
    protected void updateTheme() {

    }

    public interface TouchBoardListener {
        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onPhotoBrowser();
    }

    /**
     * Optional; each shown call site checks it for null, so events that arrive before
     * setTouchBoardListener are dropped.
     */
    private TouchBoardListener mTouchBoardListener;

    public void setTouchBoardListener(TouchBoardListener touchBoardListener) {
        this.mTouchBoardListener = touchBoardListener;
    }
}
