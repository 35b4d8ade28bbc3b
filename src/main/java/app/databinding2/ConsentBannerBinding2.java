/*
 * Fills a consent banner layout from an InformedConsentModel.ConsentBanner and a checked flag. Bit
 * 0x1 of mDirtyFlags marks the banner, 0x2 the flag and 0x4 a full refresh. executeBindings tests
 * mask 0x5 for the views driven by the banner and mask 0x6 for the button tint, so changing one
 * variable leaves the other group of views alone. The banner supplies the body text, one icon URL
 * for both image views, and a call to action whose title goes into titleText; the flag picks the
 * button layout's tint color.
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
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.Cta;
import bot.touchkin.model.InformedConsentModel;

import sleep.app.relax.calm.R;

public class ConsentBannerBinding2 extends ConsentBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1;

    public ConsentBannerBinding2(@NonNull DataBindingComponent component, @NonNull View root) {
        // There is no id table, so all five views are found by their binding tags and returned at
        // indices 0 to 4.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private ConsentBannerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]);

        // Clearing each tag removes the marker that mapBindings used to find the view; setRootTag
        // then tags the root for this binding.
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.bodyText.setTag(null);
        this.buttonLayout.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. For a known id, a value of the wrong type fails its cast.
        if (2 == variableId) {
            setBanner((InformedConsentModel.ConsentBanner) variable);
        } else if (61 == variableId) {
            setChecked((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setBanner(@Nullable InformedConsentModel.ConsentBanner Banner) {
        this.banner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks that executeBindings tests, so this single assignment
                // refreshes every view even if it overwrites pending setter bits.
                mDirtyFlags = 0x4L;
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
            // Reading and clearing under the lock keeps a setter call made during this pass from
            // being lost: it sets a fresh bit and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorAcceptBtnBg = 0;
        InformedConsentModel.ConsentBanner banner = this.banner;
        boolean isVisibleStr = false;
        int isVisibleStrViewVISIBLEViewGONE = 0;
        java.lang.Boolean checked = this.checked;
        java.lang.String bannerText = null;
        boolean checkedSafeUnboxChecked = false;
        int isCtaVisibleViewVISIBLEViewGONE = 0;
        java.lang.String bannerIconUrl = null;
        boolean isCtaVisible = false;
        java.lang.String textCtaBannerTextCtaGetTitle = null;
        Cta bannerCta = null;

        // Example: a null banner leaves the text, icon URL and call to action null. The button
        // layout and the title then become GONE, and both image views load a null URL.
        if ((dirtyFlags & 0x5L) != 0) {

            if (banner != null) {
                // read banner.text
                bannerText = banner.getText();
                // read banner.iconUrl
                bannerIconUrl = banner.getIconUrl();
                // read banner.cta
                bannerCta = banner.getCta();
            }


            // read !TextUtils.isEmpty(banner.text)
            isVisibleStr = !TextUtils.isEmpty(bannerText);
            // read banner.cta != null
            isCtaVisible = (bannerCta) != (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if(isVisibleStr) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(isCtaVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // The title is read only when a call to action exists; otherwise titleText gets
                // null text and is hidden.
                if (bannerCta != null) {
                    // read banner.cta.title
                    textCtaBannerTextCtaGetTitle = bannerCta.getTitle();
                }

            // read banner.cta != null ? View.VISIBLE : View.GONE
            isCtaVisibleViewVISIBLEViewGONE = ((isCtaVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read !TextUtils.isEmpty(banner.text) ? View.VISIBLE : View.GONE
            isVisibleStrViewVISIBLEViewGONE = ((isVisibleStr) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: checked null unboxes to false, so the declined color is chosen; Boolean.TRUE
        // picks the accept color.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(checked)
                checkedSafeUnboxChecked = androidx.databinding.ViewDataBinding.safeUnbox(checked);
            if((dirtyFlags & 0x6L) != 0) {
                if(checkedSafeUnboxChecked) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read safeUnbox(checked) ? @color/ic_banner_bg_accept : @color/ic_banner_bg_declined
                colorAcceptBtnBg = ((checkedSafeUnboxChecked) ? (getColorFromResource(buttonLayout, R.color.ic_banner_bg_accept)) : (getColorFromResource(buttonLayout, R.color.ic_banner_bg_declined)));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, textCtaBannerTextCtaGetTitle);
            this.titleText.setVisibility(isCtaVisibleViewVISIBLEViewGONE);
            ViewUtils.loadImage(this.iconView, bannerIconUrl);
            TextViewBindingAdapter.setText(this.bodyText, bannerText);
            // The button layout's visibility follows the banner text, not the call to action.
            // Non-empty text shows the layout even when there is no call to action.
            this.buttonLayout.setVisibility(isVisibleStrViewVISIBLEViewGONE);
            ViewUtils.loadImage(this.closeIcon, bannerIconUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // setBackgroundTintList exists only from API 21. On devices running an older SDK the
            // tint step is skipped, and the checked flag changes nothing.
            if (getBuildSdkInt() >= 21) {
                this.buttonLayout.setBackgroundTintList(Converters.convertColorToColorStateList(colorAcceptBtnBg));
            }
        }
    }
}
