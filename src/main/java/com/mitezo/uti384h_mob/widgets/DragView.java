/*
 * Hosts draggable, resizable MoveLayout boxes built from Region records and keeps them in three
 * lists: primaryViews for shapes, secondaryViews for the endpoint boxes of shape type 2, and
 * allViews for fixed views. addShape counts the enabled shapes, builds the move listeners and, for
 * type 2, two endpoint regions, then passes each region to addViewToList. addViewToList wraps the
 * view, gives it the next identity and fires its listener once with the starting bounds. Each
 * MoveLayout reports delete and focus events back to this view, which finds the box by identity.
 * onDraw pushes the current size limits into every box and draws the type-2 lines.
 */
package com.mitezo.uti384h_mob.widgets;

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

import app.thermal.Region;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.DragClickListener;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.common.widget.MoveLayout.DeleteMoveLayout;
import com.mitezo.common.widget.MoveLayout.FocusChangeListener;
import com.mitezo.common.widget.MoveLayout.LayoutChangeListener;
import app.util.AppUtils;

import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

public class DragView extends RelativeLayout implements DeleteMoveLayout, FocusChangeListener{
	public int viewWidth = 0;
	public int viewHeight = 0;
	
	public Context context;
	/**
	 * Incremented before each use, so the first box gets identity 101 and later boxes count up
	 * from there.
	 */
	public int nextId = 100;
	
	/**
	 * Fallback minimum box size that addShape uses when a region carries no usable size of its
	 * own.
	 */
	public int minHeight = 60;
	public int minWidth = 60;
	
	public TextView deleteView;
	public boolean hasDeleteView = false;
	/**
	 * Size of the delete label, which onDraw also passes to every box through setDeleteBounds.
	 */
	public int deleteViewWidth = 180;
	public int deleteViewHeight = 90;
	
	public Paint linePaint;
	
	/**
	 * Set by onFocusChange; focusedView is null when the identity matches no primary or secondary
	 * box.
	 */
	public int focusedIdentity = -1;
	public MoveLayout focusedView = null;
	
	/**
	 * Shapes go in primaryViews, type-2 endpoint boxes in secondaryViews, and boxes from
	 * addFixedView in allViews.
	 */
	public List<MoveLayout> primaryViews;
	public List<MoveLayout> secondaryViews;
	public List<MoveLayout> allViews;
	
	/**
	 * Told the identity of each primary box after removeViewById has taken it off the layout.
	 */
	public DeleteMoveLayout deleteListener;
	public FocusChangeListener focusChangeListener;
	
	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by all three constructors, so the lists exist before any add or draw call reaches
	 * them.
	 */
	public final void init(Context context){
		this.context = context;
		primaryViews = new ArrayList<MoveLayout>();
		secondaryViews = new ArrayList<MoveLayout>();
		allViews = new ArrayList<MoveLayout>();
		// Without a background the view draws nothing unless told to: onDraw sizes the boxes and draws the lines.
		setWillNotDraw(false);
		// A click on the layout itself goes to a DragClickListener that is handed this view.
		setOnClickListener(new DragClickListener(this));
	}
	
	private void setMinHeight(int minHeight){
		this.minHeight = minHeight;
	}
	
	private void setMinWidth(int minWidth){
		this.minWidth = minWidth;
	}
	
