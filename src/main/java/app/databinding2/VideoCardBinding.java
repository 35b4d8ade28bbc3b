/*
 * Concrete binding for a video card layout that passes all twelve mapped views to
 * PagerHeaderBinding and binds no expressions. Construction maps the tree, clears the root's tag
 * and marks everything dirty. Each binding pass only clears the dirty state again, so
 * hasPendingBindings reports true until the first pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class VideoCardBinding extends PagerHeaderBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // IDs take slots 1 to 11; slot 0 is the ConstraintLayout whose tag is cleared below as
    // rootLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayout2, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.horizontalTablayout, 3);
    sViewsWithIds.put(R.id.center_view, 4);
    sViewsWithIds.put(R.id.play_button, 5);
    sViewsWithIds.put(R.id.static_loader, 6);
    sViewsWithIds.put(R.id.irregularShape, 7);
    sViewsWithIds.put(R.id.description_text, 8);
    sViewsWithIds.put(R.id.guidelineRight, 9);
    sViewsWithIds.put(R.id.lottie_background, 10);
    sViewsWithIds.put(R.id.share_btn, 11);
  }

  public VideoCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private VideoCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed in the order the PagerHeaderBinding constructor declares, so slot indexes
    // do not follow the argument order.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip) bindings[3]
        , (bot.touchkin.utils.IrregularShape) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[11]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the sole flag; it only signals that a pass is pending.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass only clears the flags under the same lock that
    // hasPendingBindings takes.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  private long dirtyFlags = -1;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
