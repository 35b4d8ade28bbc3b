/*
 * Binds a plan's title and subtitle onto two text views, showing each as parsed HTML when it has
 * content and as the raw string when it is null or empty. setPlanDetails raises dirty bit 0x1 and
 * invalidateAll raises 0x2. When either bit was set, executeBindings clears them under the lock,
 * records for each string whether parsing is needed, and writes both views.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.PlanDetailsModel;

public class PlanDetailsBinding3 extends AbstractPlanDetailsBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables are null, so no layout is included and no view slot is assigned by id.
     */
    private static final  SparseIntArray sViewsWithIds = null;
    
    private long mDirtyFlags = -1L;

    public PlanDetailsBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlanDetailsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container, 1 the title and 2 the subtitle; slots 3 to 5, two images and an
        // animation view, get no values here.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            );
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces pending bits, and with the setter's 0x1 it forms the 0x3 mask that
                // gates every step in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 23 is accepted; other ids return false.
        if (23 == variableId) {
            setPlanDetails((PlanDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlanDetails(PlanDetailsModel planDetails) {
        this.planDetails = planDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step lets a setter running during the
            // pass schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean planDetailsTitleEmpty = false;
        java.lang.String planDetailsSubtitle = null;
        java.lang.String planDetailsTitle = null;
        PlanDetailsModel planDetails = this.planDetails;
        Spanned planDetailsSubtitleSpan = null;
        Spanned planDetailsTitleSpan = null;
        CharSequence planDetailsSubtitleValue = null;
        CharSequence planDetailsTitleValue = null;
        boolean planDetailsSubtitleEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both strings null; TextUtils.isEmpty is true for null and
                // for "", so either case skips HTML parsing.
                if (planDetails != null) {
                    // read planDetails.title
                    planDetailsTitle = planDetails.getTitle();
                    // read planDetails.subtitle
                    planDetailsSubtitle = planDetails.getSubtitle();
                }
                // read TextUtils.isEmpty(planDetails.title)
                planDetailsTitleEmpty = TextUtils.isEmpty(planDetailsTitle);
                // read TextUtils.isEmpty(planDetails.subtitle)
                planDetailsSubtitleEmpty = TextUtils.isEmpty(planDetailsSubtitle);


                // Bits 0x4/0x8 (title) and 0x10/0x20 (subtitle) are raised only in the local copy
                // and decide below which strings are parsed.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(planDetailsTitleEmpty) {
                            dirtyFlags |= 0x8L;
                        }
                        else {
                            dirtyFlags |= 0x4L;
                        }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(planDetailsSubtitleEmpty) {
                            dirtyFlags |= 0x20L;
                        }
                        else {
                            dirtyFlags |= 0x10L;
                        }
                }
        }

                // Runs only for a non-empty subtitle, so Html.fromHtml never receives null here.
                if ((dirtyFlags & 0x10L) != 0) {
                    planDetailsSubtitleSpan = Html.fromHtml(planDetailsSubtitle);
                }

                if ((dirtyFlags & 0x4L) != 0) {
                    planDetailsTitleSpan = Html.fromHtml(planDetailsTitle);
                }

                // Empty strings pass through as they are: a null title writes null text, while
                // "<b>Pro</b>" takes bit 0x4 and is written as the bold parsed span.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(planDetailsSubtitleEmpty) {
                            planDetailsSubtitleValue = planDetailsSubtitle;
                        }
                        else {
                            planDetailsSubtitleValue = planDetailsSubtitleSpan;
                        }
                    if(planDetailsTitleEmpty) {
                            planDetailsTitleValue = planDetailsTitle;
                        }
                        else {
                            planDetailsTitleValue = planDetailsTitleSpan;
                        }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written on every pass that had 0x1 or 0x2, even if only one string
            // changed.
            TextViewBindingAdapter.setText(this.subtitleText, planDetailsSubtitleValue);
            TextViewBindingAdapter.setText(this.titleText, planDetailsTitleValue);
        }
    }
}
