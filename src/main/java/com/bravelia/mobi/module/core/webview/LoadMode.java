/*
 * Each mode picks a bridge class in CommonJsWebViewFragment, and each higher class extends the
 * lower one, so a page's reach only grows.
 */
package com.bravelia.mobi.module.core.webview;

/**
 * How much of the app a web page may reach through its script bridge: L_ONE the language, the
 * title and closing the page; L_TWO also the phone number; L_THREE, for the app's own pages,
 * also the session token, the currency, the app version and platform, and file uploads.
 */
public enum LoadMode {
    L_ONE,
    L_TWO,
    L_THREE
}
