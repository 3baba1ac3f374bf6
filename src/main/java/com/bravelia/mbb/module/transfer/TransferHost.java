/*
 * Lets a fragment ask its hosting activity to open the transfer step.
 */
package com.bravelia.mbb.module.transfer;

public interface TransferHost {

    void showTransferFragment();

}
