/*
 * A form row with a title, a centre field that is either an editable EditText or a read-only
 * TextView, and an optional right icon, configured from XML attributes when it is created. init
 * reads those attributes once, decides which centre view shows, and hooks a watcher that forwards
 * the full text after each edit to an optional TextChangeListener. Setters write both centre
 * views, while the getter reads whichever one is visible.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class DebitCardOrderLayout extends LinearLayout {

    public TextView centerText;

    public EditText editText;

    public TextChangeListener textChangeListener;


    public DebitCardOrderLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DebitCardOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DebitCardOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		LayoutInflater.from(context).inflate(R.layout.card_layout,this);
        ImageView rightIcon = (ImageView) findViewById(R.id.right_icon);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        editText = (EditText) findViewById(R.id.center_edit);
        centerText = (TextView) findViewById(R.id.center_tv);

        // With the one-argument constructor attrs is null, so every read below falls back to its
        // default: edit field shown, icon invisible, and no hint, content or title.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.cst_card_layout, defStyleAttr, 0);
        // Values are read by styleable position: 3 sets the icon, 0 picks edit field versus text,
        // 1 is the hint, 2 the initial content and 4 the title.
        boolean right_icon_visibility = array.getBoolean(3, false);
        boolean center_view_visibility = array.getBoolean(0, true);
        String center_hint = array.getString(1);
        String center_view_str = array.getString(2);
        String title_name_str = array.getString(4);


        titleName.setText(title_name_str);
        // INVISIBLE rather than GONE keeps the icon's space, so the row keeps the same layout
        // either way.
        if (right_icon_visibility)
            rightIcon.setVisibility(View.VISIBLE);
        else rightIcon.setVisibility(View.INVISIBLE);

        if (!center_view_visibility) {
            editText.setVisibility(View.GONE);
            centerText.setVisibility(View.VISIBLE);
            // A non-empty hint goes through LocalizationManager's translate; the initial content
            // is used only when there is no hint.
            if (!TextUtils.isEmpty(center_hint)){
                centerText.setHint(LocalizationManager.getInstance().translate((CharSequence) center_hint));
            }else {
                centerText.setText(center_view_str);
            }
        } else {
            editText.setVisibility(View.VISIBLE);
            centerText.setVisibility(View.GONE);
            // In edit mode the initial content is set before the hint check, so the field can
            // carry both text and a hint.
            editText.setText(center_view_str);
            if (!TextUtils.isEmpty(center_hint)){
                editText.setHint(LocalizationManager.getInstance().translate((CharSequence) center_hint));
            }else {
                editText.setText(center_view_str);
            }
        }
        // recycle hands the TypedArray back to the framework, so all reads must come before it.
        array.recycle();

		// The watcher is added after the initial setText calls, so those never reach the listener;
		// later setCenterViewTxt calls and user edits do, once a listener is set.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (textChangeListener != null)
					textChangeListener.onTextChanged2(editable.toString());
			}
		});


	}
    public interface TextChangeListener {
        void onTextChanged2(String text);

    }

    /**
     * The int goes to TextView.setText(int), so it is a string resource id, not a number to
     * display; both views are written whichever is visible.
     */
    public void setCenterViewTxt(int content) {
        centerText.setText(content);
        editText.setText(content);
    }

    public void setCenterViewTxt(String content) {
        centerText.setText(content);
        editText.setText(content);
    }

    public String getCenterViewTxt() {
        if (editText.getVisibility() == View.VISIBLE) {
            return editText.getText().toString();
        } else {
            return centerText.getText().toString();
        }

    }

    public void setCenterViewEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public void setOnEditTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

}
