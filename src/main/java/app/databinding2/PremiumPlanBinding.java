/*
 * Binds a premium plan screen to three PlanDetailsModel objects: the current, annual and popular
 * plans. It also watches three bindings of included layouts through onFieldChange. Each setter
 * stores its model, raises its own dirty bit and requests a rebind. executeBindings then refreshes
 * only the view group whose bit, or the invalidateAll bit 0x40, is set, and always ends by running
 * the child bindings planInfo, footer and actionButton. Non-empty plan text and disclaimers are
 * parsed with Html.fromHtml, while empty or null text is shown unparsed.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.Cta;
import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

import sleep.app.relax.calm.R;

public class PremiumPlanBinding extends PlanCardsBinding  {

    /**
     * 24 slots in total: 0 to 11 are the bound views whose tags the constructor clears, 12 to 14
     * the included layouts, and 15 to 23 the views found by id.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(24);

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // The three include layouts sit inside slot 1, the plan container, and their bindings land
        // in slots 12, 13 and 14, matched in order with the names and layout ids.
        INCLUDES.setIncludes(1, new String[] {"tool_premium_header", "tool_premium_pager", "privacy_terms"},
                new int[]{12, 13, 14},
                new int[]{R.layout.tool_premium_header, R.layout.tool_premium_pager, R.layout.privacy_terms});
        VIEW_IDS.put(R.id.parent_layout, 15);
        VIEW_IDS.put(R.id.anLottieView, 16);
        VIEW_IDS.put(R.id.first_plan, 17);
        VIEW_IDS.put(R.id.second_plan, 18);
        VIEW_IDS.put(R.id.thirdPlan, 19);
        VIEW_IDS.put(R.id.skip, 20);
        VIEW_IDS.put(R.id.close, 21);
        VIEW_IDS.put(R.id.close_left, 22);
        VIEW_IDS.put(R.id.single_plan_fragment, 23);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final LinearLayout planContainer;
    @NonNull
    private final TextView descriptionText2;
    @NonNull
    private final TextView headerTextOne;
    @NonNull
    private final TextView descriptionText3;
    @NonNull
    private final TextView firstPlanTitle;
    @NonNull
    private final TextView firstPlanText;
    @NonNull
    private final TextView secondPlanHeader;

    public PremiumPlanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, INCLUDES, VIEW_IDS));
    }
    private PremiumPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: the included bindings, which onFieldChange knows as local ids 0,
        // 1 and 2.
        super(bindingComponent, root, 3
                , (com.airbnb.lottie.LottieAnimationView) bindings[16]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.TextView) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[17]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[8]
                , (AbstractPlanDetailsBinding) bindings[12]
                , (DotPagerBinding) bindings[13]
                , (android.widget.FrameLayout) bindings[15]
                , (StatusTextBinding) bindings[14]
                , (androidx.cardview.widget.CardView) bindings[18]
                , (android.widget.FrameLayout) bindings[23]
                , (android.widget.TextView) bindings[20]
                , (androidx.cardview.widget.CardView) bindings[19]
        );
        this.priceText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.planContainer = (android.widget.LinearLayout) bindings[1];
        this.planContainer.setTag(null);
        this.descriptionText2 = (android.widget.TextView) bindings[10];
        this.descriptionText2.setTag(null);
        this.headerTextOne = (android.widget.TextView) bindings[2];
        this.headerTextOne.setTag(null);
        this.descriptionText3 = (android.widget.TextView) bindings[3];
        this.descriptionText3.setTag(null);
        this.firstPlanTitle = (android.widget.TextView) bindings[6];
        this.firstPlanTitle.setTag(null);
        this.firstPlanText = (android.widget.TextView) bindings[7];
        this.firstPlanText.setTag(null);
        this.secondPlanHeader = (android.widget.TextView) bindings[9];
        this.secondPlanHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 49, 48 and 47 select the current, annual and popular plan; any other id returns
        // false.
        if (49 == variableId) {
            setCurrentPlan((PlanDetailsModel) variable);
        }
        else if (48 == variableId) {
            setAnnualPlan((PlanDetailsModel) variable);
        }
        else if (47 == variableId) {
            setPopularPlan((PlanDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopularPlan(@Nullable PlanDetailsModel PopularPlan) {
        this.mPopularPlan = PopularPlan;
        synchronized(this) {
            // 0x20 wakes only the popular plan group, whose mask in executeBindings is 0x60.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setAnnualPlan(@Nullable PlanDetailsModel AnnualPlan) {
        this.mAnnualPlan = AnnualPlan;
        synchronized(this) {
            // 0x10 belongs to the annual group, masked by 0x50.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setCurrentPlan(@Nullable PlanDetailsModel CurrentPlan) {
        this.mCurrentPlan = CurrentPlan;
        synchronized(this) {
            // 0x8 belongs to the current plan group, masked by 0x48.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking a snapshot and zeroing it under the lock means setters that run while views
            // are being written raise new bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlanDetailsModel currentPlan = mCurrentPlan;
        PlanDetailsModel annualPlan = mAnnualPlan;
        PlanDetailsModel popularPlan = mPopularPlan;

        // 0x48 is setCurrentPlan's 0x8 plus invalidateAll's 0x40; the annual and popular groups
        // below use 0x50 and 0x60 the same way.
        long flag = dirtyFlags & 0x48L;
        CharSequence currentPlanDescription;
        String currentPlanHeaderText;
        boolean currentPlanTextEmpty;
        String currentPlanCtaTitle;
        String currentPlanText;
        if (flag != 0) {
            Cta currentPlanCta;
            if (currentPlan != null) {
                currentPlanText = currentPlan.getText();
                currentPlanDescription = currentPlanText;
                currentPlanCta = currentPlan.getCta();
                currentPlanHeaderText = currentPlan.getHeaderText();
            } else {
                currentPlanHeaderText = null;
                currentPlanText = null;
                currentPlanDescription = null;
                currentPlanCta = null;
            }
            // Which of 0x80 or 0x100 is set records whether the text needs parsing. For example, a
            // null plan gives null text and isEmpty is true, so 0x100 is set and Html.fromHtml is
            // skipped for it further down.
            currentPlanTextEmpty = TextUtils.isEmpty(currentPlanDescription);
            if (flag != 0) {
                if (currentPlanTextEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            currentPlanCtaTitle = currentPlanCta != null ? currentPlanCta.getTitle() : null;
        } else {
            currentPlanHeaderText = null;
            currentPlanText = null;
            currentPlanDescription = null;
            currentPlanCtaTitle = null;
            currentPlanTextEmpty = false;
        }

        long flag_1 = dirtyFlags & 0x50L;
        CharSequence annualPlanTextSequence;
        String annualPlanHeaderText;
        boolean annualPlanTextEmpty;
        String annualPlanCtaTitle;
        String annualPlanText;
        if (flag_1 != 0) {
            Cta annualPlanCta;
            if (annualPlan != null) {
                annualPlanCta = annualPlan.getCta();
                annualPlanText = annualPlan.getText();
                annualPlanTextSequence = annualPlanText;
                annualPlanHeaderText = annualPlan.getHeaderText();
            } else {
                annualPlanHeaderText = null;
                annualPlanCta = null;
                annualPlanText = null;
                annualPlanTextSequence = null;
            }
            annualPlanCtaTitle = annualPlanCta != null ? annualPlanCta.getTitle() : null;
            // Same split for the annual text: 0x200 when it has content and 0x400 when it is
            // empty.
            annualPlanTextEmpty = TextUtils.isEmpty(annualPlanTextSequence);
            if (flag_1 != 0) {
                if (annualPlanTextEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        } else {
            annualPlanHeaderText = null;
            annualPlanCtaTitle = null;
            annualPlanText = null;
            annualPlanTextSequence = null;
            annualPlanTextEmpty = false;
        }

        long flag_2 = dirtyFlags & 0x60L;
        String popularPlanDeclaimer;
        String popularPlanText;
        String popularPlanHeaderText;
        boolean popularPlanDeclaimerEmpty;
        int priceTextVisibility;
        boolean popularPlanTextEmpty;
        String popularPlanCtaTitle;
        if (flag_2 != 0) {
            Cta popularPlanCta;
            if (popularPlan != null) {
                popularPlanDeclaimer = popularPlan.getPlanDeclaimer();
                popularPlanText = popularPlan.getText();
                popularPlanCta = popularPlan.getCta();
                popularPlanHeaderText = popularPlan.getHeaderText();
            } else {
                popularPlanHeaderText = null;
                popularPlanDeclaimer = null;
                popularPlanText = null;
                popularPlanCta = null;
            }
            // A disclaimer sets two bits at once, 0x2000 and 0x8000 when present or 0x4000 and
            // 0x10000 when empty; only 0x8000 is read later, to decide whether to parse it.
            popularPlanDeclaimerEmpty = TextUtils.isEmpty(popularPlanDeclaimer);
            popularPlanTextEmpty = TextUtils.isEmpty(popularPlanText);
            if (flag_2 != 0) {
                        if(popularPlanDeclaimerEmpty) {
                                dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                        }
                        else {
                                dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                        }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                        // 0x800 means the popular text is non-empty and 0x1000 that it is empty;
                        // only 0x800 is read below.
                        if(popularPlanTextEmpty) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
            }
            popularPlanCtaTitle = popularPlanCta != null ? popularPlanCta.getTitle() : null;
            // the disclaimer view is hidden when there is no disclaimer text
            priceTextVisibility = popularPlanDeclaimerEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            popularPlanHeaderText = null;
            priceTextVisibility = 0;
            popularPlanTextEmpty = false;
            popularPlanDeclaimer = null;
            popularPlanText = null;
            popularPlanDeclaimerEmpty = false;
            popularPlanCtaTitle = null;
        }
        // Each Html.fromHtml call runs only if its non-empty bit was set above, so null or empty
        // text is never parsed.
        CharSequence popularPlanDescription = (dirtyFlags & 0x800L) != 0 ? Html.fromHtml(popularPlanText) : null;
        Spanned annualPlanTextFromHtml = (dirtyFlags & 0x200L) != 0 ? Html.fromHtml(annualPlanText) : null;
        Spanned currentPlanTextFromHtml = (dirtyFlags & 0x80L) != 0 ? Html.fromHtml(currentPlanText) : null;
        Spanned popularPlanDeclaimerFromHtml = (dirtyFlags & 0x8000L) != 0 ? Html.fromHtml(popularPlanDeclaimer) : null;
        // For the current plan, the raw text already sits in currentPlanDescription and is swapped
        // for the parsed version only when it is non-empty. When the group is not dirty, it is set
        // to null.
        long currentPlanFlag = dirtyFlags & 0x48L;
        if (currentPlanFlag != 0) {
            if (!currentPlanTextEmpty) {
                currentPlanDescription = currentPlanTextFromHtml;
            }
        } else {
            currentPlanDescription = null;
        }
        long annualPlanFlag = dirtyFlags & 0x50L;
        // The same rule as nested ternaries: non-empty annual text is shown parsed, empty or null
        // text is shown as is, and outside the group the value is null.
        CharSequence annualPlanDescription = annualPlanFlag != 0 ? !annualPlanTextEmpty ? annualPlanTextFromHtml : annualPlanTextSequence : null;
        long popularPlanFlag = dirtyFlags & 0x60L;
        CharSequence popularPlanDisclaimer;
        if (popularPlanFlag != 0) {
            // popularPlanDescription already holds the parsed text when 0x800 was set; only empty
            // or null text falls back to the raw value here.
            if (popularPlanTextEmpty) {
                popularPlanDescription = popularPlanText;
            }
            if (popularPlanDeclaimerEmpty) {
                // An empty disclaimer becomes the empty string rather than null, and the view is
                // also set to GONE through priceTextVisibility.
                popularPlanDisclaimer = "";
            } else {
                popularPlanDisclaimer = popularPlanDeclaimerFromHtml;
            }
        } else {
            popularPlanDisclaimer = null;
            popularPlanDescription = null;
        }
        // batch finished
        if (popularPlanFlag != 0) {

            // Content descriptions repeat the disclaimer and the popular CTA title for
            // accessibility, guarded by a build SDK level of 4 or higher.
            if(getBuildSdkInt() >= 4) {
                    this.priceText.setContentDescription(popularPlanDisclaimer);
                    this.titleText.setContentDescription(popularPlanCtaTitle);
            }

            // priceText carries the popular plan's disclaimer and titleText its CTA title.
            TextViewBindingAdapter.setText(this.priceText, popularPlanDisclaimer);
            this.priceText.setVisibility(priceTextVisibility);
            TextViewBindingAdapter.setText(this.titleText, popularPlanCtaTitle);
            TextViewBindingAdapter.setText(this.headerTextOne, popularPlanHeaderText);
            TextViewBindingAdapter.setText(this.descriptionText3, popularPlanDescription);
        }
        if (annualPlanFlag != 0) {

            // The annual plan's CTA title goes to subtitleText, and its description and header go
            // to the second-plan views.
            TextViewBindingAdapter.setText(this.subtitleText, annualPlanCtaTitle);
            TextViewBindingAdapter.setText(this.descriptionText2, annualPlanDescription);
            TextViewBindingAdapter.setText(this.secondPlanHeader, annualPlanHeaderText);
        }
        if (currentPlanFlag != 0) {

            // The current plan's CTA title goes to descriptionText, and its header and description
            // go to the first-plan views.
            TextViewBindingAdapter.setText(this.descriptionText, currentPlanCtaTitle);
            TextViewBindingAdapter.setText(this.firstPlanTitle, currentPlanHeaderText);
            TextViewBindingAdapter.setText(this.firstPlanText, currentPlanDescription);
        }
        // The child bindings run on every pass, even when none of this binding's own groups were
        // dirty.
        executeBindingsOn(this.planInfo);
        executeBindingsOn(this.footer);
        executeBindingsOn(this.actionButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the three child bindings counts as pending here too.
        if (this.planInfo.hasPendingBindings()) {
            return true;
        }
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        if (this.actionButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in all three group masks, so the next pass refreshes every plan view;
                // the children are invalidated as well.
                dirtyFlags = 0x40L;
        }
        planInfo.invalidateAll();
        footer.invalidateAll();
        actionButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the observed bindings: 0 is the plan details, 1 the pager and 2 the
        // footer. A true return makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePlanInfo((AbstractPlanDetailsBinding) object, fieldId);
            case 1 :
                return onChangePager((DotPagerBinding) object, fieldId);
            case 2 :
                return onChangeFooter((StatusTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlanInfo(AbstractPlanDetailsBinding PlanInfo, int fieldId) {
        // Only field id 0 of the child is acted on. Its bit 0x1, like 0x2 and 0x4 below, lies
        // outside the three group masks, so the pass it triggers refreshes the children but not
        // this layout's own plan views.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePager(DotPagerBinding Pager, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooter(StatusTextBinding Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

}
