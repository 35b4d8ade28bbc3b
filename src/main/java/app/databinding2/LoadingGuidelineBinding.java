/*
 * Base binding for a loading screen laid out in a ConstraintLayout. Its constructor accepts ten
 * views, including an icon, title, subtitle, detail and footer texts, a guideline and a loading
 * indicator. It exposes only the root layout.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class LoadingGuidelineBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    protected LoadingGuidelineBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView loadingIcon
            , LinearLayout loadingContainer
            , Guideline loadingGuideline
            , TextView loadingTitle
            , AVLoadingIndicatorView loadingIndicator
            , LinearLayout loadingFooter
            , TextView loadingSubtitle
            , ConstraintLayout rootLayout
            , TextView loadingDetail
            , TextView loadingFooterText
    ) {
        super(bindingComponent, root, localFieldCount);
        // Of the ten views passed in, this class stores only the ConstraintLayout; the other nine
        // are not kept in fields here.
        this.rootLayout = rootLayout;
    }
}
