/*
 * Binds a plan item into a tool card. A selected flag picks the favourite icon, the plan supplies
 * title, subtitle, duration, image and locked state, and a list holder receives clicks on two
 * icons. Each setter stores its value in the superclass field, sets one dirty bit (1 selected, 2
 * plan, 4 holder) and requests a rebind; invalidateAll sets bit 8. executeBindings snapshots and
 * clears the bits, then recomputes only the groups whose own bit or bit 8 is set, so a plan change
 * does not rebuild the click listeners. The two nested listener classes forward clicks to the
 * holder.
 */
package app.databinding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.model.PlansModel;

import sleep.app.relax.calm.R;

public class PlanToolBinding extends PlanItemBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only views that need an id lookup are listed; slots 0 to 7 are found through their
        // binding tags. For example, R.id.info maps to slot 12, which is passed to the superclass
        // as a LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_item_card_view, 8);
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.guidelineRight, 10);
        sViewsWithIds.put(R.id.tool_card_view, 11);
        sViewsWithIds.put(R.id.info, 12);
    }

    /**
     * Each listener is created once and reused; later passes only swap the holder it forwards to.
     */
    private SecondaryClickListener secondaryClickListener;
    private PrimaryClickListener primaryClickListener;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 8.
     */
    private long mDirtyFlags = -1L;

    public PlanToolBinding(DataBindingComponent activity, View view) {
        this(activity, view, ViewDataBinding.mapBindings(activity, view, 13, sIncludes, sViewsWithIds));
    }

    private PlanToolBinding(DataBindingComponent activity, View view, Object[] objects) {
        super(activity, view, 0, (ImageView) objects[5], (Guideline) objects[9], (Guideline) objects[10], (LinearLayout) objects[12], (ImageView) objects[7], (CardView) objects[11], (TextView) objects[4], (TextView) objects[2], (ImageView) objects[1], (CardView) objects[8], (ImageView) objects[6], (FrameLayout) objects[0], (TextView) objects[3]);
        // Each setTag(null) clears the tag that mapBindings used to locate that view.
        checkIcon.setTag(null);

        badgeIcon.setTag(null);

        priceText.setTag(null);

        nameText.setTag(null);

        iconView.setTag(null);

        lockIcon.setTag(null);

        frame.setTag(null);

        subtitleText.setTag(null);

        setRootTag(view);
        // Sets bit 8, so the first pass binds all three groups.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;

        Boolean isSelected;
        PlansModel.Item plan;
        String duration;
        String toolName;
        Drawable checkImageDrawable;
        String subtitle;
        int checkVisibility;
        String infoDescription;
        PrimaryClickListener primaryListener;
        boolean isLocked;
        Context context;
        SecondaryClickListener secondaryListener;
        int selectDrawableId;
        ToolListAdapter.ToolHolder holder;
        String icon;
        // Reading and clearing under the lock means a setter that runs after the clear leaves its
        // bit set for another pass.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        isSelected = this.selected;
        plan = this.plan;
        holder = this.listener;
        checkImageDrawable = null;
        checkVisibility = 0;
        infoDescription = null;
        duration = null;
        toolName = null;
        subtitle = null;
        icon = null;
        primaryListener = null;
        secondaryListener = null;

        // Runs when bit 1 (selected) or bit 8 is set, and a null selected unboxes to false.
        // Example: setSelected(true) gives flags 1, and 1 & 9 = 1, so the saved favourite drawable
        // is loaded from the check icon's context.
        long selectedDirty = flags & 9;
        if (selectedDirty != 0) {
            boolean selected = ViewDataBinding.safeUnbox(isSelected);
            if (selectedDirty != 0) flags = selected ? flags | 32 : flags | 16;
            if (selected) {
                context = checkIcon.getContext();
                selectDrawableId = R.drawable.favorite_saved;
            } else {
                context = checkIcon.getContext();
                selectDrawableId = R.drawable.favorite_border;
            }
            checkImageDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, selectDrawableId);
        }

        // Runs for bit 2 (plan) or bit 8. A null plan is treated as unlocked with every text and
        // the image path null, which clears those views below.
        long planDirty = flags & 10;
        if (planDirty != 0) {
            String maxPrice;
            String pathToItem;
            if (plan != null) {
                isLocked = plan.isLocked();
                maxPrice = plan.getDuration();
                pathToItem = plan.getAbstractImage();
                subtitle = plan.getSubtitle();
                toolName = plan.getTitle();
            } else {
                isLocked = false;
                maxPrice = null;
                pathToItem = null;
                subtitle = null;
                toolName = null;
            }
            duration = maxPrice;
            icon = pathToItem;

            if (planDirty != 0) flags = isLocked
                    ? flags | 128 | 512
                    : flags | 64 | 256;

            // Locked plans show the badge with the locked description; unlocked plans hide it with
            // GONE, so it takes no layout space.
            infoDescription = badgeIcon.getResources().getString(isLocked
                    ? R.string.tool_locked
                    : R.string.tool_unlocked);
            checkVisibility = isLocked ? View.VISIBLE : View.GONE;
        }

        // Runs for bit 4 (holder) or bit 8. With a null holder both listeners stay null, so the
        // block below removes the click handlers from both icons.
        long handlerDirty = flags & 12;
        if (handlerDirty != 0 && holder != null) {
            secondaryListener = secondaryClickListener;
            if (secondaryClickListener == null) {
                secondaryClickListener = new SecondaryClickListener();
                secondaryListener = secondaryClickListener;
            }
            // setHandler returns the listener itself for a non-null holder, so this keeps the
            // cached instance.
            secondaryListener = secondaryListener.setHandler(holder);

            primaryListener = primaryClickListener;
            if (primaryClickListener == null) {
                primaryClickListener = new PrimaryClickListener();
                primaryListener = primaryClickListener;
            }
            primaryListener = primaryListener.setHandler(holder);
        }

        // The check icon's click goes to the holder's onInfoClick; the lock icon's click goes to
        // onItemClick.
        if (handlerDirty != 0) {
            // view click listeners
            checkIcon.setOnClickListener(secondaryListener);
            lockIcon.setOnClickListener(primaryListener);
        }

        // Each view is written only when its group is dirty, using the values computed above.
        if ((flags & 9) != 0) ImageViewBindingAdapter.setImageDrawable(checkIcon, checkImageDrawable);
        if ((flags & 10) != 0) {
            // Content descriptions are set only when the build SDK level is at least 4; the
            // visible texts below are set either way. Duration goes to priceText, subtitle to
            // nameText, and the plan title to subtitleText.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                badgeIcon.setContentDescription(infoDescription);
                priceText.setContentDescription(duration);
                nameText.setContentDescription(subtitle);
                subtitleText.setContentDescription(toolName);
            }
            badgeIcon.setVisibility(checkVisibility);
            TextViewBindingAdapter.setText(priceText, duration);
            TextViewBindingAdapter.setText(nameText, subtitle);
            // Loads the plan's abstract image path into iconView, passing null when there is no
            // plan.
            ViewUtils.loadImage(iconView, icon);
            TextViewBindingAdapter.setText(subtitleText, toolName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a known variable id to its setter; an unknown id returns false to signal that it
        // was not handled.
        if (31 == variableId) setSelected((Boolean) variable);
        else if (68 == variableId) setPlan((PlansModel.Item) variable);
        else if (74 == variableId) setListener((ToolListAdapter.ToolHolder) variable);
        else return false;
        return true;
    }

    @Override
    public void setSelected(Boolean isSelected) {
        // Every setter follows the same order: store the value, set its dirty bit under the lock,
        // notify observers of this property id, then schedule a rebind.
        this.selected = isSelected;
        synchronized (this) { mDirtyFlags |= 1L; }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setPlan(PlansModel.Item plan) {
        this.plan = plan;
        synchronized (this) { mDirtyFlags |= 2L; }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setListener(ToolListAdapter.ToolHolder holder) {
        this.listener = holder;
        synchronized (this) { mDirtyFlags |= 4L; }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // inner class view click
    public static class PrimaryClickListener implements View.OnClickListener {
        private ToolListAdapter.ToolHolder handler;

        /**
         * Returns null for a null handler, so the result can go straight to setOnClickListener and
         * clear the click.
         */
        public PrimaryClickListener setHandler(ToolListAdapter.ToolHolder handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Depends on handler being set; executeBindings only attaches this listener after a
            // non-null holder was given.
            handler.onItemClick(view);
        }
    }

    // inner class view click
    public static class SecondaryClickListener implements View.OnClickListener {
        private ToolListAdapter.ToolHolder handler;

        public SecondaryClickListener setHandler(ToolListAdapter.ToolHolder handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards to the holder's info action rather than the item click.
            handler.onInfoClick(view);
        }
    }
}
