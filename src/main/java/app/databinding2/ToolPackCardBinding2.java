/*
 * Binds a tool pack model to a card. setToolPack stores the model, sets dirty bit 1 and requests a
 * rebind. executeBindings reads the pack's tag, title and background, and from the background an
 * icon URL, a gradient's colour list and an image URL. It shows the icon only when its URL is
 * non-empty, loads both images and applies the gradient through ViewUtils, and sets the two texts.
 * Dirty bits are copied and cleared under the object lock, so an update made during a bind starts
 * another pass.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.AutoResizeTextView;

import java.util.List;

import sleep.app.relax.calm.R;

public class ToolPackCardBinding2 extends ToolPackBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: setToolPack sets 1 and invalidateAll sets 2. The view updates run under mask 3.
     */
    private long mDirtyFlags;
    /**
     * Views with no superclass field, taken from slots 0 and 4.
     */
    private final ConstraintLayout rootLayout;
    private final TextView nameText2;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the card has an id, at slot 5. Slots 0 to 4 are tagged views, giving six slots.
        sViewsWithIds.put(R.id.tool_pack_card, 5);
    }

    public ToolPackCardBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 69 is accepted, and the value is cast to ToolPackBaseModel. Any other id returns
        // false.
        if (69 != variableId) {
            return false;
        }
        setToolPack((ToolPackModel.ToolPackBaseModel) variable);
        return true;
    }

    @Override
    public void setToolPack(@Nullable ToolPackModel.ToolPackBaseModel ToolPack) {
        this.toolPack = ToolPack;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String iconUrl = null;
        List<String> colors;
        int iconVisibility;
        String title;
        long newFlags;
        String imageUrl;
        String tag;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ToolPackModel.ToolPackBaseModel ToolPack = this.toolPack;
        if ((dirtyFlags & 3) != 0) {
            CardsItem.Background background;
            // A null pack or background leaves every derived value null. The texts are then
            // cleared, and ViewUtils receives null URLs and a null colour list.
            if (ToolPack != null) {
                background = ToolPack.getBackground();
                tag = ToolPack.getTag();
                title = ToolPack.getTitle();
            } else {
                background = null;
                tag = null;
                title = null;
            }
            CardsItem.GradientColor gradient;
            if (background != null) {
                iconUrl = background.getIconUrl();
                gradient = background.getGradient();
                imageUrl = background.getImageUrl();
            } else {
                iconUrl = null;
                gradient = null;
                imageUrl = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so either one hides the icon with GONE
            // (8). Any other URL makes it VISIBLE (0).
            boolean isEmpty = TextUtils.isEmpty(iconUrl);
            colors = gradient != null ? gradient.getColors() : null;
            // Bits 4 and 8 only note the chosen branch in the local copy, since the stored flags
            // were cleared above.
            if ((dirtyFlags & 3) != 0) {
                if (isEmpty) {
                    newFlags = dirtyFlags | 4;
                } else {
                    newFlags = dirtyFlags | 8;
                }
                dirtyFlags = newFlags;
            }
            if (isEmpty) {
                iconVisibility = 8;
            } else {
                iconVisibility = 0;
            }
        } else {
            // With mask 3 clear, the update block below is skipped too, so these values are
            // placeholders.
            iconVisibility = 0;
            title = null;
            colors = null;
            tag = null;
            imageUrl = null;
        }
        if ((dirtyFlags & 3) != 0) {
            this.iconImage.setVisibility(iconVisibility);
            ViewUtils.loadImage(this.iconImage, iconUrl);
            TextViewBindingAdapter.setText(this.nameText2, tag);
            TextViewBindingAdapter.setText(this.nameText, title);
            // The gradient and the background image both target arrowIcon, with the gradient
            // applied first and the image URL loaded into the same view after it.
            ViewUtils.setTopBottomGradient(this.arrowIcon, colors);
            ViewUtils.loadImage(this.arrowIcon, imageUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2, replacing a pending bit 1, and mask 3 still covers it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ToolPackCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2, 3 and 5 go to the superclass constructor, and slots 0 and 4 are kept in this
        // class.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (CardView) bindings[5], (
                AutoResizeTextView) bindings[2], (ImageView) bindings[1]);
        // -1 lasts only until invalidateAll at the end sets 2.
        this.mDirtyFlags = -1;
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText2 = (TextView) bindings[4];
        this.nameText2.setTag(null);
        this.nameText.setTag(null);
        this.arrowIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
