/*
 * A vertical index bar that draws a list of strings in equal-height slices and turns touches into
 * a selected index. onDraw lays out the entries, bolding the one at selectedIndex.
 * dispatchTouchEvent maps the touch y to a slice, updates selectedIndex, shows that entry in an
 * optional TextView and notifies an optional OnIndexClickListener. On release it clears the
 * selection and hides the TextView.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ListSideBar </p>
 * <p>Description: 右侧索引栏</p>
 */
public class ListSideBar extends View{
		
	private List<String> indexes = new ArrayList<>();
	private Paint paint;
	/**
	 * -1 means nothing is selected; touches set it and ACTION_UP clears it.
	 */
	public int selectedIndex;
	public OnIndexClickListener listener;
	private TextView textDialog; //显示当前选中字母的TextView
	/**
	 * Stays 0, a fully transparent color, until setTextColor is called.
	 */
	private int textColor;//字体颜色

	public ListSideBar(Context context) {
		super(context);
        reset();
    }
 
    public ListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        reset();
    }
 
    public ListSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reset();
    }

    public void reset() {
        paint  = new Paint();
        selectedIndex = -1;
    }
    
    public void setSource(List<String> source){
		// Keeps the caller's list itself rather than a copy and does not redraw, so changes show
		// on the next draw.
		indexes = source;
	}
    
    public void setTextDialog(TextView dialog) {
		textDialog = dialog;
	}
    
    public void setTextColor(int color){
    	textColor = color;
    }
    
    public void setOnClickIndexListener(OnIndexClickListener listener){
		this.listener = listener;
	}


    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        
        final int height = getHeight();
        final int width = getWidth();
        final int halfWidth = width / 2;
        // Each entry gets an equal slice of the height, and an empty list divides by 1. E.g. 520
        // px and 26 entries give 20 px slices with baselines at 10, 30, 50 and so on.
        final int singleHeight = height / (indexes.size() == 0 ? 1 : indexes.size());
        
        for (int i = 0; i < indexes.size(); i++) {
			paint.setColor(textColor);
			paint.setTextSize(40);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (selectedIndex == i) {
				paint.setFakeBoldText(true);
			}
			float xPos = halfWidth - paint.measureText(indexes.get(i)) / 2;
		    float yPos = singleHeight * i + singleHeight / 2;
		    c.drawText(indexes.get(i), xPos, yPos, paint);
		    // reset clears the fake bold along with everything else, which is why color, size and
		    // typeface are set again for every entry and only the selected one comes out bold.
		    paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		final int action = event.getAction();
		final float y = event.getY();
	    final int oldSelectedIndex = selectedIndex;
	    final float percent = y / getHeight();
	    // Maps touch y to a slice: y 105 in 520 px with 26 entries gives 0.2019 * 26 = 5.25,
	    // truncated to index 5.
	    final int newSelectedIndex = (int) (percent * (indexes.size() == 0 ? 1 : indexes.size()));
	    
	    switch (action) {
	    	case MotionEvent.ACTION_UP:
	    		selectedIndex = -1;
	    		// reset also replaces the Paint along with clearing selectedIndex.
	    		reset();
		        if (textDialog != null) {
		        	textDialog.setVisibility(View.INVISIBLE);
		        }
	    		break;

	    	default:
	    		// The dialog and listener react only when the finger enters a new slice, and
	    		// indices past the end of the list, such as a touch below the bar, are ignored.
	    		if (oldSelectedIndex != newSelectedIndex) {
	    			if (newSelectedIndex >= 0 && newSelectedIndex < indexes.size()) {
	    				if (textDialog != null) {
	    					textDialog.setText(indexes.get(newSelectedIndex));
	    					textDialog.setVisibility(View.VISIBLE);
	    				}
	        			selectedIndex = newSelectedIndex;
	        			invalidate();
	        			
	        			if (listener != null) {
	        				listener.onIndexClick(selectedIndex);
	        			}
	        		}
	    		}
	    		break;
	    }
	    
	    // Returning true consumes every event, so the bar receives the whole gesture.
	    return true;    
	}
	
	// 索引点击事件
	public interface OnIndexClickListener {
		void onIndexClick(int index);
	}
 
    
}
