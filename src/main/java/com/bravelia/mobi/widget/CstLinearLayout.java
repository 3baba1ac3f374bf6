/*
 * Builds a settings-style row from an inflated layout with an icon, a left label, a right label, a
 * switch and an arrow image, then configures it from the cst_linear_layout attributes. It reads
 * the icon at index 0, the left text at 1, the right text at 4, whether to show the arrow at 2
 * (default true) and whether to show the switch at 3 (default false). The switch and the arrow are
 * never both visible. After construction, callers change the labels through the setters and reach
 * the switch through getSwitch.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;

public class CstLinearLayout extends LinearLayout {
    private SwitchCondCompat switchView;
    private TextView rightText;
    private TextView leftText;

    public CstLinearLayout(Context context) {
        super(context);
        initLayout(context, null, 0);
    }

    public CstLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs, 0);
    }

    public CstLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr);
    }

    /**
     * Public and called by each constructor; the attributes are read only after inflation, because
     * they are applied to the inflated views.
     */
    public void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cst_linearlayout_item, this);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        leftText = (TextView) findViewById(R.id.left_txt);
        rightText = (TextView) findViewById(R.id.right_txt);
        switchView = (SwitchCondCompat) findViewById(R.id.switch_bits);
        ImageView allow = (ImageView) findViewById(R.id.allow);
        leftText = (TextView) findViewById(R.id.left_txt);
        rightText = (TextView) findViewById(R.id.right_txt);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.cst_linear_layout, defStyleAttr, 0);



        // When no icon is given, only the icon's right margin is zeroed; this happens during
        // construction, so the first layout already uses it.
        Drawable drawable = t.getDrawable(0);
        if (drawable != null) {
            icon.setBackgroundDrawable(drawable);
        } else {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin = 0;
            }
        }

        leftText.setText(t.getString(1));
        rightText.setText(t.getString(4));
        boolean showSwitch = t.getBoolean(3, false);
        // The arrow flag is honoured only when the switch is hidden.
        boolean showAllow = t.getBoolean(2, true);

        // The switch takes precedence; with both flags true, the switch shows and the arrow is
        // gone.
        if (showSwitch) {
            switchView.setVisibility(View.VISIBLE);
            allow.setVisibility(View.GONE);
        } else {
            switchView.setVisibility(View.GONE);
            allow.setVisibility(View.VISIBLE);
            if (showAllow) {
                allow.setVisibility(View.VISIBLE);
            } else {
                allow.setVisibility(View.GONE);
            }
        }

        // Recycled only after every index has been read, since the TypedArray cannot be used
        // afterwards.
        t.recycle();
    }

    /**
     * Callers use this to set or listen to the switch state, because the row exposes no switch
     * methods of its own.
     */
    public SwitchCondCompat getSwitch(){
        return switchView;
    }

    public void setRightTxt(String str) {
        if (rightText != null) {
            rightText.setText(str);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftText(String s) {
        if (leftText != null) {
            leftText.setText(s);
        }
    }

    /**
     * TextView.setTextSize(float) treats the value as sp, and the same size goes to both labels.
     */
    public void setTextSize(float size) {
        leftText.setTextSize(size);
        rightText.setTextSize(size);
    }


}
