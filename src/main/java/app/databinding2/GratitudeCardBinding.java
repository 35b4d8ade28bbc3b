/*
 * Binds a card layout to a BaseModel; setModel stores the model, sets bit 0x1 and asks for a
 * rebind. executeBindings reads the title, body, date, gratitude flag, card image and a day or
 * night gradient from the model. The model's background boolean decides which gradient is read: it
 * adds derived bit 0x10 for the day gradient or 0x8 for the night one, and only that branch is
 * evaluated. All view writes share mask 0x5, so any model change or full refresh rewrites every
 * bound view together.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import app.adapters.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import sleep.app.relax.calm.R;

public class GratitudeCardBinding extends BaseItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // These three ids fill slots 8, 9 and 10; the views in slots 1 to 7 are found through
        // their binding tags, and all are passed to the superclass constructor.
        VIEWS_WITH_IDS.put(R.id.month, 8);
        VIEWS_WITH_IDS.put(R.id.icon_layout, 9);
        VIEWS_WITH_IDS.put(R.id.lottieView, 10);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public GratitudeCardBinding(DataBindingComponent bindingComponent,
                                View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
                INCLUDES, VIEWS_WITH_IDS));
    }

    private GratitudeCardBinding(DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // The order of the casts must match the superclass constructor; swapping two casts of the
        // same type would still compile and run but would hand the wrong view to that field.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3]
                , (LottieAnimationView) bindings[10]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[6]
        );
        this.iconImage.setTag(null);
        this.badgeImage.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        this.container.setTag(null);
        this.actionText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the full-refresh bit; every mask in executeBindings that guards a view
            // write includes it, so the next pass rewrites all views.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 routes to setModel and id 73 to setOnClickHandler; any other id returns false.
        if (3 == variableId) {
            setModel(
                    (BaseModel) variable);
        } else if (73 == variableId) {
            setOnClickHandler(
                    (android.view.View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(BaseModel Model) {
        // mModel is read only inside executeBindings, so the new model reaches the views on the
        // next scheduled pass, not during this call.
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setOnClickHandler(android.view.View OnClickHandler) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the setters and invalidateAll can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseModel Model = this.mModel;
        java.lang.String gratitudeModelBody = null;
        java.lang.String gratitudeModelDateMonthDateModelDate = null;
        boolean gratitudeModelHasGratitude = false;
        int viewVISIBLEViewGONEGratitudeModelHasGratitude = 0;
        boolean gratitudeModelBackground = false;
        java.lang.String gratitudeModelTitle = null;
        java.lang.String modelCardImage = null;
        if ((dirtyFlags & 0x5L) != 0) {
            java.lang.String modelDate = null;
            // With a null model every value stays null or false, so the texts are cleared, the
            // container becomes GONE and the gradient receives a null colour list.
            if (Model != null) {
                gratitudeModelBackground = Model.getBackground();
                gratitudeModelTitle = Model.getTitle();
                gratitudeModelBody = Model.getBody();
                modelDate = Model.getDate();
                gratitudeModelHasGratitude = Model.isHasGratitude();
                modelCardImage = Model.getCardImage();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // Background true adds 0x10 (day) and false adds 0x8 (night); these derived bits
                // exist only in the local copy and choose which gradient block below runs.
                if (gratitudeModelBackground) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (gratitudeModelHasGratitude) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // getMonthDate is called on the model with its own date string; with a null model the
            // formatted date is null.
            gratitudeModelDateMonthDateModelDate =
                    ((Model != null) ?
                            Model.getMonthDate(modelDate) :
                            (null));

            viewVISIBLEViewGONEGratitudeModelHasGratitude =
                    (((gratitudeModelHasGratitude) ? (View.VISIBLE) :
                            (View.GONE)));
        }
        List<String> backgroundDayNightModelBackgroundDayGradientColors = null;
        List<String> backgroundDayNightModelBackgroundNightGradientColors = null;
        // This block runs only after the model branch set 0x10 or 0x8. A null at any step of
        // model, day/night model, background or gradient stops the chain and leaves that colour
        // list null.
        if ((dirtyFlags & 0x18L) != 0) {
            BaseModel.DayNightModel ModelDayNightModel = null;
            if (Model != null) {
                ModelDayNightModel = Model.getDayNightModel();
            }
            if ((dirtyFlags & 0x10L) != 0) {
                CardsItem.Background dayNightModelBackgroundDay = null;
                CardsItem.GradientColor backgroundDayNightDayGradient = null;
                if (ModelDayNightModel != null) {
                    dayNightModelBackgroundDay = ModelDayNightModel.getBackgroundDay();
                }
                if (dayNightModelBackgroundDay != null) {
                    backgroundDayNightDayGradient = dayNightModelBackgroundDay.getGradient();
                }
                if (backgroundDayNightDayGradient != null) {
                    backgroundDayNightModelBackgroundDayGradientColors = backgroundDayNightDayGradient.getColors();
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                CardsItem.Background dayNightModelBackgroundNight = null;
                CardsItem.GradientColor backgroundDayNightNightGradient = null;
                if (ModelDayNightModel != null) {
                    dayNightModelBackgroundNight = ModelDayNightModel.getBackgroundNight();
                }
                if (dayNightModelBackgroundNight != null) {
                    backgroundDayNightNightGradient = dayNightModelBackgroundNight.getGradient();
                }
                if (backgroundDayNightNightGradient != null) {
                    backgroundDayNightModelBackgroundNightGradientColors = backgroundDayNightNightGradient.getColors();
                }
            }
        }
        List<String> dynamicValue = null;
        // Uses the same branch as the derived bit: background true takes the day list and false
        // the night list. Example: with background false only 0x8 was set, so only the night
        // colours were read and they are used here.
        if ((dirtyFlags & 0x5L) != 0) {
            if (gratitudeModelBackground) {
                dynamicValue = backgroundDayNightModelBackgroundDayGradientColors;
            } else {
                dynamicValue = backgroundDayNightModelBackgroundNightGradientColors;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The same card image URL is loaded into both iconImage and closeImage.
            ViewUtils.loadImage(this.iconImage, modelCardImage);
            ViewUtils.setTopLeftGradient(this.badgeImage, dynamicValue);
            // As wired here, titleText gets the model body, bodyText gets the formatted month date
            // and actionText gets the model title.
            TextViewBindingAdapter.setText(this.titleText, gratitudeModelBody);
            TextViewBindingAdapter.setText(this.bodyText, gratitudeModelDateMonthDateModelDate);
            this.container.setVisibility(viewVISIBLEViewGONEGratitudeModelHasGratitude);
            TextViewBindingAdapter.setText(this.actionText, gratitudeModelTitle);
            ViewUtils.loadImage(this.closeImage, modelCardImage);
        }
    }
}
