/*
 * Binds a dismiss model's title as plain text and its subtitle as HTML-styled text onto two text
 * views inside the root layout. The close button, image, guideline and payment view are passed to
 * the superclass but receive no values here. setDismissModel raises dirty bit 0x1 and
 * invalidateAll raises bit 0x2; executeBindings clears both under the lock and rewrites the two
 * texts when either was set.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.PlanDetailsModel;

import sleep.app.relax.calm.R;

public class DismissPlanBinding extends AbstractDismissBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 of the seven-slot view array come from these ids; slots 0 to 2 are the root and
     * the two text views, found without this table.
     */
    private static final  SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dismiss_image, 3);
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.make_payment, 5);
        sViewsWithIds.put(R.id.close_screen, 6);
    }

    
    private final RelativeLayout rootLayout;

    private final TextView titleView;

    private final TextView subtitleView;
    
    private long mDirtyFlags = -1L;

    public DismissPlanBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DismissPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ImageView) bindings[3]
            , (Guideline) bindings[4]
            , (TextView) bindings[5]
            );
        // Slot 0 is the root; slots 1 and 2 are the title and subtitle views that executeBindings
        // writes.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces any pending bits, and together with the setter's 0x1 it forms the
                // 0x3 mask tested in executeBindings.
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
        // Only variable id 39 is taken; the cast throws ClassCastException if a non-null value is
        // not a DismissModel.
        if (39 == variableId) {
            setDismissModel((PlanDetailsModel.DismissModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDismissModel(PlanDetailsModel.DismissModel dismissModel) {
        // Stored before the bit is raised, so the next pass reads this model.
        this.dismissModel = dismissModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step lets a setter call during this pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dismissModelTitle = null;
        PlanDetailsModel.DismissModel dismissModel = this.dismissModel;
        java.lang.String dismissModelSubtitle = null;
        Spanned titleSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null, so both views get null text.
                if (dismissModel != null) {
                    // read dismissModel.title
                    dismissModelTitle = dismissModel.getTitle();
                    // read dismissModel.subtitle
                    dismissModelSubtitle = dismissModel.getSubtitle();
                }

                // Skipped when the model or its subtitle is null, so the subtitle text stays null.
                if (dismissModelSubtitle != null) {
                    titleSubtitle = Html.fromHtml(dismissModelSubtitle);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For a subtitle such as "<b>Last chance</b>", the subtitle view shows the parsed
            // Spanned in bold, while the title is set exactly as given.
            TextViewBindingAdapter.setText(this.titleView, dismissModelTitle);
            TextViewBindingAdapter.setText(this.subtitleView, titleSubtitle);
        }
    }
}