	// Adds a view to allViews; it gets no identity and no delete view.
	public Region addFixedView(View view, Region rb, int minWidth, int minHeight, LayoutChangeListener callback){
		MoveLayout s1 = new MoveLayout(context);
		s1.mChangeListener = callback;
		s1.setClickable(true);
		s1.setMinHeight(minHeight);
		s1.setMinWidth(minWidth);
		s1.mode = rb.shapeType;
		
		int height = rb.bottom - rb.top;
		int width = rb.right - rb.left;

		// Grows a region that is below the minimum size and writes the new edge back into it. For
		// example, left 10 and right 40 with minWidth 60 gives a width of 30, so right becomes 70.
		if(width < minWidth){
			rb.right = rb.left + minWidth; 
			width = minWidth;
		}
		
		if(height < minHeight){
			rb.bottom = rb.top + minHeight;
			height = minHeight;
		}

		LayoutParams params = new LayoutParams(width, height);
		params.setMargins(rb.left, rb.top, 0, 0);
		s1.setLayoutParams(params);

		// The caller's view fills the add_your_view_here container of the inflated drag_sub_view.
		// A visible region also gets the corners_bg2 background.
		View v = LayoutInflater.from(context).inflate(R.layout.drag_sub_view, null);
		LinearLayout content = (LinearLayout) v.findViewById(R.id.add_your_view_here);
		LinearLayout.LayoutParams contentParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		content.addView(view, contentParams);
		if(rb.isVisible){
			LinearLayout change_bg = (LinearLayout) v.findViewById(R.id.change_bg);
			change_bg.setBackgroundResource(R.drawable.corners_bg2);
		}
		s1.addView(v);

		s1.setFixedSize(rb.isPolygon);
		s1.setOnDeleteMoveLayout(this);
		s1.setmFocusChangeListener(this);
		s1.info = rb;
		
		// Detaches every earlier fixed box from the layout before this one is added, so only the
		// newest is shown. The earlier boxes stay in allViews.
		recycleAllViews();
		addView(s1);		
		allViews.add(s1);
		s1.setTitle("");
		s1.updateTitle();
		
		// Fires once with the clamped bounds, so the caller sees the final region even before any
		// drag.
		LayoutChangeListener layoutListener = s1.mChangeListener;
		if(null != layoutListener){
			layoutListener.onLayoutChanged(rb, rb.regionId, rb.left, rb.right, rb.top, rb.bottom);
		}
		
		return rb;
	}
	
	public void deselectAllViews(){
		for(int i=0,l=allViews.size(); i < l; i++){
			MoveLayout vw = allViews.get(i);
			vw.updateSpots(false);
		}
	}
	
	public void recycleAllViews(){
		for(MoveLayout myView : allViews){
			AppUtils.removeFromParent(myView);
		}
	}
	
