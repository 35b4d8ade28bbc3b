/*
 * Abstract binding for a sleep feedback screen. It holds a counter, title, text input, loading
 * indicator, list and scroll views, plus an included IconRowBinding bottom bar. Subclasses must
 * implement setters for an adapter presenter, a feedback model, a rating and a checked flag. These
 * four fill the protected fields for use in their bindings.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SleepFeedbackModel;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.view.onboarding.SleepFeedbackAdapter;

public abstract class SleepFeedbackBinding3 extends ViewDataBinding {

    public final TextView counterView;
    public final View dividerBottom;
    public final View dividerTop;
    public final TextView titleView;
    public final EditText inputView;
    public final AVLoadingIndicatorView loadingView;
    public final RelativeLayout contentLayout;
    public final RecyclerView listView;
    public final ScrollView scrollView;
    protected SleepFeedbackAdapter presenter;
    public final IconRowBinding bottomBar;
    protected SleepFeedbackModel feedback;
    /**
     * Rating and checked are boxed, so either may be null until its setter runs.
     */
    protected Integer rating;
    protected Boolean checked;

    protected SleepFeedbackBinding3(Object bindingComponent, View root, int localFieldCount
            , TextView counterView
            , EditText inputView
            , AVLoadingIndicatorView loadingView
            , RelativeLayout contentLayout
            , RecyclerView listView
            , ScrollView scrollView
            , IconRowBinding bottomBar
            , TextView titleView
            , View dividerBottom
            , View dividerTop
    ) {
        super(bindingComponent, root, localFieldCount);
        this.counterView = counterView;
        this.inputView = inputView;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.scrollView = scrollView;
        this.bottomBar = bottomBar;
        // Registers the included bottom bar as a child of this binding, so its pending bindings
        // are driven together with this binding's.
        setContainedBinding(this.bottomBar);
        this.titleView = titleView;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
    }

    public abstract void setPresenter(SleepFeedbackAdapter presenter);

    public abstract void setFeedback(bot.touchkin.model.SleepFeedbackModel Feedback);

    public abstract void setRating(java.lang.Integer Rating);

    public abstract void setChecked(java.lang.Boolean Checked);
}
