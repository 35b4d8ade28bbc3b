/*
 * Base binding for the sleep assessment screen. It exposes the root relative layout, the title and
 * subtitle texts, primary and secondary call-to-action buttons and several layouts, and it
 * declares no bindable variables, so callers use the views directly.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractSleepAssessBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.TextView ctaButton;
    public final android.widget.LinearLayout floatingLayout;
    public final android.widget.LinearLayout sleepAssessLayout;
    /**
     * The outermost relative layout, which the concrete binding takes from slot 0, the root slot
     * of its mapped bindings array.
     */
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView titleView;
    public final android.widget.TextView ctaButtonSecondary;
    public final android.widget.LinearLayout contentLayout;

    /**
     * Parameters follow the casting order in the concrete binding's constructor, not the order of
     * the slots in its id table.
     */
    protected AbstractSleepAssessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout buttonLayout
        , android.widget.TextView ctaButton
        , android.widget.LinearLayout floatingLayout
        , android.widget.LinearLayout sleepAssessLayout
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView subtitleView
        , android.widget.TextView titleView
        , android.widget.TextView ctaButtonSecondary
        , android.widget.LinearLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.ctaButton = ctaButton;
        this.floatingLayout = floatingLayout;
        this.sleepAssessLayout = sleepAssessLayout;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.ctaButtonSecondary = ctaButtonSecondary;
        this.contentLayout = contentLayout;
    }
}