	// Adds a shape; shape type 2 gets two movable child points kept in secondaryViews.
	public Region addShape(View view, Region rb, LayoutChangeListener callback){
		// Only enabled primary regions count, so endpoint regions (created disabled) and fixed
		// views never use up the limit of six. A seventh shape finds qty at 6 and is refused with
		// a short toast.
		int qty = 0;
		for(MoveLayout vw : primaryViews){
			if(vw.info.enabled)
				qty ++;
		}
		if(qty > 5){
			AppUtils.showShortToast(getContext(), "提示：最多只能添加6个图形！");
			return null;
		}
		
		final LayoutChangeListener listener = callback;

		LayoutChangeListener pCb = null; //parent region
		LayoutChangeListener cCb = null; //children region
		
		// Sizes are given in dp and converted to pixels: a 40 dp box for the middle of a line, 30
		// dp endpoint boxes, and 100 dp between new endpoints.
		final int innerSpotWidth = DeviceUtil.dip2px(getContext(), 40.f);
		final int childSpotWidth = DeviceUtil.dip2px(getContext(), 30.f);
		final int childSpaceX = DeviceUtil.dip2px(getContext(), 100.f);
		
		// Type 2 is a line of two endpoint boxes whose parent box sits at their average position.
		// cCb handles endpoint moves and pCb handles parent moves. For zOrder 2, both treat extraA
		// and extraB as the x and y offset of the move just made.
		if(2 == rb.shapeType){
			cCb = new LayoutChangeListener(){
				@Override
				public void onLayoutChanged(Region rb, int rgnID, int left, int right, int top, int bottom) {
					// zOrder 1 is only passed on to the caller's listener. zOrder 2 runs this
					// view's own endpoint logic instead, and the caller hears nothing.
					if(rb.zOrder == 1){
						if(null != listener){
							listener.onLayoutChanged(rb, rgnID, left, right, top, bottom);
						}
					}else if(rb.zOrder == 2){
						int lt = 0;
						int tp = 0;
						int amount = 0;

						// The loop does two jobs at once. It sums the top-left corners of all
						// endpoints for the average, and it checks the moved endpoint's distance
						// to each other endpoint.
						List<Region> rgns = rb.parent.children;
						if(null != rgns){
							for(Region r1 : rgns){
								amount ++;
								lt += r1.left;
								tp += r1.top;
								
								int xDist = Math.abs(rb.left - r1.left);
								int yDist = Math.abs(rb.top - r1.top);
								
								double sqrX = Math.pow(xDist, 2);
								double sqrY = Math.pow(yDist, 2);
								double dist = Math.sqrt(sqrX + sqrY);
								
								// The region compares itself at distance 0, so the regionId test
								// skips it. If the other endpoint is closer than half of
								// childSpaceX, the move is undone and the parent stays put. With
								// childSpaceX at 300 px, an offset of (90,110) is about 142 px,
								// which is under 150 and gets undone.
								if(rb.regionId != r1.regionId && dist < childSpaceX / 2){
									//too close to the other point: undo the move
									for(MoveLayout outterRgn : secondaryViews){
										Region outterRb = outterRgn.info;
										if(outterRb.regionId != rb.regionId)continue;
										
										outterRb.left = outterRb.left - rb.extraA;
										outterRb.right = outterRb.right - rb.extraA;
										outterRb.top = outterRb.top - rb.extraB;
										outterRb.bottom = outterRb.bottom - rb.extraB;
										
										outterRgn.applyInfo(outterRb);
										break;
									}
									
									return;
								}
							}
						}
						
						//refresh inner location.
						
						int avgLeft = 0;
						int avgTop = 0;
						
						// The parent box's top-left corner goes to the average of the endpoints'
						// top-left corners. Endpoints at left 100 and 400 put it at 250, with an
						// innerSpotWidth-sized square from there.
						if(amount > 0){
							avgLeft = lt / amount;
							avgTop = tp / amount;
						}
						
						Region pRb = rb.parent;
						pRb.left = avgLeft;
						pRb.top = avgTop;
						pRb.right = pRb.left + innerSpotWidth;
						pRb.bottom = pRb.top + innerSpotWidth;
						for(MoveLayout vw : primaryViews){
							Region fozi = vw.info;
							if(fozi.regionId != pRb.regionId)continue;
							
							vw.applyInfo(pRb);
							break;
						}
						
						return;
					}
				}
			};
			
			// A move of the parent drags both endpoints by the same offset, but only if no
			// endpoint would leave the bounds. Otherwise the parent goes back by the offset and
			// the endpoints stay where they are.
			pCb  = new LayoutChangeListener(){
				@Override
				public void onLayoutChanged(Region rb, int rgnID, int left, int right, int top, int bottom) {
					if(rb.zOrder == 1){
						if(null != listener){
							listener.onLayoutChanged(rb, rgnID, left, right, top, bottom);
						}
					}else if(rb.zOrder == 2){
						boolean restore = false;
						
						List<Region> rgns = rb.children;
						if(null != rgns){
							for(Region r1 : rgns){
								for(MoveLayout otRgn : secondaryViews){
									Region outBound = otRgn.info;
									
									if(outBound.regionId != r1.regionId)continue;
									if(otRgn.isOutOfBounds(outBound.left + rb.extraA, outBound.top + rb.extraB, outBound.right + rb.extraA, outBound.bottom + rb.extraB)){
										restore = true;
									}
								}
								
								// One out-of-bounds endpoint is enough to refuse the move, so the
								// outer loop stops early.
								if(restore){
									break;
								}
							}
						}
						
						if(restore){
							//undo the parent's move.
							for(MoveLayout parentRgn : primaryViews){
								Region parentRb = parentRgn.info;
								if(parentRb.regionId != rb.regionId)continue;
								
								parentRb.left = parentRb.left - rb.extraA;
								parentRb.right = parentRb.right - rb.extraA;
								parentRb.top = parentRb.top - rb.extraB;
								parentRb.bottom = parentRb.bottom - rb.extraB;
								
								parentRgn.applyInfo(parentRb);
								break;
							}
							
							return; // don't move outers.
						}
						
						//move outers
						rgns = rb.children;
						if(null != rgns){
							for(Region r1 : rgns){
								for(MoveLayout otRgn : secondaryViews){
									Region outBound = otRgn.info;
									
									if(outBound.regionId != r1.regionId)continue;
									
									outBound.left = outBound.left + rb.extraA;
									outBound.right = outBound.right + rb.extraA;
									outBound.top = outBound.top + rb.extraB;
									outBound.bottom = outBound.bottom + rb.extraB;
									
									otRgn.applyInfo(outBound);
								}
							}
						}
						
						return;
					}
				}
			};
		}else if(5 != rb.shapeType){
			pCb = new LayoutChangeListener(){
				@Override
				public void onLayoutChanged(Region rb, int rgnID, int left, int right, int top, int bottom) {
					if(rb.zOrder == 1){
						if(null != listener){
							listener.onLayoutChanged(rb, rgnID, left, right, top, bottom);
						}
					}
				}
			};
		}
		
		// The region's lineWidth and colorIndex are read here as the box's minimum height and
		// width. Endpoint regions set both to childSpotWidth.
		int minHeight = rb.lineWidth;
		int minWidth = rb.colorIndex;
		
		if(2 == rb.shapeType){
			// A region that already has children gets boxes for the children it has. Otherwise two
			// new disabled type-6 endpoints are made, the second childSpaceX further along each
			// axis. For rb at (50,80) with childSpaceX at 300, the endpoints are (50,80) and
			// (350,380), and the parent moves to (200,230).
			if(null != rb.children && rb.children.size() > 0){
				for(Region outerBox : rb.children){
					int mWidthOuter = childSpotWidth;
					int mHeightOuter = childSpotWidth;
					
					View v1 = new FocusView(getContext());
					v1.setBackground(null);
					// Endpoint boxes go in before the parent, so they take the lower identities.
					// For example, the endpoints get 101 and 102 and the parent gets 103.
					addViewToList(secondaryViews, v1, outerBox, mWidthOuter, mHeightOuter, cCb);
				}
			}else{
				rb.children = new ArrayList<Region>();
				int amount = 0;
				int lt = 0;
				int tp = 0;		
				for(int i = 0; i < 2; i ++){
					//new shape.
					Region outerBox = new Region(); //剩下的两个点
					outerBox.parent = rb;
					outerBox.enabled = false;
					outerBox.isPolygon = true;
					outerBox.isVisible = false;
					outerBox.shapeType = 6;
					outerBox.left = rb.left + i * childSpaceX;
					outerBox.top = rb.top + i * childSpaceX;
					
					outerBox.lineWidth = childSpotWidth;
					outerBox.colorIndex = childSpotWidth;
					
					rb.children.add(outerBox);
					
					int mWidthOuter = childSpotWidth;
					int mHeightOuter = childSpotWidth;
					
					View v1 = new FocusView(getContext());
					v1.setBackground(null);
					addViewToList(secondaryViews, v1, outerBox, mWidthOuter, mHeightOuter, cCb);
					
					//refresh location
					lt += outerBox.left;
					tp += outerBox.top;
					amount ++;
				}
				
				if(amount > 0){
					lt = lt / amount;
					tp = tp / amount;
					
					rb.left = lt;
					rb.top = tp;
					rb.right = rb.left + innerSpotWidth;
					rb.bottom = rb.top + innerSpotWidth;
				}
			}
		}
		
		// fall back to the default minimum size unless the region has its own
		if(minWidth <= 0 || minHeight <= 0){
			minWidth = this.minWidth;
			minHeight = this.minHeight;
		}
		
		addViewToList(primaryViews, view, rb, minWidth, minHeight, pCb);
		
		return rb;
	}
	
