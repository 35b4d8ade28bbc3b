/*
 * Concrete binding for one day cell that shows the day of month and day of week, toggles a
 * separator, and restyles the date when the cell is selected. The two setters mark independent
 * dirty bits, and executeBindings reads day-related values only when days or a full rebind is
 * pending, and selection styling only when selection or a full rebind is pending. Each setter
 * marks its bit, notifies listeners and schedules a rebind; the views change only when
 * executeBindings runs. All four views are reached through layout tags, so no id map is needed.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import bot.touchkin.model.BookSessionModel;

import sleep.app.relax.calm.R;

public class DayItemViewBinding extends DayItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout is found through its binding tag rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView dateTextView;
    @NonNull
    private final View separatorView;

    public DayItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built once and handed to the private constructor so it can feed the super
        // call and this class's own fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root, which is also offerBg; slot 2 is dateText, slot 1 dateTextView and slot
     * 3 the separator.
     */
    private DayItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (FrameLayout) bindings[0]
            );
        // Layout tags used to locate each view are reset to null once mapping is done.
        this.dateText.setTag(null);
        this.dateTextView = (TextView) bindings[1];
        this.dateTextView.setTag(null);
        this.separatorView = (View) bindings[3];
        this.separatorView.setTag(null);
        this.offerBg.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first pass fills text, separator and selection styling
        // together.
        invalidateAll();
    }
    // bit 0x1: days changed, 0x2: selected changed, 0x4: full rebind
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
            // Replaces pending bits with 0x4, which passes both the 0x5 and the 0x6 masks, so both
            // halves of executeBindings run.
            dirtyFlags = 0x4L;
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
        // Id 14 goes to setDays and id 55 to setSelected; any other id returns false.
        if (14 == variableId) {
            setDays((BookSessionModel.Days) variable);
        } else if (55 == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDays(@Nullable BookSessionModel.Days Days) {
        this.mDays = Days;
        synchronized(this) {
            // Only the days bit is set, so a later pass leaves the selection styling alone unless
            // 0x2 or 0x4 is also pending.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // For example, setSelected(true) alone gives flags 0x2; 0x2 & 0x5 is 0, so the date
            // texts are left as they are, and 0x2 & 0x6 is 0x2, so only the styling is refreshed.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Pending bits are copied and cleared under the lock, so setters that run during this pass
        // schedule the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BookSessionModel.Days days = this.mDays;
        Boolean selected = this.mSelected;
        Drawable dateBackground = null;
        int dateTextColor = 0;
        String daysDayOfMonth;
        String daysDayOfWeek;
        int separatorVisibility;

        // Mask 0x5 is the days bit plus the full-rebind bit.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean daysIsSeparate;
            if (days != null) {
                // read days.dayOfMonth
                daysDayOfMonth = days.getDayOfMonth();
                // read days.dayOfWeek
                daysDayOfWeek = days.getDayOfWeek();
                // read days.isSeparate()
                daysIsSeparate = days.isSeparate();
            } else {
                // With no day set, both texts become null and the separator is hidden.
                daysDayOfMonth = null;
                daysDayOfWeek = null;
                daysIsSeparate = false;
            }
            // The bits ORed in here go only into the local copy; nothing after this reads 0x8 or
            // 0x10.
            if ((dirtyFlags & 0x5L) != 0) {
                if (daysIsSeparate) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Example: isSeparate() true gives VISIBLE; false or a null day gives GONE.
            separatorVisibility = daysIsSeparate ? View.VISIBLE : View.GONE;
        } else {
            daysDayOfMonth = null;
            daysDayOfWeek = null;
            separatorVisibility = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset selection styles the cell as
            // unselected.
            boolean isSelected = ViewDataBinding.safeUnbox(selected);

            if ((dirtyFlags & 0x6L) != 0) {
                if (isSelected) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            // Selected cells get the date_bg drawable behind the date; unselected cells get the
            // transparent drawable.
            dateBackground = AppCompatResources.getDrawable(this.dateText.getContext(),
                    isSelected ? R.drawable.date_bg : R.drawable.transparent);
            // The color resource is resolved against dateText, and the second argument picks
            // text_color_black_white when selected and coach_card_text otherwise.
            dateTextColor = ViewDataBinding.getColorFromResource(this.dateText,
                    isSelected ? R.color.text_color_black_white : R.color.coach_card_text);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.dateText, dateBackground);
            this.dateText.setTextColor(dateTextColor);
        }
        // This uses the same mask as the read block, so the 0 placeholder assigned to
        // separatorVisibility in the else branch is never applied to the view.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, daysDayOfMonth);
            TextViewBindingAdapter.setText(this.dateTextView, daysDayOfWeek);
            this.separatorView.setVisibility(separatorVisibility);
        }
    }
}
