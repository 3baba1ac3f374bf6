/*
 * Three callbacks: reset, release, and dispatchEvent carrying an int code and a message.
 */
package com.bravelia.mobi.base.ui.action;

public interface ActionListener {

    void reset();

    void release();

    void dispatchEvent(int event, String msg);

}
