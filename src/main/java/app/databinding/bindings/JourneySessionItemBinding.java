/*
 * Binds one journey session row to a BaseModel. setModel, or setVariable with id 3, stores the
 * model in the inherited field, sets dirty bit 0x1 and asks for a rebind. A later executeBindings
 * pass copies the model's title, subtitle and date into three text views and stores the model as
 * the root's tag. Bit 0x2 marks a full rebind, and every read or write of the flags happens under
 * the binding's own lock.
 */
package app.databinding.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.BaseModel;
import sleep.app.relax.calm.R;

/**
 * One journey session row. The root carries the model as its tag, which JourneyAdapter reads
 * back on a click.
 */
public class JourneySessionItemBinding extends app.databinding2.BaseModelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Named views take slots 1 to 5 and the root takes slot 0, which is why mapBindings is asked
    // for 6 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.icon_view, 2);
    sViewsWithIds.put(R.id.label_view, 3);
    sViewsWithIds.put(R.id.detail_view, 4);
    sViewsWithIds.put(R.id.footer_view, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with the full rebind
   * bit 0x2.
   */
  private long mDirtyFlags = -1;

  public JourneySessionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private JourneySessionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, so the caller can tell the variable is not bound here; a
    // non-null value that is not a BaseModel throws ClassCastException.
    if (3 == variableId) {
      setModel((BaseModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable BaseModel model) {
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
      // Copying and clearing under the lock means a setter called during this pass marks the next
      // pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BaseModel model = this.model;
    String modelTitle = null;
    String modelSubTitle = null;
    String modelDate = null;
    // Example: after setModel alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so all three
    // texts and the tag are refreshed.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        modelTitle = model.getTitle();
        modelSubTitle = model.getSubTitle();
        modelDate = model.getDate();
      }
      // With a null model the tag and all three texts are set to null, which clears the row.
      this.mboundView0.setTag(model);
      TextViewBindingAdapter.setText(this.titleView, modelTitle);
      TextViewBindingAdapter.setText(this.labelView, modelSubTitle);
      TextViewBindingAdapter.setText(this.detailView, modelDate);
    }
  }
}
