// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu 1.3, not served by
// any package registry). A plain FrameLayout that takes the place of the activity's content and
// lays the menu over it at the left or right edge; toggle() shows or hides the menu, without
// the library's sliding animation and swipe gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) ((LayoutParams) menu.getLayoutParams()).gravity = gravity();
    }

    /** Swipe gestures are not made here, so there is no touch mode to keep. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setMenu(int layoutResId) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity()));
    }

    public View getMenu() {
        return menu;
    }

    /** Moves the activity's content (or, for SLIDING_WINDOW, its whole decor child) under this menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
            addView(content, 0);
        }
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        // The animate flag is ignored: the menu appears or vanishes at once, where the library
        // slides it.
        if (menu != null) menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    private int gravity() {
        return mode == RIGHT ? Gravity.END : Gravity.START;
    }
}
