package inapp.wysa;

import sleep.app.relax.calm.R;

/**
 * Window animation styles of the in-app message screens, the same values as the app's R.style.
 */
public final class AnimationIds {
    /**
     * Same id as R.style.normalScreenTransition.
     */
    public static final int normalScreenTransition = R.style.normalScreenTransition;
}
