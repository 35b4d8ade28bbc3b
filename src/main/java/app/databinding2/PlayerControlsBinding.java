/*
 * Declares the binding for a player control panel and exposes its views as public fields. It holds
 * the title, duration, elapsed, remaining and speed texts, the play, previous and next buttons,
 * the repeat, volume, progress, speed and sleep layouts, a seek bar for progress and a divider. It
 * has no bound variables, so callers update these views directly.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlsBinding extends ViewDataBinding {

    public final TextView titleText;

    public final ImageView playButton;

    public final ImageView nextButton;

    public final LinearLayout repeatButton;

    public final ImageView prevButton;

    public final LinearLayout volumeLayout;

    public final LinearLayout progressLayout;

    public final TextView durationText;

    public final LinearLayout speedLayout;

    public final LinearLayout sleepLayout;

    public final TextView elapsedText;

    public final TextView remainingText;

    public final TextView speedText;

    public final AppCompatSeekBar progressBar;

    public final View divider;

    /**
     * Arguments are stored in the fields of the same name. A subclass must pass the views in this
     * parameter order, since views of the same type, such as the layouts, can be swapped without a
     * compile error.
     */
    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, ImageView playButton, ImageView nextButton,
            LinearLayout repeatButton, ImageView prevButton, LinearLayout controlsLayout,
            LinearLayout volumeLayout, LinearLayout progressLayout, TextView durationText,
            LinearLayout speedLayout, LinearLayout sleepLayout, TextView elapsedText,
            TextView remainingText, TextView speedText, AppCompatSeekBar progressBar,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.repeatButton = repeatButton;
        this.prevButton = prevButton;
        this.volumeLayout = volumeLayout;
        this.progressLayout = progressLayout;
        this.durationText = durationText;
        this.speedLayout = speedLayout;
        this.sleepLayout = sleepLayout;
        this.elapsedText = elapsedText;
        this.remainingText = remainingText;
        this.speedText = speedText;
        this.progressBar = progressBar;
        this.divider = divider;
    }

}
