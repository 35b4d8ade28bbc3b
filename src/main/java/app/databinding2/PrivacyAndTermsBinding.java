/*
 * Binds a privacy and terms screen to three variables: a terms model, a list adapter and the
 * activity that handles clicks. Each setter sets its own dirty bit, and invalidateAll sets 0x8.
 * executeBindings updates only the view groups whose mask matches. The terms model supplies the
 * title, subtitle, link text and CTA, and each text view is hidden when its value is null. The
 * activity is wrapped in three cached click listeners, for the back, accept and decline buttons.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import sleep.app.relax.calm.R;

public class PrivacyAndTermsBinding extends PrivacyTermsBinding  {

    /**
     * No included layouts, so mapBindings receives null for this table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views take slots 8 to 12 of the 13-slot array; slots 0 to 7 hold views that have
        // binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.privacy_toolbar_collapse, 8);
        sViewsWithIds.put(R.id.toolbar_shadow, 9);
        sViewsWithIds.put(R.id.privacy_imageView, 10);
        sViewsWithIds.put(R.id.linearLayout, 11);
        sViewsWithIds.put(R.id.privacy_progress_bar, 12);
    }
    // listeners
    @Nullable
    private OnClickListenerImpl1 mActivityWebLinkAndroidViewViewOnClickListener;
    /**
     * The three listener fields start null and are created on the first bind with a non-null
     * activity. They are then reused, and only their target activity is replaced.
     */
    @Nullable
    private OnClickListenerImpl2 mActivityCtaClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl mActivityCloseScreenAndroidViewViewOnClickListener;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Starts with every bit set, until the constructor's invalidateAll narrows the value to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;;

    public PrivacyAndTermsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass constructor's parameter order. A mismatch gives a
     * ClassCastException, or the wrong view in a field.
     */
    private PrivacyAndTermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.Button) bindings[6]
            );
        // Clears each captured view's tag. btnDecline's tag is set again to the CTA during
        // binding.
        this.tvWelcome.setTag(null);
        this.tvTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton.setTag(null);
        this.headerText.setTag(null);
        this.btnDecline.setTag(null);
        this.termsList.setTag(null);
        this.btnAccept.setTag(null);
        setRootTag(root);
        // Schedules the first full bind with bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in each of the masks 0x9, 0xc and 0xa, so an invalidate refreshes
                // every view group.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock that the setters use when they write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 39, 64 and 17 map to terms, adapter and activity; any other id returns false. A
        // value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (39 == variableId) {
            setTerms((bot.touchkin.model.PrivacyTermsModel) variable);
        }
        else if (64 == variableId) {
            setAdapter((bot.touchkin.adapter.PrivacyTermsAdapter) variable);
        }
        else if (17 == variableId) {
            setActivity((bot.touchkin.ui.onboarding.PrivacyAndTermsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable bot.touchkin.ui.onboarding.PrivacyAndTermsActivity Activity) {
        // Stores the activity in the field inherited from the superclass, then sets bit 0x4, which
        // drives the listener block.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of property 17, the id that setVariable maps to this setter.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTerms(@Nullable bot.touchkin.model.PrivacyTermsModel Terms) {
        this.mTerms = Terms;
        synchronized(this) {
            // Bit 0x1 drives the text and visibility block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable bot.touchkin.adapter.PrivacyTermsAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 drives only the termsList adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during the pass is
        // picked up by the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.PrivacyTermsModel terms = mTerms;
        bot.touchkin.model.Cta termsCta = null;
        java.lang.String termsTitle = null;
        java.lang.String termsSubtitle = null;
        java.lang.String termsLinkText = null;
        android.view.View.OnClickListener activityCtaClickedAndroidViewViewMActivity = null;
        // These visibility values default to 0, which is View.VISIBLE. They are only read when the
        // 0x9 block has recomputed them.
        int mainAndroidVisibilityTermsSubtitleNullViewVISIBLEViewGONE = 0;
        boolean termsSubtitleNull = false;
        int privacyTextAndroidVisibilityTermsTitleNullViewVISIBLEViewGONE = 0;
        boolean termsTitleNull = false;
        android.view.View.OnClickListener activityWebLinkAndroidViewViewMActivity = null;
        java.lang.String termsCtaTitle = null;
        int termsLinkTextAndroidValueNullViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener activityCloseScreenAndroidViewViewMActivity = null;
        bot.touchkin.adapter.PrivacyTermsAdapter adapter = mAdapter;
        bot.touchkin.ui.onboarding.PrivacyAndTermsActivity activity = mActivity;
        boolean termsLinkTextNull = false;

        // Mask 0x9 is terms or invalidateAll. A null terms model leaves all four values null, so
        // tvTitle, tvWelcome and btnAccept are all set to GONE.
        if ((dirtyFlags & 0x9L) != 0) {



                // For example, a title "Privacy" with a null subtitle and link text "Read" makes
                // tvTitle and btnAccept visible with those texts, while tvWelcome is set to GONE.
                if (terms != null) {
                    // read terms.title
                    termsTitle = terms.getTitle();
                    // read terms.subtitle
                    termsSubtitle = terms.getSubtitle();
                    // read terms.cta
                    termsCta = terms.getCta();
                    // read terms.linkText
                    termsLinkText = terms.getLinkText();
                }


                // read (terms.title) == (null)
                termsTitleNull = (termsTitle) == (null);
                // read (terms.subtitle) == (null)
                termsSubtitleNull = (termsSubtitle) == (null);
                // read (terms.linkText) == (null)
                termsLinkTextNull = (termsLinkText) == (null);
            // Records which title branch was taken, in bits 0x100 and 0x200 of the local copy
            // only; mDirtyFlags never receives them.
            if((dirtyFlags & 0x9L) != 0) {
                if(termsTitleNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // Same pattern for the subtitle, using local bits 0x40 and 0x80.
            if((dirtyFlags & 0x9L) != 0) {
                if(termsSubtitleNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Same pattern for the link text, using local bits 0x10 and 0x20.
            if((dirtyFlags & 0x9L) != 0) {
                if(termsLinkTextNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read terms.cta?.title
                termsCtaTitle = termsCta != null ? termsCta.getTitle() : null;
                // read (terms.title) != (null) ? View.VISIBLE : View.GONE
                privacyTextAndroidVisibilityTermsTitleNullViewVISIBLEViewGONE = ((termsTitleNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (terms.subtitle) != (null) ? View.VISIBLE : View.GONE
                mainAndroidVisibilityTermsSubtitleNullViewVISIBLEViewGONE = ((termsSubtitleNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (terms.linkText) != (null) ? View.VISIBLE : View.GONE
                termsLinkTextAndroidValueNullViewVISIBLEViewGONE = ((termsLinkTextNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0xc is activity or invalidateAll. A null activity leaves all three listeners null,
        // which removes the buttons' click handlers.
        if ((dirtyFlags & 0xcL) != 0) {


                // Each setValue call returns the listener itself, because the activity here is
                // non-null.
                if (activity != null) {
                    // read activity::webLink
                    activityWebLinkAndroidViewViewMActivity = ((mActivityWebLinkAndroidViewViewOnClickListener == null) ? (mActivityWebLinkAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mActivityWebLinkAndroidViewViewOnClickListener).setValue(activity);
                    // read activity::ctaClicked
                    activityCtaClickedAndroidViewViewMActivity = ((mActivityCtaClickedAndroidViewViewOnClickListener == null) ? (mActivityCtaClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mActivityCtaClickedAndroidViewViewOnClickListener).setValue(activity);
                    // read activity::closeScreen
                    activityCloseScreenAndroidViewViewMActivity = ((mActivityCloseScreenAndroidViewViewOnClickListener == null) ? (mActivityCloseScreenAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityCloseScreenAndroidViewViewOnClickListener).setValue(activity);
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // tvWelcome shows the subtitle and is hidden when the subtitle is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWelcome, termsSubtitle);
            this.tvWelcome.setVisibility(mainAndroidVisibilityTermsSubtitleNullViewVISIBLEViewGONE);
            // tvTitle shows the title and is hidden when the title is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, termsTitle);
            this.tvTitle.setVisibility(privacyTextAndroidVisibilityTermsTitleNullViewVISIBLEViewGONE);
            // btnAccept shows the link text and is hidden when the link text is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAccept, termsLinkText);
            this.btnAccept.setVisibility(termsLinkTextAndroidValueNullViewVISIBLEViewGONE);
            // headerText also shows the title, but its visibility is never changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, termsTitle);
            // Stores the Cta object on the decline button as its tag, so it travels with the view
            // that is passed to the click listener.
            this.btnDecline.setTag(termsCta);
            // A null Cta gives a null CTA title, which clears the button text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnDecline, termsCtaTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // backButton calls closeScreen, btnAccept calls webLink and btnDecline calls
            // ctaClicked.
            this.backButton.setOnClickListener(activityCloseScreenAndroidViewViewMActivity);
            this.btnAccept.setOnClickListener(activityWebLinkAndroidViewViewMActivity);
            this.btnDecline.setOnClickListener(activityCtaClickedAndroidViewViewMActivity);
        }
        // Mask 0xa is adapter or invalidateAll.
        if ((dirtyFlags & 0xaL) != 0) {

            this.termsList.setAdapter(adapter);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Activity that receives the click. It is replaced on each bind with a non-null activity.
         */
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public OnClickListenerImpl setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller attach no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // In this binding, the listener is only attached after setValue has received a
            // non-null activity.
            this.value.closeScreen(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public OnClickListenerImpl1 setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Sends the click to webLink. In this binding, it is attached to btnAccept.
            this.value.webLink(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public OnClickListenerImpl2 setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Sends the click to ctaClicked. In this binding, it is attached to btnDecline, whose
            // tag holds the Cta.
            this.value.ctaClicked(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): terms
        flag 1 (0x2L): adapter
        flag 2 (0x4L): activity
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): terms.linkText == null
        flag 5 (0x20L): terms.linkText != null
        flag 6 (0x40L): terms.subtitle == null
        flag 7 (0x80L): terms.subtitle != null
        flag 8 (0x100L): terms.title == null
        flag 9 (0x200L): terms.title != null
    flag mapping end*/
}
