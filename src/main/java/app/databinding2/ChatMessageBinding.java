/*
 * Binds a chat message row to a single DataItem variable with id 12. setItem stores the item, sets
 * dirty bit 0x1, notifies and requests a rebind; invalidateAll sets 0x2, and executeBindings does
 * its work whenever either bit is set. The label gets the message and the secondary text gets the
 * parsed time. The progress bar and the primary text are shown or hidden from the item's retry and
 * starred flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.DataItem;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class ChatMessageBinding extends DataItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * These views have ids but no expressions; slots 5 to 8 are filled by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.user_message_parent, 5);
    sViewsWithIds.put(R.id.main_container, 6);
    sViewsWithIds.put(R.id.buttons_container, 7);
    sViewsWithIds.put(R.id.notsent, 8);
  }

  private long dirtyFlags = -1;

  public ChatMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ChatMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (LinearLayout) bindings[7]
    , (FrameLayout) bindings[0]
    , (LinearLayout) bindings[6]
    , (TextView) bindings[1]
    , (ImageView) bindings[8]
    , (ProgressBar) bindings[4]
    , (TextView) bindings[2]
    , (TextView) bindings[3]
    , (LinearLayout) bindings[5]
    );
    // Clears the binding tags on the root and the four bound views; the id-only views never had
    // one.
    this.frameLayout.setTag(null);
    this.labelText.setTag(null);
    this.progressBar.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 lies outside the item bit 0x1 but inside the 0x3 mask, so a full invalidate rebinds
        // every view.
        dirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than 12 is rejected with false; a value of the wrong type throws
    // ClassCastException on the cast.
    if (12 == variableId) {
      setItem((DataItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItem(@Nullable DataItem Item) {
    this.item = Item;
    synchronized(this) {
        dirtyFlags |= 0x1L;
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
    synchronized(this) {
        // Copying and resetting under the lock means a setItem during the pass lands in the field
        // for the next pass.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    DataItem dataItem = this.item;
    java.lang.String dataItemMessage = null;
    int retryVisibility = 0;
    java.lang.String dataItemParsedTime = null;
    int starredVisibility = 0;
    boolean dataItemStarred = false;
    boolean dataItemRetryVisible = false;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null item gives null texts and false flags, so the progress bar is GONE and the
        // primary text is INVISIBLE.
        dataItemMessage = ((dataItem == null) ? null : (dataItem).getMessage());
        dataItemRetryVisible = ((dataItem == null) ? false : (dataItem).isRetryVisible());
        dataItemStarred = ((dataItem == null) ? false : (dataItem).isStarred());
        dataItemParsedTime = ((dataItem == null) ? null : (dataItem).getParsedTime());

        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= (dataItemRetryVisible) ? 0x20L : 0x10L;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= (dataItemStarred) ? 0x8L : 0x4L;
        }

        // GONE removes the progress bar from the layout when retry is not shown.
        retryVisibility = ((dataItemRetryVisible) ? (View.VISIBLE) : (View.GONE));
        // INVISIBLE, unlike GONE, keeps the primary text's space when the item is not starred.
        starredVisibility = ((dataItemStarred) ? (View.VISIBLE) : (View.INVISIBLE));
    }

    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.labelText, dataItemMessage);
        this.progressBar.setVisibility(retryVisibility);
        this.primaryText.setVisibility(starredVisibility);
        TextViewBindingAdapter.setText(this.secondaryText, dataItemParsedTime);
    }
  }
}
