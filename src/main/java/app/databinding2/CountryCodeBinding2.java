/*
 * Shows one EmergencyContactModel.CountryCode as a flag image and a text line in a row layout.
 * setCountryCode stores the model, sets bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears the bits under the lock and updates all three view
 * settings when either bit is present. The flag view is shown only when the model has a non-empty
 * image URL.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.EmergencyContactModel;

public class CountryCodeBinding2 extends CountryCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks the country code and 0x2 a full refresh. The value -1 keeps every bit pending
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout container;

    public CountryCodeBinding2(@NonNull DataBindingComponent component, @NonNull View root) {
        // There is no id table, so the three views are found by binding tags: the row at index 0,
        // the flag at 1 and the text at 2.
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private CountryCodeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]);

        this.flagIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dialCodeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (11 == variableId) {
            // Any other id returns false, and a value that is not a CountryCode fails its cast.
            setCountryCode((EmergencyContactModel.CountryCode) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setCountryCode(@Nullable EmergencyContactModel.CountryCode CountryCode) {
        this.countryCode = CountryCode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setter call during this pass sets a
            // new bit instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmergencyContactModel.CountryCode countryCode = this.countryCode;
        int flagUrlViewVISIBLEViewGONE = 0;
        java.lang.String flagUrlName = null;
        boolean isVisibleStr = false;
        java.lang.String countryCodeFlagUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a null model leaves both strings null, so isEmpty is true, the flag becomes
            // GONE and the text is cleared. A model with an empty image URL also hides the flag
            // but still shows its name.
            if (countryCode != null) {
                // read countryCode.imageUrl
                countryCodeFlagUrl = countryCode.getImageUrl();
                // read countryCode.name
                flagUrlName = countryCode.getName();
            }


            // read !TextUtils.isEmpty(countryCode.imageUrl)
            isVisibleStr = !TextUtils.isEmpty(countryCodeFlagUrl);
            if((dirtyFlags & 0x3L) != 0) {
                if(isVisibleStr) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read !TextUtils.isEmpty(countryCode.imageUrl) ? View.VISIBLE : View.GONE
                flagUrlViewVISIBLEViewGONE = ((isVisibleStr) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.flagIcon.setVisibility(flagUrlViewVISIBLEViewGONE);
            // The image is loaded even when the view was just hidden, so a null or empty URL still
            // reaches ViewUtils.loadImage.
            ViewUtils.loadImage(this.flagIcon, countryCodeFlagUrl);
            // The text comes from getName.
            TextViewBindingAdapter.setText(this.dialCodeText, flagUrlName);
        }
    }
}
