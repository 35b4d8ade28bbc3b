/*
 * Binds a coach-pack model to a plan card. setCoachPack stores the model, sets bit 0x1 and
 * requests a rebind. executeBindings then reads the model's title, image, header, subtitle,
 * call-to-action and discount tag. The image drives both the image view and its visibility. The
 * call-to-action title fills subtitleView and its content description. The tag text fills
 * actionView and decides whether it is visible. Bit 0x2 marks a full invalidation, so mask 0x3
 * covers every change and all views are rewritten together.
 */
package app.databinding2;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.Cta;

import sleep.app.relax.calm.R;

public class CoachPackBinding extends BootCampBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two views are found by resource id, at slots 7 and 8; the rest are found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.plans_layout, 7);
        sViewsWithIds.put(R.id.countDown, 8);
    }
    private final android.widget.LinearLayout rootLayout;

    /**
     * Maps nine view slots and passes them to the private constructor.
     */
    public CoachPackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private final android.widget.ImageView planImageView;
    private final android.widget.TextView headerView;
    private final android.widget.TextView titleView2;
    private final android.widget.TextView subtitleView2;
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 50 :
                setCoachPack((BootCampModel.CoachPack) variable);
                return true;
        }
        return false;
    }


    @Override
    public void setCoachPack(BootCampModel.CoachPack coachPack) {
        this.coachPack = coachPack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String actionTitle = null;
        java.lang.String title = null;
        boolean coachPackActionNull = false;
        Product.DiscountTags tags = null;
        BootCampModel.CoachPack coachPack = this.coachPack;
        Cta cta = null;
        java.lang.String actionTag = null;
        java.lang.String subtitle = null;
        java.lang.String header = null;
        int contactActionVisibility = 0;
        int image1Visibility = 0;
        java.lang.String image = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (coachPack != null) {
                    // read coachPack.title
                    title = coachPack.getTitle();
                    // read coachPack.image
                    image = coachPack.getImage();
                    // read coachPack.headerText
                    header = coachPack.getHeaderText();
                    // read coachPack.cta
                    cta = coachPack.getCta();
                    // read coachPack.subtitle
                    subtitle = coachPack.getSubtitle();
                    // read coachPack.tags
                    tags = coachPack.getTags();
                }
            // read TextUtils.isEmpty(coachPack.image)
            boolean coachPackImageJavaLangObjectNull = android.text.TextUtils.isEmpty(image);
            if ((dirtyFlags & 0x3L) != 0) {
                if(coachPackImageJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read TextUtils.isEmpty(coachPack.image) ? View.GONE : View.VISIBLE
                image1Visibility = ((coachPackImageJavaLangObjectNull) ? (View.GONE) : (View.VISIBLE));
                // A missing call-to-action leaves actionTitle null, which clears subtitleView and
                // its content description.
                if(cta != null) {
                    // read coachPack.cta.title
                    actionTitle = cta.getTitle();
                }
                // Only the tag's text is shown; a missing tags object leaves actionTag null.
                if(tags != null) {
                    // read coachPack.tags.text
                    actionTag = tags.getText();
                }

            // read coachPack.tags.text != null
            coachPackActionNull = (actionTag) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if(coachPackActionNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read coachPack.tags.text != null ? View.VISIBLE : View.INVISIBLE
                contactActionVisibility = ((coachPackActionNull) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Every view is rewritten on any change, since both setCoachPack and invalidateAll fall
        // under 0x3.
        if ((dirtyFlags & 0x3L) != 0) {
            this.planImageView.setVisibility(image1Visibility);
            // loadImage is called even when the view was just hidden, and it receives the same
            // possibly null image string.
            ViewUtils.loadImage(this.planImageView, image);
            // Each string is parsed as HTML only when non-null. A null string is passed through as
            // null, which clears the text view.
            TextViewBindingAdapter.setText(this.headerView, header == null ? null : Html.fromHtml(header));
            TextViewBindingAdapter.setText(this.titleView2, title == null ? null : Html.fromHtml(title));
            TextViewBindingAdapter.setText(this.subtitleView2, subtitle == null ? null : Html.fromHtml(subtitle));
            TextViewBindingAdapter.setText(this.subtitleView, actionTitle == null ? null : Html.fromHtml(actionTitle));
            TextViewBindingAdapter.setText(this.actionView, actionTag);
            this.actionView.setVisibility(contactActionVisibility);
            // The content description reuses the unparsed call-to-action title.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.subtitleView.setContentDescription(actionTitle);
            }
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Resets to 0x2 alone, which is enough for mask 0x3 to rebind everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Four mapped views go to the superclass and five are kept here. Each cast index must match
     * the slot mapBindings filled, or the cast fails at run time.
     */
    private CoachPackBinding(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
        super(bindingComponent, root0, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.planImageView = (android.widget.ImageView) bindings[1];
        this.planImageView.setTag(null);
        this.headerView = (android.widget.TextView) bindings[2];
        this.headerView.setTag(null);
        this.titleView2 = (android.widget.TextView) bindings[3];
        this.titleView2.setTag(null);
        this.subtitleView2 = (android.widget.TextView) bindings[4];
        this.subtitleView2.setTag(null);
        this.subtitleView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root0);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
