/*
 * Abstract binding for a list screen with a top bar. It exposes a recycler, a loading indicator,
 * an empty-state layout, a title and close, copy and unStar image buttons. No data variables are
 * declared, so callers drive these views directly through the fields. The concrete subclass passes
 * every view in, in the fixed constructor order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class RecyclerLoaderBinding extends ViewDataBinding {
  public final ImageView closeButton;

  public final ImageView copy;

  public final LinearLayout emptyState;

  public final AVLoadingIndicatorView loader;

  public final RecyclerView recycler;

  public final TextView title;

  public final ImageView unStar;

  protected RecyclerLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, ImageView copy, LinearLayout emptyState, Guideline guidelineBottom,
      Guideline guidelineRght, Guideline guidelineTop, Guideline guidelineleft,
      AVLoadingIndicatorView loader, RecyclerView recycler, TextView title, LinearLayout topBar,
      ImageView unStar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.copy = copy;
    this.emptyState = emptyState;
    this.loader = loader;
    this.recycler = recycler;
    this.title = title;
    this.unStar = unStar;
  }
}
