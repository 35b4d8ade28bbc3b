/*
 * Binds one plan item to a card layout. setItem stores the item, sets dirty bit 0x1 and requests a
 * rebind. executeBindings then reads the item's title, subtitle, short description, lock state and
 * image, and writes them to the card's views. A locked item shows an "UNLOCK" label and an
 * unlocked item shows "TRY THIS". Four id-only views are located through sViewsWithIds and passed
 * to the superclass together with the text and offer views.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.adapters.ViewUtils;

import sleep.app.relax.calm.R;

public class PlanItemBinding2 extends PlanItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views get slots 6 to 9 in the 10-slot array; slots 0 to 5 hold views that have
        // binding expressions.
        sViewsWithIds.put(R.id.outer_layout, 6);
        sViewsWithIds.put(R.id.rounded_card, 7);
        sViewsWithIds.put(R.id.tool_header, 8);
        sViewsWithIds.put(R.id.cross, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    
    /**
     * Starts with every bit set, until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;;

    public PlanItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PlanItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order. The superclass's text and
        // offer fields come from slots 4 and 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.text.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.offer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask tested in executeBindings, so an invalidate
                // refreshes every item view.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 51 is the only variable; any other id returns false. A value that is not a
        // PlansModel.Item throws ClassCastException.
        if (51 == variableId) {
            setItem((bot.touchkin.model.PlansModel.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable bot.touchkin.model.PlansModel.Item Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps any pending invalidate bit, and the lock guards against executeBindings
            // clearing the flags at the same moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setItem call during the pass is
            // picked up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.PlansModel.Item item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemAbstractImage = null;
        // Defaults to false, so a null item gets the "TRY THIS" label.
        boolean itemLocked = false;
        java.lang.String tryLayAndroidStringTryThisItemLockedUNLOCKTRYTHIS = null;
        java.lang.String itemShortDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every string null, which clears the text views and passes a
                // null image to ViewUtils.loadImage.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.shortDescription
                    itemShortDescription = item.getShortDescription();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.locked
                    itemLocked = item.isLocked();
                    // read item.abstractImage
                    itemAbstractImage = item.getAbstractImage();
                }
            // Records the lock branch in bits 0x4 and 0x8 of the local copy only; these bits never
            // reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemLocked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.locked ? UNLOCK : TRY THIS
                tryLayAndroidStringTryThisItemLockedUNLOCKTRYTHIS = itemLocked ? "UNLOCK" : "TRY THIS";
        }
        // For example, after setItem with a locked item, the flags are 0x1, so the 0x3 mask passes
        // and offer shows "UNLOCK" beside the item's title, subtitle and description.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, itemShortDescription);
            // mboundView1 is loaded from the item's abstract image; mboundView2 shows the subtitle
            // and mboundView3 the title.
            ViewUtils.loadImage(this.mboundView1, itemAbstractImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offer, tryLayAndroidStringTryThisItemLockedUNLOCKTRYTHIS);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): item is not locked
        flag 3 (0x8L): item is locked
    flag mapping end*/

}
