/*
 * Checks DropDownMenu's tab row and popup against the market screen's own layouts. An
 * AboutActivity only provides a context and a window. The top menu is taken from the inflated
 * market layout and given the content layout and two tabs, and the content layout's sub-menu is
 * set up as well. The helpers reach the tab row and the popup by child index, so a change to
 * DropDownMenu's child order breaks them before any assertion runs.
 */
package com.bravelia.mtm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The filter tabs over the OTC market list, set up from the market screen's layouts as it does. */
@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    private DropDownMenu menu;
    private View countries;
    private View payments;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void market() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The decor view is passed only as the parent for layout parameters, and false keeps the
        // layout unattached.
        View root = inflater.inflate(R.layout.fragment_mtm_main_layout, (ViewGroup) activity.getWindow().getDecorView(), false);
        menu = (DropDownMenu) root.findViewById(R.id.ddm_drop_down_menu_top);
        View content = inflater.inflate(R.layout.mtm_main_content_layout, null);
        menu.setDropDownMenu(content);
        countries = new View(activity);
        payments = new View(activity);
        // Two titles with two views, one per tab, that the popup shows; the test watches their
        // visibility.
        menu.setTabs(Arrays.asList("United Kingdom", "Bank transfer"), Arrays.asList(countries, payments));
        // The sub-menu of the content layout takes its tabs the same way.
        DropDownMenu sub = (DropDownMenu) content.findViewById(R.id.ddm_drop_down_menu);
        sub.setDropDownMenu(new View(activity));
        sub.setTabGroup(Collections.singletonList("BTC"), Collections.singletonList(new View(activity)));
    }

    /**
     * Child 0 of the menu is the tab row, holding the tabs and the dividers between them.
     */
    private ViewGroup tabs() {
        return (ViewGroup) menu.getChildAt(0);
    }

    private View popup() {
        // Child 2 of the menu, and then its child 2, is taken as the popup container.
        return ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
    }

    @Test
    public void aTabOpensItsListAndTheOpenTabTakesTheChoice() {
        // Tab, divider, tab.
        assertEquals(3, tabs().getChildCount());
        // The popup starts closed.
        assertEquals(View.GONE, popup().getVisibility());

        // Tab 0 is child 0 and tab 1 is child 2, because the divider sits at 1. A click on a
        // closed tab shows the popup with that tab's view.
        tabs().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, popup().getVisibility());
        assertEquals(View.VISIBLE, countries.getVisibility());

        // Switching tabs hides the first view and shows the second while the popup stays open.
        tabs().getChildAt(2).performClick();
        assertEquals(View.GONE, countries.getVisibility());
        assertEquals(View.VISIBLE, payments.getVisibility());
        menu.setTabText("Cash");
        // setTabText renames the open tab, and the new text shows in the first child of that tab's
        // view group.
        assertEquals("Cash", ((TextView) ((ViewGroup) tabs().getChildAt(2)).getChildAt(0)).getText().toString());

        // Tapping the open tab again closes the list; a choice then renames nothing.
        tabs().getChildAt(2).performClick();
        assertEquals(View.GONE, popup().getVisibility());
        menu.setTabText("Card");
        assertEquals("Cash", ((TextView) ((ViewGroup) tabs().getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void tabsAndListsMustPair() {
        try {
            // Two titles but only one view, so the call throws IllegalArgumentException.
            menu.setTabs(Arrays.asList("A", "B"), Collections.singletonList(countries));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The tab row still has 3 children, tab, divider and tab, after the failed call.
        assertEquals(3, tabs().getChildCount());
    }
}
