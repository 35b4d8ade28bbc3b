/*
 * Abstract binding for a list screen that exposes a content layout, a progress indicator, an
 * image, a footer, an included ImageSearchBinding toolbar, a list container and a RecyclerView as
 * public final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class RecyclerLoaderBinding3 extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AVLoadingIndicatorView progressIndicator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageSearchBinding toolbar;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  protected RecyclerLoaderBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, AVLoadingIndicatorView progressIndicator, ImageView imageView,
      LinearLayout footerLayout, ImageSearchBinding toolbar, LinearLayout listContainer,
      HorizontalScrollView chipScrollView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.progressIndicator = progressIndicator;
    this.imageView = imageView;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    // Registers the toolbar as a contained binding, so a rebind requested by the toolbar is routed
    // through this binding instead of being scheduled on its own.
    setContainedBinding(this.toolbar);
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
  }
}
