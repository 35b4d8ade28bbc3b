/*
 * Concrete binding for a tool pack card. From a ToolPackBaseModel (variable 69) it fills an icon,
 * a background image, a title, a tag and a top-to-bottom gradient on the card layout. Missing
 * parts of the model are read as null and passed on as null. The icon is hidden when its URL is
 * null or empty. Bit 0x1 marks a new model and bit 0x2 a full invalidation; either one redraws
 * every view.
 */
package app.databinding2;

import android.view.View;

import sleep.app.relax.calm.R;

public class ToolPackCardBinding extends ToolPackItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the card view is found by id, in slot 6; slots 0 to 5 hold the tagged views.
        sViewsWithIds.put(R.id.tool_pack_card, 6);
    }
    private final android.widget.FrameLayout cardFrame;
    private final android.widget.RelativeLayout cardLayout;
    private final android.widget.TextView tagView;

    private long mDirtyFlags = -1L;

    public ToolPackCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the frame root at 0, the relative card layout at 1, the tag text at 5, the
        // card view at 6, and the other three at 2 to 4, which go to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ToolPackCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 6, 3 and 2 go to the inherited constructor in its parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (bot.touchkin.utils.AutoResizeTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.iconView.setTag(null);
        // The frame, the card layout and the tag text are kept only in this class. The card layout
        // takes the gradient and the tag text takes model.tag.
        this.cardFrame = (android.widget.FrameLayout) bindings[0];
        this.cardFrame.setTag(null);
        this.cardLayout = (android.widget.RelativeLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.tagView = (android.widget.TextView) bindings[5];
        this.tagView.setTag(null);
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 69: model variable
        if (69 == variableId) {
            setModel((bot.touchkin.model.ToolPackModel.ToolPackBaseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(bot.touchkin.model.ToolPackModel.ToolPackBaseModel model) {
        // The model is stored in the inherited mModel before bit 0x1 is set, so the scheduled
        // rebind reads it.
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all the bits with 0x2, which the 0x3 mask still catches, so every view is
            // redrawn.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; anything set during binding waits for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.ToolPackModel.ToolPackBaseModel model = this.mModel;
        boolean modelToolBackgroundIconIsEmpty = false;
        int iconViewAndroidVisibility = 0;
        bot.touchkin.model.CardsItem.GradientColor modelToolBackgroundGradient = null;
        java.lang.String modelTag = null;
        bot.touchkin.model.CardsItem.Background modelToolBackground1 = null;
        java.lang.String modelToolBackgroundIconUrl = null;
        java.util.List<java.lang.String> modelToolBackgroundGradientColors = null;
        java.lang.String modelTitle = null;
        java.lang.String modelToolBackgroundImageUrl = null;

        // Reads the model through a null-checked chain: a null model or background leaves every
        // URL, the gradient and the colour list null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.background
                    modelToolBackground1 = model.getBackground();
                    // read model.tag
                    modelTag = model.getTag();
                    // read model.title
                    modelTitle = model.getTitle();
                }

                // The icon URL, gradient and image URL come only from the background; when there
                // is no background, the icon is treated as empty.
                if (modelToolBackground1 != null) {
                    // read model.background.iconUrl
                    modelToolBackgroundIconUrl = modelToolBackground1.getIconUrl();
                    // read model.background.gradient
                    modelToolBackgroundGradient = modelToolBackground1.getGradient();
                    // read model.background.imageUrl
                    modelToolBackgroundImageUrl = modelToolBackground1.getImageUrl();
                }

                // read model.background.iconUrl.isEmpty()
                modelToolBackgroundIconIsEmpty = android.text.TextUtils.isEmpty(modelToolBackgroundIconUrl);

                // A missing gradient yields a null colour list, which is passed unchanged to
                // setTopBottomGradient.
                if (modelToolBackgroundGradient != null) {
                    // read model.background.gradient.colors
                    modelToolBackgroundGradientColors = modelToolBackgroundGradient.getColors();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(modelToolBackgroundIconIsEmpty) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read model.background.iconUrl.isEmpty() ? View.GONE : View.VISIBLE
                iconViewAndroidVisibility = (modelToolBackgroundIconIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility is set before the image loads; for example, an icon URL of "" gives GONE
            // and passes "" to loadImage.
            this.iconView.setVisibility(iconViewAndroidVisibility);
            app.adapters.ViewUtils.loadImage(this.iconView, modelToolBackgroundIconUrl);
            // Applies the gradient colours to the card layout rather than to the CardView.
            app.adapters.ViewUtils.setTopBottomGradient(this.cardLayout, modelToolBackgroundGradientColors);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, modelTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitle);
            app.adapters.ViewUtils.loadImage(this.imageView, modelToolBackgroundImageUrl);
            // The title doubles as the content description, but only when getBuildSdkInt() reports
            // 4 or higher.
            if(getBuildSdkInt() >= 4) {
                    this.titleView.setContentDescription(modelTitle);
            }
        }
    }
}
