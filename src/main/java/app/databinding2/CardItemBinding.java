/*
 * Binds one card row to a CardsItem. setCardsItem stores the item, raises bit 0x2 and requests a
 * rebind, and invalidateAll raises 0x8. When either bit is set, executeBindings reads the title,
 * subtitle, selection state and background. The background supplies a gradient, painted on the
 * ConstraintLayout through ViewUtils, and an image URL loaded through ViewUtils.loadImage.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;

import java.util.List;

import sleep.app.relax.calm.R;

public class CardItemBinding extends CardsItemBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Only the extra space view is found by id; the other slots hold the views whose tags the
        // constructor clears, and slot 0 is the root.
        VIEW_IDS.put(R.id.extra_space_view, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout3;

    public CardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1 to 5 are the bound views, and 6 is the extra
        // space view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
    }
    private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        this.avatarImage.setTag(null);
        // The root is kept only in this private field and is not handed to the superclass.
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 52, 5 and 24 are the only ones accepted; any other id returns false so the caller
        // knows this binding has no such variable.
        if (52 == variableId) {
            setIndex((Integer) variable);
        }
        else if (5 == variableId) {
            setCardsItem((CardsItem) variable);
        }
        else if (24 == variableId) {
            setFlag((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@Nullable Integer Index) {
    }
    public void setCardsItem(@Nullable CardsItem CardsItem) {
        this.cardsItem = CardsItem;
        synchronized(this) {
            // 0x2 marks the item as changed and is one half of the 0xa mask tested in
            // executeBindings.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setFlag(@Nullable Boolean Flag) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter called during this pass
            // raises bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardsItem cardsItem = this.cardsItem;
        int visibility = 0;
        List<String> colors = null;
        // 0xa is 0x2 from setCardsItem or 0x8 from invalidateAll; with neither set, the final
        // block does not touch the views.
        long flag_1 = dirtyFlags & 0xaL;
        String title;
        String imageUrl;
        String subtitle;
        int subtitleVisibility;
        if (flag_1 != 0) {
            boolean selected;
            CardsItem.Background background;
            // A null item gives null texts, no background and selected false. Traced through, that
            // hides the icon and hides the description, because a null subtitle counts as empty.
            // It also passes null colors and a null URL to ViewUtils.
            if (cardsItem != null) {
                title = cardsItem.getTitle();
                selected = cardsItem.isSelected();
                background = cardsItem.getBackground();
                subtitle = cardsItem.getSubtitle();
            } else {
                subtitle = null;
                title = null;
                background = null;
                selected = false;
            }
            if (flag_1 != 0) {
                dirtyFlags |= selected ? 0x80L : 0x40L;
            }
            int selectedVisibility = selected ? View.VISIBLE : View.GONE;
            boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= subtitleEmpty ? 0x20L : 0x10L;
            }
            CardsItem.GradientColor gradient;
            if (background != null) {
                imageUrl = background.getImageUrl();
                gradient = background.getGradient();
            } else {
                gradient = null;
                imageUrl = null;
            }
            // visibility starts at 0, which is View.VISIBLE, so the subtitle view stays visible
            // unless the subtitle is null or empty.
            if (subtitleEmpty) {
                visibility = View.GONE;
            }
            if (gradient != null) {
                colors = gradient.getColors();
            }
            subtitleVisibility = visibility;
            // visibility is reused here: it now holds the icon's value, VISIBLE only for a
            // selected item, while the subtitle's value was saved just above.
            visibility = selectedVisibility;
        } else {
            title = null;
            subtitle = null;
            imageUrl = null;
            subtitleVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // colors stays null when the background or its gradient is missing, and the defaults
            // helper receives that null as is.
            ViewUtils.setTopBottomGradientWithDefaults(this.rootLayout, colors);
            this.iconImage.setVisibility(visibility);
            ViewUtils.loadImage(this.avatarImage, imageUrl);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.descriptionText, subtitle);
            this.descriptionText.setVisibility(subtitleVisibility);
        }
    }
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
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
