/*
 * Lets the form fragment ask its host activity to open the confirmation page.
 */
package com.bravelia.candy.module.withdraw;

import com.bravelia.candy.module.withdraw.flow.WithdrawInfo;

public interface WithdrawNavigator {
    void showConfirmPage(WithdrawInfo data);
}
