/*
 * Wires a ForNowDialog and a QuickAccessAdapter into a dialog layout. The text view at slot 1 gets
 * a click listener that calls the dialog's onChatClicked, and the item list gets the adapter. Each
 * setter marks its own dirty bit, so executeBindings rebinds only the view tied to the variable
 * that changed. After invalidateAll sets 0x4, it rebinds both.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import bot.touchkin.adapter.QuickAccessAdapter;
import bot.touchkin.ui.onboarding.ForNowDialog;
import sleep.app.relax.calm.R;

/**
 * The "for now" dialog: the list shows the adapter, and the chat button opens the chat through
 * the dialog.
 */
public class ForNowBinding extends ForNowDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 and 3 come from these ids. Slot 1 has no id here and is held only by mboundView1.
    sViewsWithIds.put(R.id.close_button, 2);
    sViewsWithIds.put(R.id.item_list, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;

  private long mDirtyFlags = -1;

  public ForNowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ForNowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    // Id 17 sets the dialog and id 1 sets the adapter; other ids return false.
    if (17 == variableId) {
      setDialog((ForNowDialog) variable);
    }
    else if (1 == variableId) {
      setAdapter((QuickAccessAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDialog(@Nullable ForNowDialog dialog) {
    this.dialog = dialog;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  public void setAdapter(@Nullable QuickAccessAdapter adapter) {
    this.adapter = adapter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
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
    ForNowDialog dialog = this.dialog;
    QuickAccessAdapter adapter = this.adapter;
    View.OnClickListener chatClick = null;
    // 0x5 is the dialog bit together with the invalidate bit. With a null dialog the listener is
    // set to null, which removes any earlier listener rather than keeping a click into an old
    // dialog.
    if ((dirtyFlags & 0x5L) != 0) {
      if (dialog != null) {
        // The method reference binds the current dialog. A later setDialog needs another pass to
        // replace it.
        chatClick = dialog::onChatClicked;
      }
      this.mboundView1.setOnClickListener(chatClick);
    }
    // 0x6 pairs the adapter bit with the invalidate bit. A null adapter detaches the list's
    // adapter.
    if ((dirtyFlags & 0x6L) != 0) {
      this.itemList.setAdapter(adapter);
    }
  }
}
