/*
 * Keeps one Fragment slot per page class and a history stack of page indexes, and turns each move
 * into one hide-and-show fragment transaction in the activity's container. createFirstPage must
 * run first because it seeds the history with page 0. Every index in the history has a built page,
 * which goBack relies on when it shows the previous one.
 */
package com.bravelia.mobi.module.debitcard.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;

import java.util.LinkedList;

/**
 * The pages of a multi-step card flow in one activity, by index. A shown page stays alive while
 * hidden and is shown again as it was; a page asked for with arguments is built anew with them.
 */
public class PageHost {
    private final BaseActivity activity;
    private final Class<? extends Fragment>[] pageClasses;
    /**
     * Same length and order as pageClasses; a slot is null until that page is first built.
     */
    private final Fragment[] pages;
    /**
     * Indexes of the pages on the way to the current one, the current one first.
     */
    private final LinkedList<Integer> history = new LinkedList<>();

    @SafeVarargs
    public PageHost(BaseActivity activity, Class<? extends Fragment>... pageClasses) {
        this.activity = activity;
        this.pageClasses = pageClasses;
        this.pages = new Fragment[pageClasses.length];
    }

    /**
     * Builds page 0, which the activity shows as its content fragment.
     */
    public Fragment createFirstPage(Bundle args) {
        pages[0] = Fragment.instantiate(activity, pageClasses[0].getName(), args);
        history.clear();
        history.push(0);
        return pages[0];
    }

    public void showPage(int index, Bundle args) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Integer current = history.peek();
        // The current page is hidden only when another page is asked for; asking for the current
        // page with arguments rebuilds it in place.
        if (current != null && current != index && pages[current] != null) {
            transaction.hide(pages[current]);
        }
        Fragment page = pages[index];
        if (page != null && args == null) {
            transaction.show(page);
        } else {
            if (page != null) {
                // The old instance is removed, so two copies of one page never sit in the
                // container.
                transaction.remove(page);
            }
            page = Fragment.instantiate(activity, pageClasses[index].getName(), args);
            pages[index] = page;
            transaction.add(R.id.base_activity_replace, page);
        }
        // Going to a page already on the way back drops the pages after it.
        if (history.contains(index)) {
            // Example: the history is 3, 2, 0 with 3 current; showPage(2, null) pops 3 and leaves
            // 2, 0. Popped pages stay built and hidden, so they come back as they were.
            while (history.peek() != index) {
                history.pop();
            }
        } else {
            history.push(index);
        }
        // Does not throw after the activity has saved its state, but such a change may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the page before the current one; false when the current page is the first.
     */
    public boolean goBack() {
        if (history.size() < 2) {
            return false;
        }
        int current = history.pop();
        int previous = history.peek();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (pages[current] != null) {
            transaction.hide(pages[current]);
        }
        transaction.show(pages[previous]);
        transaction.commitAllowingStateLoss();
        return true;
    }
}
