/*
 * Binds a social proof panel to a CardsItem.SocialProof. setSocialProof stores it and raises bit
 * 0x1, and invalidateAll raises 0x2. When either bit is set, executeBindings copies the title,
 * coach name, description and coach image into the views. The image goes through
 * ViewUtils.loadImage and the texts through TextViewBindingAdapter. The counter text and seek bar
 * found by id are handed to SocialProofBinding and receive no values here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;

import sleep.app.relax.calm.R;

public class SocialProofBinding2 extends SocialProofBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Only the two views passed to the superclass are looked up by id; slots 1 to 4 are the bound
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.counter_text, 5);
        VIEW_IDS.put(R.id.seek_bar, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView counterText;
    @NonNull
    private final ImageView coachImageView;
    @NonNull
    private final TextView coachNameText;
    @NonNull
    private final TextView descriptionText;

    public SocialProofBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
    }
    private SocialProofBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (AppCompatSeekBar) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // This private counterText sits in slot 1 and shows the proof's title; the view with the
        // counter_text id is slot 5 and belongs to the superclass.
        this.counterText = (TextView) bindings[1];
        this.counterText.setTag(null);
        this.coachImageView = (ImageView) bindings[2];
        this.coachImageView.setTag(null);
        this.coachNameText = (TextView) bindings[3];
        this.coachNameText.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet;
        // Id 59 is the only variable; for any other id nothing changes and false is returned.
        if (59 == variableId) {
            setSocialProof((CardsItem.SocialProof) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSocialProof(@Nullable CardsItem.SocialProof SocialProof) {
        this.mSocialProof = SocialProof;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The bits are copied and cleared under the lock, so a setSocialProof call that
            // overlaps this pass sets a fresh bit and is applied on the next pass.
            this.dirtyFlags = 0;
        }
        CardsItem.SocialProof socialProof = mSocialProof;
        // title starts as null because the else branch below does not assign it.
        String title = null;
        String coachImage;
        String description;
        String coachName;

        long flag = dirtyFlags & 0x3L;
        // A missing proof or no dirty bit leaves all four values null. With no bit set the views
        // are not touched, but a null proof after a change clears every text and passes a null URL
        // to loadImage.
        if (flag != 0 && socialProof != null) {
            coachName = socialProof.getCoachName();
            description = socialProof.getDescription();
            title = socialProof.getTitle();
            coachImage = socialProof.getCoachImage();
        } else {
            coachName = null;
            description = null;
            coachImage = null;
        }
        // batch finished
        if (flag != 0) {

            TextViewBindingAdapter.setText(this.counterText, title);
            ViewUtils.loadImage(this.coachImageView, coachImage);
            TextViewBindingAdapter.setText(this.coachNameText, coachName);
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }
    }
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
                // 0x2 shares the 0x3 mask with setSocialProof's 0x1, so either one refreshes all
                // four views.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

}
