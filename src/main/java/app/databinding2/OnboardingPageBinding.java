/*
 * Binds one onboarding screen model into the page. It sets the title, tag, HTML subtitle, icon,
 * background image and Lottie animation, and hides the optional tag, subtitle and icon when their
 * strings are empty. setScreen stores the model in the inherited field, sets bit 0 and requests a
 * rebind. executeBindings takes and clears the flags. If bit 0 or bit 1 is set, it derives the
 * strings and visibilities and then writes all views in one block. invalidateAll sets bit 1, so
 * the first pass binds everything.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.UserModel;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.LottieUtils;
import app.adapters.ViewUtils;

import sleep.app.relax.calm.R;

public class OnboardingPageBinding extends OnboardingScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids fill slots 6 to 11; slots 0 to 5 are not listed here.
        sViewsWithIds.put(R.id.firstHalf, 6);
        sViewsWithIds.put(R.id.options_container, 7);
        sViewsWithIds.put(R.id.recycle_view, 8);
        sViewsWithIds.put(R.id.check_box_container, 9);
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.button_container, 11);
    }

    // views
    private final LottieAnimationView backgroundAnimation;
    // bit 0: screen, bit 1: rebind everything, higher bits: derived values
    private long mDirtyFlags = -1;

    public OnboardingPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 12 covers slots 0 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private OnboardingPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[10]
                , (RelativeLayout) bindings[0]
                , (FrameLayout) bindings[7]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[3]
        );
        this.subtitleText.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        // The Lottie view is kept only by this subclass because the base class has no field for
        // it.
        this.backgroundAnimation = (LottieAnimationView) bindings[1];
        this.backgroundAnimation.setTag(null);
        this.tagText.setTag(null);
        setRootTag(root);
        // Sets bit 1 and schedules the first pass.
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 45 is the only id this binding accepts, and setScreen notifies observers with the same
        // id. Any other id returns false.
        if (45 == variableId) {
            setScreen((UserModel.OnboardingScreen) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setScreen(UserModel.OnboardingScreen Screen) {
        // The model is stored in the inherited screen field, which executeBindings reads.
        this.screen = Screen;
        synchronized (this) {
            // Bit 0 falls inside mask 0x3, so a new screen rewrites every bound view.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(45);
        // Schedules a pass instead of binding immediately.
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under the lock means a setScreen call made during the pass
            // triggers another pass.
            this.mDirtyFlags = 0;
        }
        UserModel.OnboardingScreen screen = this.screen;

        boolean subtitleEmpty = false;
        String subtitle = null;
        String icon = null;
        String title = null;
        String titleTag = null;
        String backgroundImage = null;
        int subtitleVisibility = 0;
        int iconVisibility = 0;
        int titleTagVisibility = 0;

        // Mask 0x3 means either a new screen or a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null screen leaves every string null. isEmpty then hides the subtitle, icon and
            // tag, and the title is set to null.
            if (screen != null) {
                subtitle = screen.getSubtitle();
                icon = screen.getIcon();
                titleTag = screen.getTitleTag();
                backgroundImage = screen.getBackgroundImage();
                title = screen.getTitle();
            }
            // TextUtils.isEmpty treats both null and "" as empty.
            subtitleEmpty = TextUtils.isEmpty(subtitle);
            boolean iconEmpty = TextUtils.isEmpty(icon);
            boolean titleTagEmpty = TextUtils.isEmpty(titleTag);

            if ((dirtyFlags & 0x3L) != 0) {
                // These marker bits go only into the local copy; mDirtyFlags is already zero, so
                // they last for this pass only.
                if (subtitleEmpty) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x200L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= titleTagEmpty ? 0x80L : 0x40L;
            }
            // For example, "" gives GONE, while "<b>Hi</b>" gives VISIBLE and is shown as bold
            // text.
            subtitleVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
            titleTagVisibility = titleTagEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= iconEmpty ? 0x10L : 0x20L;
            }
            // The icon view is hidden when the URL is null or "".
            iconVisibility = iconEmpty ? View.GONE : View.VISIBLE;
        }

        // bit 0x100 is only set for a non-empty subtitle, so only then is it parsed as HTML
        Spanned subtitleHtml = ((dirtyFlags & 0x100L) != 0) ? Html.fromHtml(subtitle) : null;
        // When the group is dirty, an empty subtitle becomes "" and a non-empty one becomes its
        // parsed Spanned. Otherwise the value is null, and the view writes below are skipped under
        // the same check.
        CharSequence subtitleContent = ((dirtyFlags & 0x3L) != 0) ? (subtitleEmpty ? "" : subtitleHtml) : null;

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleContent);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.iconView.setVisibility(iconVisibility);
            ViewUtils.loadImage(this.iconView, icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            // The same backgroundImage string is passed both to the root's background loader and
            // to the Lottie loader.
            ViewUtils.loadBackgroundImage(this.rootLayout, backgroundImage);
            LottieUtils.loadLottieAnimation(this.backgroundAnimation, backgroundImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, titleTag);
            this.tagText.setVisibility(titleTagVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with bit 1, which mask 0x3 includes, so the next pass rewrites
            // every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
