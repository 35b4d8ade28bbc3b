/*
 * Binds a tool pack model's title and background gradient onto a card: the gradient colours go to
 * the container, and the title goes both to a text view and to that view's content description.
 * setToolPackModel raises dirty bit 0x1 and invalidateAll raises 0x2. When either was set,
 * executeBindings clears them under the lock and walks model, background, gradient and colours,
 * stopping at the first null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class ToolPackBinding extends AbstractToolPackCardBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final  SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 of the four-slot array comes from this id and is passed to the superclass; slots
        // 0 to 2 are the root, the container and the title view.
        sViewsWithIds.put(R.id.mini_card, 3);
    }

    private final FrameLayout rootLayout;
    private final ConstraintLayout cardContainer;
    private final TextView titleView;

    private long mDirtyFlags = -1L;

    public ToolPackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolPackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[3]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardContainer = (ConstraintLayout) bindings[1];
        this.cardContainer.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces pending bits, and with the setter's 0x1 it forms the 0x3 mask used
                // in executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 39 is accepted; other ids return false.
        if (39 == variableId) {
            setToolPackModel((ToolPackModel.ToolPackBaseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolPackModel(ToolPackModel.ToolPackBaseModel toolPack) {
        // Stored before the bit is raised, so the next pass reads this model.
        this.toolPack = toolPack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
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
            // Taking and zeroing the bits together lets a setter call during this pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<String> toolPackModelBackgroundGradientColors = null;
        CardsItem.Background toolPackModelBackground = null;
        java.lang.String toolPackModelTitle = null;
        ToolPackModel.ToolPackBaseModel toolPackModel = this.toolPack;
        CardsItem.GradientColor toolPackModelBackgroundGradient = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the title and colours null; both are still written below.
                if (toolPackModel != null) {
                    // read toolPackModel.background
                    toolPackModelBackground = toolPackModel.getBackground();
                    // read toolPackModel.title
                    toolPackModelTitle = toolPackModel.getTitle();
                }


                // A model with a background but no gradient stops here, so the colour list passed
                // on stays null.
                if (toolPackModelBackground != null) {
                    // read toolPackModel.background.gradient
                    toolPackModelBackgroundGradient = toolPackModelBackground.getGradient();
                }


                if (toolPackModelBackgroundGradient != null) {
                    // read toolPackModel.background.gradient.colors
                    toolPackModelBackgroundGradientColors = toolPackModelBackgroundGradient.getColors();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The gradient is applied to the inner container, not the root frame.
            ViewUtils.setTopBottomGradient(this.cardContainer, toolPackModelBackgroundGradientColors);
            TextViewBindingAdapter.setText(this.titleView, toolPackModelTitle);
            // setContentDescription exists from API level 4, so the check skips it on older
            // platforms; giving the view the same title lets accessibility services read the
            // card's text.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.titleView.setContentDescription(toolPackModelTitle);
            }
        }
    }
}
