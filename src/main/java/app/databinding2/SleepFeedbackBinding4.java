/*
 * Binds a feedback screen with a title, an option list, an input field, a loading indicator and an
 * included star row. Four variables arrive through setVariable or their setters, and each one sets
 * one bit of mDirtyFlags and requests a rebind. executeBindings reads those bits to put the
 * presenter into the list and the feedback title into the title view, then runs the included row's
 * own bindings. The included row is invalidated and checked for pending work together with this
 * binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import bot.touchkin.model.SleepFeedbackModel;
import com.wang.avi.AVLoadingIndicatorView;
import sleep.app.relax.calm.R;
import sleep.app.relax.calm.view.onboarding.SleepFeedbackAdapter;

/**
 * Full-screen sleep feedback: the feedback title, the option list of the presenter and a star
 * row included from stars.
 */
public class SleepFeedbackBinding4 extends SleepFeedbackBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The star row is included in the root and lands in slot 7.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[] {"stars"}, new int[] {7}, new int[] {R.layout.stars});
    sViewsWithIds = new SparseIntArray();
    // The ids fill slots 1 to 6 and 8 to 10, skipping 7, which the include holds. Their order
    // matches the casts in the constructor.
    sViewsWithIds.put(R.id.counter_view, 1);
    sViewsWithIds.put(R.id.input_view, 2);
    sViewsWithIds.put(R.id.loading_view, 3);
    sViewsWithIds.put(R.id.content_layout, 4);
    sViewsWithIds.put(R.id.list_view, 5);
    sViewsWithIds.put(R.id.scroll_view, 6);
    sViewsWithIds.put(R.id.title_view, 8);
    sViewsWithIds.put(R.id.divider_bottom, 9);
    sViewsWithIds.put(R.id.divider_top, 10);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bits: 0x1 presenter, 0x2 feedback, 0x4 rating, 0x8 checked, and 0x10 set by invalidateAll to
   * force a full rebind.
   */
  private long mDirtyFlags = -1;

  public SleepFeedbackBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private SleepFeedbackBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (EditText) bindings[2]
        , (AVLoadingIndicatorView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (RecyclerView) bindings[5]
        , (ScrollView) bindings[6]
        , (IconRowBinding) bindings[7]
        , (TextView) bindings[8]
        , (View) bindings[9]
        , (View) bindings[10]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    // The included row keeps its own dirty flags, so it has to be invalidated along with this
    // binding.
    this.bottomBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return this.bottomBar.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids not handled here return false, which tells the caller the variable does not belong to
    // this layout.
    if (1 == variableId) {
      setPresenter((SleepFeedbackAdapter) variable);
    }
    else if (57 == variableId) {
      setFeedback((SleepFeedbackModel) variable);
    }
    else if (52 == variableId) {
      setRating((Integer) variable);
    }
    else if (61 == variableId) {
      setChecked((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(@Nullable SleepFeedbackAdapter presenter) {
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  public void setFeedback(@Nullable SleepFeedbackModel feedback) {
    this.feedback = feedback;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  public void setRating(@Nullable Integer rating) {
    this.rating = rating;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // No mask in executeBindings tests the rating and checked bits, so these setters only mark the
    // binding pending and trigger a rebind.
    notifyPropertyChanged(52);
    super.requestRebind();
  }

  public void setChecked(@Nullable Boolean checked) {
    this.checked = checked;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(61);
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
    SleepFeedbackAdapter presenter = this.presenter;
    SleepFeedbackModel feedback = this.feedback;
    String feedbackTitle = null;
    // The 0x11 mask covers a presenter change or a full rebind. Example: after setFeedback alone
    // the flags are 0x2. Then 0x2 & 0x11 is 0, so the adapter is left alone, while 0x2 & 0x12 is
    // 0x2, so the title is rebound.
    if ((dirtyFlags & 0x11L) != 0) {
      this.listView.setAdapter(presenter);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      // A null feedback leaves feedbackTitle null, and that null is what setText receives.
      if (feedback != null) {
        feedbackTitle = feedback.getTitle();
      }
      TextViewBindingAdapter.setText(this.titleView, feedbackTitle);
    }
    // Runs after this layout's own views, so the included star row is rebound in the same pass.
    executeBindingsOn(this.bottomBar);
  }
}
