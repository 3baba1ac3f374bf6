/*
 * Builds a top bar from an inflated layout with four slots (left, centre, right and a second
 * right), each a LinearLayout holding an image and a text, plus two alternative containers.
 * Construction inflates the layout into this view, applies the gradient background, looks up every
 * child and hides all slots. Each public item setter first shows the common container and reveals
 * its slot. It then shows or hides the image by whether a resource id is given, and shows or hides
 * the text by whether it is empty; the item setters also attach a click listener. Text containing
 * the marker "icon" is drawn with an IconSpan bitmap in place of the marker.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;

public class CstTopBar extends RelativeLayout{
	
	private LinearLayout leftLayout;
	private LinearLayout centreLayout;
	private LinearLayout rightLayout;
	private LinearLayout rightTwoLayout;
	
	private ImageView leftImage;
	private ImageView centreImage;
	private ImageView rightImage;
	private ImageView rightTwoImage;
	
	private TextView leftText;
	private TextView centreText;
	private TextView rightText;
	private TextView rightTwoText;

	/**
	 * customLayout and commonLayout are alternatives: setCustom shows one and hides the other, and
	 * every call in this class passes false, so the common slots are the ones in view.
	 */
	private RelativeLayout customLayout;
	private RelativeLayout commonLayout;
	
	public CstTopBar(Context context) {
		super(context);
		initView(context);
	}

	public CstTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CstTopBar(Context context, AttributeSet attrs, int defStyleAttr) { 
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Inflates into this view itself, so every findViewById in bindViews searches the inflated
	 * children; bindViews must run after the inflate or each lookup returns null.
	 */
	public void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.cst_topbar_layout, this);
		setLayoutBackgroundResource(R.drawable.app_bg_gradient);
		bindViews();
	}
	
	private void bindViews() {
		// Minimum height is a fifteenth of the screen height in pixels, e.g. 1920 / 15 = 128, with
		// integer division dropping any remainder.
		int Vheight = getResources().getDisplayMetrics().heightPixels / 15;
		setMinimumHeight(Vheight);

		leftLayout = (LinearLayout) findViewById(R.id.app_top_banner_left_layout);
		centreLayout = (LinearLayout) findViewById(R.id.app_top_banner_centre_layout);
		rightLayout = (LinearLayout) findViewById(R.id.app_top_banner_right_layout);
		rightTwoLayout = (LinearLayout) findViewById(R.id.app_top_banner_right_two_layout);
		
		leftImage = 	(ImageView) findViewById(R.id.app_top_banner_left_image);
		centreImage = 	(ImageView) findViewById(R.id.app_top_banner_centre_image);
		rightImage = 	(ImageView) findViewById(R.id.app_top_banner_right_image);
		rightTwoImage = (ImageView) findViewById(R.id.app_top_banner_right_two_image);
		
		leftText = 		(TextView) findViewById(R.id.app_top_banner_left_text);
		centreText = 	(TextView) findViewById(R.id.app_top_banner_centre_text);
		rightText = 	(TextView) findViewById(R.id.app_top_banner_right_text);
		rightTwoText = 	(TextView) findViewById(R.id.app_top_banner_right_two_text);
		
		customLayout = 	(RelativeLayout)findViewById(R.id.custom_layout);
		commonLayout =  (RelativeLayout)findViewById(R.id.common_layout);
		
		// Starts with every slot hidden; a slot appears only when its setter or visibility method
		// is called.
		setCustom(false);
		setLeftVisible(false);
		setCentreVisible(false);
		setRightVisible(false);
		setRightTwoVisible(false);
	}
	/**
	 * set background
	 * @param resId
	 */
	public void setLayoutBackgroundResource(@DrawableRes int resId) {
		setBackgroundResource(resId);
	}
	
	/**
	 * 设置 中心显示的内容，例如：标题，余额，等.
	 * set center text.
	 * @param str
	 */
	public void setCenter(String str) {
		setCustom(false);
		setCentreVisible(true);
		
		setTextWithIcon(centreText, str);
	}
	
	/**
	 * 设置左边显示的内容, 以及点击事件，例如：后退按钮，关闭按钮,等.
	 *<p>
	 * set left item.</p>
	 * @param resId
	 * @param str
	 * @param onListener
	 */
	public void setLeftItem(Integer resId, String str, OnClickListener onListener) {
		// The listener covers the whole left layout, so image and text alike respond to taps.
		setCustom(false);
		setLeftVisible(true);
		setImageOrHide(leftImage, resId);
		setTextWithIcon(leftText, str);
		setClickListener(leftLayout, onListener);

	}
	
	/**
	 * Uses GONE, so the left text moves into the freed space; a later setLeftItem or setLeft with
	 * a non-null id shows the image again.
	 */
	public void setLeftImageVisible(boolean isVisible) {
		leftImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置 左边显示的内容，显示图片，例如：后退按钮，关闭按钮,等.
	 * set left item.
	 * @param resId
	 */
	public void setLeft(Integer resId) {
		setCustom(false);
		setLeftVisible(true);
		setImageOrHide(leftImage, resId);
	}
	
	/**
	 * 设置 右边显示的内容，例如：软键盘，菜单，地图,等.
	 *<p>
	 * set right item.
	 * @param resId
	 * @param str
	 * @param onListener
	 */

	public void setRightItem(Integer resId, String str, OnClickListener onListener) {
		setCustom(false);
		setRightVisible(true);
		setImageOrHide(rightImage, resId); 
		setTextWithIcon(rightText, str);
		setClickListener(rightLayout, onListener);
	}
	
	/**
	 * 设置 右边显示的内容，点击事件设在文字上.
	 * set right item, listener on the text.
	 * @param resId
	 * @param str
	 * @param onListener
	 */
	public void setRightTextItem(Integer resId, String str, OnClickListener onListener){
		setCustom(false);
		setRightVisible(true);
		setImageOrHide(rightImage, resId); 
		setTextWithIcon(rightText, str);
		// Unlike setRightItem, the listener goes on the text view only, so taps on the right image
		// are not handled here, and a listener set earlier on rightLayout stays attached.
		setClickListener(rightText, onListener);
	}
	public void setRightImageVisible(boolean isVisible) {
		rightImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	/**
	 * 设置第二个右边显示的内容.
	 * set right two item.
	 * @param resId
	 * @param str
	 * @param onListener
	 */
	public void setRightTwoItem(Integer resId, String str, OnClickListener onListener) {
		setCustom(false);
		setRightTwoVisible(true);
		setImageOrHide(rightTwoImage, resId);
		setTextWithIcon(rightTwoText, str);
		setClickListener(rightTwoLayout, onListener);
		
	}
	
	/**
	 * Null views are skipped; hidden views use GONE rather than INVISIBLE, so a hidden slot takes
	 * no room in the bar.
	 */
	private void setViewVisible(View view, boolean visible) {
		if (view == null) {
			return;
		}
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	public void setCentreVisible(boolean visible) {
		setViewVisible(centreLayout, visible);
	}
	
	public void setLeftVisible(boolean visible) {
		setViewVisible(leftLayout, visible);
	}
	
	public void setRightVisible(boolean visible) {
		setViewVisible(rightLayout, visible);
	}
	
	public void setRightTwoVisible(boolean visible) {
		setViewVisible(rightTwoLayout, visible);
	}
	
	
	/**
	 * A null resId hides the image instead of clearing it, which is how the item setters drop a
	 * slot's icon.
	 */
	private void setImageOrHide(ImageView view, Integer resId) {
		if (view == null) {
			return;
		}

		if (null != resId) {
			view.setImageResource(resId);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	private void setTextWithIcon(TextView view, String text) {
		if (view == null) {
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so either hides the text view.
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			//set text
			if (text.indexOf("icon") >= 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.phone_logo_white);  
				IconSpan iconSpan = new IconSpan(this.getContext(), bitmap);
                SpannableString ss = new SpannableString("icon");  
                ss.setSpan(iconSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                view.setText(ss);  
                view.append(text.substring(text.indexOf("icon") + "icon".length()));
			} else {
				view.setText(text);
			}

		}
	}
	
	/**
	 * A null listener is passed through, which replaces any listener already set on the view.
	 */
	private void setClickListener(View view, OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public TextView getCentreText(){
		return centreText;
	}

	private void setCustom(boolean isT){
		if (isT){
			customLayout.setVisibility(View.VISIBLE);
			commonLayout.setVisibility(View.GONE);
		}else{
			customLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
		}
	}
}
