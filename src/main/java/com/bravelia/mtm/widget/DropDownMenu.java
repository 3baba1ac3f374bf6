/*
 * A vertical widget with a tab bar, a 1 dp underline and a content area; tapping a tab opens its
 * popup view over the content. setDropDownMenu must run first, because it puts the caller's
 * content, a tinted mask and a hidden popup container into the content area. setTabs or
 * setTabsWrapContent then build one TabView per title, and each tab owns one popup view inside
 * that container. selectedIndex holds the tab bar child index of the open tab, or -1 when the menu
 * is closed, and onTabClicked, closeMenu and setTabText all read or reset it. Tapping the mask
 * closes the menu.
 */
package com.bravelia.mtm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;

import java.util.List;

/**
 * 下拉菜单
 */
public class DropDownMenu extends LinearLayout {

    /**
     * A tab cell holding its title and the popup view it opens; indicatorView is that popup, not a
     * separate marker.
     */
    static class TabView extends LinearLayout {
        TextView titleView;
        View indicatorView;

        public TabView(Context context) {
            super(context);
        }

        public TabView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }


    private LinearLayout tabContainer;
    private FrameLayout contentContainer;
    private FrameLayout popupContainer;
    private View underline;
    private View maskView;

    /**
     * Child index within tabContainer of the open tab, counting dividers and extra views, or -1
     * when no popup is shown.
     */
    private int selectedIndex = -1;

    /**
     * Defaults used when the matching styled attributes are absent.
     */
    private int dividerColor = 0xffcccccc;
    private int selectedTextColor = 0xff890c85;
    private int textColor = 0xff111111;
    private int maskColor = 0x88888888;

