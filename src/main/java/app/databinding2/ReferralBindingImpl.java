/*
 * Concrete binding for a referral onboarding screen that shows an onboarding screen's subtitle
 * text and loads its image into the left icon. It maps ten views, three through layout tags and
 * seven by id, and passes them to OnboardingBinding5 in that class's constructor order. The single
 * setter marks bit 0x1 and invalidateAll marks bit 0x2; either one makes executeBindings read the
 * screen again. When the screen is null, the subtitle and image URL are both passed on as null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.UserModel;

import sleep.app.relax.calm.R;

public class ReferralBindingImpl extends OnboardingBinding5  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id fill slots 3 to 9; slots 0 to 2 are the scroll view root, subtitle text
     * and left icon, found through their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.firstHalf, 3);
        sViewsWithIds.put(R.id.reTitle, 4);
        sViewsWithIds.put(R.id.secondHalf, 5);
        sViewsWithIds.put(R.id.referral_edittext_container, 6);
        sViewsWithIds.put(R.id.editText, 7);
        sViewsWithIds.put(R.id.re_done, 8);
        sViewsWithIds.put(R.id.button_container, 9);
    }

    public ReferralBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built once so it can feed the long super call and the tag resets that
        // follow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers must line up with the id map and the layout tags; a mismatch would fail the
     * casts below.
     */
    private ReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[9]
            , (EditText) bindings[7]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[2]
            , (ScrollView) bindings[0]
            , (ImageView) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[5]
            );
        // Only the three tagged views get their tags reset; the id-mapped views keep theirs.
        this.leftIcon.setTag(null);
        this.scrollView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the full-rebind bit, which passes the 0x3 mask, so the first pass fills both
            // the icon and the subtitle.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 44 is handled; other ids return false.
        if (44 == variableId) {
            setOnboardingScreen((UserModel.OnboardingScreen) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnboardingScreen(@Nullable UserModel.OnboardingScreen OnboardingScreen) {
        this.mOnboardingScreen = OnboardingScreen;
        synchronized(this) {
            // Marks only the screen bit; it still passes the 0x3 mask in executeBindings.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock so a setter racing with this pass schedules
        // another.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subtitle = null;
        String imageUrl = null;
        UserModel.OnboardingScreen screen = null;

        // Example: flags 0x1 & 0x3 = 0x1, so the current screen is read; flags 0 would skip both
        // reading and applying.
        if ((dirtyFlags & 0x3L) != 0) {
            // read onboardingScreen
            screen = mOnboardingScreen;

            // If the screen is null, subtitle and imageUrl stay null and are still applied below.
            if (screen != null) {
                // read onboardingScreen.subtitle
                subtitle = screen.getSubtitle();
                // read onboardingScreen.imageUrl
                imageUrl = screen.getImageUrl();
            }
        }
        // The image and text are applied in the same pass, so they always come from the same
        // screen.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.loadImage(this.leftIcon, imageUrl);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
}
