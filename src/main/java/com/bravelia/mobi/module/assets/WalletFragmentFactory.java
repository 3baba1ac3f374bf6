/*
 * Declares no fields or methods.
 */
package com.bravelia.mobi.module.assets;

public class WalletFragmentFactory {
}