	/**
	 * Builds one box for rb, places it, gives it an identity and a delete label, and adds it to
	 * contentList. It then renumbers titles and fires callback with the starting bounds.
	 */
	public final Region addViewToList(List<MoveLayout> contentList, View view, Region rb, int minWidth, int minHeight, LayoutChangeListener callback){
		MoveLayout s1 = new MoveLayout(context);
		s1.mChangeListener = callback;
		s1.setClickable(true);
		s1.setMinHeight(minHeight);
		s1.setMinWidth(minWidth);
		s1.mode = rb.shapeType;
		
		int height = rb.bottom - rb.top;
		int width = rb.right - rb.left;

		if(width < minWidth){
			rb.right = rb.left + minWidth;
			width = minWidth;
		}
		
		if(height < minHeight){
			rb.bottom = rb.top + minHeight;
			height = minHeight;
		}
		
		// Each box is placed 5 px further down and right per box already in the list, so the third
		// box gets a 10 px offset. The offset goes only into the layout margins, not into rb.
		int margin = 5 * contentList.size();

		LayoutParams params = new LayoutParams(width, height);
		params.setMargins(rb.left + margin, rb.top + margin, 0, 0);
		s1.setLayoutParams(params);

		View v = LayoutInflater.from(context).inflate(R.layout.drag_sub_view, null);
		LinearLayout content = (LinearLayout) v.findViewById(R.id.add_your_view_here);
		LinearLayout.LayoutParams contentParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		content.addView(view, contentParams);
		if(rb.isVisible){
			LinearLayout change_bg = (LinearLayout) v.findViewById(R.id.change_bg);
			change_bg.setBackgroundResource(R.drawable.corners_bg2);
		}
		s1.addView(v);

		s1.setFixedSize(rb.isPolygon);
		s1.setOnDeleteMoveLayout(this);
		s1.setmFocusChangeListener(this);
		this.nextId += 1;
		// The identity written into the region is the key that delete, focus and the listeners use
		// to find this box later.
		rb.regionId = this.nextId;
		s1.setIdentity(rb.regionId);
		s1.info = rb;
		
		if(!hasDeleteView){
			// Builds a translucent red "delete" label pinned to the top-right corner and starting
			// invisible. The box gets the label through setDeleteView.
			deleteView = new TextView(context);
			deleteView.setText("delete");
			deleteView.setBackgroundColor(Color.argb(99, 187, 0, 0));
			LayoutParams textLayoutParams = new LayoutParams(deleteViewWidth, deleteViewHeight);
			textLayoutParams.addRule(ALIGN_PARENT_RIGHT);
			textLayoutParams.addRule(ALIGN_PARENT_TOP);
			deleteView.setLayoutParams(textLayoutParams);
			deleteView.setGravity(Gravity.CENTER);
			deleteView.setVisibility(View.INVISIBLE);
			deleteView.setTextColor(Color.parseColor("#FFFFFF"));
			addView(deleteView);
		}
		s1.setDeleteView(deleteView);
		
		addView(s1);
		
		//Add to right contentList
		contentList.add(s1);
		
		// All primary titles are renumbered before the new box refreshes its own title, so the new
		// box's number is already set.
		updateTitles();
		s1.updateTitle();
		
		LayoutChangeListener layoutListener = s1.mChangeListener;
		if(null != layoutListener){
			layoutListener.onLayoutChanged(rb, rb.regionId, rb.left, rb.right, rb.top, rb.bottom);
		}
		
		return rb;
	}
	
