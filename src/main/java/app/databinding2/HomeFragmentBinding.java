/*
 * Binds a home screen layout to four variables: a fragment, a resume session, a feed adapter and a
 * title string. Each setter stores its value, sets one dirty bit and asks for a rebind.
 * executeBindings later copies and clears those bits and updates only the views whose bits are
 * set. Three cached click listeners send clicks from bottomLayout, header and resumeText to
 * fragment methods. An included card binding, mboundView10, is invalidated, checked for pending
 * work and executed together with this binding. The mDirtyFlags bits are shared by the setters and
 * executeBindings under a lock on this object.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HomeFragmentBinding extends ResumeSessionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The include sits inside the view at index 9, which the superclass receives as a
        // FrameLayout, and the included layout's binding is stored at index 10, which becomes
        // mboundView10.
        sIncludes.setIncludes(9, 
            new String[] {"coach_toast_card"},
            new int[] {10},
            new int[] {sleep.app.relax.calm.R.layout.coach_toast_card});
        // Views that have an id but no binding expression get slots 11 to 20 in the 21-slot array,
        // so that mapBindings can find them and hand them to the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(sleep.app.relax.calm.R.id.toolBar, 11);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.icon_after_title, 12);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.toolbar_shadow, 13);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.upper_layout, 14);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.referral_text, 15);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.referral_button, 16);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.divider_elevation, 17);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.layout_to_highlight, 18);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.icon_continue, 19);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.icon, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the session title; mboundView8 below shows the session subtitle. Neither has a public
     * field.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private app.databinding2.HomeFragmentBinding.HomeActionListener mFragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
    /**
     * Each listener field starts null and is created the first time a non-null fragment is bound.
     * It is then reused on every later bind, and only its target fragment is replaced.
     */
    @Nullable
    private app.databinding2.HomeFragmentBinding.HomeButtonListener mFragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
    @Nullable
    private app.databinding2.HomeFragmentBinding.HomeTapListener mFragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
    /**
     * Child binding for the included coach card. invalidateAll, hasPendingBindings and
     * executeBindings all forward to it.
     */
    @NonNull
    private final app.databinding2.TextCardBaseBinding mboundView10;
    
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the value to 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;;

    /**
     * mapBindings walks the root view and fills a 21-slot array, using sIncludes and sViewsWithIds
     * to decide where each view or included binding goes.
     */
    public HomeFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the superclass constructor's parameter order. A wrong index gives a
     * ClassCastException, or silently binds the wrong view when the types happen to match.
     */
    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (bot.touchkin.utils.AutoResizeTextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag on each view once it has been captured in the bindings array, so the tag
        // is free for other uses.
        this.resumeView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView10 = (app.databinding2.TextCardBaseBinding) bindings[10];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView10);
        this.recyclerView.setTag(null);
        this.bottomLayout.setTag(null);
        this.header.setTag(null);
        this.homeContainer.setTag(null);
        this.resumeText.setTag(null);
        this.toolbarText.setTag(null);
        // Links the root view to this binding, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 outright instead of OR-ing it in. Every mask tested in
                // executeBindings (0x11, 0x12, 0x14, 0x18) contains 0x10, so the next pass
                // refreshes every view.
                mDirtyFlags = 0x10L;
        }
        // The child is invalidated as well, so its views refresh in the same pass that
        // executeBindingsOn runs at the end of executeBindings.
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that the setters use when they write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included card also counts as pending here.
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids are matched one by one, and an id with no match returns false. A value of
        // the wrong type throws ClassCastException from the cast. For example, setVariable(41,
        // "Home") calls setTitle and sets bit 0x8.
        boolean variableSet = true;
        if (27 == variableId) {
            setFragment((bot.touchkin.ui.onboarding.HomeFragment) variable);
        }
        else if (53 == variableId) {
            setSession((bot.touchkin.model.ResumeSession) variable);
        }
        else if (37 == variableId) {
            setAdapter((bot.touchkin.adapter.HomeFeedAdapter) variable);
        }
        else if (41 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable bot.touchkin.ui.onboarding.HomeFragment Fragment) {
        // Stores the value in the field inherited from the superclass, so executeBindings can read
        // it.
        this.mFragment = Fragment;
        synchronized(this) {
            // OR keeps bits that other setters have already set. The lock keeps this update from
            // racing with executeBindings, which reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 27, the same id that setVariable maps to this setter.
        notifyPropertyChanged(27);
        // Only schedules a rebind; the views change when executeBindings runs, not here.
        super.requestRebind();
    }
    @Override
    public void setSession(@Nullable bot.touchkin.model.ResumeSession Session) {
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable bot.touchkin.adapter.HomeFeedAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them in one locked step. A setter that runs during this pass
        // sets a fresh bit, which the next pass then handles.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields into locals means the whole pass works from one consistent set of
        // values.
        bot.touchkin.ui.onboarding.HomeFragment fragment = mFragment;
        bot.touchkin.model.ResumeSession session = mSession;
        String sessionSubtitle = null;
        java.lang.String sessionTitle = null;
        bot.touchkin.adapter.HomeFeedAdapter adapter = mAdapter;
        java.lang.String title = mTitle;
        app.databinding2.HomeFragmentBinding.HomeActionListener fragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = null;
        app.databinding2.HomeFragmentBinding.HomeButtonListener fragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = null;
        app.databinding2.HomeFragmentBinding.HomeTapListener fragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = null;

        // Mask 0x11 is fragment (0x1) or invalidateAll (0x10).
        if ((dirtyFlags & 0x11L) != 0) {



                // With a null fragment, all three listeners stay null. Later in this pass, the
                // views' click listeners are then set to null, which removes them.
                if (fragment != null) {
                    // read fragment::onBannerClick
                    fragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = (mFragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener == null) ? (mFragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = new HomeActionListener()) : mFragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
                    // setFragment returns the listener itself, because the fragment passed in here
                    // is non-null.
                    fragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = fragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener.setFragment(fragment);
                    // read fragment::onSettingsClick
                    fragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = (mFragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener == null) ? (mFragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = new HomeButtonListener()) : mFragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
                    fragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = fragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener.setFragment(fragment);
                    // read fragment::showSosDialog
                    fragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = (mFragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener == null) ? (mFragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = new HomeTapListener()) : mFragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener;
                    fragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener = fragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener.setFragment(fragment);
                }
        }
        // Mask 0x12 is session or invalidateAll. A null session leaves both strings null, which
        // clears the two text views.
        if ((dirtyFlags & 0x12L) != 0) {



                if (session != null) {
                    // read session.subtitle
                    sessionSubtitle = session.getSubtitle();
                    // read session.title
                    sessionTitle = session.getTitle();
                }
        }
        // The same mask is tested a second time. The first block only reads values; this block
        // writes them to the views.
        if ((dirtyFlags & 0x12L) != 0) {

            // setContentDescription is only called on API level 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.resumeView.setContentDescription(sessionTitle);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, sessionTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, sessionSubtitle);
        }
        // Mask 0x14 is adapter or invalidateAll, so a null adapter is passed straight to the
        // RecyclerView.
        if ((dirtyFlags & 0x14L) != 0) {

            this.recyclerView.setAdapter(adapter);
        }
        // bottomLayout calls onBannerClick, header calls showSosDialog and resumeText calls
        // onSettingsClick.
        if ((dirtyFlags & 0x11L) != 0) {

            this.bottomLayout.setOnClickListener(fragmentOnBannerClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener);
            this.header.setOnClickListener(fragmentShowSosDialogBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener);
            this.resumeText.setOnClickListener(fragmentOnSettingsClickBindingAdapterInAppBotTouchkinUiOnboardingHomeFragmentViewOnClickListener);
        }
        // Mask 0x18 is title or invalidateAll. For example, a flag value of 0x8 from setTitle
        // alone fails the 0x11, 0x12 and 0x14 tests, so only toolbarText is updated.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarText, title);
        }
        // Runs the included card's pending bindings after this binding's own views are updated.
        executeBindingsOn(mboundView10);
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): session
        flag 2 (0x4L): adapter
        flag 3 (0x8L): title
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
    public static class HomeActionListener implements android.view.View.OnClickListener{
        /**
         * Fragment that receives the click. It is replaced on each bind with a non-null fragment.
         */
        private bot.touchkin.ui.onboarding.HomeFragment value;
        public HomeActionListener setFragment(bot.touchkin.ui.onboarding.HomeFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller attach no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // In this binding, the listener is only attached after setFragment has received a
             // non-null fragment.
             this.value.onBannerClick(arg0); 
        }
    }
    public static class HomeButtonListener implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.HomeFragment value;
        public HomeButtonListener setFragment(bot.touchkin.ui.onboarding.HomeFragment value) {
            // Same contract as HomeActionListener.setFragment: the listener itself for a fragment,
            // null for null.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Sends the click to onSettingsClick. In this binding, it is attached to resumeText.
             this.value.onSettingsClick(arg0); 
        }
    }
    public static class HomeTapListener implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.HomeFragment value;
        public HomeTapListener setFragment(bot.touchkin.ui.onboarding.HomeFragment value) {
            this.value = value;
            // Same contract as the other listeners: the listener itself for a fragment, null for
            // null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Sends the click to showSosDialog. In this binding, it is attached to header.
             this.value.showSosDialog(arg0); 
        }
    }

}
