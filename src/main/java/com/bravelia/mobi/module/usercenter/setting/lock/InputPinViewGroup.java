/*
 * Adapts the PIN circle layout to the on-screen keyboard: clear, delete and text keys map onto
 * clearAll, deleteLast and setCircleTxt. It reports itself as an active input from construction
 * until it is detached from the window.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

import android.content.Context;
import android.util.AttributeSet;

import com.bravelia.mobi.view.keyboard.KeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;

public class InputPinViewGroup extends CstPinInputCircleLayout implements KeyBoardLayout.OnKeyActionListener,
        KeyBoardLayout.OnTextInputListener, KeyBoardLayout.InputStateProvider {

    /**
     * Set to true in every constructor through init and set to false only in onDetachedFromWindow;
     * isInputActive returns it.
     */
    private boolean attached;

    public InputPinViewGroup(Context context) {
        super(context);
        init(context);
    }

    public InputPinViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputPinViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        attached = true;
    }

    @Override
    public void onClearKey() {
        clearAll();
    }

    @Override
    public void onDeleteKey() {
        deleteLast();
    }

    @Override
    public void onTextInput(String text) {
        setCircleTxt(text);
    }

    @Override
    public boolean isInputActive() {
        return attached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing in this class sets it back to true, so a view that is detached and then attached
        // again still reports itself as inactive.
        attached = false;
    }
}
