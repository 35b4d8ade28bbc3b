/*
 * Holds typed references to a content card's six views in public final fields, under names that
 * differ from the constructor parameters. The constructor forwards the binding component, root and
 * observed-field count to ViewDataBinding and stores every view argument. No variables or setters
 * are declared.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContentCardBinding extends ViewDataBinding {

    // views
    public final LinearLayout headerContainer;
    public final ImageView imageView;
    public final LinearLayout footerLayout;
    public final RelativeLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;


    protected ContentCardBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout alarmContainer
            , ImageView alarmImageview
            , LinearLayout buttonContainer
            , RelativeLayout creemoreContainer
            , TextView decorInnerContent
            , TextView title
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerContainer = alarmContainer;
        this.imageView = alarmImageview;
        this.footerLayout = buttonContainer;
        this.contentLayout = creemoreContainer;
        // titleText receives decorInnerContent and subtitleText receives title, so go by the field
        // names rather than the parameter names.
        this.titleText = decorInnerContent;
        this.subtitleText = title;
    }


}
