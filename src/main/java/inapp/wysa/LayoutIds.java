package inapp.wysa;

import sleep.app.relax.calm.R;

/**
 * Layout ids of the in-app message screens, the same values as the app's R.layout.
 */
public final class LayoutIds {
    /**
     * Each field mirrors the R.layout entry of the same name; removing that layout breaks
     * compilation here.
     */
    public static final int in_app_dialog_fragment = R.layout.in_app_dialog_fragment;
    public static final int in_app_sticky_dialog = R.layout.in_app_sticky_dialog;
    public static final int item_button = R.layout.item_button;
    public static final int item_button_boarder = R.layout.item_button_boarder;
    public static final int item_button_plane = R.layout.item_button_plane;
}
