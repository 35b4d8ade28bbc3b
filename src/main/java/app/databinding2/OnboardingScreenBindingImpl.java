/*
 * Renders a UserModel.OnboardingScreen. The title and image URL go straight to their views, while
 * the subtitle drives two views: a raw-text subtitle and an HTML-parsed first-half text. Setting
 * the model through setOnboardingScreen, or setVariable id 45, raises flag 0x1, and invalidateAll
 * sets 0x2. executeBindings reads and clears the flags under the lock, then recomputes every view
 * when either bit is present. Bits 0x4 to 0x80 record, within that one pass, which branch of the
 * empty and null tests was taken, and bit 0x40 gates the HTML parse.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.UserModel;

import sleep.app.relax.calm.R;

public class OnboardingScreenBindingImpl extends OnboardingScreenBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The views without an id in this table sit in slots 0 to 4 of the seven-slot array: the
        // scroll view, title, subtitle, first-half text and image.
        sViewsWithIds.put(R.id.firstHalf, 5);
        sViewsWithIds.put(R.id.button_container, 6);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView4;
    /**
     * Setters raise only 0x1 (model changed) and invalidateAll sets 0x2 (full rebind); the higher
     * bits are set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public OnboardingScreenBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ScrollView) bindings[0]
            );
        this.firstHalfText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.scrollView.setTag(null);
        // The image view has no public field; executeBindings loads the screen's image URL into
        // it.
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the onboardingScreen variable id; any other id returns false and leaves the model
        // unchanged.
        if (45 == variableId) {
            setOnboardingScreen((UserModel.OnboardingScreen) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnboardingScreen(@Nullable UserModel.OnboardingScreen OnboardingScreen) {
        this.mOnboardingScreen = OnboardingScreen;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String onboardingScreenSubtitle = null;
        java.lang.String onboardingScreenImageUrl = null;
        java.lang.String onboardingScreenTitle = null;
        java.lang.CharSequence firstHalfTextSequence = null;
        Spanned subtitleHtml = null;
        int firstHalfVisibility = 0;
        int subtitleVisibility = 0;
        // A null model leaves all three strings null, which makes subtitleIsEmpty true and
        // subtitleIsNotNull false.
        UserModel.OnboardingScreen onboardingScreen = mOnboardingScreen;
        boolean subtitleIsEmpty = false;
        boolean subtitleIsNotNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (onboardingScreen != null) {
                    // read onboardingScreen.subtitle
                    onboardingScreenSubtitle = onboardingScreen.getSubtitle();
                    // read onboardingScreen.imageUrl
                    onboardingScreenImageUrl = onboardingScreen.getImageUrl();
                    // read onboardingScreen.title
                    onboardingScreenTitle = onboardingScreen.getTitle();
                }

                // read TextUtils.isEmpty(onboardingScreen.subtitle)
                subtitleIsEmpty = TextUtils.isEmpty(onboardingScreenSubtitle);
                // read onboardingScreen.subtitle != null
                subtitleIsNotNull = onboardingScreenSubtitle != null;
            if((dirtyFlags & 0x3L) != 0) {
                // Exactly one pair, 0x8 with 0x80 or 0x4 with 0x40, is added; only 0x40 is read
                // later, to decide whether to parse HTML.
                if(subtitleIsEmpty) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(subtitleIsNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read TextUtils.isEmpty(onboardingScreen.subtitle) ? View.INVISIBLE : View.VISIBLE
                firstHalfVisibility = ((subtitleIsEmpty) ? View.INVISIBLE : View.VISIBLE);
                // read onboardingScreen.subtitle != null ? View.VISIBLE : View.GONE
                subtitleVisibility = ((subtitleIsNotNull) ? View.VISIBLE : View.GONE);
        }
        // the subtitle is parsed as HTML only when it is not empty
        if ((dirtyFlags & 0x40L) != 0) {
            subtitleHtml = Html.fromHtml(onboardingScreenSubtitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: the subtitle "<b>Hi</b>" gives firstHalfText a Spanned with a bold "Hi" and
            // gives subtitleText the literal markup. The subtitle "" gives both views an empty
            // string, and null gives "" to firstHalfText and null to subtitleText.
            firstHalfTextSequence = ((subtitleIsEmpty) ? "" : subtitleHtml);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.firstHalfText, firstHalfTextSequence);
            this.firstHalfText.setVisibility(firstHalfVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, onboardingScreenSubtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.titleText, onboardingScreenTitle);
            // ViewUtils.loadImage receives the URL even when it is null, as happens with a null
            // model.
            ViewUtils.loadImage(this.mboundView4, onboardingScreenImageUrl);
        }
    }
    /* flag mapping
        flag 0 (0x1L): onboardingScreen
        flag 1 (0x2L): null
        flag 2 (0x4L): onboardingScreen.subtitle is not empty
        flag 3 (0x8L): onboardingScreen.subtitle is empty
        flag 4 (0x10L): onboardingScreen.subtitle == null
        flag 5 (0x20L): onboardingScreen.subtitle != null
        flag 6 (0x40L): onboardingScreen.subtitle is not empty
        flag 7 (0x80L): onboardingScreen.subtitle is empty
    flag mapping end*/
}
