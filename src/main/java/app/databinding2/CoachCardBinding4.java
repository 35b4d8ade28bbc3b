/*
 * Fills an onboarding coach card from the card a HomeViewModel returns for the current progress
 * index, and adds a step counter and a skip button. Each setter stores its value, sets its own
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the lock
 * and updates only the views whose inputs changed. Progress and step choose the card that fills
 * the text and image views, totalSteps and step feed the counter, and showSkip drives the skip
 * button.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import sleep.app.relax.calm.R;

public class CoachCardBinding4 extends OnboardingStepBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only toolbar_shadow and linear_layout are mapped by id, to slots 9 and 10; these two are
        // not tag-cleared in the constructor.
        sViewsWithIds.put(R.id.toolbar_shadow, 9);
        sViewsWithIds.put(R.id.linear_layout, 10);
    }

    private final LinearLayout mRootLayout;
    /**
     * Dirty bits: 0x1 progress, 0x8 showSkip, 0x10 totalSteps, 0x20 step, 0x40 invalidateAll;
     * higher bits are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CoachCardBinding4(androidx.databinding.DataBindingComponent binding, View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 11, sIncludes, sViewsWithIds));
    }

    private CoachCardBinding4(androidx.databinding.DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0
                , (TextView) bindings[8]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[5]
                , (View) bindings[9]
                , (AppCompatTextView) bindings[3]);
        onboardTitle.setTag(null);
        img.setTag(null);
        phone.setTag(null);
        onboardNextButton.setTag(null);
        onboardSkipBtn.setTag(null);
        questionNumber.setTag(null);
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        mainTitle.setTag(null);
        actionBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 52, 38, 24, 20, 70 and 75 route to their setters; any other id returns
        // false, and a value of the wrong type fails its cast.
        if (52 == variableId) {
            setProgress((Integer) variable);
        } else if (38 == variableId) {
            setLastStep((Boolean) variable);
        } else if (24 == variableId) {
            setEnabled((Boolean) variable);
        } else if (20 == variableId) {
            setShowSkip((Boolean) variable);
        } else if (70 == variableId) {
            setTotalSteps((Integer) variable);
        } else if (75 == variableId) {
            setStep((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEnabled(Boolean enabled) {

    }

    @Override
    public void setLastStep(Boolean lastStep) {

    }

    @Override
    public void setShowSkip(Boolean showSkip) {
        // Each setter marks its bit under the lock so executeBindings cannot miss it, then
        // notifies observers of the property id and schedules a rebind.
        this.showSkip = showSkip;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setProgress(Integer progress) {
        this.progress = progress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setTotalSteps(Integer totalSteps) {
        this.totalSteps = totalSteps;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setStep(HomeViewModel step) {
        this.step = step;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step means a setter that runs during this
            // pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer progress = this.progress;
        Boolean showSkip = this.showSkip;
        Integer totalSteps = this.totalSteps;
        HomeViewModel step = this.step;

        int titleVisibility = 0;
        int nextButtonVisibility = 0;
        String coachName = null;
        String iconUrl = null;
        String stepCounterFmt = null;
        CardsItem.IconUrl iconUrlViewModel = null;
        String sessionTime = null;
        int visibility = 0;
        String ctaType = null;
        CardsItem card = null;
        int button = 0;

        String categoryTitle = null;
        String title = null;
        boolean hideCmCount = false;

        boolean skipVisible = false;

        // 113 covers progress, totalSteps, step and invalidateAll. The card is looked up here
        // because the 97 block below is a subset of this mask and reads it. A null progress
        // unboxes to index 0, and a null step leaves card null.
        if ((dirtyFlags & 113) != 0) {
            int index = safeUnbox(progress);
            card = step != null ? step.getCard(index) : null;

            if ((dirtyFlags & 113) != 0) {
                hideCmCount = card != null ? card.hideCmCount() : false;
            }
        }

        // 97 covers progress, step and invalidateAll. With a null card every field stays null, so
        // both visibilities below end up GONE.
        if ((dirtyFlags & 97) != 0) {
            if (card != null) {
                coachName = card.getCoachName();
                iconUrlViewModel = card.getIconUrl();
                sessionTime = card.getSessionTime();
                ctaType = card.getCtaType();
                categoryTitle = card.getCategoryTitle();
                title = card.getTitle();
            }

            if (iconUrlViewModel != null) {
                iconUrl = iconUrlViewModel.getIcon();
            }

            boolean isEmpty = TextUtils.isEmpty(sessionTime);
            boolean isBlank = TextUtils.isEmpty(ctaType);


            if ((dirtyFlags & 97) != 0) {
                // The bits set from here on record which branch was taken; within this method only
                // 0x200 is read again, by the counter check.
                dirtyFlags |= isEmpty ? 0x100L : 0x80L;
            }

            if ((dirtyFlags & 97) != 0) {
                dirtyFlags |= isBlank ? 0x10000L : 0x8000L;
            }

            // 8 is View.GONE and 0 is View.VISIBLE: onboardTitle hides when the CTA type is empty,
            // and onboardNextButton hides when the session time is empty.
            titleVisibility = isBlank ? 8 : 0;
            nextButtonVisibility = isEmpty ? 8 : 0;
        }

        // 72 covers showSkip and invalidateAll; a null showSkip unboxes to false, which makes the
        // skip button GONE.
        if ((dirtyFlags & 72) != 0) {

            if ((dirtyFlags & 72) != 0) {
                skipVisible = androidx.databinding.ViewDataBinding.safeUnbox(showSkip);
            }

            if ((dirtyFlags & 72) != 0) {
                dirtyFlags |= skipVisible ? 0x4000L : 0x2000L;
            }

            button = skipVisible ? 0 : 8;
        }

        if ((dirtyFlags & 112) != 0) {
            // 112 covers totalSteps, step and invalidateAll; the label comes from the view model
            // given the unboxed total, or is null without a step.
            stepCounterFmt = step != null ? step.newMessageLabel(safeUnbox(totalSteps)) : null;
        }

        if ((dirtyFlags & 113) != 0) {
            if (hideCmCount) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }

        // 0x200 is set exactly when hideCmCount is false, so the test reduces to hideCmCount or
        // totalSteps equal to 0. For example, hideCmCount false with totalSteps null unboxes to 0
        // and gives 4, View.INVISIBLE, which keeps the counter's space.
        if ((dirtyFlags & 113) != 0) {
            // the counter is hidden when the card asks for it or when there are no steps
            boolean hideCounter = hideCmCount || ((dirtyFlags & 0x200L) != 0 && safeUnbox(totalSteps) == 0);
            dirtyFlags |= hideCounter ? 0x1000L : 0x800L;
            visibility = hideCounter ? 4 : 0;
        }

        if ((dirtyFlags & 97) != 0) {
            this.onboardTitle.setVisibility(titleVisibility);
            ViewUtils.loadImage(img, iconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(phone, coachName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(onboardNextButton, sessionTime);
            onboardNextButton.setVisibility(nextButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(questionNumber, categoryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(mainTitle, title);
        }

        if ((dirtyFlags & 72) != 0) {
            onboardSkipBtn.setVisibility(button);
        }

        if ((dirtyFlags & 112) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(actionBtn, stepCounterFmt);
        }

        if ((dirtyFlags & 113) != 0) {
            actionBtn.setVisibility(visibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask tested in executeBindings, so one invalidation refreshes
            // all views.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