	/**
	 * Numbers primary boxes per mode in list order: modes 1, 2, 1, 4 become P1, L1, P2 and C1.
	 * Boxes of any other mode, such as 5, keep whatever title they had.
	 */
	public final void updateTitles(){
		int pIndex = 0;
		int lIndex = 0;
		int rIndex = 0;
		int cIndex = 0;
		
		for(MoveLayout vw : primaryViews){
			int mode = vw.mode;
			
			switch(mode){
			case 1:
				pIndex ++;
				vw.setTitle("P" + pIndex);
				break;
			case 2:
				lIndex ++;
				vw.setTitle("L" + lIndex);
				break;
			case 3:
				rIndex ++;
				vw.setTitle("R" + rIndex);
				break;
			case 4:
				cIndex ++;
				vw.setTitle("C" + cIndex);
				break;
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The paint is built on the first draw because the dp-to-pixel stroke width needs a
		// context.
		if(null == linePaint){
			linePaint = new Paint();
			linePaint.setColor(Color.WHITE);
			linePaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1.f));
			linePaint.setAntiAlias(true);
	        linePaint.setDither(true);
		}
		
		// Every draw passes the current size of this layout to each box as its maximum size, so
		// the limits follow layout changes.
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		if(null != primaryViews){
			for(int i=0,l=primaryViews.size(); i < l; i++){
				Region rM = primaryViews.get(i).info;
				primaryViews.get(i).setMaxSize(viewWidth, viewHeight);
				primaryViews.get(i).setDeleteBounds(deleteViewWidth, deleteViewHeight);
				
				// Draws a line between the centres of the first two children. A child with left 50
				// and right 140 has its centre x at 95.
				if(rM.shapeType == 2 && null != rM.children){
					if(rM.children.size() >= 2){
						Region r1 = rM.children.get(0);
						Region r2 = rM.children.get(1);					
						canvas.drawLine((r1.left + r1.right) / 2, (r1.top + r1.bottom) / 2, (r2.left + r2.right) / 2, (r2.top + r2.bottom) / 2, linePaint);
					}
				}
			}
		}
		
		if(null != secondaryViews){
			for(int i=0,l=secondaryViews.size(); i < l; i++){
				Region rM = secondaryViews.get(i).info;
				secondaryViews.get(i).setMaxSize(viewWidth, viewHeight);
				secondaryViews.get(i).setDeleteBounds(deleteViewWidth, deleteViewHeight);
				
				if(rM.shapeType == 2 && null != rM.children){
					if(rM.children.size() >= 2){
						Region r1 = rM.children.get(0);
						Region r2 = rM.children.get(1);					
						canvas.drawLine((r1.left + r1.right) / 2, (r1.top + r1.bottom) / 2, (r2.left + r2.right) / 2, (r2.top + r2.bottom) / 2, linePaint);
					}
				}
			}
		}
		
		if(null != allViews){
			for(int i=0,l=allViews.size(); i < l; i++){
				Region rM = allViews.get(i).info;
				allViews.get(i).setMaxSize(viewWidth, viewHeight);
				allViews.get(i).setDeleteBounds(deleteViewWidth, deleteViewHeight);
				
				if(rM.shapeType == 2 && null != rM.children){
					if(rM.children.size() >= 2){
						Region r1 = rM.children.get(0);
						Region r2 = rM.children.get(1);					
						canvas.drawLine((r1.left + r1.right) / 2, (r1.top + r1.bottom) / 2, (r2.left + r2.right) / 2, (r2.top + r2.bottom) / 2, linePaint);
					}
				}
			}
		}
	}

