/*
 * Binds an onboarding step. A HomeViewModel supplies the card for the current progress index and a
 * label for the total, while an enabled flag chooses between the card's light and dark icon. Each
 * setter stores its value, sets one dirty bit (progress 0x1, enabled 0x2, total 0x10, view model
 * 0x20, with 0x40 as the full refresh) and requests a rebind. executeBindings copies and clears
 * the bits, adds derived bits for branch choices, and updates only the views whose inputs changed.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import app.adapters.ViewUtils;

import sleep.app.relax.calm.R;

public class OnboardingCardBinding extends OnboardingStepBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Slots 8 to 10 come from these ids; slots 1 to 7 are views located by their binding tags.
        VIEWS_WITH_IDS.put(R.id.toolbar_shadow, 8);
        VIEWS_WITH_IDS.put(R.id.linear_layout, 9);
        VIEWS_WITH_IDS.put(R.id.guideline, 10);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public OnboardingCardBinding(DataBindingComponent bindingComponent,
                                 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
                INCLUDES, VIEWS_WITH_IDS));
    }

    private OnboardingCardBinding(DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (Guideline) bindings[10]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[5]
                , (View) bindings[8]
                , (AppCompatTextView) bindings[3]
        );
        this.mIcon.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        this.actionText.setTag(null);
        this.skipText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextText.setTag(null);
        this.counterText.setTag(null);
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
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 52, 38, 24, 20, 70 and 75 are handled; any other id returns false.
        if (52 == variableId) {
            setProgress(
                    (java.lang.Integer) variable);
        } else if (38 == variableId) {
            setEnabled(
                    (java.lang.Boolean) variable);
        } else if (24 == variableId) {
            setEnabledState(
                    (java.lang.Boolean) variable);
        } else if (20 == variableId) {
            setVisible(
                    (java.lang.Boolean) variable);
        } else if (70 == variableId) {
            setTotal(
                    (java.lang.Integer) variable);
        } else if (75 == variableId) {
            setViewModel(
                    (HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEnabled(java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized (this) {
            // Bit 0x2 appears only in mask 0x63, which covers the icon choice, so toggling enabled
            // reloads the icon and leaves the texts alone.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setProgress(java.lang.Integer Progress) {
        this.mProgress = Progress;
        synchronized (this) {
            // Progress bit 0x1 is in masks 0x71, 0x61 and 0x63, because the progress index selects
            // the card that feeds the texts, the icon and the counter visibility.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setEnabledState(java.lang.Boolean EnabledState) {
    }

    @Override
    public void setTotal(java.lang.Integer Total) {
        this.mTotal = Total;
        synchronized (this) {
            // The total bit 0x10 appears only in 0x70 (counter label) and 0x71 (counter
            // visibility).
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setViewModel(HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // The view model bit is in every card-dependent mask, since both getCard and
            // newMessageLabel come from it.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void setVisible(java.lang.Boolean Visible) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer Select = this.mProgress;
        java.lang.Boolean next = this.mEnabled;
        java.lang.Integer Total = this.mTotal;
        HomeViewModel viewModel = this.mViewModel;
        java.lang.String viewModelNewMessageLabelTotal = null;
        int int0String;
        java.lang.String cardActionText = null;
        java.lang.String cardTitle = null;
        java.lang.String cardCtaType = null;
        java.lang.String cardDescription = null;
        java.lang.String cardSkipText = null;
        java.lang.String cardHeading = null;
        CardsItem card = null;
        int viewVISIBLEViewGONECardActionTextIsEmpty0 = 0;
        boolean protoHideCmCount = false;
        // Runs when progress, total, the view model or a full refresh is dirty. safeUnbox turns a
        // null progress into 0, so a missing progress still asks the view model for card 0.
        if ((dirtyFlags & 0x71L) != 0) {
            int0String = ViewDataBinding.safeUnbox(Select);
            if (viewModel != null) {
                card = viewModel.getCard(int0String);
            }
            // A change of the total alone skips this block and leaves the card text locals null;
            // the text writes below use the same mask, so nothing is cleared by mistake.
            if ((dirtyFlags & 0x61L) != 0) {
                if (card != null) {
                    cardActionText = card.getCta();
                    cardTitle = card.getCoachName();
                    cardDescription = card.getSessionTime();
                    cardCtaType = card.getCtaType();
                    cardSkipText = card.getCategoryTitle();
                    cardHeading = card.getTitle();
                }
                // TextUtils.isEmpty treats null and the empty string alike, so a card without a
                // cta type and a missing card both give true.
                final boolean CardActionTextIsEmpty0 = TextUtils.isEmpty(cardCtaType);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (CardActionTextIsEmpty0) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                // the cta text only shows while the card has no cta type
                viewVISIBLEViewGONECardActionTextIsEmpty0 =
                        (((CardActionTextIsEmpty0) ?
                                (View.VISIBLE) :
                                (View.GONE)));
            }
            // With a null card protoHideCmCount stays false, so the counter falls back to the
            // total check below.
            if (card != null) {
                protoHideCmCount = card.hideCmCount();
            }
            if ((dirtyFlags & 0x71L) != 0) {
                if (protoHideCmCount) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }
        boolean safeUnboxNext0 = false;
        if ((dirtyFlags & 0x63L) != 0) {

            // A null enabled flag unboxes to false, which selects the dark icon.
            safeUnboxNext0 = ViewDataBinding.safeUnbox(next);
            if ((dirtyFlags & 0x63L) != 0) {
                if (safeUnboxNext0) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // int0String is reused as a scratch int; here it holds the total, not the progress.
            int0String = ViewDataBinding.safeUnbox(Total);
            if (viewModel != null) {
                viewModelNewMessageLabelTotal = viewModel.newMessageLabel(int0String);
            }
        }
        CardsItem.IconUrl cardIconUrl = null;
        java.lang.String protoLightModeIcon = null;
        java.lang.String protoDarkModeIcon = null;
        // Runs whenever the 0x63 block set an icon bit. The card is fetched again because it is
        // loaded above only when 0x71 matched, and a change of the enabled flag alone skips that
        // block.
        if ((dirtyFlags & 0x1800L) != 0) {
            int0String = ViewDataBinding.safeUnbox(Select);
            if (viewModel != null) {
                card = viewModel.getCard(int0String);
            }
            if (card != null) {
                cardIconUrl = card.getIconUrl();
            }
            // Only the variant chosen by the enabled flag is read: 0x1000 (enabled) reads the
            // light icon and 0x800 reads the dark one.
            if ((dirtyFlags & 0x1000L) != 0) {
                if (cardIconUrl != null) {
                    protoLightModeIcon = cardIconUrl.getLightModeIcon();
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                if (cardIconUrl != null) {
                    protoDarkModeIcon = cardIconUrl.getDarkModeIcon();
                }
            }
        }
        java.lang.String dynamicValue = null;
        boolean protoHideCmCount1 = false;
        // 0x80 is set only when the card does not ask to hide the count; a null or zero total then
        // also hides it.
        if ((dirtyFlags & 0x80L) != 0) {
            int0String = ViewDataBinding.safeUnbox(Total);
            protoHideCmCount1 = (int0String == 0);
        }
        int viewVISIBLEViewINVISIBLE = 0;
        if ((dirtyFlags & 0x71L) != 0) {
            // the counter is hidden when the card asks for it or the total is zero
            final boolean counterHidden = protoHideCmCount || protoHideCmCount1;
            if (counterHidden) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }

            // INVISIBLE, unlike GONE, keeps the counter's space in the layout. Example:
            // hideCmCount false with total 3 gives VISIBLE, and total 0 gives INVISIBLE.
            viewVISIBLEViewINVISIBLE =
                    (((counterHidden) ?
                            (View.INVISIBLE) :
                            (View.VISIBLE)));
        }
        if ((dirtyFlags & 0x63L) != 0) {

            // Enabled true shows the light-mode icon and false the dark one; the URL that was not
            // chosen is null at this point.
            dynamicValue = ((safeUnboxNext0) ? protoLightModeIcon : protoDarkModeIcon);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            ViewUtils.loadImage(this.mIcon, dynamicValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, cardTitle);
            TextViewBindingAdapter.setText(this.bodyText, cardActionText);
            this.bodyText.setVisibility(viewVISIBLEViewGONECardActionTextIsEmpty0);
            TextViewBindingAdapter.setText(this.actionText, cardDescription);
            TextViewBindingAdapter.setText(this.skipText, cardSkipText);
            TextViewBindingAdapter.setText(this.nextText, cardHeading);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // newMessageLabel receives the total; a null view model leaves the label null, which
            // clears the text.
            TextViewBindingAdapter.setText(this.counterText, viewModelNewMessageLabelTotal);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // Counter visibility uses mask 0x71 rather than 0x70 because it also depends on the
            // card's hideCmCount, which changes with progress.
            this.counterText.setVisibility(viewVISIBLEViewINVISIBLE);
        }
    }
}
