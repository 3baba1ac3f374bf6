/*
 * Maps each AdvDetailErrorResolver.ErrorType to localized dialog text for the advertisement detail
 * screen. getErrorMessage picks the body string and getErrorTitle picks the button label. Both
 * read through the LocalizationManager instance captured in the constructor. Any type outside the
 * three handled cases gets null from both methods.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class AdvDetailMessageProvider implements AdvDetailErrorResolver {
    private LocalizationManager localization;

    public AdvDetailMessageProvider() {
        localization = LocalizationManager.getInstance();
    }

    @Override
    public String getErrorMessage(ErrorType error) {
        String message = null;
        switch (error) {
            case ERROR_INPUT:
                message = localization.getText(R.string.mtm_error_buy_limit).toString();
                break;
            case NOT_SUFFICIENT:
                message = localization.getText(R.string.mtm_error_buy_sold_out).toString();
                break;
            case ADV_STATUS_CHANGE:
                message = localization.getText(R.string.mtm_error_order_state_change).toString();
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    public String getErrorTitle(ErrorType error) {
        String title = null;
        switch (error) {
            case ERROR_INPUT:
                // ERROR_INPUT gets a close label, while the two order failures share a home label;
                // these are the same two types the presenter raises with dialog ids 2 and 3.
                title = localization.getText(R.string.mtm_button_popup_close).toString();
                break;
            case NOT_SUFFICIENT:
            case ADV_STATUS_CHANGE:
                title = localization.getText(R.string.mtm_button_popup_home).toString();
                break;
            default:
                break;
        }
        return title;
    }
}
