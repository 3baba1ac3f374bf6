/*
 * Starts from a plain Intent with no extras and shows a fresh GameFragment as its content; nothing
 * is restored from saved state here.
 */
package com.bravelia.mobi.module.game;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts GameFragment, the game web page, as its only content.
 */
public class GameActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, GameActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return GameFragment.loadInitialPage();
    }
}
