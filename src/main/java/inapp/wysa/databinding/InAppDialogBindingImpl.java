/*
 * Binds an InAppViewModel to the dialog layout: it observes the view model's LiveData<InAppModel>
 * and writes the model's title, description, image URL and card colour into the views.
 * setViewModel, a LiveData change reported through onFieldChange, and invalidateAll each set one
 * dirty bit. executeBindings takes the bits, re-registers the LiveData, reads its current value
 * and derives texts, colour and visibility. Extra bits set during the pass record which branch
 * each value needs, so HTML and colour parsing run only in the case that uses them.
 */
package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.adapters.ViewUtils;
import inapp.wysa.InAppConstants;
import inapp.wysa.InAppModel;
import inapp.wysa.ResourceIds;
import inapp.wysa.viewmodel.InAppViewModel;

public class InAppDialogBindingImpl extends InAppDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag are placed at fixed indexes 5 to 9 of
     * the array mapBindings returns; indexes 0 to 4 hold the tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.loading, 5);
        sViewsWithIds.put(ResourceIds.data_container, 6);
        sViewsWithIds.put(ResourceIds.close_btn_container, 7);
        sViewsWithIds.put(ResourceIds.close_btn, 8);
        sViewsWithIds.put(ResourceIds.buttonContainer, 9);
    }

    private final LinearLayout containerLayout;
    /**
     * Bit 1 marks a LiveData change, bit 2 a new view model and 4 a full rebind; mask 7 covers all
     * three. executeBindings adds branch bits: 64 and 256 with a model, 32 and 128 without, 8 or
     * 16 for a non-empty or empty title, 512 or 1024 for a non-empty or empty description.
     */
    private long mDirtyFlags = -1L;

    public InAppDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private InAppDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // The array indexes decide which view fills which field: index 9, registered for
        // ResourceIds.buttonContainer, becomes contentContainer and index 2 becomes closeIcon.
        super(bindingComponent, view, 1, (LinearLayout) objs[9], (ImageView) objs[8], (LinearLayout) objs[7], (CardView) objs[1],
                (ConstraintLayout) objs[6], (ImageView) objs[2], (ProgressBar) objs[5], (TextView) objs[3], (TextView) objs[4]);
        this.cardView.setTag(null);
        this.closeIcon.setTag(null);
        this.containerLayout = (LinearLayout) objs[0];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeData(LiveData<InAppModel> data, int fieldId) {
        // Only the field id InAppConstants.NONE marks the data dirty; other ids return false and
        // cause no rebind.
        if (fieldId != InAppConstants.NONE) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (InAppConstants.MAX_SIZE == variableId) {
            setViewModel((InAppViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(InAppViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        InAppModel inAppModel;
        CharSequence formattedDescription;
        String description;
        String imageUrl;
        String title;
        CharSequence formattedTitle;
        int cardBackgroundColor;
        boolean hasModel;
        boolean isDescriptionEmpty;
        boolean isTitleEmpty;
        int textVisibility;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 7L) != 0L) {
            LiveData<InAppModel> data;
            if (viewModel != null) {
                data = viewModel.getModel();
            } else {
                data = null;
            }
            // Registering local field 0 makes the binding observe this LiveData in place of any
            // earlier one; a null view model gives null here and clears the registration. Changes
            // then arrive through onFieldChange.
            updateLiveDataRegistration(0, data);
            inAppModel = data != null ? data.getValue() : null;
            if (inAppModel != null) {
                description = inAppModel.getDescription();
                title = inAppModel.getTitle();
                imageUrl = inAppModel.getImage();
            } else {
                description = null;
                imageUrl = null;
                title = null;
            }
            formattedDescription = description;
            hasModel = inAppModel != null;
            if ((dirtyFlags & 7L) != 0L) {
                if (hasModel) {
                    dirtyFlags = dirtyFlags | 64L | 256L;
                } else {
                    dirtyFlags = dirtyFlags | 32L | 128L;
                }
            }
            isDescriptionEmpty = TextUtils.isEmpty(formattedDescription);
            isTitleEmpty = TextUtils.isEmpty(title);
            // Title and body share one visibility: 0 (View.VISIBLE) when the LiveData holds a
            // model, 8 (View.GONE) when it holds null.
            textVisibility = hasModel ? 0 : 8;
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags = isDescriptionEmpty ? dirtyFlags | 1024L : dirtyFlags | 512L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags = isTitleEmpty ? dirtyFlags | 16L : dirtyFlags | 8L;
            }
        } else {
            inAppModel = null;
            description = null;
            formattedDescription = null;
            title = null;
            imageUrl = null;
            textVisibility = 0;
            isDescriptionEmpty = false;
            hasModel = false;
            isTitleEmpty = false;
        }
        // Bit 8 is set only for a non-empty title, so only such a title is HTML-parsed.
        if ((dirtyFlags & 8L) != 0L) {
            formattedTitle = Html.fromHtml(title);
        } else {
            formattedTitle = null;
        }
        if ((dirtyFlags & 256L) != 0L) {
            InAppModel.Style style = inAppModel != null ? inAppModel.getStyle() : null;
            cardBackgroundColor = Color.parseColor(style != null ? style.getBackground() : null);
        } else {
            cardBackgroundColor = 0;
        }
        // The description is HTML-parsed only when non-empty (bit 512); an empty or null
        // description is shown as is.
        Spanned htmlDescription = (dirtyFlags & 512L) != 0L ? Html.fromHtml(description) : null;
        if ((dirtyFlags & 7L) != 0L) {
            // Worked case: a model with title "" and description "<b>Hi</b>" sets bits 16 and 512,
            // so the title shows "" unparsed and the body shows the parsed, bold "Hi".
            if (isTitleEmpty) {
                formattedTitle = title;
            }
            if (!hasModel) {
                // Without a model the card takes white instead of the style's background.
                cardBackgroundColor = Color.parseColor("#ffffff");
            }
            if (!isDescriptionEmpty) {
                formattedDescription = htmlDescription;
            }
        } else {
            cardBackgroundColor = 0;
            formattedTitle = null;
            formattedDescription = null;
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.cardView.setCardBackgroundColor(cardBackgroundColor);
            // The image URL, null when no model is present, goes to ViewUtils.loadImage together
            // with the view held in closeIcon.
            ViewUtils.loadImage(this.closeIcon, imageUrl);
            TextViewBindingAdapter.setText(this.titleText, formattedTitle);
            this.titleText.setVisibility(textVisibility);
            TextViewBindingAdapter.setText(this.bodyText, formattedDescription);
            this.bodyText.setVisibility(textVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the one observed field, the LiveData registered in executeBindings.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((LiveData) object, fieldId);
    }
}
