package com.bravelia.mobi.base.ui;

/**
 * Types shared by the screens' contracts.
 */
public interface BaseContract {

    /**
     * A view that shows the progress and failures of its actions.
     */
    interface ActionListener extends com.bravelia.mobi.base.ui.action.ActionListener {
    }
}
