/*
 * Concrete binding for a tool detail screen whose only bound value is a top-to-bottom gradient on
 * the header image, taken from the tool's background colors. The public constructor maps fifteen
 * views, two through layout tags and thirteen by id, and passes them to ToolHeaderBinding in its
 * constructor order. setTool marks bit 0x1 and invalidateAll marks bit 0x2; either one makes
 * executeBindings walk tool, background, gradient and colors. A null at any step leaves colors
 * null, and null is still passed on to ViewUtils.setTopBottomGradient.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import sleep.app.relax.calm.R;

public class ToolDetailBinding extends ToolHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-mapped views fill slots 2 to 14; slot 0 is the coordinator root and slot 1 the header
     * image, both found through tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.frame_parent, 4);
        sViewsWithIds.put(R.id.tag, 5);
        sViewsWithIds.put(R.id.tools_subtitle, 6);
        sViewsWithIds.put(R.id.tool_banner_cta, 7);
        sViewsWithIds.put(R.id.fade_layout, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.back_button, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.bottom_space, 12);
        sViewsWithIds.put(R.id.lottie_background, 13);
        sViewsWithIds.put(R.id.loading_indicator, 14);
    }
    @NonNull
    private final CoordinatorLayout root;

    public ToolDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built once so it can feed the super call and this class's root field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ToolDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match ToolHeaderBinding's constructor; slot 12 holds the
        // bottom_space view, cast to TextView.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (ImageView) bindings[10]
            , (TextView) bindings[12]
            , (CollapsingToolbarLayout) bindings[3]
            , (FrameLayout) bindings[8]
            , (RelativeLayout) bindings[4]
            , (FrameLayout) bindings[14]
            , (LottieAnimationView) bindings[13]
            , (RecyclerView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (Toolbar) bindings[9]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            );
        // The root and header image are the only tagged views, so only their tags are reset.
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        // The header image is the one view this binding updates in executeBindings.
        this.headerImage.setTag(null);
        setRootTag(root);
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
            // Replaces pending bits with the full-rebind bit, which passes the 0x3 mask.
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
        // Only id 68 is handled; other ids return false.
        if (68 == variableId) {
            setTool((ToolModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTool(@Nullable ToolModel Tool) {
        this.mTool = Tool;
        synchronized(this) {
            // Marks only the tool bit; this still triggers the gradient update because 0x1 & 0x3
            // is nonzero.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock; a setTool call during this pass schedules
        // another.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        List<String> colors = null;
        ToolModel tool = null;
        CardsItem.Background background = null;
        CardsItem.GradientColor gradient = null;

        // The chain runs only when the tool changed or a full rebind is pending.
        if ((dirtyFlags & 0x3L) != 0) {
            // read tool
            tool = mTool;

            // Each level is checked before the next is read; for example, a tool without a
            // background stops here with colors still null.
            if (tool != null) {
                // read tool.background
                background = tool.getBackground();

                if (background != null) {
                    // read tool.background.gradient
                    gradient = background.getGradient();

                    if (gradient != null) {
                        // read tool.background.gradient.colors
                        colors = gradient.getColors();
                    }
                }
            }
        }
        // Same mask as the read block, so the gradient is applied exactly when the colors were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setTopBottomGradient(this.headerImage, colors);
        }
    }
}
