/*
 * Concrete binding for the payment screen that shows a PlanViewModel's plan description and
 * disclaimer. The public constructor maps the layout's views into an array, and the private one
 * hands them to PaymentBinding and keeps the root FrameLayout and the description text.
 * setViewModel and LiveData changes set bits in dirtyFlags and request a rebind. executeBindings
 * then reads viewModel.getPlanInfo().getValue() and writes both texts. The plan-info LiveData is
 * observed as local field 0, so its updates return through onFieldChange.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.viewmodel.PlanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class PlanPaymentBinding extends PaymentBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps the ids of views that carry no binding tag to their slot in the bindings array. Slots 0
     * to 2 are filled from tagged views instead.
     */
    private static final SparseIntArray VIEW_INDEX_MAP;

    static {
        VIEW_INDEX_MAP = new SparseIntArray();
        VIEW_INDEX_MAP.put(R.id.loader, 3);
        VIEW_INDEX_MAP.put(R.id.close_activity, 4);
        VIEW_INDEX_MAP.put(R.id.scrollView, 5);
        VIEW_INDEX_MAP.put(R.id.lottieView, 6);
        VIEW_INDEX_MAP.put(R.id.radio_button_container, 7);
        VIEW_INDEX_MAP.put(R.id.ask_payment_btn, 8);
        VIEW_INDEX_MAP.put(R.id.button_subtitle, 9);
    }

    // 0x1: plan info, 0x2: view model, 0x4: full rebind
    private long dirtyFlags;

    private final FrameLayout container;

    private final TextView descriptionText;

    public PlanPaymentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9, one for each view this binding uses.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_INDEX_MAP));
    }

    private PlanPaymentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[4]
            , (TextView) bindings[2]
            , (AVLoadingIndicatorView) bindings[3]
            , (LottieAnimationView) bindings[6]
            , (LinearLayout) bindings[7]
            , (ScrollView) bindings[5]
            );
        // Every bit starts set until invalidateAll below narrows the flags to the full-rebind bit
        // 0x4.
        this.dirtyFlags = -1L;
        // The views at slots 0, 1 and 2 were found through their tags, and setTag(null) clears
        // those tags once they are mapped.
        this.titleText.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.descriptionText = (TextView) bindings[1];
        this.descriptionText.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, because the count passed to super is 1. That field is the
        // planInfo LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onPlanInfoChanged((LiveData<PlanInfoModel>) object, fieldId);
        }
        return false;
    }

    private boolean onPlanInfoChanged(LiveData<PlanInfoModel> ViewModelPlanInfo,
                                      int fieldId) {
        // fieldId 0 is the whole-value change that LiveData reports. Setting 0x1 and returning
        // true tells ViewDataBinding that a rebind is needed, and any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 75 is the id this binding uses for viewModel, matching notifyPropertyChanged(75) in
        // setViewModel. Any other id leaves state untouched and returns false.
        if (75 == variableId) {
            setViewModel((PlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x2 under the lock, notifies listeners and schedules a rebind. A
     * null model is accepted, and the next pass then clears both texts.
     */
    public void setViewModel(PlanViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelPlanInfoDescription = null;
        String viewModelPlanInfoDisclaimer = null;
        PlanViewModel viewModel = this.viewModel;
        PlanInfoModel viewModelPlanInfoValue = null;
        LiveData<PlanInfoModel> viewModelPlanInfo = null;
        String viewModelPlanInfoValueDisclaimer = null;
        String viewModelPlanInfoValueDescription = null;

        // Mask 0x7 covers all three bits, so a plan-info change, a new view model and a full
        // rebind each reread the whole chain. For example, setViewModel alone leaves 0x2, and 0x2
        // & 0x7 = 2, so this block runs.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.planInfo
                    viewModelPlanInfo = viewModel.getPlanInfo();
                }
                // Called even with null, so a previous view model's LiveData stops being observed
                // and the new one, if any, becomes local field 0. A later value change then
                // reaches onPlanInfoChanged.
                updateLiveDataRegistration(0, viewModelPlanInfo);


                if (viewModelPlanInfo != null) {
                    // read ViewModel.planInfo.value
                    viewModelPlanInfoValue = viewModelPlanInfo.getValue();
                }


                // If the model, its LiveData or its current value is null, both strings stay null
                // and the texts are cleared below.
                if (viewModelPlanInfoValue != null) {
                        // read ViewModel.planInfo.value.description
                    viewModelPlanInfoValueDescription = viewModelPlanInfoValue.getPlanDescription();
                        // read ViewModel.planInfo.value.disclaimer
                    viewModelPlanInfoValueDisclaimer = viewModelPlanInfoValue.getDisclaimerText();
                }
            viewModelPlanInfoDescription = viewModelPlanInfoValueDescription;
            viewModelPlanInfoDisclaimer = viewModelPlanInfoValueDisclaimer;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The description goes to the private descriptionText view at slot 1, and the
            // disclaimer goes to titleText at slot 2.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelPlanInfoDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPlanInfoDisclaimer);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left by a setter or by invalidateAll means executeBindings has not yet
            // consumed it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since 0x4 alone already selects every update in
            // executeBindings.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
