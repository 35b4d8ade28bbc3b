/*
 * Concrete binding for an onboarding screen. It takes the title and subtitle from the
 * OnboardingScreen variable (id 45) and writes them into two text views. When the subtitle is null
 * or empty, the subtitle view is hidden and set to an empty string; otherwise its HTML is parsed
 * into styled text. Bit 0x1 marks a new screen and bit 0x2 marks a full invalidation, and
 * executeBindings redraws when either is set.
 */
package app.databinding2;

import android.view.View;

import sleep.app.relax.calm.R;

public class OnboardingBinding7 extends AbstractOnboardingBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 are views bound by id; slots 0 to 2 are the root scroll view, the title and
        // the subtitle, which the framework finds by their binding tags.
        sViewsWithIds.put(R.id.firstHalf, 3);
        sViewsWithIds.put(R.id.time_picker, 4);
        sViewsWithIds.put(R.id.button_container, 5);
        sViewsWithIds.put(R.id.local_council_btn, 6);
    }

    private long mDirtyFlags = -1L;

    public OnboardingBinding7(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots in total: the three tagged views at 0 to 2 and the four id-mapped views at 3
        // to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingBinding7(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order; for example, slot 2 becomes
        // subtitleText and slot 1 becomes titleText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TimePicker) bindings[4]
            );
        // Clears the binding tags on the three tagged views once their references have been
        // captured.
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 45: onboarding screen variable
        if (45 == variableId) {
            setOnboardingScreen((bot.touchkin.model.UserModel.OnboardingScreen) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnboardingScreen(bot.touchkin.model.UserModel.OnboardingScreen onboardingScreen) {
        // The model is stored before bit 0x1 is set, so the rebind this schedules reads the new
        // screen.
        this.onboardingScreen = onboardingScreen;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 45 and then schedules executeBindings.
        notifyPropertyChanged(45);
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
            // Replaces every bit with 0x2; both it and 0x1 fall inside the 0x3 mask that
            // executeBindings tests.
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
            // Takes a snapshot of the flags under the lock and clears them, so that a setter
            // called during binding sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String onboardingScreenSubtitle = null;
        bot.touchkin.model.UserModel.OnboardingScreen onboardingScreen = this.onboardingScreen;
        android.text.Spanned htmlFromHtmlOnboardingScreenSubtitle = null;
        java.lang.CharSequence subtitleTextHtmlStringSubtitleNToString = null;
        boolean onboardingScreenSubtitleIsEmpty = false;
        java.lang.String onboardingScreenTitle = null;
        int subtitleTextAndroidVisibility = 0;

        // Runs when a new screen was set or everything was invalidated. A null screen leaves both
        // title and subtitle null, and TextUtils.isEmpty(null) is true, so the subtitle is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
                if (onboardingScreen != null) {
                    // read onboardingScreen.subtitle
                    onboardingScreenSubtitle = onboardingScreen.getSubtitle();
                    // read onboardingScreen.title
                    onboardingScreenTitle = onboardingScreen.getTitle();
                }

                // read onboardingScreen.subtitle.isEmpty()
                onboardingScreenSubtitleIsEmpty = android.text.TextUtils.isEmpty(onboardingScreenSubtitle);
                // The local copy gets 0x10 when the subtitle has content and 0x20 or 0x8 when it
                // is empty; the 0x10 test below is how HTML parsing is skipped for empty
                // subtitles.
                if((dirtyFlags & 0x3L) != 0) {
                    if(onboardingScreenSubtitleIsEmpty) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x4L;
                    }
                }

                // read onboardingScreen.subtitle.isEmpty() ? View.GONE : View.VISIBLE
                subtitleTextAndroidVisibility = (onboardingScreenSubtitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // Parses the subtitle as HTML only when it has content; for example, "<b>Hi</b>" becomes
        // styled text reading Hi.
        if ((dirtyFlags & 0x10L) != 0) {
                // read Html.fromHtml(onboardingScreen.subtitle)
                htmlFromHtmlOnboardingScreenSubtitle = android.text.Html.fromHtml(onboardingScreenSubtitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read onboardingScreen.subtitle.isEmpty() ? "" : Html.fromHtml(onboardingScreen.subtitle)
                subtitleTextHtmlStringSubtitleNToString = (onboardingScreenSubtitleIsEmpty) ? ("") : (htmlFromHtmlOnboardingScreenSubtitle);
        }
        // Writes the subtitle text, then its visibility, then the title. With an empty subtitle
        // this gives "" and GONE; with a non-empty one it gives the parsed text and VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextHtmlStringSubtitleNToString);
            this.subtitleText.setVisibility(subtitleTextAndroidVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, onboardingScreenTitle);
        }
    }
}
