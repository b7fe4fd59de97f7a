/*
 * A box inside a RelativeLayout that the user drags to move or resizes by its corners, and
 * optionally its edges, within 0..mMaxWidth by 0..mMaxHeight of the parent. A touch down picks a
 * region. Each move turns the raw finger delta into new left, top, right and bottom fields, which
 * are applied as layout margins and size. notifyChange copies the bounds into whichever of info
 * and mDataObj is set and calls that object's listener. The title label and the max/min marker
 * icons are separate views in the parent, so they are detached on each change and placed again.
 * Dragging the box into the zone set by setDeleteBounds calls the delete listener once per entry.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;

import app.thermal.Region;
import app.thermal.Sample;
import com.mitezo.common.util.DeviceUtil;
import app.util.AppUtils;

//可拖动、放缩

public class MoveLayout extends RelativeLayout {
    // touch regions picked on ACTION_DOWN
    private static final int TOUCH_LEFT_TOP = 17;
    private static final int TOUCH_RIGHT_TOP = 18;
    private static final int TOUCH_LEFT_BOTTOM = 19;
    private static final int TOUCH_RIGHT_BOTTOM = 20;
    private static final int TOUCH_TOP = 21;
    private static final int TOUCH_LEFT = 22;
    private static final int TOUCH_BOTTOM = 23;
    private static final int TOUCH_RIGHT = 24;
    /**
     * TOUCH_CENTER moves the whole box; it is the default region and the only one possible while
     * mFixedSize is set.
     */
    private static final int TOUCH_CENTER = 25;

    /**
     * Bounds are written into info (B's boxes) or mDataObj (A's) on every down, move and up.
     */
    public Region info;
    public DataObj mDataObj;
    /**
     * Called from notifyChange only while mDataObj is non-null.
     */
    public MovedListener mMovedListener;
    /**
     * mEdgeSize is the width of the touch band along each side. It and mMinSnapSize can call
     * getContext() in their initializers because field initializers run after super(context).
     * left..bottom hold the box bounds in parent pixels while a gesture runs.
     */
    public int mTouchRegion = 0, identity = 0,
            mEdgeSize = DeviceUtil.dip2px(getContext(), 20F),//dip转pixel
            mMinHeight = 120, mMinWidth = 180, mLastRawX, mLastRawY,
            left, right, top, bottom;
    /**
     * mEdgeEnabled adds the four side bands and cornerEnabled the corner squares. snapToMinSize
     * replaces the mMinWidth/mMinHeight floor with the flip-to-opposite-handle behaviour in the
     * adjust methods. mDeleteTriggered limits the delete callback to one call per entry into the
     * zone.
     */
    public boolean mEdgeEnabled = false, cornerEnabled = true, snapToMinSize = true,
            mFixedSize = false, mDeleteTriggered = false;

    public String title;
    /**
     * Mode 6 hides the title and shows only the centre spot; mode 2 puts the title at the box's
     * vertical middle.
     */
    public int mode;
    public ImageView minIcon;
    public ImageView maxIcon;
    public FocusChangeListener mFocusChangeListener;
    public DeleteMoveLayout mDeleteListener;
    public View mDeleteView, spotLeft, spotRight, spotTop, spotBottom,
            spotLeftTop, spotRightTop, spotLeftBottom, spotRightBottom, spotCenter;

    public LayoutChangeListener mChangeListener;
    /**
     * Moves and resizes are clamped to these, in parent pixels; the defaults apply until
     * setMaxSize is called.
     */
    public int mMaxHeight = 900, mMaxWidth = 500;

    /**
     * Looks up the handle views lazily among the inflated children, so it finds nothing until the
     * layout holds those ids; missing views are skipped. Outside mode 6 it only switches the four
     * corner spots between VISIBLE and INVISIBLE.
     */
    public void updateSpots(boolean visible) {
        if (spotCenter == null) spotCenter = findViewById(R.id.spotC);
        if (spotLeft == null) spotLeft = findViewById(R.id.spotL);
        if (spotRight == null) spotRight = findViewById(R.id.spotR);
        if (spotTop == null) spotTop = findViewById(R.id.spotT);
        if (spotBottom == null) spotBottom = findViewById(R.id.spotB);

        if (spotLeftTop == null) spotLeftTop = findViewById(R.id.spotL_T);
        if (spotRightTop == null) spotRightTop = findViewById(R.id.spotR_T);
        if (spotLeftBottom == null) spotLeftBottom = findViewById(R.id.spotL_B);
        if (spotRightBottom == null) spotRightBottom = findViewById(R.id.spotR_B);
        int visi;
        if (visible) {
            //SHOW
            visi = View.VISIBLE;
            if (spotLeftTop != null) spotLeftTop.setVisibility(visi);
            if (spotRightTop != null) spotRightTop.setVisibility(visi);
            if (spotLeftBottom != null) spotLeftBottom.setVisibility(visi);
            if (spotRightBottom != null) spotRightBottom.setVisibility(visi);
            // In mode 6 the centre spot is shown and control falls through to the end, which sets
            // the corner spots GONE, so only the centre handle shows.
            if (mode != 6) return;

            setViewVisible(spotCenter, true);
        } else {
            //HIDE
            visi = View.INVISIBLE;
            if (spotLeftTop != null) spotLeftTop.setVisibility(visi);
            if (spotRightTop != null) spotRightTop.setVisibility(visi);
            if (spotLeftBottom != null) spotLeftBottom.setVisibility(visi);
            if (spotRightBottom != null) spotRightBottom.setVisibility(visi);

            // Hiding in mode 6 also ends with the corner spots GONE rather than INVISIBLE.
            if (mode != 6) return;
            setViewVisible(spotCenter, false);
        }
        setViewVisible(spotLeftTop, false);
        setViewVisible(spotRightTop, false);
        setViewVisible(spotLeftBottom, false);
        setViewVisible(spotRightBottom, false);
    }


    public MoveLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y, l, r, b, t;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are reloaded from the current layout at each down, so the adjust methods
                // start from where the box actually is.
                left = getLeft();
                right = getRight();
                top = getTop();
                bottom = getBottom();
                // Raw screen coordinates are kept for the deltas, because getX/getY are relative
                // to this view, which itself moves during the drag.
                mLastRawY = (int) event.getRawY();
                mLastRawX = (int) event.getRawX();
                x = (int) event.getX();
                y = (int) event.getY();

                l = getLeft();
                r = getRight();
                b = getBottom();
                t = getTop();
                // Example with mEdgeSize 40 px on a 200x150 box: a touch at (10,10) is LEFT_TOP;
                // at (195,10), r-l-x is 5, so RIGHT_TOP; at (100,75) the region stays CENTER.
                mTouchRegion = TOUCH_CENTER;
                if (!mFixedSize) {
                    if (cornerEnabled) {
                        if (x < mEdgeSize && y < mEdgeSize) {
                            mTouchRegion = TOUCH_LEFT_TOP;
                            requestLayout();
                        } else if (y < mEdgeSize && r - l - x < mEdgeSize) {
                            mTouchRegion = TOUCH_RIGHT_TOP;
                            requestLayout();
                        } else if (x < mEdgeSize && b - t - y < mEdgeSize) {
                            mTouchRegion = TOUCH_LEFT_BOTTOM;
                            requestLayout();
                        } else if (r - l - x < mEdgeSize && b - t - y < mEdgeSize) {
                            mTouchRegion = TOUCH_RIGHT_BOTTOM;
                            requestLayout();
                        }
                    }
                    // edges are only checked when no corner was hit
                    if (mEdgeEnabled && mTouchRegion == TOUCH_CENTER) {
                        if (x < mEdgeSize) {
                            mTouchRegion = TOUCH_LEFT;
                            requestLayout();
                        } else if (y < mEdgeSize) {
                            mTouchRegion = TOUCH_TOP;
                            requestLayout();
                        } else if (r - l - x < mEdgeSize) {
                            mTouchRegion = TOUCH_RIGHT;
                            requestLayout();
                        } else if (b - t - y < mEdgeSize) {
                            mTouchRegion = TOUCH_BOTTOM;
                            requestLayout();
                        }
                    }
                }
                // Reports the bounds, unchanged, with eventType 0.
                notifyChange(0);
                break;

            case MotionEvent.ACTION_MOVE:
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                // Deltas are per event, not from the down point, since mLastRawX/Y advance just
                // below.
                int dX = newX - mLastRawX;
                int dY = newY - mLastRawY;
                // The last step's delta is kept on info or mDataObj for the listener.
                if (info != null) {
                    info.extraA = dX;
                    info.extraB = dY;
                }
                if (mDataObj != null) {
                    mDataObj.dx = dX;
                    mDataObj.dy = dY;
                }
                mLastRawX = newX;
                mLastRawY = newY;
                // Each handle region moves only its own edges. The adjust calls may change
                // mTouchRegion mid-drag when snapToMinSize flips a handle, so later moves follow
                // the new handle.
                switch (mTouchRegion) {
                    case TOUCH_LEFT_TOP:
                        adjustLeft(dX);
                        adjustTop(dY);
                        break;
                    case TOUCH_RIGHT_TOP:
                        adjustRight(dX);
                        adjustTop(dY);
                        break;
                    case TOUCH_LEFT_BOTTOM:
                        adjustLeft(dX);
                        adjustBottom(dY);
                        break;
                    case TOUCH_RIGHT_BOTTOM:
                        adjustRight(dX);
                        adjustBottom(dY);
                        break;
                    case TOUCH_TOP:
                        adjustTop(dY);
                        break;
                    case TOUCH_LEFT:
                        adjustLeft(dX);
                        break;
                    case TOUCH_BOTTOM:
                        adjustBottom(dY);
                        break;
                    case TOUCH_RIGHT:
                        adjustRight(dX);
                        break;

                    case TOUCH_CENTER:
                        // Example: a box at left 380, width 100, mMaxWidth 500, dX 50 gives
                        // oriRight 530, which is clamped to 500 with oriLeft 400, so the box
                        // slides to the edge without shrinking.
                        int oriLeft = getLeft() + dX;
                        int oriTop = getTop() + dY;
                        int oriRight = getRight() + dX;
                        int oriBottom = getBottom() + dY;

                        // Left is clamped before right, so for a box wider than mMaxWidth the
                        // right clamp wins; top and bottom below behave the same way.
                        if (oriLeft < 0) {
                            oriLeft = 0;
                            oriRight = oriLeft + getWidth();
                        }
                        if (oriRight > mMaxWidth) {
                            oriRight = mMaxWidth;
                            oriLeft = oriRight - getWidth();
                        }

                        if (oriTop < 0) {
                            oriTop = 0;
                            oriBottom = oriTop + getHeight();
                        }
                        if (oriBottom > mMaxHeight) {
                            oriBottom = mMaxHeight;
                            oriTop = oriBottom - getHeight();
                        }
                        left = oriLeft;
                        top = oriTop;
                        right = oriRight;
                        bottom = oriBottom;

                        // The delete zone is the top-right area: right edge past mDeleteWidth and
                        // top above mDeleteHeight. Example: mMaxWidth 500 and setDeleteBounds(80,
                        // 60) give mDeleteWidth 420, so a box whose right reaches 421 with top
                        // under 60 fires.
                        if (mDeleteEnabled) {
                            mDeleteView.setVisibility(View.VISIBLE);
                            if (!mDeleteTriggered && right > mDeleteWidth && top < mDeleteHeight) {
                                mDeleteTriggered = true;

                                refreshIcons();

                                Log.e("MoveLinearLayout", "center: oriRight" + right + "  mDeleteWidth" + mDeleteWidth + "  oriTop" + top + "  mDeleteHeightv" + mDeleteHeight);
                                // The delete view is hidden again here only when a listener
                                // received the call.
                                if (mDeleteListener != null) {
                                    mDeleteListener.onDeleteMoveLayout(identity);
                                    mDeleteView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Re-arming needs the box to leave the zone by more than 10 px, so
                                // jitter at the boundary cannot fire the listener repeatedly.
                                if (right < mDeleteWidth - 10 || top > mDeleteHeight + 10) {
                                    mDeleteTriggered = false;
                                }

                            }
                        }
                        break;
                }
                // Listeners see the new bounds before the layout below is applied.
                notifyChange(2);

                // Position is held as top and left margins with an explicit size, as a
                // RelativeLayout parent lays it out; setLayoutParams triggers the relayout.
                LayoutParams p = new LayoutParams(right - left, bottom - top);
                p.setMargins(left, top, 0, 0);
                setLayoutParams(p);

                // Title and markers are views in the parent, not children of this box, so they
                // have to follow it by hand.
                updateTitle();

                refreshIcons();

                break;

            case MotionEvent.ACTION_UP:
                // Final bounds go out as eventType 1; mTouchRegion keeps its value until the next
                // down replaces it.
                notifyChange(1);
                if (mDeleteView != null) mDeleteView.setVisibility(View.INVISIBLE);
                updateSpots(true);
                if (mFocusChangeListener != null) {
                    mFocusChangeListener.onFocusChange(identity, true);
                }
                requestLayout();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Detaches only the max/min markers; they return when addCornerIcons or updateTemp is called
     * with fresh points.
     */
    public void refreshIcons() {
        AppUtils.removeFromParent(maxIcon);
        AppUtils.removeFromParent(minIcon);
    }

    /**
     * Moves the bottom edge by dY, capped at mMaxHeight. Example with snapping, mMinSnapSize 60
     * and top 200: dragging the bottom up to 240 leaves height 40. The handle flips to its top
     * counterpart and the box becomes 170..230, a minimum-size box centred on the old top.
     */
    public final void adjustBottom(int dY) {
        bottom += dY;
        if (bottom > mMaxHeight) {
            bottom = mMaxHeight;
        }
        if (snapToMinSize) {
            if (bottom - top < mMinSnapSize) {
                if (mTouchRegion == TOUCH_BOTTOM) {
                    mTouchRegion = TOUCH_TOP;
                    bottom = top + mMinSnapSize / 2;
                    top = bottom - mMinSnapSize;
                } else if (mTouchRegion == TOUCH_LEFT_BOTTOM) {
                    mTouchRegion = TOUCH_LEFT_TOP;
                    bottom = top + mMinSnapSize / 2;
                    top = bottom - mMinSnapSize;
                } else if (mTouchRegion == TOUCH_RIGHT_BOTTOM) {
                    mTouchRegion = TOUCH_RIGHT_TOP;
                    bottom = top + mMinSnapSize / 2;
                    top = bottom - mMinSnapSize;
                }
                // Centring can push top above 0; the box is then pinned at 0 with the minimum
                // height.
                if (top < 0) {
                    top = 0;
                    bottom = top + mMinSnapSize;
                }
            }
        } else {
            // Without snapping, the height never drops under mMinHeight; the bottom edge is pushed
            // back down.
            if (bottom - top < mMinHeight) {
                bottom = top + mMinHeight;
            }
        }
    }

    /**
     * Mirror of adjustBottom for the left edge, floored at 0. A flip makes the box mMinSnapSize
     * wide, centred on the old right edge. Example: right 300 and snap 60 give 270..330.
     */
    public final void adjustLeft(int dX) {
        left += dX;
        if (left < 0) {
            left = 0;
        }
        if (snapToMinSize) {
            if (right - left < mMinSnapSize) {

                if (mTouchRegion == TOUCH_LEFT) {
                    mTouchRegion = TOUCH_RIGHT;
                    left = right - mMinSnapSize / 2;
                    right = left + mMinSnapSize;
                } else if (mTouchRegion == TOUCH_LEFT_BOTTOM) {
                    mTouchRegion = TOUCH_RIGHT_BOTTOM;
                    left = right - mMinSnapSize / 2;
                    right = left + mMinSnapSize;
                } else if (mTouchRegion == TOUCH_LEFT_TOP) {
                    mTouchRegion = TOUCH_RIGHT_TOP;
                    left = right - mMinSnapSize / 2;
                    right = left + mMinSnapSize;
                }
                // Centring can overrun mMaxWidth; the box then sits against it at the minimum
                // width.
                if (right > mMaxWidth) {
                    right = mMaxWidth;
                    left = right - mMinSnapSize;
                }

            }
        } else {
            // Without snapping, the left edge stops mMinWidth short of the right.
            if (right - left < mMinWidth) {
                left = right - mMinWidth;
            }
        }
    }

    /**
     * Right edge, capped at mMaxWidth. A flip centres a minimum-width box on the old left edge and
     * switches the region to the left-side handle. Example: left 100 and snap 60 give 70..130.
     */
    public final void adjustRight(int dX) {
        right += dX;
        if (right > mMaxWidth) {
            right = mMaxWidth;
        }
        if (snapToMinSize) {
            if (right - left < mMinSnapSize) {
                if (mTouchRegion == TOUCH_RIGHT) {
                    mTouchRegion = TOUCH_LEFT;
                    right = left + mMinSnapSize / 2;
                    left = right - mMinSnapSize;
                } else if (mTouchRegion == TOUCH_RIGHT_BOTTOM) {
                    mTouchRegion = TOUCH_LEFT_BOTTOM;
                    right = left + mMinSnapSize / 2;
                    left = right - mMinSnapSize;
                } else if (mTouchRegion == TOUCH_RIGHT_TOP) {
                    mTouchRegion = TOUCH_LEFT_TOP;
                    right = left + mMinSnapSize / 2;
                    left = right - mMinSnapSize;
                }
                // A centred box that crosses 0 is pinned there at the minimum width.
                if (left < 0) {
                    left = 0;
                    right = left + mMinSnapSize;
                }
            }
        } else {
            if (right - left < mMinWidth) {
                right = left + mMinWidth;
            }
        }
    }

    /**
     * Top edge, floored at 0; a flip centres an mMinSnapSize-high box on the old bottom edge.
     * Example: bottom 400 and snap 60 give 370..430.
     */
    public final void adjustTop(int dY) {
        top += dY;
        if (top < 0) {
            top = 0;
        }
        if (snapToMinSize) {
            if (bottom - top < mMinSnapSize) {

                // Each top handle flips to its bottom counterpart, so a corner drag keeps
                // resizing in both directions after the flip.
                if (mTouchRegion == TOUCH_TOP) {
                    mTouchRegion = TOUCH_BOTTOM;
                    top = bottom - mMinSnapSize / 2;
                    bottom = top + mMinSnapSize;
                } else if (mTouchRegion == TOUCH_LEFT_TOP) {
                    mTouchRegion = TOUCH_LEFT_BOTTOM;
                    top = bottom - mMinSnapSize / 2;
                    bottom = top + mMinSnapSize;
                } else if (mTouchRegion == TOUCH_RIGHT_TOP) {
                    mTouchRegion = TOUCH_RIGHT_BOTTOM;
                    top = bottom - mMinSnapSize / 2;
                    bottom = top + mMinSnapSize;
                }

                // A centred box that overruns mMaxHeight is pinned against it at the minimum
                // height.
                if (bottom > mMaxHeight) {
                    bottom = mMaxHeight;
                    top = bottom - mMinSnapSize;
                }
            }
        } else {
            if (bottom - top < mMinHeight) {
                top = bottom - mMinHeight;
            }
        }
    }


    /**
     * Hides with GONE, where updateSpots' direct calls use INVISIBLE; null views are ignored.
     */
    public final void setViewVisible(View v, boolean visible) {
        if (v == null) return;
        if (visible) v.setVisibility(View.VISIBLE);
        else v.setVisibility(View.GONE);
    }


    /**
     * Delete-zone bounds in parent pixels, set by setDeleteBounds; mDeleteEnabled is true only
     * while a delete view is set.
     */
    public int mDeleteHeight;
    public boolean mDeleteEnabled = false;
    public int mDeleteWidth;

    public int getIdentity() {
        return identity;
    }

    /**
     * Null until updateTitle, or the first move, creates it.
     */
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setDeleteView(View deleteView) {
        this.mDeleteView = deleteView;
        this.mDeleteEnabled = deleteView != null;
    }

    public void setFixedSize(boolean fixedSize) {
        this.mFixedSize = fixedSize;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Raised to at least three edge bands, so the top and bottom touch bands leave a centre band
     * for moving. Example: mEdgeSize 60 px (20 dp at density 3) gives a floor of 180.
     */
    public void setMinHeight(int minHeight) {
        this.mMinHeight = minHeight;
        if (mMinHeight < mEdgeSize * 3)
            mMinHeight = mEdgeSize * 3;
    }

    /**
     * Same floor of three edge bands, for the width.
     */
    public void setMinWidth(int minWidth) {
        this.mMinWidth = minWidth;
        if (mMinWidth < mEdgeSize * 3)
            mMinWidth = mEdgeSize * 3;
    }

    /**
     * Call before setDeleteBounds, which reads mMaxWidth.
     */
    public void setMaxSize(int w, int h) {
        this.mMaxWidth = w;
        this.mMaxHeight = h;
    }

    public void setOnDeleteMoveLayout(DeleteMoveLayout deleteListener) {
        this.mDeleteListener = deleteListener;
    }


    public void setmFocusChangeListener(FocusChangeListener mFocusChangeListener) {
        this.mFocusChangeListener = mFocusChangeListener;
    }

    /**
     * A's boxes show focus by the selected state.
     */
    public void onFocus(boolean isFocus) {
        setSelected(isFocus);
    }

    /**
     * Also copies the title into info.shapeCode when a Region is attached. The label shows the
     * title's string form, so a null title shows as "null".
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) titleView.setText("" + this.title);
        if (info != null) info.shapeCode = title;
    }

    /**
     * Places the box from a Region without notifying any listener.
     */
    public void applyInfo(Region info) {
        applyBounds(info.left, info.top, info.right, info.bottom);
    }

    /**
     * As applyInfo, for A's boxes: the bounds are taken from the object.
     */
    public void onMoveLayoutParams(DataObj dataObj) {
        applyBounds(dataObj.left, dataObj.top, dataObj.right, dataObj.bottom);
    }

    /**
     * Shared by applyInfo and onMoveLayoutParams. It sets the fields, then the margins and size as
     * a drag step does, re-places the title and detaches the markers.
     */
    private void applyBounds(int l, int t, int r, int b) {
        right = r;
        left = l;
        top = t;
        bottom = b;

        LayoutParams p = new LayoutParams(right - left, bottom - top);
        p.setMargins(left, top, 0, 0);
        setLayoutParams(p);

        updateTitle();

        refreshIcons();
    }

    /**
     * As onMoveLayoutParams, then the listener is told as after a drag (eventType 1).
     */
    public void onMoveLayoutData(DataObj dataObj) {
        onMoveLayoutParams(dataObj);
        notifyChange(1);
    }

    public TextView titleView;
    /**
     * Side length a flipped box snaps to: 30 dp in pixels.
     */
    public int mMinSnapSize = DeviceUtil.dip2px(getContext(), 30F);

    /**
     * Creates the label once, then detaches it and adds it back to the parent on each call so it
     * tracks the box. In mode 6, or while the box has no parent, it stays detached.
     */
    public void updateTitle() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setBackground(getContext().getDrawable(R.drawable.shap_data_panel));
        }

        titleView.setText("" + title);
        titleView.setTextColor(0xFFFFFFFF);
        AppUtils.removeFromParent(titleView);

        if (6 == mode) {
            return;
        }
        if (getParent() != null) {
            LayoutParams tilP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            try {
                RelativeLayout rl = (RelativeLayout) getParent();
                LayoutParams lp = (LayoutParams) getLayoutParams();
                // The label is treated as sizez pixels (17 dp) when placed. Example at density 2:
                // sizez is 34. A box with leftMargin 100, width 200 and topMargin 20 puts the
                // label at 183; since 20 is not over 34, it sits at 20, inside the top of the box.
                int sizez = 17;
                sizez = DeviceUtil.dip2px(getContext(), sizez);

                int offset = lp.topMargin > sizez ? -1 * sizez : 0;//空间不足就显示在内部了

                int lm = lp.leftMargin + lp.width / 2 - sizez / 2;
                int marginTop = lp.topMargin + offset;

                tilP.setMargins(lm, marginTop, 0, 0);

                // Mode 2 instead places the label about the box's vertical middle.
                if (2 == mode)
                    tilP.setMargins(lm, lp.topMargin + lp.height / 2 - sizez, 0, 0);

                rl.addView(titleView, tilP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes the current bounds into {@link #mDataObj} or {@link #info} and notifies its listener.
     *
     * @param eventType state stored in eventType or zOrder: 0 on down, 2 on move, 1 on up
     */
    public final void notifyChange(int eventType) {
        // Both targets are updated when both are set, mDataObj first.
        if (mDataObj != null) {
            mDataObj.eventType = eventType;
            mDataObj.left = left;
            mDataObj.right = right;
            mDataObj.top = top;
            mDataObj.bottom = bottom;
            if (mMovedListener != null) {
                mMovedListener.onLayout(mDataObj, identity, left, right, top, bottom);
            }
        }
        if (info == null) return;
        info.zOrder = eventType;
        info.left = left;
        info.right = right;
        info.top = top;
        info.bottom = bottom;
        if (mChangeListener != null) {
            mChangeListener.onLayoutChanged(info, identity, left, right, top, bottom);
        }
    }

    public void refreshTitle() {
        AppUtils.removeFromParent(titleView);
    }

    public interface LayoutChangeListener {
        /**
         * Gets the updated Region, holding the same bounds as the other arguments.
         */
        void onLayoutChanged(Region info, int id, int left, int right, int top, int bottom);
    }

    /**
     * 移动监听 (A's boxes)
     */
    public interface MovedListener {
        void onLayout(DataObj dataObj, int identity, int left, int right, int top, int bottom);
    }

    /**
     * Places two 8 dp markers in the parent, each centred on a sample point: startPoint gets the
     * max icon, endPoint the min icon. Both are detached first, so adding one back never hits a
     * view that already has a parent; a null point leaves its marker off. Example at density 2:
     * halfIcon is 8, so a point at (50,30) gives margins 42,22.
     */
    public void addCornerIcons(Region info) {
        if (info == null) return;
        int iconW = 8;
        int tmpDpSize = DeviceUtil.dip2px(getContext(), iconW);
        if (maxIcon == null) {
            maxIcon = new ImageView(getContext());
            maxIcon.setBackground(getContext().getDrawable(R.drawable.ic_temper_max));
        }
        if (minIcon == null) {
            minIcon = new ImageView(getContext());
            minIcon.setBackground(getResources().getDrawable(R.drawable.ic_temper_min, null));
        }

        AppUtils.removeFromParent(maxIcon);
        AppUtils.removeFromParent(minIcon);
        int halfIcon = tmpDpSize / 2;
        if (info.startPoint != null) {
            LayoutParams lp = new LayoutParams(DeviceUtil.dip2px(getContext(), iconW), DeviceUtil.dip2px(getContext(), iconW));
            lp.leftMargin = info.startPoint.sampleX - halfIcon;
            lp.topMargin = info.startPoint.sampleY - halfIcon;
            try {
                RelativeLayout rl = (RelativeLayout) getParent();
                rl.addView(maxIcon, lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (info.endPoint != null) {
            LayoutParams lp = new LayoutParams(DeviceUtil.dip2px(getContext(), iconW), DeviceUtil.dip2px(getContext(), iconW));
            lp.leftMargin = info.endPoint.sampleX - halfIcon;
            lp.topMargin = info.endPoint.sampleY - halfIcon;
            try {
                RelativeLayout rl = (RelativeLayout) getParent();
                rl.addView(minIcon, lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As addCornerIcons, for A's boxes: maxPix and minPix are the points.
     */
    public void updateTemp(DataObj tempObj) {
        // A temporary Region carries the points; the box's own info is not touched.
        Region r = new Region();
        if (tempObj.maxPix != null) {
            r.startPoint = new Sample();
            r.startPoint.sampleX = tempObj.maxPix.PostX;
            r.startPoint.sampleY = tempObj.maxPix.PostY;
        }
        if (tempObj.minPix != null) {
            r.endPoint = new Sample();
            r.endPoint.sampleX = tempObj.minPix.PostX;
            r.endPoint.sampleY = tempObj.minPix.PostY;
        }
        addCornerIcons(r);
    }

    /**
     * deleteWidth is measured in from the right of the area and deleteTop down from its top.
     * mMaxWidth is read now, so a later setMaxSize does not move the zone.
     */
    public void setDeleteBounds(int deleteWidth, int deleteTop) {
        mDeleteWidth = mMaxWidth - deleteWidth;
        mDeleteHeight = deleteTop;
    }

    /**
     * 拖拽删除监听
     */
    public interface DeleteMoveLayout {
        void onDeleteMoveLayout(int id);
    }

    /**
     * focus监听
     */
    public interface FocusChangeListener {
        void onFocusChange(int id, boolean focused);
    }

    /**
     * Resets only the bound fields; layout and listeners are untouched until the next applyBounds
     * or drag.
     */
    public void restoreBounds(Region mRegion) {
        right = mRegion.right;
        left = mRegion.left;
        top = mRegion.top;
        bottom = mRegion.bottom;
    }

    /**
     * True when any edge lies outside 0..mMaxWidth or 0..mMaxHeight; a box touching an edge still
     * counts as inside.
     */
    public boolean isOutOfBounds(int l, int t, int r, int b) {
        if (l < 0) return true;
        if (t < 0) return true;
        if (r > mMaxWidth) return true;
        if (b > mMaxHeight) return true;
        return false;
    }
}
