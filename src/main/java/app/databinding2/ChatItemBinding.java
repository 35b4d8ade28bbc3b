/*
 * Binds one chat message model onto a row: the message text, a starred marker's visibility, a
 * bubble background picked by the coach flag, and two time strings. setDataItem stores the model,
 * sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings
 * takes and clears the bits under the lock and writes the views only when either bit is set. The
 * views are found once by mapBindings and handed to the superclass constructor in a fixed slot
 * order.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import bot.touchkin.model.DataItem;

import sleep.app.relax.calm.R;

public class ChatItemBinding extends AbstractDataItemBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to slots 6 to 9 of the ten-slot array that mapBindings fills; slots 0 to
     * 5 are found without this table.
     */
    private static final  SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.other, 7);
        sViewsWithIds.put(R.id.other_buttons_container, 8);
        sViewsWithIds.put(R.id.toolbar_shadow, 9);
    }

    
    /**
     * Starts with every bit set, though the constructor's invalidateAll call replaces it with 0x2
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ChatItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (View) bindings[9]
            );
        // Tags on the mapped views are cleared, and setRootTag then attaches this binding to the
        // root view.
        this.rightLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        this.cardLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Queues the first full bind so every view is written once even if no model is ever set.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (12 == variableId) {
            setDataItem((DataItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataItem(DataItem dataItem) {
        // The model is stored before the dirty bit is raised, so a bind that sees bit 0x1 also
        // sees this model.
        this.dataItem = dataItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a setter that runs during this
        // pass raises a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataItemDateFormattedTime = null;
        Drawable rightLayoutAndroidDrawableRightChatBgCoachRightLayoutAndroidDrawableCoachBubble = null;
        java.lang.String dataItemMessage = null;
        DataItem dataItem = this.dataItem;
        boolean dataItemIsCoach = false;
        boolean dataItemIsStarred = false;
        int dataItemIsStarredViewVISIBLEViewINVISIBLE = 0;
        java.lang.String dataItemParsedTime = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the defaults: null texts, starred false so valueText becomes
                // INVISIBLE, and coach false so the right_chat_bg_coach drawable is used.
                if (dataItem != null) {
                    // read dataItem.message
                    dataItemMessage = dataItem.getMessage();
                    // read dataItem.isStarred
                    dataItemIsStarred = dataItem.isStarred();
                    // read dataItem.isCoach
                    dataItemIsCoach = dataItem.isCoach();
                    // read dataItem.parsedTime
                    dataItemParsedTime = dataItem.getParsedTime();
                    // read dataItem.dateFormattedTime
                    dataItemDateFormattedTime = dataItem.getDateFormattedTime();
                }


            if((dirtyFlags & 0x3L) != 0) {
                if(dataItemIsStarred) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataItemIsCoach) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
            }
            // read dataItem.isStarred ? View.VISIBLE : View.INVISIBLE
            dataItemIsStarredViewVISIBLEViewINVISIBLE = ((dataItemIsStarred) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read dataItem.isCoach ? @drawable/coach_bubble : @drawable/right_chat_bg_coach
            rightLayoutAndroidDrawableRightChatBgCoachRightLayoutAndroidDrawableCoachBubble = androidx.appcompat.content.res.AppCompatResources.getDrawable(rightLayout.getContext(), ((dataItemIsCoach) ? (R.drawable.coach_bubble) : (R.drawable.right_chat_bg_coach)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a model with isCoach true and isStarred false gives rightLayout the
            // coach_bubble background and hides valueText while keeping its space, since
            // INVISIBLE, unlike GONE, still takes part in layout.
            ViewBindingAdapter.setBackground(this.rightLayout, rightLayoutAndroidDrawableRightChatBgCoachRightLayoutAndroidDrawableCoachBubble);
            TextViewBindingAdapter.setText(this.titleText, dataItemMessage);
            this.valueText.setVisibility(dataItemIsStarredViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.unitText, dataItemParsedTime);
            TextViewBindingAdapter.setText(this.footerText, dataItemDateFormattedTime);
        }
    }
}
