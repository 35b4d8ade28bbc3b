/*
 * Base binding for an in-app message screen. It exposes the close button, animation, title,
 * loading indicator, message list, footer and an included icon-row binding, and declares setters
 * for three bindable values: the message model, a visibility flag and a badge count. The
 * constructor stores the views and registers the included row as a child before storing the rest.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractInAppBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView closeButton;
    public final com.airbnb.lottie.LottieAnimationView animationView;
    public final android.widget.TextView titleText;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    public final android.widget.RelativeLayout contentLayout;
    public final androidx.recyclerview.widget.RecyclerView messageList;
    public final app.databinding2.IconRowBinding includedBinding;
    public final android.widget.TextView actionText;
    public final android.view.View divider;
    public final android.widget.LinearLayout footerLayout;
    protected inapp.wysa.InAppModel inAppModel;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    protected Boolean visibleFlag;
    /**
     * A boxed Integer, so it can be null as well as hold a count.
     */
    protected Integer badgeCount;

    /**
     * Parameters arrive in the order the concrete binding casts them from its mapped bindings
     * array.
     */
    protected AbstractInAppBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeButton
        , com.airbnb.lottie.LottieAnimationView animationView
        , android.widget.LinearLayout buttonLayout
        , android.widget.TextView titleText
        , com.wang.avi.AVLoadingIndicatorView loadingIndicator
        , android.widget.RelativeLayout contentLayout
        , androidx.recyclerview.widget.RecyclerView messageList
        , android.widget.ScrollView scrollView
        , app.databinding2.IconRowBinding includedLayout
        , android.widget.TextView actionText
        , android.view.View divider
        , android.widget.LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.animationView = animationView;
        this.titleText = titleText;
        this.loadingIndicator = loadingIndicator;
        this.contentLayout = contentLayout;
        this.messageList = messageList;
        this.includedBinding = includedLayout;
        // Links the included row binding to this one as its container, so the two bind together.
        setContainedBinding(this.includedBinding);
        this.actionText = actionText;
        this.divider = divider;
        this.footerLayout = footerLayout;
    }
    /**
     * Concrete bindings implement these three setters to store their value and schedule a rebind.
     */
    public abstract void setInAppModel(inapp.wysa.InAppModel inAppModel);
    public abstract void setVisibleFlag(Boolean visibleFlag);
    public abstract void setBadgeCount(Integer badgeCount);
}
