/*
 * Binds an InformedConsentModel and an accepted flag to a consent screen that includes a separate
 * consent banner binding, held in toolbar. setConsent and setAccepted store their value, set a
 * dirty bit, notify listeners and request a rebind. executeBindings walks from consent to footer
 * to text input and banner, derives three visibilities, and pushes texts, a hint and the
 * visibilities to the views. It then passes the banner and the accepted flag into the included
 * binding and runs that binding's pending work. Changes reported by the included binding arrive
 * through onFieldChange as local field 0.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.InformedConsentModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class InformedConsentBinding2 extends InformedConsentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views without an id, taken from slots 1 and 5 of the bindings array. footerLayout2 shares
     * the name input's visibility.
     */
    private final LinearLayout containerLayout;
    private final LinearLayout footerLayout2;
    // bit 1: banner binding changed, 2: accepted, 4: consent, 8: invalidate all
    private long mDirtyFlags;

    static {
        // One include, consent_banner, sits inside the view at slot 1 and is stored in slot 8. The
        // array has 17 slots in total.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"consent_banner"}, new int[]{8}, new int[]{R.layout.consent_banner});
        // Views with only an id take slots 9 to 16, after the tagged views 0 to 7 and the include
        // at 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_scrollview, 9);
        sViewsWithIds.put(R.id.back_button, 10);
        sViewsWithIds.put(R.id.consentText, 11);
        sViewsWithIds.put(R.id.bottom_half, 12);
        sViewsWithIds.put(R.id.floatingHint, 13);
        sViewsWithIds.put(R.id.signature, 14);
        sViewsWithIds.put(R.id.button_container, 15);
        sViewsWithIds.put(R.id.loader, 16);
    }

    public InformedConsentBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    /**
     * Only field id 0 is handled; it sets bit 1 and returns true. Any other field id returns
     * false.
     */
    private boolean onConsentBannerChanged(@Nullable ConsentBannerBinding ConsentBannerBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 61 takes a Boolean and id 7 an InformedConsentModel. A value of another type throws
        // ClassCastException, and an unknown id returns false.
        if (61 == variableId) {
            setAccepted((Boolean) variable);
        } else if (7 == variableId) {
            setConsent((InformedConsentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConsent(@Nullable InformedConsentModel Consent) {
        this.consent = Consent;
        // The write is locked because executeBindings copies and clears the flags under the same
        // lock.
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setAccepted(@Nullable Boolean Accepted) {
        this.accepted = Accepted;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Fields are read after the flags are cleared. A setter that runs from this point on
        // leaves its bit for a later pass.
        Boolean Accepted = this.accepted;
        InformedConsentModel Consent = this.consent;
        String placeHolder = null;
        InformedConsentModel.ConsentBanner consentBanner = null;
        String disclaimer;
        String declineLabel;
        String title;
        int bannerVisibility;
        int inputVisibility;
        int signatureVisibility;
        // Mask 12 is consent (4) or invalidate-all (8). The accepted bit alone skips all of this
        // and only updates the banner's checked state.
        if ((dirtyFlags & 12) != 0) {
            InformedConsentModel.ConsentFooter consentFooter;
            // Each level is null-checked, so a missing model, footer, text input or banner yields
            // null values instead of a NullPointerException.
            if (Consent != null) {
                title = Consent.getTitle();
                consentFooter = Consent.getConsentFooter();
                consentBanner = Consent.getConsentBanner();
            } else {
                consentBanner = null;
                title = null;
                consentFooter = null;
            }
            InformedConsentModel.TextInput textInput;
            String signatureBase64;
            if (consentFooter != null) {
                disclaimer = consentFooter.getDisclaimer();
                declineLabel = consentFooter.getTitle();
                textInput = consentFooter.getTextInput();
                signatureBase64 = consentFooter.getSignatureBase64();
            } else {
                signatureBase64 = null;
                disclaimer = null;
                declineLabel = null;
                textInput = null;
            }
            String bannerText = consentBanner != null ? consentBanner.getText() : null;
            if (textInput != null) {
                placeHolder = textInput.getPlaceHolder();
            }
            // Any non-null signature string, even an empty one, counts as present.
            boolean hasSignature = signatureBase64 != null;
            boolean isEmpty = TextUtils.isEmpty(bannerText);
            // Bits 16 to 512 only note the chosen branches in the local copy. The view updates
            // below test mask 12 alone.
            if ((dirtyFlags & 12) != 0) {
                long extraFlag;
                if (hasSignature) {
                    dirtyFlags |= 32;
                    extraFlag = 128;
                } else {
                    dirtyFlags |= 16;
                    extraFlag = 64;
                }
                dirtyFlags |= extraFlag;
            }
            if ((dirtyFlags & 12) != 0) {
                dirtyFlags |= isEmpty ? 512 : 256;
            }
            // Example: a signature present makes the name input and footerLayout2 GONE (8) and
            // infoIcon VISIBLE (0); no signature gives the reverse. Banner text that is null or
            // empty hides the banner.
            inputVisibility = hasSignature ? 8 : 0;
            signatureVisibility = hasSignature ? 0 : 8;
            bannerVisibility = isEmpty ? 8 : 0;
        } else {
            // With mask 12 clear, the update block below is skipped as well, so these values are
            // only placeholders.
            signatureVisibility = 0;
            bannerVisibility = 0;
            inputVisibility = 0;
            title = null;
            declineLabel = null;
            disclaimer = null;
        }
        if ((dirtyFlags & 12) != 0) {
            // Visibility is set on the included layout's root, while setBanner still receives the
            // banner object, which may be null.
            this.toolbar.getRoot().setVisibility(bannerVisibility);
            this.toolbar.setBanner(consentBanner);
            TextViewBindingAdapter.setText(this.subtitleText, disclaimer);
            // placeHolder stays null when the footer has no text input, so any earlier hint is
            // cleared.
            this.nameInput.setHint(placeHolder);
            this.nameInput.setVisibility(inputVisibility);
            this.footerLayout2.setVisibility(inputVisibility);
            TextViewBindingAdapter.setText(this.declineButton, declineLabel);
            this.infoIcon.setVisibility(signatureVisibility);
            TextViewBindingAdapter.setText(this.footerText, title);
        }
        // Mask 10 is accepted (2) or invalidate-all (8), so the checked state is also restored on
        // a full refresh.
        if ((dirtyFlags & 10) != 0) {
            this.toolbar.setChecked(Accepted);
        }
        // Runs on every pass so the values just handed to the banner binding are applied in the
        // same pass.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included banner binding also counts. It is checked outside this
        // object's lock.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 replaces earlier bits. The include is invalidated too, so both refresh
            // on the next pass.
            this.mDirtyFlags = 8;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included banner binding, matching the field count of 1 passed to
        // the superclass constructor.
        if (localFieldId != 0) {
            return false;
        }
        return onConsentBannerChanged((ConsentBannerBinding) object, fieldId);
    }

    private InformedConsentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[10], (LinearLayout) bindings[12], (LinearLayout) bindings[15], (
                ConsentBannerBinding) bindings[8], (TextView) bindings[11], (TextView) bindings[7], (TextInputEditText) bindings[4], (TextInputLayout) bindings[13], (
                FrameLayout) bindings[0], (ScrollView) bindings[9], (AVLoadingIndicatorView) bindings[16], (TextView) bindings[3], (TextView) bindings[14], (ImageView) bindings[6], (TextView) bindings[2]);
        // -1 marks every bit pending until invalidateAll at the end sets 8.
        this.mDirtyFlags = -1;
        this.subtitleText.setTag(null);
        this.nameInput.setTag(null);
        this.progressContainer.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.footerLayout2 = (LinearLayout) bindings[5];
        this.footerLayout2.setTag(null);
        this.declineButton.setTag(null);
        this.infoIcon.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
