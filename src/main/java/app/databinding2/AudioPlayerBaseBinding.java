/*
 * Holds typed references to the audio player layout's views so that callers can reach them without
 * looking them up. A concrete subclass resolves the views and passes sixteen of them to the
 * constructor. The constructor forwards the binding component, root and observed-field count to
 * ViewDataBinding and stores twelve of the views in public final fields. The durationContainer,
 * guidelineRight, linearLayout2 and relativeLayout arguments are accepted but not kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AudioPlayerBaseBinding extends ViewDataBinding {

    // views
    public final ImageView closeButton;
    /**
     * Filled from the currentAudioTime argument; the field name differs from the parameter name.
     */
    public final TextView currentTimeText;
    public final TextView descriptionText;
    public final ProgressBar loader;
    public final LottieAnimationView lottieBackground;
    public final ConstraintLayout rootLayout;
    public final ImageView playPauseButton;
    public final AppCompatSeekBar seekBar;
    public final LinearLayout seekBarContainer;
    public final ImageView shareButton;
    public final TextView titleText;
    public final TextView totalTimeText;


    protected AudioPlayerBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView closeButton
            , TextView currentAudioTime
            , TextView descriptionText
            , LinearLayout durationContainer
            , Guideline guidelineRight
            , LinearLayout linearLayout2
            , ProgressBar loader
            , LottieAnimationView lottieBackground
            , ConstraintLayout pause
            , ImageView playPause
            , RelativeLayout relativeLayout
            , AppCompatSeekBar seekBar
            , LinearLayout seekBarContainer
            , ImageView shareBtn
            , TextView title
            , TextView totalAudioTime
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.currentTimeText = currentAudioTime;
        this.descriptionText = descriptionText;
        this.loader = loader;
        this.lottieBackground = lottieBackground;
        // The ConstraintLayout passed as pause becomes rootLayout; AudioPlayerBinding fills it
        // from slot 0 of its bindings array.
        this.rootLayout = pause;
        // playPauseButton and shareButton come from the playPause and shareBtn arguments, and
        // titleText and totalTimeText from title and totalAudioTime.
        this.playPauseButton = playPause;
        this.seekBar = seekBar;
        this.seekBarContainer = seekBarContainer;
        this.shareButton = shareBtn;
        this.titleText = title;
        this.totalTimeText = totalAudioTime;
    }


}
