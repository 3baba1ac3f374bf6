package com.bravelia.mobi.module;

/**
 * The page openers under the name that MessageNavigator uses; they are ActivityNavigator's.
 */
public class PageNavigator extends ActivityNavigator {
}
