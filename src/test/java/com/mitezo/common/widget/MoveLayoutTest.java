/*
 * Builds an 800 x 600 DragView, adds rectangle boxes through addDragView and drives them with
 * synthetic down, move and up events. It then reads back the box bounds and the values the
 * MovedListener recorded. setUp and addRect both measure, lay out and then draw the view. Deletion
 * is seen through the DeleteMoveLayout hook set in setUp. Events go straight to the box in its own
 * coordinates, so (100, 75) is the middle of a 200 x 150 box, while a point near a corner starts a
 * resize instead of a move.
 */
package com.mitezo.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.DataObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A measurement box in DragView: dragged by its middle it moves, by a corner it grows, dropped
 * on the delete area it goes; each step reaches the listener with the new bounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoveLayoutTest {
    private DragView dragView;
    /**
     * Holds the l, r, t, b of every onLayout call; the tests read only the last entry.
     */
    private final List<DataObj> moves = new ArrayList<>();
    private final List<Integer> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        dragView = new DragView(RuntimeEnvironment.getApplication());
        dragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                deleted.add(id);
            }
        };
        // Layout comes before the draw, so the draw sees the final 800 x 600 size.
        relayout();
        // DragView hands its size and delete area to the boxes when it draws
        dragView.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
    }

    private void relayout() {
        dragView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        dragView.layout(0, 0, 800, 600);
    }

    private MoveLayout addRect(int left, int top, int right, int bottom) {
        DataObj obj = new DataObj();
        obj.type = DataObj.TYPE_react;
        obj.left = left;
        obj.top = top;
        obj.right = right;
        obj.bottom = bottom;
        // The listener's parameters come in the order l, r, t, b, with right before top; the copy
        // stores each one in its matching field.
        dragView.addDragView(new FocusView(dragView.getContext()), obj, new MoveLayout.MovedListener() {
            @Override
            public void onLayout(DataObj dataObj, int identity, int l, int r, int t, int b) {
                DataObj copy = new DataObj();
                copy.left = l;
                copy.right = r;
                copy.top = t;
                copy.bottom = b;
                moves.add(copy);
            }
        });
        // A new box goes through the same layout and draw as setUp so it gets the view's size and
        // delete area too.
        relayout();
        dragView.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        // Scans from the last child, so the newest MoveLayout is returned when there are several.
        for (int i = dragView.getChildCount() - 1; i >= 0; i--) {
            if (dragView.getChildAt(i) instanceof MoveLayout) return (MoveLayout) dragView.getChildAt(i);
        }
        throw new AssertionError("no box");
    }

    private void drag(MoveLayout box, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down, a single move and up at the same end point, so the box sees one step of (dx, dy).
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Laying out again makes getLeft, getTop and the sizes reflect the bounds the gesture set.
        relayout();
    }

    @Test
    public void dragInTheMiddle_movesTheBox() {
        MoveLayout box = addRect(100, 100, 300, 250);
        assertEquals(100, box.getLeft());

        // From the middle by (50, 30): left 100 becomes 150 and top 100 becomes 130, while the
        // size stays 200 x 150, so the listener gets right 350 and bottom 280.
        drag(box, 100, 75, 50, 30);

        assertEquals(150, box.getLeft());
        assertEquals(130, box.getTop());
        assertEquals(200, box.getWidth());
        assertEquals(150, box.getHeight());
        DataObj last = moves.get(moves.size() - 1);
        assertEquals(150, last.left);
        assertEquals(350, last.right);
        assertEquals(130, last.top);
        assertEquals(280, last.bottom);
        // The drag also leaves the box selected.
        assertTrue(box.isSelected());
    }

    @Test
    public void dragAtTheCorner_resizesTheBox_butNotAFixedOne() {
        MoveLayout box = addRect(100, 100, 300, 250);
        // (195, 145) is 5 px from the bottom-right corner of the 200 x 150 box, so this resizes:
        // width 200 + 40 = 240, height 150 + 25 = 175, left still 100.
        drag(box, 195, 145, 40, 25);
        assertEquals(100, box.getLeft());
        assertEquals(240, box.getWidth());
        assertEquals(175, box.getHeight());

        box.setFixedSize(true);
        // After the resize the corner sits at (235, 170); with a fixed size the same gesture moves
        // the box instead, left 100 + 40 = 140, width still 240.
        drag(box, 235, 170, 40, 25);
        assertEquals(140, box.getLeft());
        assertEquals(240, box.getWidth());
    }

    @Test
    public void dragIsKeptInsideAndDeletesInTheDeleteArea() {
        MoveLayout box = addRect(100, 300, 300, 450);
        // A drag of 500 to the left would put left at -400; it stops at 0 and nothing is deleted.
        drag(box, 100, 75, -500, 0);
        assertEquals(0, box.getLeft());
        assertTrue(deleted.isEmpty());

        // the delete area is the top-right 180 x 90
        drag(box, 100, 75, 700, -300);
        // Moving by (700, -300) from left 0 and top 300 carries the box to the top right. The hook
        // fires exactly once and the box's parent is no longer a RelativeLayout.
        assertEquals(1, deleted.size());
        assertFalse(box.getParent() instanceof RelativeLayout);
    }

    @Test
    public void tapOnTheInnerBox_leavesTheMeasureBoxUnselected() {
        MoveLayout box = addRect(100, 100, 300, 250);
        drag(box, 100, 75, 0, 0);
        assertTrue(box.isSelected());

        // the picture-in-picture box is in the inner group
        DataObj pip = new DataObj();
        pip.type = 3;
        pip.left = 400;
        pip.top = 300;
        pip.right = 600;
        pip.bottom = 450;
        dragView.addDragView_B(new FocusView(dragView.getContext()), pip, 100, 100, null);
        relayout();
        MoveLayout inner = null;
        // Picks the MoveLayout that is not the first box, which is the one addDragView_B just
        // added.
        for (int i = dragView.getChildCount() - 1; i >= 0 && inner == null; i--) {
            if (dragView.getChildAt(i) instanceof MoveLayout && dragView.getChildAt(i) != box) inner = (MoveLayout) dragView.getChildAt(i);
        }
        drag(inner, 100, 75, 0, 0);

        // Touching the inner box clears the measurement box's selection.
        assertFalse(box.isSelected());
    }

    @Test
    public void topCornerDraggedPastTheBottom_keepsResizingSideways() {
        MoveLayout box = addRect(100, 100, 300, 250);
        long t = SystemClock.uptimeMillis();
        // the top-left corner down past the bottom edge, then to the right in the same gesture
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 145, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 45, 145, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 45, 145, 0));
        relayout();

        // The second move of 40 to the right still moves the left edge from 100 to 140, and the
        // width shrinks from 200 to 160, so the right edge stays at 300.
        assertEquals(140, box.getLeft());
        assertEquals(160, box.getWidth());
    }
}
