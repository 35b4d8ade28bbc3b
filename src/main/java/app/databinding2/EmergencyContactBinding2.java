/*
 * Binds an emergency-contact model to its screen. setContact stores the model, sets bit 0x1 and
 * requests a rebind. executeBindings then writes the contact title into name and the
 * call-to-action title into number, and shows actionLayout only when a call-to-action exists. Bit
 * 0x2 marks a full invalidation, which the constructor sets so the first pass binds every view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;

import sleep.app.relax.calm.R;

public class EmergencyContactBinding2 extends EmergencyContactBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six views are found by resource id, at slots 4 to 9. They are only handed to the
        // superclass and are never written by this binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ec_parent, 4);
        sViewsWithIds.put(R.id.guideLineTop, 5);
        sViewsWithIds.put(R.id.guidelineBottom, 6);
        sViewsWithIds.put(R.id.back_button, 7);
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.loader, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    public EmergencyContactBinding2(DataBindingComponent bindingComponent, View view) {
        // Maps ten slots: four by binding tag and six by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setContact((EmergencyContactModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(EmergencyContactModel contact) {
        this.contact = contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactName = null;
        int contactActionVisibility = 0;
        EmergencyContactModel contact = this.contact;
        java.lang.String contactTitle = null;
        Cta ctaContact = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (contact != null) {
                    // read contact.title
                    contactName = contact.getTitle();
                    // read contact.cta
                    ctaContact = contact.getCta();
                }
                // The text written to number comes from the call-to-action, so a contact without
                // one gets no number text.
                if (ctaContact != null) {
                    // read contact.cta.title
                    contactTitle = ctaContact.getTitle();
                }

            // read contact.cta != null
            boolean contactActionNull = (ctaContact) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if(contactActionNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read contact.cta != null ? View.VISIBLE : View.GONE
                contactActionVisibility = ((contactActionNull) ? (View.VISIBLE) : (View.GONE));
        }
        // All three views are written together whenever the model changes or the binding is
        // invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionLayout.setVisibility(contactActionVisibility);
            TextViewBindingAdapter.setText(this.name, contactName);
            TextViewBindingAdapter.setText(this.number, contactTitle);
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
                // Sets 0x2 alone, which mask 0x3 includes, so the next pass rebinds all three
                // views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nine mapped views go to the superclass in its parameter order, and slot 0, the root frame,
     * is kept here. The three views this binding writes then have their binding tags cleared.
     */
    private EmergencyContactBinding2(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
            super(bindingComponent, root0, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.actionLayout.setTag(null);
        this.name.setTag(null);
        this.number.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root0);
        invalidateAll();
    }
}
