/*
 * Binds a referral layout with a title, a description, a Lottie animation, a referral text and a
 * spacer text, none of which carry binding expressions. mapBindings fills six slots, the root
 * LinearLayout at 0 and the five id-only views at 1 to 5, and the constructor passes them to the
 * superclass. There are no variables, so setVariable returns true for any id and stores nothing.
 * executeBindings just clears the 0x1 bit from invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class WcReferralBinding extends LottieTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.we_title, 1);
    sViewsWithIds.put(R.id.wc_description, 2);
    sViewsWithIds.put(R.id.wcLottieView, 3);
    sViewsWithIds.put(R.id.wcReferral, 4);
    sViewsWithIds.put(R.id.wcBuildSpace, 5);
  }

  private long dirtyFlags = -1;

  public WcReferralBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private WcReferralBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass's parameter order, so the root from slot 0 is passed
    // fifth.
    super(bindingComponent, root, 0
    , (TextView) bindings[5]
    , (TextView) bindings[2]
    , (LottieAnimationView) bindings[3]
    , (TextView) bindings[4]
    , (LinearLayout) bindings[0]
    , (TextView) bindings[1]
    );
    // Clears the binding tag that mapBindings used to find this view.
    this.buttonContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit 0x1 marks a pending pass, and executeBindings clears it.
        dirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass; hasPendingBindings returns false afterwards until
    // invalidateAll runs again.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
