/*
 * Base binding for a screen that includes a slider-question layout next to a seek bar. The
 * included layout is exposed as its own child binding, which is registered with this binding at
 * construction.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractSeekBarBinding extends androidx.databinding.ViewDataBinding {
    public final app.databinding2.SliderQuestionBinding coachConcern;
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;

    protected AbstractSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount, app.databinding2.SliderQuestionBinding coachConcern, androidx.appcompat.widget.AppCompatSeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coachConcern = coachConcern;
        // Registering the included binding as a child makes this binding its container, so the
        // child binds together with this one.
        setContainedBinding(this.coachConcern);
        this.seekBar = seekBar;
    }
}
