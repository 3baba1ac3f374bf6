/*
 * Draws a button with a thin gray rounded border and a white trace that grows clockwise along that
 * border, starting at the middle of the top edge, in proportion to currentTime / maxTime. Each
 * onDraw recomputes the edge and corner lengths, draws the full gray track, then drawProgress asks
 * updateStep which of the border segments the traced length ends in and how far into it. Segments
 * before that one are drawn whole, the current one partially, and later ones not at all. Callers
 * animate it by calling setCurrenTime repeatedly.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiButton;

public class CstWaitButton extends MobiButton{

	/**
	 * maxTime and currentTime share whatever unit the caller uses; only their ratio matters, and
	 * drawProgress divides by maxTime.
	 */
	public long maxTime=600;
	public long currentTime;  
	private Context context;
	private int step;
	private float quarterArc; 
	private int innerWidth,innerHeight,strokeWidth,cornerSize;
	
	 
	
	public long getCurrenTime() {
		return currentTime;
	}
	/**
	 * Each update triggers a redraw, so a timer calling this repeatedly animates the trace;
	 * setMaxTime does not invalidate, so a new maximum shows on the next redraw.
	 */
	public void setCurrenTime(long currentTime) {
		this.currentTime = currentTime;
		invalidate();
	}
	public long getMaxTime() {
		return maxTime;
	}
	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}
	
	public CstWaitButton(Context context) {
		super(context);
		init(context);
	}
	
	public CstWaitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CstWaitButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry is recomputed on every draw so it follows size changes; innerWidth and
		// innerHeight are the straight edge lengths with the corners taken off.
		innerWidth = getWidth() - cornerSize;
		innerHeight = getHeight() - cornerSize;
		// quarterArc is a quarter of the circumference of a circle of diameter cornerSize, the
		// length of one rounded corner: cornerSize 10 gives 10 * π / 4 ≈ 7.85.
		quarterArc = (cornerSize * (float) Math.PI) / 4;
		// The border is drawn first so the white progress paints over the gray track.
		drawBorder(canvas);
		drawProgress(canvas);
	}
	
	private void init(Context context){
		this.context = context;
		strokeWidth = 1;
		strokeWidth = DensityUtils.dpToPx(context,strokeWidth);
		cornerSize = 5;
		cornerSize = DensityUtils.dpToPx(context,cornerSize);
	}
	
	// Finds the border segment the progress length ends on; returns the length left within that segment.
	private float updateStep(float progress) {
		// Each branch subtracts the segment just passed, clockwise from the top middle: half the
		// top edge, top-right arc, right edge, bottom-right arc, bottom edge, bottom-left arc,
		// left edge, top-left arc, other half of the top. With innerWidth 190, innerHeight 50 and
		// quarterArc 7.85, progress 255.7 drops to 160.7, 152.85, 102.85 and 95.0, ending at step
		// 4 with 95.0.
		if (progress <= (innerWidth / 2)) {
			step = 0;
		} else if ((progress -= innerWidth / 2) <= quarterArc) {
			step = 1;
		} else if ((progress -= quarterArc) <= innerHeight) {
			step = 2;
		} else if ((progress -= innerHeight) <= quarterArc) {
			step = 3;
		} else if ((progress -= quarterArc) <= innerWidth) {
			step = 4;
		} else if ((progress -= innerWidth) <= quarterArc) {
			step = 5;
		} else if ((progress -= quarterArc) <= innerHeight) {
			step = 6;
		} else if ((progress -= innerHeight) <= quarterArc) {
			step = 7;
		} else if ((progress -= quarterArc) <= (innerWidth / 2)) {
			step = 8;
		} else {
			// Step 9 is reached only when progress runs past the last segment, for example when
			// currentTime exceeds maxTime.
			step = 9;
		}
		return progress;
	}
	
	/**
	 * Draws the whole gray track, four edges and four 90° corner arcs, inset by strokeWidth so the
	 * stroke stays inside the view.
	 */
	private void drawBorder(Canvas canvas){  
		 
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
				strokeWidth, 
				innerWidth+strokeWidth/2+strokeWidth,
				strokeWidth, paint);

		RectF rect3 = new RectF();
		rect3.left = getWidth()-strokeWidth-cornerSize;
		rect3.top = strokeWidth;
		rect3.right = getWidth()-strokeWidth;
		rect3.bottom = strokeWidth+cornerSize;
		
		// Canvas angles start at 3 o'clock and sweep clockwise, so 270 sweeping 90 is the
		// top-right corner; the other arcs start at 0, 90 and 180 for the remaining corners in
		// clockwise order.
		canvas.drawArc(rect3, 270, 90, false,  paint);
		 
		// right
		canvas.drawLine(getWidth()-strokeWidth, 
				DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2, 
				getWidth()-strokeWidth, 
				innerHeight+strokeWidth+strokeWidth/2, paint);
		
		RectF rect4 = new RectF();
		rect4.left = getWidth()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
		rect4.top = getHeight()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
		rect4.right = getWidth()-strokeWidth;
		rect4.bottom = getHeight()-strokeWidth;
		canvas.drawArc(rect4, 0, 90, false,  paint);
		
		// bottom
		canvas.drawLine(getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2, 
				getHeight()-strokeWidth,
				DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
				getHeight()-strokeWidth, paint);
		
		RectF rect5 = new RectF();
		rect5.left = strokeWidth;
		rect5.top = getHeight()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
		rect5.right = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);
		rect5.bottom = getHeight()-strokeWidth;
		canvas.drawArc(rect5, 90, 90, false,  paint);
		
		//left
		canvas.drawLine(strokeWidth, 
				getHeight()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2,
				strokeWidth,
				DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
				paint);
		
		RectF rect6 = new RectF();
		rect6.left = strokeWidth;
		rect6.top = strokeWidth;
		rect6.right = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);
		rect6.bottom = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);
		canvas.drawArc(rect6, 180, 90, false,  paint);
	}
	
	private void drawProgress(Canvas canvas){
		// Total path length matches the segments updateStep walks, so currentTime / maxTime maps
		// onto the border; with the numbers above, 300 of 600 gives 511.4 / 2 = 255.7.
		float perimeter = 2 * innerWidth + 2 * innerHeight + 4 * quarterArc;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// progress is what is left inside the current segment; earlier steps are drawn whole and
		// only the current one uses this value.
		float progress = updateStep(perimeter * getCurrenTime()/getMaxTime());
		
		///top
		if(step>=0){
			// The top edge starts from the middle, innerWidth / 2, and runs right.
			float startX = innerWidth / 2;
			
			if (step >0) {
				
				canvas.drawLine(startX,strokeWidth, 
						innerWidth+strokeWidth/2+strokeWidth,
						strokeWidth, paint);
			}else {
				canvas.drawLine(startX,strokeWidth, 
						startX+progress+strokeWidth+strokeWidth/2,
						strokeWidth, paint);
			}
		}
		//right top
		if (step >=1) {
				RectF rect3 = new RectF();
				rect3.left = getWidth()-strokeWidth-cornerSize;
				rect3.top = strokeWidth;
				rect3.right = getWidth()-strokeWidth;
				rect3.bottom = strokeWidth+cornerSize;
				if (step >1) {				
					canvas.drawArc(rect3, 270, 90, false,  paint);
				}else {
					// The sweep converts leftover length to degrees: 3.93 into a 7.85 quarterArc
					// gives 45°.
					canvas.drawArc(rect3, 270, progress*(90.0F/quarterArc), false,  paint);
				}
		}
		
		// right
		if (step >=2) {
			if(step>2){
				canvas.drawLine(getWidth()-strokeWidth, 
						DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2, 
						getWidth()-strokeWidth, 
						innerHeight+strokeWidth+strokeWidth/2, paint);
			}else {
				// The partial right edge is capped at the full edge's end so it never runs into
				// the bottom-right corner.
				if(innerHeight+strokeWidth+strokeWidth/2 >DensityUtils.dpToPxFloat(context,5.0F)+progress){
					canvas.drawLine(getWidth()-strokeWidth, 
							DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2, 
							getWidth()-strokeWidth, 
							DensityUtils.dpToPxFloat(context,5.0F)+progress, paint);
				}else {
					canvas.drawLine(getWidth()-strokeWidth, 
							DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2, 
							getWidth()-strokeWidth, 
							innerHeight+strokeWidth+strokeWidth/2, paint);
				}
			} 
		}
		
		//right bottom
		if (step >=3) {	
			RectF rect4 = new RectF();
			rect4.left = getWidth()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
			rect4.top = getHeight()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
			rect4.right = getWidth()-strokeWidth;
			rect4.bottom = getHeight()-strokeWidth;
			if (step >3) {				
				canvas.drawArc(rect4, 0, 90, false,  paint);
			}else {
				canvas.drawArc(rect4, 0, progress*(90.0F/quarterArc), false,  paint);
			}
		}
		
		////bottom
		if (step >=4) {
			if(step>4){
				canvas.drawLine(getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2, 
						getHeight()-strokeWidth,
						DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
						getHeight()-strokeWidth, paint);
			}else {
				// Bottom and left edges are traced backwards (right to left, bottom to top), so
				// their end point is the start minus progress, capped at the far end of the edge.
				if(DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2 <getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2-progress){
					canvas.drawLine(getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2, 
							getHeight()-strokeWidth,
							getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2-progress,
							getHeight()-strokeWidth, paint);
				}else {
					canvas.drawLine(getWidth()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2, 
							getHeight()-strokeWidth,
							DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
							getHeight()-strokeWidth, paint);
				}
			}
		}
		
		//left bottom
		if (step >=5) {		
			RectF rect5 = new RectF();
			rect5.left = strokeWidth;
			rect5.top = getHeight()-strokeWidth-DensityUtils.dpToPxFloat(context,5.0F);
			rect5.right = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);
			rect5.bottom = getHeight()-strokeWidth;
			if (step >5) {				
				canvas.drawArc(rect5, 90, 90, false,  paint);
			}else{
				canvas.drawArc(rect5, 90, progress*(90.0F/quarterArc), false,  paint);
			}
		}
		
		//left
		if (step >=6) {			
			if (step > 6) {
				canvas.drawLine(strokeWidth, 
						getHeight()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2,
						strokeWidth,
						DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,paint);
			}else {
				if(DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2 <getHeight()-DensityUtils.dpToPxFloat(context,5.0F)-progress-strokeWidth/2){
					canvas.drawLine(strokeWidth, 
							getHeight()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2,
							strokeWidth,
							getHeight()-DensityUtils.dpToPxFloat(context,5.0F)-progress-strokeWidth/2,
							paint);
				}else {
					canvas.drawLine(strokeWidth, 
							getHeight()-DensityUtils.dpToPxFloat(context,5.0F)+strokeWidth+strokeWidth/2,
							strokeWidth,
							DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
							paint);
				}
			}
		}
		
		//left top
		if (step >=7) {	
			RectF rect6 = new RectF();
			rect6.left = strokeWidth;
			rect6.top = strokeWidth;
			rect6.right = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);
			rect6.bottom = strokeWidth+DensityUtils.dpToPxFloat(context,5.0F);	
			if (step > 7) {				
				canvas.drawArc(rect6, 180, 90, false,  paint);
			}else {
				canvas.drawArc(rect6, 180, progress*(90.0F/quarterArc), false,  paint);
			}
		}
		
		//top 因为上面的方法修改过 progress 值。所以这里不用判断
		if (step >=8) {
			canvas.drawLine(DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth-strokeWidth/2,
					strokeWidth, 
					DensityUtils.dpToPxFloat(context,5.0F)-strokeWidth+progress,
					strokeWidth, paint);
		}
	}
}