	@Override
	public void onDeleteMoveLayout(int identity) {
		int amount = primaryViews.size();
		
		boolean delete = false;
		
		for(int i = 0; i < amount; i++){
			MoveLayout v = primaryViews.get(i);
			if(v.getIdentity() == identity){
				removeViewById(identity);
				delete = true;
				break;
			}
		}
		
		if(!delete){
			if(amount >  0){
				MoveLayout v = primaryViews.get(amount -  1);
				identity = v.getIdentity();
				removeViewById(identity);
			}
		}
	}
	
	/**
	 * Only enabled regions are removed. Their endpoint boxes are found by child regionId and
	 * removed first. A disabled match stops the search and removes nothing.
	 */
	public final void removeViewById(int identity){
		try{
			int pAmount = primaryViews.size();
			for(int i = 0; i < pAmount; i++){
				MoveLayout v = primaryViews.get(i);
				if(v.getIdentity() == identity){
					Region fozi = v.info;
					if(fozi.enabled){
						if(fozi.children.size() > 0){
							for(Region r1 : v.info.children){
								int subId = r1.regionId;
								int sAmount = secondaryViews.size();
								for(int j = 0; j < sAmount; j ++){
									MoveLayout v2 = secondaryViews.get(j);
									if(v2.getIdentity() == subId){
										AppUtils.removeFromParent(v2);
										// Breaking right after the removal keeps the loop from
										// reading past the list, which is now shorter.
										secondaryViews.remove(v2);
										
										v2.refreshIcons();
										v2.refreshTitle();
										break;
									}
								}
							}
						}
						
						AppUtils.removeFromParent(v);
						primaryViews.remove(v);
						
						v.refreshIcons();
						v.refreshTitle();
						updateTitles();
						if(null != deleteListener){
							deleteListener.onDeleteMoveLayout(v.getIdentity());
						}
						
						break;
					}
					
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Works from the end because each removal shortens primaryViews. The size check skips indexes
	 * that are no longer valid, and disabled regions stay in place.
	 */
	public void clearAll(){
		Log.d("clearAllObj", ">>>>>>>>>>>>clearAllObj>>>>>" + primaryViews.size());
		
		int pAmount = primaryViews.size();
		
		for(int i = pAmount - 1; i >= 0; i --){
			if(i >= primaryViews.size())continue;
			MoveLayout v = primaryViews.get(i);
			int identity = v.getIdentity();
			removeViewById(identity);
		}
	}
	
	@Override
	public void onFocusChange(int identity, boolean focused) {
		this.focusedIdentity = identity;
		focusedView = null;

		int amount = primaryViews.size();
		for(int i = 0; i < amount; i ++){
			MoveLayout v = primaryViews.get(i);
			if(v.getIdentity() == identity){
				focusedView = v;
				break;
			}
		}
		
		if(null == focusedView){
			amount = secondaryViews.size();
			for(int i = 0; i < amount; i ++){
				MoveLayout v = secondaryViews.get(i);
				if(v.getIdentity() == identity){
					focusedView = v;
					break;
				}
			}
		}
		
		deselectAll();
		
		if(null == focusedView)return;
		
		Region info = focusedView.info;
		Region dst = info;
		// Focus on a disabled endpoint moves to its parent, so both endpoints of the line light up
		// together.
		if(info.enabled == false){
			if(null != info.parent){
				dst = info.parent;				
			}
		}
		// A type-2 parent box shows no spots of its own; only its endpoints are highlighted,
		// through setMultipleViewFocused.
		focusedView.updateSpots(focusedView.mode != 2);
		setMultipleViewFocused(dst);
		
		// The outside listener gets the original identity and flag, even when the highlight moved
		// to the parent's children.
		if(null != focusChangeListener)
			focusChangeListener.onFocusChange(identity, focused);
	}
	
	public void deselectAll(){
		int l = primaryViews.size();
		for(int i = 0; i < l; i ++){
			MoveLayout v = primaryViews.get(i);
			v.updateSpots(false);
		}
		
		l = secondaryViews.size();
		for(int i = 0; i < l; i ++){
			MoveLayout v = secondaryViews.get(i);
			v.updateSpots(false);
		}
	}
	
	/**
	 * Shows spots on each secondary box whose regionId matches one of the region's children. It
	 * does nothing when the region or its children are null.
	 */
	private void setMultipleViewFocused(Region info){
		try{
			if(null == info)return;
			List<Region> rgns = info.children;
			if(null == rgns)return;
			
			for(Region child : rgns){
				int l = secondaryViews.size();
				for(int i = 0; i < l; i ++){
					MoveLayout v = secondaryViews.get(i);
					Region littleClassy = v.info;
					if(littleClassy.regionId == child.regionId){
						v.updateSpots(true);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only primary boxes whose identity matches rb.regionId get their corner icons rebuilt from
	 * rb.
	 */
	public void refreshView(Region rb){
		int amount = primaryViews.size();
		for(int i = 0; i < amount; i ++){
			MoveLayout v = primaryViews.get(i);
			if(v.getIdentity() == rb.regionId){
				v.addCornerIcons(rb);
			}
		}
	}
}
