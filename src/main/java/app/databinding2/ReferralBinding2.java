/*
 * Fills a referral screen from the ReferralModel held in a ReferralViewModel's LiveData.
 * setViewModel stores the view model and sets bit 0x4. executeBindings then fetches the LiveData,
 * registers it in observer slot 0, reads its current value and writes the title, reward message,
 * CTA, referral code and up to three instruction messages into text views. When the LiveData's
 * value changes, onFieldChange routes to onReferralChanged, which sets bit 0x1 so that the next
 * pass re-reads the value.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import bot.touchkin.model.ReferralModel;
import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import sleep.app.relax.calm.R;

public class ReferralBinding2 extends LottieLoaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Seven views are located by id into slots 11 to 17. Slots 0 to 10 carry binding tags, which
    // the constructor clears.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.main_content, 11);
    viewsWithIds.put(R.id.btn_like, 12);
    viewsWithIds.put(R.id.second_screen, 13);
    viewsWithIds.put(R.id.step_view, 14);
    viewsWithIds.put(R.id.shareVisibility, 15);
    viewsWithIds.put(R.id.first_screen, 16);
    viewsWithIds.put(R.id.loader, 17);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TextView titleText;

  @NonNull
  private final TextView ctaButton;

  @NonNull
  private final TextView rewardText;

  @NonNull
  private final TextView messageText;

  @NonNull
  private final AppCompatTextView codeText;

  @NonNull
  private final TextView instructionOneText;

  @NonNull
  private final TextView referralCodeText;

  @NonNull
  private final TextView instructionTwoText;

  @NonNull
  private final TextView instructionThreeText;

  @NonNull
  private final TextView footerText;

  /**
   * Bits: 0x1 referral LiveData value changed, 0x4 view model replaced, 0x10 full invalidation.
   * Mask 0x15 covers all three, so any of them rebinds every view.
   */
  private long dirtyFlags = -1L;

  public ReferralBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Eighteen slots: 0 to 10 hold the root and the bound text views, and 11 to 17 hold the views
    // handed to the base class.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 18, includes, viewsWithIds));
  }

  private ReferralBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The local field count of 1 gives the binding one observer slot, used at index 0 for the
    // referral LiveData.
    super(bindingComponent, view, 1
        , (LottieAnimationView) bindings[12]
        , (LinearLayout) bindings[16]
        , (AVLoadingIndicatorView) bindings[17]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[13]
        , (ImageView) bindings[15]
        , (HorizontalStepView) bindings[14]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    this.ctaButton = (TextView) bindings[10];
    this.ctaButton.setTag(null);
    this.rewardText = (TextView) bindings[2];
    this.rewardText.setTag(null);
    this.messageText = (TextView) bindings[3];
    this.messageText.setTag(null);
    this.codeText = (AppCompatTextView) bindings[4];
    this.codeText.setTag(null);
    this.instructionOneText = (TextView) bindings[5];
    this.instructionOneText.setTag(null);
    this.referralCodeText = (TextView) bindings[6];
    this.referralCodeText.setTag(null);
    this.instructionTwoText = (TextView) bindings[7];
    this.instructionTwoText.setTag(null);
    this.instructionThreeText = (TextView) bindings[8];
    this.instructionThreeText.setTag(null);
    this.footerText = (TextView) bindings[9];
    this.footerText.setTag(null);
    setRootTag(view);invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 23 and 36 reach setters that store nothing; only 75 changes what is bound. An unknown id
    // returns false.
    if (23 == variableId) {
      setTitle((String) variable);
    }
    else if (75 == variableId) {
      setViewModel((ReferralViewModel) variable);
    }
    else if (36 == variableId) {
      setStepIndex((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  // No binding expression of this layout reads this variable.
  public void setTitle(@Nullable String Title) {
  }

  @Override
  public void setViewModel(@Nullable ReferralViewModel ViewModel) {
    this.viewModel = (ReferralViewModel) ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  // No binding expression of this layout reads this variable.
  public void setStepIndex(@Nullable Integer StepIndex) {
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the pending bits under the lock, so a LiveData change or setter call during
    // this pass schedules another one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ReferralModel referral = null;
    ReferralViewModel viewModel = this.viewModel;
    LiveData<ReferralModel> viewModelReferral = null;
    java.lang.String referralTitle = null;
    ReferralModel.RewardDetails referralRewardDetails = null;
    ReferralModel.Cta referralCta = null;
    java.lang.String referralCtaType = null;
    java.lang.String referralRewardDetailsMessage = null;
    java.lang.String referralInstructions2Subtitle = null;
    java.lang.String referralInstructions1Message = null;
    java.lang.String referralCtaTitle = null;
    java.lang.String referralCode = null;
    java.lang.String referralInstructions2Message = null;
    ReferralModel.Instruction referralInstructions0 = null;
    ReferralModel.Instruction referralInstructions1 = null;
    ReferralModel.Instruction referralInstructions2 = null;
    java.lang.String referralInstructions0Message = null;
    List<ReferralModel.Instruction> referralInstructions = null;

    if ((dirtyFlags & 0x15L) != 0) {



        // A null view model leaves viewModelReferral null, and every later value in the chain
        // stays null.
        if (viewModel != null) {
            // read ViewModel.getReferral()
            viewModelReferral = viewModel.getReferralData();
        }
        // This must run on every pass, even with a null LiveData. It moves the slot 0 observer to
        // the current LiveData and drops any observer on a previous one. LiveData observation also
        // needs a lifecycle owner set on the binding.
        updateLiveDataRegistration(0, viewModelReferral);


        // getValue returns the value as of this pass. Later changes arrive through
        // onReferralChanged, which sets 0x1.
        if (viewModelReferral != null) {
            // read ViewModel.getReferral().getValue()
            referral = viewModelReferral.getValue();
        }


        if (referral != null) {
            // read ViewModel.getReferral().getValue().getTitle()
            referralTitle = referral.getTitle();
            // read ViewModel.getReferral().getValue().getInstructions()
            referralInstructions = referral.getInstructions();
            // read ViewModel.getReferral().getValue().getRewardDetails()
            referralRewardDetails = referral.getRewardDetails();
            // read ViewModel.getReferral().getValue().getCta()
            referralCta = referral.getCta();
            // read ViewModel.getReferral().getValue().getReferralCode()
            referralCode = referral.getReferralCode();
        }


        // The CTA type and title are read only from a non-null CTA; otherwise the button's tag and
        // text are set to null.
        if (referralCta != null) {
            // read ViewModel.getReferral().getValue().getCta().getType()
            referralCtaType = referralCta.getType();
            // read ViewModel.getReferral().getValue().getCta().getTitle()
            referralCtaTitle = referralCta.getTitle();
        }


        // An instruction the list does not hold reads as null, which leaves its text empty.
        if (referralInstructions != null) {
            // read ViewModel.getReferral().getValue().getInstructions().get(0)
            referralInstructions0 = getFromList(referralInstructions, 0);
            // read ViewModel.getReferral().getValue().getInstructions().get(1)
            referralInstructions1 = getFromList(referralInstructions, 1);
            // read ViewModel.getReferral().getValue().getInstructions().get(2)
            referralInstructions2 = getFromList(referralInstructions, 2);
        }


        if (referralRewardDetails != null) {
            // read ViewModel.getReferral().getValue().getRewardDetails().getMessage()
            referralRewardDetailsMessage = referralRewardDetails.getMessage();
        }


        if (referralInstructions0 != null) {
            // read ViewModel.getReferral().getValue().getInstructions().get(0).getMessage()
            referralInstructions0Message = referralInstructions0.getMessage();
        }


        if (referralInstructions1 != null) {
            // read ViewModel.getReferral().getValue().getInstructions().get(1).getMessage()
            referralInstructions1Message = referralInstructions1.getMessage();
        }
        if (referralInstructions2 != null) {
            // read ViewModel.getReferral().getValue().getInstructions().get(2).getMessage()
            referralInstructions2Message = referralInstructions2.getMessage();
            // read ViewModel.getReferral().getValue().getInstructions().get(2).getSubtitle()
            referralInstructions2Subtitle = referralInstructions2.getSubtitle();
        }
    }
    // Each text view gets a value from the chain above, and a null value clears its text.
    // messageText and instructionOneText both show instruction 0's message, and codeText and
    // referralCodeText both show the referral code.
    if ((dirtyFlags & 0x15L) != 0) {

        TextViewBindingAdapter.setText(this.titleText, referralTitle);
        // Stores the CTA type as the button's view tag, replacing the null tag set in the
        // constructor, so code holding the view can read it with getTag.
        this.ctaButton.setTag(referralCtaType);
        TextViewBindingAdapter.setText(this.ctaButton, referralCtaTitle);
        TextViewBindingAdapter.setText(this.rewardText, referralRewardDetailsMessage);
        TextViewBindingAdapter.setText(this.messageText, referralInstructions0Message);
        TextViewBindingAdapter.setText(this.codeText, referralCode);
        TextViewBindingAdapter.setText(this.instructionOneText, referralInstructions0Message);
        TextViewBindingAdapter.setText(this.referralCodeText, referralCode);
        TextViewBindingAdapter.setText(this.instructionTwoText, referralInstructions1Message);
        TextViewBindingAdapter.setText(this.instructionThreeText, referralInstructions2Message);
        TextViewBindingAdapter.setText(this.footerText, referralInstructions2Subtitle);
        // The content description mirrors the CTA title on builds with SDK level 4 or higher.
        if(getBuildSdkInt() >= 4) {
            this.ctaButton.setContentDescription(referralCtaTitle);
        }
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 lies in mask 0x15, so a full invalidation re-reads the view model and the LiveData.
      this.dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field, registered by updateLiveDataRegistration in
    // executeBindings. Any other slot returns false and causes no rebind.
    switch (localFieldId) {
      case 0 :
        return onReferralChanged((LiveData<ReferralModel>) object, fieldId);
    }
    return false;
  }
  private boolean onReferralChanged(LiveData<ReferralModel> Referral, int fieldId) {
    switch (fieldId) {
      // field id 0 stands for a change of the whole observed value
      case 0: {
        synchronized(this) {
              // Marks bit 0x1, which is in mask 0x15. Returning true makes ViewDataBinding request
              // a rebind.
              dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    // Other field ids are ignored and return false.
    return false;
  }
}