    /**
     * Read as pixels and applied with COMPLEX_UNIT_PX, so the default is 14 px rather than 14 sp.
     */
    private int textSize = 14;
    /**
     * Both stay 0 unless set in attributes; addTab and the click handlers pass them to
     * getDrawable, which throws Resources.NotFoundException for 0.
     */
    private int selectedIconResId;
    private int iconResId;
    /**
     * Share of the screen height given to the popup container; 0.5 on a 1920 px screen gives 960
     * px.
     */
    private float popupHeightRatio = 0.5f;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);

        // Attributes are read by position, so these indices must follow the order of
        // R.styleable.DropDownMenu.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int underlineColor = typedArray.getColor(9, 0xffcccccc);
        dividerColor = typedArray.getColor(0, dividerColor);
        selectedTextColor = typedArray.getColor(7, selectedTextColor);
        textColor = typedArray.getColor(8, textColor);
        int menuBackgroundColor = typedArray.getColor(2, 0xffffffff);
        maskColor = typedArray.getColor(1, maskColor);
        textSize = typedArray.getDimensionPixelSize(5, textSize);
        selectedIconResId = typedArray.getResourceId(4, selectedIconResId);
        iconResId = typedArray.getResourceId(6, iconResId);
        popupHeightRatio = typedArray.getFloat(3, popupHeightRatio);
        typedArray.recycle();

        // init tabMenuView
        tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(menuBackgroundColor);
        tabContainer.setLayoutParams(params);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Children are added at fixed indices 0, 1 and 2: the tab bar, the underline, then the
        // content area.
        this.addView(tabContainer, 0);

        // init underlineView
        underline = new View(getContext());
        underline.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
        underline.setBackgroundColor(underlineColor);
        this.addView(underline, 1);

        // init contentContainer
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(contentContainer, 2);
    }

    /**
     * @param menuMiddleView content shown below the tab bar
     */
    public void setDropDownMenu(@NonNull View menuMiddleView) {

        //contentContainer 添加菜单内容
        contentContainer.addView(menuMiddleView, 0);

        //添加状态 过渡View
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // The full-size mask covers the content, so taps outside the popup land on it and close
        // the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMenu();
            }
        });
        contentContainer.addView(maskView, 1);
        // The mask stays hidden until a tab is first opened.
        maskView.setVisibility(View.GONE);


        // Clears whatever now sits at index 2, so the popup container added below takes that slot.
        if (contentContainer.getChildAt(2) != null) {
            contentContainer.removeViewAt(2);
        }

        //popupContainer 背后的包的东西
        popupContainer = new FrameLayout(getContext());
        // Height is the screen height times popupHeightRatio, truncated to int and fixed at this
        // point.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenSize(getContext()).y * popupHeightRatio));
        popupContainer.setLayoutParams(params2);
        popupContainer.setVisibility(View.GONE);
        // As the last child of the frame, the popup container draws above the mask and the
        // content.
        contentContainer.addView(popupContainer, 2);
    }


    /**
     * Builds one tab for the title at index, adds its popup view to popupContainer at index, and
     * appends a divider after every tab but the last; the list itself is used only to find the
     * title and to detect the last position.
     */
    private void addTab(@NonNull List<String> tabTexts, int index, View popupView, boolean isWrapContent) {

        final TabView tab = new TabView(getContext());
        // Width 0 with weight 1 splits the bar equally among tabs; wrap content sizes each tab to
        // its title.
        if (isWrapContent) {
            tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        tab.setPadding(dpToPx(18), dpToPx(15), dpToPx(5), dpToPx(15));

        TextView titleView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);

        // Starts with the unselected icon at the end of the title; closeMenu and onTabClicked swap
        // it with selectedIconResId.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconResId), null);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setCompoundDrawablePadding(dpToPx(9));

        titleView.setLayoutParams(params);
        titleView.setTextColor(textColor);
        titleView.setText(tabTexts.get(index));
        tab.addView(titleView);

        //popupView
        popupView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Requires popupContainer from setDropDownMenu; tabs must be added in order 0, 1, 2 and so
        // on, as setTabs does, since an index larger than the child count throws.
        popupContainer.addView(popupView, index);

        tab.titleView = titleView;
        // The popup stays in the container for every tab; clicks only change its visibility.
        tab.indicatorView = popupView;
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClicked(tab);
            }
        });

        tabContainer.addView(tab);

        //add divider
        if (index < tabTexts.size() - 1) {
            // With three tabs the bar holds tab, divider, tab, divider, tab, so the third tab is
            // child 4, and 4 becomes selectedIndex when it opens.
            View view = new View(getContext());
            // Half a dp rounds to at least 1 px at any density of 1 or more: 0.5 × 2 + 0.5 = 1.5
            // truncates to 1.
            view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(0.5f), LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabContainer.addView(view);
        }
    }

    /**
     * Replaces all tabs with equal-width ones; the two lists must be the same size, or
     * IllegalArgumentException is thrown.
     */
    public void setTabs(List<String> tabTexts, List<View> popupViews) {

        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        //关闭已经打开的dropDown
        closeMenu();

        // Closing first resets selectedIndex, so no stale child index outlives this removal; the
        // removal also drops views added with addTabView or addLeadingTabView.
        tabContainer.removeAllViews();

        // remove old popup views.
        popupContainer.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i, popupViews.get(i), false);
        }
    }

    /**
     * Same as setTabs, except that each tab wraps its title instead of sharing the width.
     */
    public void setTabsWrapContent(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {

        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        closeMenu();
        //remove old tabMenuView
        tabContainer.removeAllViews();

        // remove old popup views.
        popupContainer.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i, popupViews.get(i), true);
        }
    }

    /**
     * Alias of setTabsWrapContent.
     */
    public void setTabGroup(List<String> tabTexts, List<View> popupViews) {
        setTabsWrapContent(tabTexts, popupViews);
    }

    /**
     * Appends a plain view after the tabs; it gets no tab click handling, and setTabs removes it.
     */
    public View addTabView(int layout) {

        View view = LayoutInflater.from(getContext()).inflate(layout, tabContainer, false);
        tabContainer.addView(view);
        return view;
    }

    /**
     * Inserting at 0 raises every tab's child index by one, so call it while the menu is closed,
     * or selectedIndex will point at the wrong child.
     */
    public View addLeadingTabView(int layout){
        View view = LayoutInflater.from(getContext()).inflate(layout, tabContainer, false);
        tabContainer.addView(view, 0);
        return view;
    }

    /**
     * Alias of addTabView.
     */
    public View addExtraView(int layout) {
        return addTabView(layout);
    }

    /**
     * Alias of addLeadingTabView.
     */
    public View addExtraLayout(int layout) {
        return addLeadingTabView(layout);
    }

    /**
     * The elevation value is passed on as given, in pixels.
     */
    public void setTabElevation(int elevation) {
        ViewCompat.setElevation(tabContainer, elevation);
    }

    public void setUnderLineViewColor(@ColorInt int color) {
        underline.setBackgroundColor(color);
    }

    /**
     * Sets each title's gravity within its TabView and skips non-tab children; the instanceof
     * check holds because LayoutParams here resolves to LinearLayout's, the type addTab gave the
     * title.
     */
    public void setTabTabTextLayoutGravity(int gravity) {

        int N = tabContainer.getChildCount();
        for (int i=0; i< N ; i++){
            View tabView = tabContainer.getChildAt(i);
            if(tabView instanceof TabView){

                ViewGroup.LayoutParams params = ((TabView)tabView).titleView.getLayoutParams();
                if(params instanceof LinearLayout.LayoutParams){
                    ((LinearLayout.LayoutParams)params).gravity = gravity;
                    tabView.requestLayout();
                }
            }
        }

    }


    /**
     * Renames the open tab only; it does nothing while the menu is closed.
     */
    public void setTabText(String tabText) {

        if (selectedIndex != -1) {
            View tabView = tabContainer.getChildAt(selectedIndex);
            if (tabView instanceof TabView) {
                ((TabView) tabView).titleView.setText(tabText);
            }
        }

    }


    /**
     * Restores the open tab's normal color and icon, then hides the popup container and the mask
     * with exit animations; it does nothing when the menu is already closed. The tab's own popup
     * view stays visible inside the hidden container until another tab is clicked.
     */
    public void closeMenu() {

        if (selectedIndex != -1) {
            // The tab is looked up before the index is cleared.
            View v = tabContainer.getChildAt(selectedIndex);
            selectedIndex = -1;

            if (v instanceof TabView) {
                ((TabView) v).titleView.setTextColor(textColor);
                ((TabView) v).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconResId), null);
            }

            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        }
    }

    /**
     * Walks every child of the bar, so i is a child index that counts dividers; only TabView
     * children are changed.
     */
    private void onTabClicked(View v) {

        // add animation
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final View tabView = tabContainer.getChildAt(i);

            if (tabView instanceof TabView) {
                if (tabView == v) {
                    // Tapping the open tab again closes the menu.
                    if (selectedIndex == i) {
                        // 重复点击隐藏
                        closeMenu();
                    } else {

                        // The container and mask animate in only when opening from the closed
                        // state; switching tabs while open just swaps which popup is visible.
                        if (selectedIndex == -1) {
                            // 第一次点击才显示popup和mask
                            popupContainer.setVisibility(View.VISIBLE);
                            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                            maskView.setVisibility(View.VISIBLE);
                            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));

                            ((TabView) tabView).indicatorView.setVisibility(View.VISIBLE);

                        } else {
                            ((TabView) tabView).indicatorView.setVisibility(View.VISIBLE);
                        }

                        // Stored as a child index, so it is 2 for the second tab when a divider
                        // sits between.
                        selectedIndex = i;
                        ((TabView) tabView).titleView.setTextColor(selectedTextColor);
                        ((TabView) tabView).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedIconResId), null);
                    }

                } else {

                    ((TabView) tabView).titleView.setTextColor(textColor);
                    ((TabView) tabView).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconResId), null);
                    ((TabView) tabView).indicatorView.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds non-negative values to
     * the nearest pixel: 18 dp at density 1.5 gives 27.0 + 0.5, truncated to 27.
     */
    public int dpToPx(float values) {
        float density = getResources().getDisplayMetrics().density;
        float f = values * density;

        return (int) (f + 0.5);
    }
}
