/*
 * Concrete binding for a coach slider item that copies the slider's call-to-action text into two
 * TextViews. The public constructor maps the layout's views into a five-slot array and passes it
 * on, and the private constructor takes the views it needs from that array. A dirty-flag word
 * shared by the setter, invalidateAll and executeBindings records what changed: bit 0x1 marks a
 * new slider and bit 0x2 a full rebind. Setters only mark bits and schedule a rebind, so the text
 * views change when executeBindings runs, not when the setter returns.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;

import sleep.app.relax.calm.R;

public class CoachSliderItemBinding extends CoachSliderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.thumbnail_image, 3);
        sViewsWithIds.put(R.id.text_card, 4);
    }
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final TextView secondaryText;

    public CoachSliderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is called once here so that the same array can feed both the superclass
        // arguments and this class's own fields, since a this(...) call must come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CoachSliderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (CardView) bindings[4]
            , (ImageView) bindings[3]
            );
        // Slot 0 is the root LinearLayout and slot 2 the secondary text; slot 1 was already passed
        // up as ctaText.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag(null);
        this.ctaText.setTag(null);
        setRootTag(root);
        // Starts with a full-rebind mark so the first executeBindings fills both text views even
        // if no slider is ever set.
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
            // Assigns rather than ORs, replacing any pending bits with the full-rebind bit; 0x2
            // still passes the 0x3 test in executeBindings.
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
        // Only variable id 6 is handled; any other id returns false so the caller knows this
        // binding ignored it.
        if (6 == variableId) {
            setCoachSlider((CardsItem.CoachSlider) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCoachSlider(@Nullable CardsItem.CoachSlider CoachSlider) {
        this.mCoachSlider = CoachSlider;
        synchronized(this) {
            // Changes to dirtyFlags are made under the instance lock because setters and
            // executeBindings may run on different threads.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Schedules executeBindings rather than running it, so several setter calls before the
        // next frame merge into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step; a setter that runs after this point
        // sets fresh bits and earns another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardsItem.CoachSlider coachSlider = this.mCoachSlider;
        String coachSliderCta = null;

        // The mask 0x3 covers both a new slider (0x1) and a full rebind (0x2); for example flags
        // 0x1 gives 0x1 & 0x3 = 0x1, so the call-to-action is read.
        if ((dirtyFlags & 0x3L) != 0 && coachSlider != null) {
            // read coachSlider.cta
            coachSliderCta = coachSlider.getCta();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views get the same cta string; when the slider is null, coachSliderCta stays
            // null and both views are given null text.
            TextViewBindingAdapter.setText(this.secondaryText, coachSliderCta);
            TextViewBindingAdapter.setText(this.ctaText, coachSliderCta);
        }
    }
}
