/*
 * Base binding for a video player layout. It exposes the PlayerView along with a progress bar,
 * control and overlay rows, a container and a duration label. The constructor receives nine views
 * and stores six. The thumbnail image, control row and control text are dropped. No variables are
 * declared.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    // views
    public final LinearLayout container;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final LinearLayout controlsLayout;
    public final LinearLayout overlayLayout;
    public final TextView durationText;


    protected VideoPlayerBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView thumb
            , LinearLayout controlMedia
            , LinearLayout controlRow
            , TextView controlText
            , PlayerView decor
            , ProgressBar loading
            , LinearLayout pip
            , LinearLayout remove
            , TextView videoDuration
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = controlMedia;
        // playerView comes from the decor argument and progressBar from loading.
        this.playerView = decor;
        this.progressBar = loading;
        // controlsLayout receives pip and overlayLayout receives remove.
        this.controlsLayout = pip;
        this.overlayLayout = remove;
        this.durationText = videoDuration;
    }


}
