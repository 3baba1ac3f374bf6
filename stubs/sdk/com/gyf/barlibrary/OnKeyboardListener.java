// Stand-in for ImmersionBar's OnKeyboardListener: a small working replacement on this machine.
package com.gyf.barlibrary;

/**
 * Told when the soft keyboard shows or hides, with its height in pixels (0 when hidden).
 */
public interface OnKeyboardListener {

    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
