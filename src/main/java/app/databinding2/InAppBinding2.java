/*
 * Binds an in-app feedback screen from four inputs: the model's CTA title and background gradient,
 * an option picked from the model's list by badgeCount, a visibleFlag that shows or hides the
 * divider, and an included stars layout. Each setter raises its own dirty bit (badgeCount 0x2,
 * model 0x4, visibleFlag 0x8), invalidateAll raises 0x20, and a change reported by the included
 * binding raises 0x1. executeBindings clears the bits under the lock, recomputes and writes only
 * the groups whose masks meet the taken bits, and finally runs the included binding's own pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewUtils;

import bot.touchkin.adapter.InAppOptionsAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

import inapp.wysa.InAppModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class InAppBinding2 extends AbstractInAppBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes;
    private static final  SparseIntArray sViewsWithIds;

    static {
        // The array has 14 slots; slot 1 is a layout that includes the "stars" layout, whose
        // binding lands in slot 8, and slots 9 to 13 come from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, new String[]{"stars"}, new int[]{8}, new int[]{R.layout.stars});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.background_lottie, 10);
        sViewsWithIds.put(R.id.button_container, 11);
        sViewsWithIds.put(R.id.recyclerVerical, 12);
        sViewsWithIds.put(R.id.loader, 13);
    }

    private final TextView subTitleView;

    private final TextView optionHeaderView;
    private long mDirtyFlags = -1L;

    public InAppBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private InAppBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observed field, which onFieldChange sees as local field 0
        // for the included stars binding.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[7]
            , (AVLoadingIndicatorView) bindings[13]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[12]
            , (ScrollView) bindings[9]
            , (IconRowBinding) bindings[8]
            , (TextView) bindings[2]
            , (View) bindings[5]
            , (LinearLayout) bindings[1]
            );
        this.closeButton.setTag(null);
        this.titleText.setTag(null);
        // The subtitle and option header views, slots 3 and 6, are kept in private fields and
        // written only by executeBindings.
        this.subTitleView = (TextView) bindings[3];
        this.subTitleView.setTag(null);
        this.optionHeaderView = (TextView) bindings[6];
        this.optionHeaderView.setTag(null);
        this.contentLayout.setTag(null);
        this.actionText.setTag(null);
        this.divider.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested against the taken bits (0x26, 0x24, 0x28), so
                // a full invalidation recomputes every group.
                mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated too, so both are redrawn together.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 52, 21, 56 and 1 are accepted, and any other id returns false. A null badgeCount or
        // visibleFlag passes the cast and is later unboxed as 0 or false.
        if (52 == variableId) {
            setBadgeCount((Integer) variable);
        }
        else if (21 == variableId) {
            setInAppModel((InAppModel) variable);
        }
        else if (56 == variableId) {
            setVisibleFlag((Boolean) variable);
        }
        else if (1 == variableId) {
            setAdapterListener((InAppOptionsAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setBadgeCount(Integer badgeCount) {
        this.badgeCount = badgeCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the included stars binding, is observed; any other local
                // field id returns false.
                return onChangeStars((IconRowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStars(IconRowBinding Stars, int fieldId) {
        // Field id 0 marks the whole included binding as changed. Bit 0x1 is in no recompute mask,
        // so it only makes this binding pending and lets the final executeBindingsOn call refresh
        // the included layout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared in one locked step, so a setter running during this pass
        // raises a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inAppModelOptionsSubTitle = null;
        InAppModel.DayNightModel inAppModelBackground = null;
        int badgeCountValue = 0;
        boolean inAppModelOptionsSubTitleNonNull = false;
        int visibleFlagViewVISIBLEViewGONE = 0;
        java.lang.String inAppModelFeedbackCtaTitle = null;
        List backgroundColors = null;
        java.lang.String inAppModelOptionsTitleText = null;
        List<InAppModel.RatingModel> inAppModelOptions = null;
        boolean inAppModelOptionsTitleTextNonNull = false;
        InAppModel.GradientColor inAppModelBackgroundBackGroundGradient = null;
        InAppModel.RatingModel inAppModelOptionsRating = null;
        InAppModel.Background inAppModelBackgroundBackGround = null;
        java.lang.Integer badgeCount = this.badgeCount;
        java.lang.String inAppModelOptionsRatingText = null;
        InAppModel inAppModel = this.inAppModel;
        java.lang.String inAppModelOptionsHeader = null;
        java.lang.Boolean visibleFlag = this.visibleFlag;
        java.lang.String actionTextValue = null;
        int inAppModelOptionsSubTitleNonNullViewVISIBLEViewGONE = 0;
        boolean visibleFlagValue = false;

        // Mask 0x26 is met by badgeCount (0x2), the model (0x4) or invalidateAll (0x20), since the
        // selected option depends on both inputs; safeUnbox turns a null badgeCount into 0, so the
        // first option is picked by default.
        if ((dirtyFlags & 0x26L) != 0) {
                // read safeUnbox(badge_count)
                badgeCountValue = ViewDataBinding.safeUnbox(badgeCount);

                if (inAppModel != null) {
                    // read inAppModel.options
                    inAppModelOptions = inAppModel.getOptions();
                }


                // The index must lie in range: with three options, badgeCount 3 or -1 selects
                // nothing, so the subtitle, header and action text stay null and the subtitle view
                // is hidden.
                if (inAppModelOptions != null && badgeCountValue >= 0 && badgeCountValue < inAppModelOptions.size()) {
                    // read inAppModel.options.get(badge_count)
                    inAppModelOptionsRating = inAppModelOptions.get(badgeCountValue);
                }


                if (inAppModelOptionsRating != null) {
                    // read inAppModel.options.get(badge_count).subTitle
                    inAppModelOptionsSubTitle = inAppModelOptionsRating.getSubTitle();
                    // read inAppModel.options.get(badge_count).titleText
                    inAppModelOptionsTitleText = inAppModelOptionsRating.getTitleText();
                    // read inAppModel.options.get(badge_count).optionHeader
                    inAppModelOptionsHeader = inAppModelOptionsRating.getOptionHeader();
                }

                // These two flags decide the subtitle's visibility and which string becomes the
                // action text.
                inAppModelOptionsSubTitleNonNull = inAppModelOptionsSubTitle != null;
                inAppModelOptionsTitleTextNonNull = inAppModelOptionsTitleText != null;

            if((dirtyFlags & 0x26L) != 0) {
                if(inAppModelOptionsSubTitleNonNull) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
            }
            // A null titleText raises bit 0x40 in the local copy, and that bit later makes the
            // option's plain text get read as a fallback.
            if((dirtyFlags & 0x26L) != 0) {
                if(inAppModelOptionsTitleTextNonNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
            }
            // read inAppModel.options.get(badge_count).subTitle != null ? View.VISIBLE : View.GONE
            inAppModelOptionsSubTitleNonNullViewVISIBLEViewGONE = ((inAppModelOptionsSubTitleNonNull) ? (View.VISIBLE) : (View.GONE));
            // Mask 0x24 skips this block when only badgeCount changed, because the CTA title and
            // gradient depend on the model alone.
            if ((dirtyFlags & 0x24L) != 0) {

                    if (inAppModel != null) {
                        // read inAppModel.feedbackCtaTitle
                        inAppModelFeedbackCtaTitle = inAppModel.getFeedbackCtaTitle();
                        // read inAppModel.background
                        inAppModelBackground = inAppModel.getBackground();
                    }


                if (inAppModelBackground != null) {
                    // read inAppModel.background.backGround
                    inAppModelBackgroundBackGround = inAppModelBackground.getBackGround();
                }


                if (inAppModelBackgroundBackGround != null) {
                    // read inAppModel.background.backGround.gradient
                    inAppModelBackgroundBackGroundGradient = inAppModelBackgroundBackGround.getGradient();
                }


                // Any null link in the chain from model to gradient leaves the colour list null
                // when it is passed to setTopBottomGradient.
                if (inAppModelBackgroundBackGroundGradient != null) {
                    // read inAppModel.background.backGround.gradient.colors
                    backgroundColors = inAppModelBackgroundBackGroundGradient.getColors();
                }
            }
        }
        // Mask 0x28 is met by visibleFlag (0x8) or invalidateAll (0x20); a null flag unboxes to
        // false and hides the divider with GONE.
        if ((dirtyFlags & 0x28L) != 0) {
            visibleFlagValue = ViewDataBinding.safeUnbox(visibleFlag);
            if((dirtyFlags & 0x28L) != 0) {
                if(visibleFlagValue) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
            }
            // read safeUnbox(visible_flag) ? View.VISIBLE : View.GONE
            visibleFlagViewVISIBLEViewGONE = ((visibleFlagValue) ? (View.VISIBLE) : (View.GONE));
        }
        // Runs only when titleText was null in this pass, so getText is read only when it is
        // needed as the fallback.
        if ((dirtyFlags & 0x40L) != 0) {
            if (inAppModelOptionsRating != null) {
                // read inAppModel.options.get(badge_count).text
                inAppModelOptionsRatingText = inAppModelOptionsRating.getText();
            }
        }
        // For example, an option with titleText null and text "Rate us" gives actionText "Rate
        // us"; with titleText "Thanks" it gives "Thanks".
        if ((dirtyFlags & 0x26L) != 0) {
            // read inAppModel.options.get(badge_count).titleText != null ? titleText : text
            actionTextValue = ((inAppModelOptionsTitleTextNonNull) ? (inAppModelOptionsTitleText) : (inAppModelOptionsRatingText));
        }
        if ((dirtyFlags & 0x24L) != 0) {

            ViewUtils.setTopBottomGradient(this.closeButton, backgroundColors);
            TextViewBindingAdapter.setText(this.titleText, inAppModelFeedbackCtaTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            TextViewBindingAdapter.setText(this.subTitleView, inAppModelOptionsSubTitle);
            // GONE removes the subtitle from layout entirely when the selected option has no
            // subtitle.
            this.subTitleView.setVisibility(inAppModelOptionsSubTitleNonNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.optionHeaderView, inAppModelOptionsHeader);
            TextViewBindingAdapter.setText(this.actionText, actionTextValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.divider.setVisibility(visibleFlagViewVISIBLEViewGONE);
        }
        // Runs the included stars binding's pending work after this binding's views are written.
        ViewDataBinding.executeBindingsOn(this.includedBinding);
    }

    public void setAdapterListener(InAppOptionsAdapter AdapterListener) {
    }
}
