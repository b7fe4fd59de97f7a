/*
 * Hosts draggable, resizable boxes (MoveLayout) on a RelativeLayout canvas, each tied to a DataObj
 * holding its rectangle, and keeps them in three lists: top-level boxes, handle boxes belonging to
 * linked pairs, and at most one inner box. Callers add boxes through addDragView or addDragView_B;
 * each box gets a listener, and MoveLayout reports moves back through those listeners and through
 * the delete and focus callbacks this class implements. For a type 2 box, two handle boxes are
 * created and the listeners keep the parent centred between them, undoing handle moves that land
 * too close to a sibling. onDraw hands every box the canvas size and delete-area size and draws a
 * line between each pair's handles, so box limits are only set once a draw pass has run.
 */
package com.mitezo.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the delete and focus callback for every box it creates and passes each event on to the
 * optional outside listeners mDeleteMoveLayout and mFocusChangeListener.
 */
public class DragView extends RelativeLayout implements MoveLayout.DeleteMoveLayout, MoveLayout.FocusChangeListener {
    private static final String TAG = "DragView";

    public DragView(Context context) {
        super(context);
        init(context, this);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, this);
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, this);
    }

    /**
     * Shared by all three constructors; the lists must exist before any addDragView call, since
     * every later method iterates them without null checks.
     */
    private void init(Context context, DragView dragView) {
        this.mContext = context;
        // onDraw gives the boxes the view's size and draws the lines; a ViewGroup skips it
        // otherwise.
        setWillNotDraw(false);
        mMoveLayoutList = new ArrayList<MoveLayout>();
        mMoveLayoutList_Child = new ArrayList<MoveLayout>();
        mMoveLayoutList_Inner = new ArrayList<MoveLayout>();

        // A click on the canvas itself, outside any box, clears the highlight on every box in all
        // three lists.
        this.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cleanFocusStatus();

                cleanFocusStatus_Inner();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * Refreshed on each onDraw and passed to every box as its maximum size, so they stay 0 until
     * the first draw.
     */
    private int mSelfViewWidth = 0;
    private int mSelfViewHeight = 0;
    /**
     * Id counter shared by top-level and handle boxes; it is incremented before use, so the first
     * box gets id 101 and ids never repeat within one view.
     */
    private int mLocalIdentity = 100;
    /**
     * Fallback minimum box size in pixels, used by the public addDragView when the DataObj has no
     * positive minwidth and minheight.
     */
    private int mMinHeight = 60;
    private int mMinWidth = 60;
    private Context mContext;
    /**
     * Top-level boxes, titled, deleted and searched first by focus handling; ids of DataObj
     * entries match their box's identity.
     */
    private List<MoveLayout> mMoveLayoutList;
    /**
     * Handle boxes of linked pairs; each one's DataObj is an entry in some top-level DataObj's
     * childList.
     */
    private List<MoveLayout> mMoveLayoutList_Child;
    /**
     * Inner boxes added by addDragView_B; cleanGroup_B runs before each add, so this holds at most
     * one entry afterwards.
     */
    private List<MoveLayout> mMoveLayoutList_Inner;
    private boolean mIsAddDeleteView = false;
    /**
     * Pixel size of the delete area in the top-right corner; also given to every box as its delete
     * bounds in onDraw.
     */
    private int DELETE_AREA_WIDTH = 180;
    private int DELETE_AREA_HEIGHT = 90;
    private TextView deleteArea;

    /**
     * Optional outside listener, told the identity of a top-level box after deleteMoveLayout
     * removes it.
     */
    public MoveLayout.DeleteMoveLayout mDeleteMoveLayout;
    /**
     * Optional outside listener, told about focus changes only when the id matched a box in the
     * top-level or handle list.
     */
    public MoveLayout.FocusChangeListener mFocusChangeListener;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is built lazily on the first draw, since dip2px needs a Context and the stroke
        // is one density-independent pixel wide.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1));
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }


        // Read here rather than in onSizeChanged, so boxes receive the size the view has at draw
        // time.
        this.mSelfViewWidth = this.getWidth();
        this.mSelfViewHeight = this.getHeight();

        if (mMoveLayoutList != null) {
            int sizeTmp = mMoveLayoutList.size();
            for (int index = 0; index < sizeTmp; index++) {
                DataObj dataObj = mMoveLayoutList.get(index).mDataObj;

                // Every box gets its bounds on each draw, including handle and inner boxes, so
                // moves are clamped to the current canvas.
                mMoveLayoutList.get(index).setMaxSize(mSelfViewWidth, mSelfViewHeight);
                mMoveLayoutList.get(index).setDeleteBounds(DELETE_AREA_WIDTH, DELETE_AREA_HEIGHT);

                // Only linked pairs with at least two handles get a connecting line; any further
                // handles are ignored.
                if (dataObj.type == 2) {
                    if (dataObj.childList != null) {
                        if (dataObj.childList != null && dataObj.childList.size() >= 2) {
                            DataObj dataObj1 = dataObj.childList.get(0);
                            DataObj dataObj2 = dataObj.childList.get(1);

                            // Joins the centres of the first two handles; centres are integer
                            // averages, e.g. a handle at left 50, right 110, top 80, bottom 140
                            // gives the point (80, 110).
                            canvas.drawLine((dataObj1.left + dataObj1.right) / 2, (dataObj1.top + dataObj1.bottom) / 2, (dataObj2.left + dataObj2.right) / 2, (dataObj2.top + dataObj2.bottom) / 2, mPaint);
                        }
                    }
                }
            }
        }

        if (mMoveLayoutList_Child != null) {
            int size = mMoveLayoutList_Child.size();
            for (int index = 0; index < size; index++) {
                DataObj dataObj = mMoveLayoutList_Child.get(index).mDataObj;

                mMoveLayoutList_Child.get(index).setMaxSize(mSelfViewWidth, mSelfViewHeight);
                mMoveLayoutList_Child.get(index).setDeleteBounds(DELETE_AREA_WIDTH, DELETE_AREA_HEIGHT);

                if (dataObj.type == 2) {
                    if (dataObj.childList != null) {
                        if (dataObj.childList != null && dataObj.childList.size() >= 2) {
                            DataObj dataObj1 = dataObj.childList.get(0);
                            DataObj dataObj2 = dataObj.childList.get(1);

                            canvas.drawLine((dataObj1.left + dataObj1.right) / 2, (dataObj1.top + dataObj1.bottom) / 2, (dataObj2.left + dataObj2.right) / 2, (dataObj2.top + dataObj2.bottom) / 2, mPaint);
                        }
                    }
                }
            }
        }

        if (mMoveLayoutList_Inner != null) {
            int sizeTmp = mMoveLayoutList_Inner.size();
            for (int index = 0; index < sizeTmp; index++) {
                DataObj dataObj = mMoveLayoutList_Inner.get(index).mDataObj;

                mMoveLayoutList_Inner.get(index).setMaxSize(mSelfViewWidth, mSelfViewHeight);
                mMoveLayoutList_Inner.get(index).setDeleteBounds(DELETE_AREA_WIDTH, DELETE_AREA_HEIGHT);

                if (dataObj.type == 2) {
                    if (dataObj.childList != null) {
                        if (dataObj.childList != null && dataObj.childList.size() >= 2) {
                            DataObj dataObj1 = dataObj.childList.get(0);
                            DataObj dataObj2 = dataObj.childList.get(1);

                            canvas.drawLine((dataObj1.left + dataObj1.right) / 2, (dataObj1.top + dataObj1.bottom) / 2, (dataObj2.left + dataObj2.right) / 2, (dataObj2.top + dataObj2.bottom) / 2, mPaint);
                        }
                    }
                }
            }
        }
    }

    private void setMinHeight(int mHeight) {
        mMinHeight = mHeight;
    }

    private void setMinWidth(int mWidth) {
        mMinWidth = mWidth;
    }

    /**
     * Counts top-level boxes whose DataObj is marked isParent.
     */
    private int countObj() {
        int count = 0;
        for (MoveLayout moveLayout : mMoveLayoutList) {
            if (moveLayout.mDataObj.isParent) count++;
        }

        return count;
    }

    /**
     * Builds the listener that matches dataObj.type, creates handle boxes for type 2, then adds
     * the box to the top-level list and returns the same DataObj with its id and possibly its
     * right and bottom updated.
     */
    public DataObj addDragView(View view, DataObj dataObj, MoveLayout.MovedListener mMovedListener) {
        countObj();
        // Handle and parent sizes and the handle spacing are converted from dp, so the pair layout
        // scales with screen density.
        int childParentWidth = DeviceUtil.dip2px(getContext(), 40);
        int childWidth = DeviceUtil.dip2px(getContext(), 30);
        int intervalWidth = DeviceUtil.dip2px(getContext(), 100);

        MoveLayout.MovedListener childListener = null;
        MoveLayout.MovedListener objListener = null;

        // Type 2 boxes get handle listeners and the parent listener; type 5 gets no listener at
        // all; every other type only forwards eventType 1.
        if (2 == dataObj.type) {
            childListener = new MoveLayout.MovedListener() {
                @Override
                public void onLayout(DataObj mDataObj, int identity, int l, int t, int r, int b) {
                    try {
                        //事件分发
                        if (mDataObj.eventType == 1) {
                            // eventType 1 is passed straight to the caller's listener with the
                            // handle's data; eventType 2 is resolved here without telling the
                            // caller.
                            if (mMovedListener != null) {
                                mMovedListener.onLayout(mDataObj, identity, l, t, r, b);
                            }
                        } else if (mDataObj.eventType == 2) {//事件执行

                            {//判断是否在区域
                                // midX and midY stay 0 unless the handle has a parent with a child
                                // list and no close sibling was found.
                                int midX = 0;
                                int midY = 0;
                                boolean isOk = false;

                                if (mDataObj.parentObj != null && mDataObj.parentObj.childList != null) {
                                    int xValue = 0;
                                    int yValue = 0;
                                    int count = 0;

                                    // Sums every handle's top-left, including the moved one, and
                                    // checks the moved handle's distance to each sibling; the
                                    // moved handle itself is skipped by id.
                                    for (DataObj child : mDataObj.parentObj.childList) {
                                        xValue += child.left;
                                        yValue += child.top;
                                        count++;

                                        int dx = Math.abs(mDataObj.left - child.left);//x轴两点距
                                        int dy = Math.abs(mDataObj.top - child.top);//y轴两点距
                                        double dDistance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

                                        // Too close means within half the spacing; with an
                                        // intervalWidth of 200 px, a handle at (120, 100) is about
                                        // 72.8 px from a sibling at (50, 80), below 100, so the
                                        // move is undone.
                                        if (mDataObj.id != child.id) {
                                            if (dDistance < intervalWidth / 2) {
                                                isOk = true;
                                            }
                                        }
                                    }

                                    // The parent's new top-left is the mean of all handles'
                                    // top-lefts, e.g. handles at (50, 80) and (250, 280) give
                                    // (150, 180).
                                    if (!isOk) {
                                        if (count > 0) {
                                            midX = xValue / count;
                                            midY = yValue / count;
                                        }
                                    }
                                }

                                // Parent keeps a fixed childParentWidth square; its box is found
                                // by id among top-level boxes and given new layout params.
                                if (!isOk) {
                                    //更新父级
                                    if (mDataObj.parentObj != null) {
                                        mDataObj.parentObj.left = midX;
                                        mDataObj.parentObj.right = midX + childParentWidth;
                                        mDataObj.parentObj.top = midY;
                                        mDataObj.parentObj.bottom = midY + childParentWidth;

                                        for (MoveLayout moveLayout : mMoveLayoutList) {
                                            if (moveLayout.mDataObj.id == mDataObj.parentObj.id) {
                                                moveLayout.onMoveLayoutParams(mDataObj.parentObj);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // Undoes the move by subtracting the handle's reported dx and
                                    // dy, then returns, so the parent is left where it was.
                                    for (MoveLayout moveLayout : mMoveLayoutList_Child) {
                                        if (moveLayout.mDataObj.id == mDataObj.id) {
                                            moveLayout.mDataObj.left -= mDataObj.dx;
                                            moveLayout.mDataObj.right -= mDataObj.dx;
                                            moveLayout.mDataObj.top -= mDataObj.dy;
                                            moveLayout.mDataObj.bottom -= mDataObj.dy;

                                            moveLayout.onMoveLayoutData(moveLayout.mDataObj);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            // Type 5 leaves objListener null, so its box reports nothing back to the caller.
            if (5 != dataObj.type) {
                objListener = new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj mDataObj, int identity, int l, int t, int r, int b) {
                        if (mDataObj.eventType == 1) {
                            if (mMovedListener != null) {
                                mMovedListener.onLayout(mDataObj, identity, l, t, r, b);
                            }
                        }
                    }
                };
            }
        }

        // Moving the parent of a pair drags both handles with it, unless a handle would leave its
        // allowed bounds, in which case the parent snaps back between them.
        MoveLayout.MovedListener parentListener = new MoveLayout.MovedListener() {
            @Override
            public void onLayout(DataObj mDataObj, int identity, int l, int t, int r, int b) {
                try {
                    //事件分发
                    if (mDataObj.eventType == 0) {
                    } else if (mDataObj.eventType == 1) {
                        if (mMovedListener != null) {
                            mMovedListener.onLayout(mDataObj, identity, l, t, r, b);
                        }
                    } else if (mDataObj.eventType == 2) {//事件执行
                        {//判断是否在区域
                            // isOk becomes true as soon as MoveLayout.isOutOfBounds reports true
                            // for any handle's rectangle shifted by the parent's dx and dy; the
                            // labelled break then skips remaining handles.
                            boolean isOk = false;
                            if (mDataObj.childList != null) {
                                label:
                                for (DataObj child : mDataObj.childList) {
                                    if (isOk) break label;

                                    for (MoveLayout moveLayout : mMoveLayoutList_Child) {
                                        if (moveLayout.mDataObj.id == child.id) {
                                            // Tests the shifted rectangle without moving the
                                            // handle, so a rejected move leaves every handle
                                            // untouched.
                                            boolean isOut = moveLayout.isOutOfBounds(moveLayout.mDataObj.left + mDataObj.dx, moveLayout.mDataObj.top + mDataObj.dy, moveLayout.mDataObj.right + mDataObj.dx, moveLayout.mDataObj.bottom + mDataObj.dy);

                                            if (isOut) {
                                                isOk = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // Rejected move: the parent's box is reset to the average of the first
                            // two handles' rectangles, which needs at least two handles or the
                            // catch below swallows the error.
                            if (isOk) {//更新父级
                                for (MoveLayout moveLayout : mMoveLayoutList) {
                                    if (moveLayout.mDataObj.id == mDataObj.id) {
                                        // Each edge is averaged separately, e.g. handle lefts 50
                                        // and 250 give 150, rights 110 and 310 give 210.
                                        int midX = (mDataObj.childList.get(0).left + mDataObj.childList.get(1).left) / 2;
                                        int midX2 = (mDataObj.childList.get(0).right + mDataObj.childList.get(1).right) / 2;
                                        int midY = (mDataObj.childList.get(0).top + mDataObj.childList.get(1).top) / 2;
                                        int midY2 = (mDataObj.childList.get(0).bottom + mDataObj.childList.get(1).bottom) / 2;

                                        moveLayout.mDataObj.left = midX;
                                        moveLayout.mDataObj.right = midX2;
                                        moveLayout.mDataObj.top = midY;
                                        moveLayout.mDataObj.bottom = midY2;
                                        moveLayout.onMoveLayoutData(moveLayout.mDataObj);
                                        break;
                                    }
                                }
                            } else if (mDataObj.childList != null) {
                                // Accepted move: both handles are shifted by the same dx and dy as
                                // the parent before the parent is recentred.
                                for (DataObj child : mDataObj.childList) {
                                    for (MoveLayout moveLayout : mMoveLayoutList_Child) {
                                        if (moveLayout.mDataObj.id == child.id) {
                                            moveLayout.mDataObj.left += mDataObj.dx;
                                            moveLayout.mDataObj.right += mDataObj.dx;
                                            moveLayout.mDataObj.top += mDataObj.dy;
                                            moveLayout.mDataObj.bottom += mDataObj.dy;
                                            moveLayout.onMoveLayoutParams(moveLayout.mDataObj);
                                        }
                                    }
                                }

                                // Recentres the parent on the handles' new positions, so rounding
                                // in dx and dy does not let it drift away from them.
                                for (MoveLayout moveLayout : mMoveLayoutList) {
                                    if (moveLayout.mDataObj.id == mDataObj.id) {
                                        int midX = (mDataObj.childList.get(0).left + mDataObj.childList.get(1).left) / 2;
                                        int midX2 = (mDataObj.childList.get(0).right + mDataObj.childList.get(1).right) / 2;
                                        int midY = (mDataObj.childList.get(0).top + mDataObj.childList.get(1).top) / 2;
                                        int midY2 = (mDataObj.childList.get(0).bottom + mDataObj.childList.get(1).bottom) / 2;

                                        moveLayout.mDataObj.left = midX;
                                        moveLayout.mDataObj.right = midX2;
                                        moveLayout.mDataObj.top = midY;
                                        moveLayout.mDataObj.bottom = midY2;
                                        moveLayout.onMoveLayoutData(moveLayout.mDataObj);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (2 == dataObj.type) {
            // Handles are created only when the DataObj has none; otherwise the existing handles
            // just get new views and new ids.
            if (dataObj.childList == null || dataObj.childList.size() <= 0) {
                dataObj.childList = new ArrayList<DataObj>();

                int cCount = 0;
                int parentLeft = 0;
                int parentTop = 0;
                for (int i = 0; i < 2; i++) {
                    DataObj child = new DataObj();
                    child.parentObj = dataObj;
                    child.isParent = false;
                    child.isFixedSize = true;
                    child.whitebg = false;
                    child.type = 6;
                    // Each handle is placed one interval further right and down, e.g. with the
                    // parent at (50, 80) and intervalWidth 200, handles sit at (50, 80) and (250,
                    // 280).
                    child.left = dataObj.left + i * intervalWidth;
                    child.top = dataObj.top + i * intervalWidth;
                    child.minheight = childWidth;
                    child.minwidth = childWidth;
                    dataObj.childList.add(child);

                    {//子视图
                        View vv = new FocusView(getContext());
                        vv.setBackground(null);//背景

                        addDragView(mMoveLayoutList_Child, vv, child, childWidth, childWidth, childListener);
                    }

                    cCount++;
                    parentLeft += child.left;
                    parentTop += child.top;
                }

                // The parent is moved to the mean of the handles' top-lefts, (150, 180) in the
                // example above, and sized childParentWidth square.
                if (cCount > 0) {
                    int midX = parentLeft / cCount;
                    int midY = parentTop / cCount;

                    //更新父级
                    dataObj.left = midX;
                    dataObj.top = midY;
                    dataObj.right = midX + childParentWidth;
                    dataObj.bottom = midY + childParentWidth;
                }
            } else {
                // Existing handles are added to the handle list again; their id fields are
                // overwritten by the private addDragView.
                for (DataObj child : dataObj.childList) {
                    View vv = new FocusView(getContext());
                    vv.setBackground(null);//背景
                    addDragView(mMoveLayoutList_Child, vv, child, childWidth, childWidth, childListener);
                }
            }

            // The parent listener replaces objListener only after the handles exist, since it
            // looks them up by id.
            objListener = parentListener;
        }

        DataObj childObj = null;
        // Both DataObj minimums must be positive to be used; otherwise the view-wide defaults
        // apply to the box.
        if (dataObj.minwidth > 0 && dataObj.minheight > 0) {
            childObj = addDragView(mMoveLayoutList, view, dataObj, dataObj.minwidth, dataObj.minheight, objListener);
        } else {
            childObj = addDragView(mMoveLayoutList, view, dataObj, mMinWidth, mMinHeight, objListener);
        }

        return childObj;
    }

    /**
     * Id most recently passed to onFocusChange, set even when no box has that id.
     */
    public int focusId = -1;
    /**
     * Box found for focusId, or null if neither the top-level nor the handle list has it.
     */
    MoveLayout focusView = null;


    /**
     * Wraps the given view in an inflated frame inside a new MoveLayout, assigns the next id, adds
     * it to the given list and the view, and reports its data once through the listener.
     */
    private DataObj addDragView(List<MoveLayout> moveLayoutList, View view, DataObj dataObj, int minWidth, int minHeight, MoveLayout.MovedListener mMovedListener) {
        MoveLayout item = new MoveLayout(mContext);
        item.mMovedListener = mMovedListener;
        item.setClickable(true);
        item.setMinHeight(minHeight);
        item.setMinWidth(minWidth);
        item.mode = dataObj.type;

        // Sizes below the minimum are raised and right or bottom extended, e.g. left 10, right 40,
        // minimum 60 gives width 60 and right 70.
        int width = dataObj.right - dataObj.left;
        int height = dataObj.bottom - dataObj.top;
        if (width < minWidth) {
            width = minWidth;
            dataObj.right = dataObj.left + width;
        }
        if (height < minHeight) {
            height = minHeight;
            dataObj.bottom = dataObj.top + height;
        }

        int size = moveLayoutList.size();
        // Each box is offset by 5 px per box already in that list, so the third box added shifts
        // 10 px right and down while its DataObj keeps the unshifted left and top.
        int spaceWidth = size * 5;//按已有数量错开，每个5个单位
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(dataObj.left + spaceWidth, dataObj.top + spaceWidth, 0, 0);
        item.setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View moreview = inflater.inflate(R.layout._com_drag_sub_view, null);

        LinearLayout box_layout = (LinearLayout) moreview.findViewById(R.id.add_your_view_here);
        LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        box_layout.addView(view, layoutParamsOne);

        if (dataObj.whitebg) {//白色通道
            LinearLayout parentLayout = (LinearLayout) moreview.findViewById(R.id.change_bg);
            parentLayout.setBackgroundResource(R.drawable._com_corners_bg2);
        }
        item.addView(moreview);

        item.setFixedSize(dataObj.isFixedSize);
        item.setOnDeleteMoveLayout(this);
        item.setmFocusChangeListener(this);

        // The id is written into both the DataObj and the box, and every lookup by id in this
        // class depends on the two matching.
        mLocalIdentity++;
        dataObj.id = mLocalIdentity;
        item.setIdentity(mLocalIdentity);
        item.mDataObj = dataObj;

        // Builds the delete area and adds it to the view while mIsAddDeleteView is false.
        if (!mIsAddDeleteView) {
            deleteArea = new TextView(mContext);
            deleteArea.setText("delete");
            deleteArea.setBackgroundColor(Color.argb(99, 187, 0, 0));
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                    DELETE_AREA_WIDTH, DELETE_AREA_HEIGHT);
            // Pins the delete area to the top-right corner. It starts invisible.
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            deleteArea.setLayoutParams(deleteParams);
            deleteArea.setGravity(Gravity.CENTER);
            deleteArea.setVisibility(View.INVISIBLE);
            deleteArea.setTextColor(Color.parseColor("#FFFFFF"));
            addView(deleteArea);
        }

        // Each new box is given deleteArea as its delete target.
        item.setDeleteView(deleteArea);

        {
            // The box goes into the list before updateChildTitle runs, so it is counted when
            // titles are renumbered.
            addView(item);
            moveLayoutList.add(item);

            updateChildTitle();

            item.updateTitle();
        }

        {//同步数据
            // Reports the box's starting data to its listener right away, so a caller sees new
            // boxes without waiting for a move.
            if (item.mMovedListener != null) {
                item.mMovedListener.onLayout(dataObj, dataObj.id, dataObj.left, dataObj.right, dataObj.top, dataObj.bottom);
            }
        }

        return dataObj;
    }


    /**
     * Adds an inner box with no id assignment and no stagger offset, placed exactly at the
     * DataObj's left and top after the same minimum-size clamping as addDragView.
     */
    public DataObj addDragView_B(View view, DataObj dataObj, int minWidth, int minHeight, MoveLayout.MovedListener mMovedListener) {
        MoveLayout item = new MoveLayout(mContext);
        item.mMovedListener = mMovedListener;
        item.setClickable(true);
        item.setMinHeight(minHeight);
        item.setMinWidth(minWidth);
        item.mode = dataObj.type;

        int width = dataObj.right - dataObj.left;
        int height = dataObj.bottom - dataObj.top;
        if (width < minWidth) {
            width = minWidth;
            dataObj.right = dataObj.left + width;
        }
        if (height < minHeight) {
            height = minHeight;
            dataObj.bottom = dataObj.top + height;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(dataObj.left, dataObj.top, 0, 0);
        item.setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View moreview = inflater.inflate(R.layout._com_drag_sub_view, null);

        LinearLayout box_layout = (LinearLayout) moreview.findViewById(R.id.add_your_view_here);
        LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        box_layout.addView(view, layoutParamsOne);

        if (dataObj.whitebg) {//白色通道
            LinearLayout parentLayout = (LinearLayout) moreview.findViewById(R.id.change_bg);
            parentLayout.setBackgroundResource(R.drawable._com_corners_bg2);
        }
        item.addView(moreview);

        item.setFixedSize(dataObj.isFixedSize);
        item.setOnDeleteMoveLayout(this);
        item.setmFocusChangeListener(this);
        item.mDataObj = dataObj;

        {
            // Any earlier inner box is removed first, so only the newest inner box is kept.
            cleanGroup_B();
        }

        {
            addView(item);
            mMoveLayoutList_Inner.add(item);

            item.setTitle("");
            item.updateTitle();
        }

        {//同步数据
            if (item.mMovedListener != null) {
                item.mMovedListener.onLayout(dataObj, dataObj.id, dataObj.left, dataObj.right, dataObj.top, dataObj.bottom);
            }
        }

        return dataObj;
    }

    /**
     * Detaches the views and empties mMoveLayoutList_Inner.
     */
    public void cleanGroup_B() {
        // Each inner box is detached through LayoutUtil.removeView before the list is cleared.
        for (MoveLayout moveLayout : mMoveLayoutList_Inner) {
            LayoutUtil.removeView(moveLayout);
        }
        mMoveLayoutList_Inner.clear();
    }

    /**
     * Passes tempObj to each top-level box whose identity equals tempObj.id; handle and inner
     * boxes are not searched.
     */
    public void updateTemp(DataObj tempObj) {
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            MoveLayout moveLayout = mMoveLayoutList.get(i);
            if (moveLayout.getIdentity() == tempObj.id) {
                moveLayout.updateTemp(tempObj);
            }
        }
    }

    /**
     * Renumbers titles by mode in list order, e.g. modes 1, 2, 1 give P1, L1, P2; other modes keep
     * their title, and deletions shift later numbers down.
     */
    private void updateChildTitle() {
        int pCount = 0;
        int lCount = 0;
        int rCount = 0;
        int cCount = 0;

        for (MoveLayout moveLayout : mMoveLayoutList) {
            switch (moveLayout.mode) {
                case 1:
                    pCount++;
                    moveLayout.setTitle("P" + pCount);
                    break;
                case 2:
                    lCount++;

                    moveLayout.setTitle("L" + lCount);
                    break;
                case 3:
                    rCount++;

                    moveLayout.setTitle("R" + rCount);
                    break;
                case 4:
                    cCount++;

                    moveLayout.setTitle("C" + cCount);
                    break;
            }
        }
    }

    @Override
    public void onDeleteMoveLayout(int id) {
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            int identity = mMoveLayoutList.get(i).getIdentity();
            if (identity == id) {
                deleteMoveLayout(id);
                return;
            }
        }

        // Reached only when no top-level box matched, and an empty list leaves nothing to delete.
        if (size > 0) {
            deleteMoveLayout(mMoveLayoutList.get(size - 1).getIdentity());
        }
    }

    /**
     * Walks from the end so removals do not shift the indexes still to be visited.
     */
    public void clearAllObj() {
        Log.d("clearAllObj", ">>>>>>>>>>>>clearAllObj>>>>>" + mMoveLayoutList.size());
        int size = mMoveLayoutList.size();
        for (int i = size - 1; i >= 0; i--) {
            // Skips any index that is no longer valid if the list has shrunk since the loop
            // started.
            if (i < mMoveLayoutList.size()) {
                deleteMoveLayout(mMoveLayoutList.get(i).getIdentity());
            }
        }
    }

    /**
     * Only top-level boxes marked isParent are removed; an id that matches a non-parent box, or
     * none, leaves everything unchanged.
     */
    private void deleteMoveLayout(int object) {
        try {
            MoveLayout viewDragging = null;
            int size = mMoveLayoutList.size();
            for (int i = 0; i < size; i++) {
                MoveLayout moveLayout = mMoveLayoutList.get(i);
                if (moveLayout.getIdentity() == object) {
                    viewDragging = moveLayout;
                    break;
                }
            }

            if (null != viewDragging) {
                // Parent boxes are expected to carry a non-null childList; a null one raises an
                // exception that the catch below only prints.
                if (viewDragging.mDataObj.isParent) {//父视图
                    // Handles go first, so no handle box stays on screen without its parent.
                    if (viewDragging.mDataObj.childList.size() > 0) {
                        for (DataObj child : viewDragging.mDataObj.childList) {
                            deleteOneItem_Child(child.id);
                        }
                    }

                    // Refresh calls run after removal, and updateChildTitle renumbers the
                    // remaining boxes.
                    LayoutUtil.removeView(viewDragging);
                    mMoveLayoutList.remove(viewDragging);

                    viewDragging.refreshIcons();

                    viewDragging.refreshTitle();

                    updateChildTitle();

                    // The outside listener hears about the deletion only after the box and its
                    // handles are gone.
                    if (null != mDeleteMoveLayout) {
                        mDeleteMoveLayout.onDeleteMoveLayout(viewDragging.getIdentity());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the handle box with the given id from the view and the handle list; an unknown id
     * does nothing.
     */
    private void deleteOneItem_Child(int id) {
        MoveLayout viewDragging = null;
        int size = mMoveLayoutList_Child.size();
        for (int i = 0; i < size; i++) {
            MoveLayout moveLayout = mMoveLayoutList_Child.get(i);
            if (moveLayout.getIdentity() == id) {
                viewDragging = moveLayout;
                break;
            }
        }

        if (null != viewDragging) {
            LayoutUtil.removeView(viewDragging);
            mMoveLayoutList_Child.remove(viewDragging);

            viewDragging.refreshIcons();
            viewDragging.refreshTitle();
        }
    }

    /**
     * Line paint, created on the first onDraw.
     */
    Paint mPaint;

    @Override
    public void onFocusChange(int id, boolean isFocus) {
        // The top-level list is searched before the handle list; ids are unique across both, so at
        // most one box matches.
        focusId = id;
        focusView = null;

        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            int identity = mMoveLayoutList.get(i).getIdentity();
            if (identity == id) {
                focusView = mMoveLayoutList.get(i);
                break;
            }
        }

        // A handle box is searched for only when no top-level box has the id.
        if (null == focusView) {
            int iC = mMoveLayoutList_Child.size();
            for (int i = 0; i < iC; i++) {
                int identity = mMoveLayoutList_Child.get(i).getIdentity();
                if (identity == id) {
                    focusView = mMoveLayoutList_Child.get(i);
                    break;
                }
            }
        }

        // All highlights are cleared before setting new ones, so only the chosen box and its
        // related handles stay highlighted.
        cleanFocusStatus();

        if (null != focusView) {
            DataObj dataObj = null;
            // For a handle, the related data is its parent, so focusing one handle also highlights
            // its sibling.
            if (!focusView.mDataObj.isParent && focusView.mDataObj.parentObj != null) {
                dataObj = focusView.mDataObj.parentObj;
            } else {
                dataObj = focusView.mDataObj;
            }

            // A type 2 parent box is not highlighted itself; only its handles are, through
            // setMultipleViewFocused.
            if(focusView.mode == 2){
                focusView.onFocus(false);

            }else{
                focusView.onFocus(true);//当前视图
            }
            // Highlights every handle box whose id appears in the given DataObj's childList.
            setMultipleViewFocused(dataObj);//关联视图

            // The outside listener is told only when a box was found, and receives the original id
            // and isFocus.
            if (null != mFocusChangeListener) {
                mFocusChangeListener.onFocusChange(id, isFocus);
            }
        }
    }

    /**
     * Exceptions inside the loop are caught and printed, so a bad child entry stops the
     * highlighting without reaching the caller.
     */
    private void setMultipleViewFocused(DataObj mDataObj) {
        try {
            if (mDataObj != null && mDataObj.childList != null) {
                for (DataObj child : mDataObj.childList) {
                    int iC = mMoveLayoutList_Child.size();
                    for (int i = 0; i < iC; i++) {
                        MoveLayout m = mMoveLayoutList_Child.get(i);
                        if (m.mDataObj.id == child.id) {
                            m.onFocus(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears top-level and handle boxes only; inner boxes are cleared by cleanFocusStatus_Inner.
     */
    public void cleanFocusStatus() {
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            mMoveLayoutList.get(i).onFocus(false);
        }

        int iC = mMoveLayoutList_Child.size();
        for (int i = 0; i < iC; i++) {
            mMoveLayoutList_Child.get(i).onFocus(false);
        }
    }

    /**
     * Used by the canvas click handler together with cleanFocusStatus.
     */
    public void cleanFocusStatus_Inner() {
        int iC = mMoveLayoutList_Inner.size();
        for (int i = 0; i < iC; i++) {
            mMoveLayoutList_Inner.get(i).onFocus(false);
        }
    }

    /**
     * INVISIBLE keeps each inner box in the layout, so its position and size survive hiding and
     * showing.
     */
    public void showInnerBox(boolean isShow) {
        int iC = mMoveLayoutList_Inner.size();
        for (int i = 0; i < iC; i++) {
            if (isShow) {
                mMoveLayoutList_Inner.get(i).setVisibility(View.VISIBLE);
            } else {
                mMoveLayoutList_Inner.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Last orientation seen; starts at 0, so a first call with 0 does nothing.
     */
    int orientationValue;

    /**
     * Rotates the title view of each top-level box to counter the device orientation, only when
     * the value changes.
     */
    public void onOrientationChanged(int value) {
        if (orientationValue != value) {
            orientationValue = value;
            int intValue = 0;

            // 90 maps to -90, 180 to -180, 270 to 90, and any other value to 0.
            switch (orientationValue) {
                case 0:
                    intValue = 0;
                    break;
                case 90:
                    intValue = -90;
                    break;
                case 180:
                    intValue = -180;
                    break;
                case 270:
                    intValue = 90;
                    break;
                default:
                    intValue = 0;
                    break;
            }

            for (MoveLayout m : mMoveLayoutList) {
                float start = m.getTitleView().getRotation();

                // Animates through the midpoint over 200 ms, e.g. from 0 to -90 the keyframes are
                // 0, -45 and -90.
                ObjectAnimator object = ObjectAnimator.ofFloat(m.getTitleView(), "rotation", new float[]{start, (start + intValue) / 2, intValue});
                object.setDuration(200);
                object.start();
            }
        }
    }
}
