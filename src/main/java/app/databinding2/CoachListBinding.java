/*
 * Abstract binding for the coach list screen. It exposes the recycler, header, caption, images and
 * layouts as public fields. Two fields, footer and statusHolder, hold bindings of included layouts
 * rather than views. Each of these is linked to this binding right after it is assigned. The
 * concrete subclass supplies every view and included binding through the constructor in its fixed
 * parameter order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CoachListBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final RecyclerView coachListRecycler;

  public final RecyclerLayoutBinding footer;

  public final TextView header;

  public final ImageView imageView1;

  public final ImageView imageView2;

  public final LinearLayout infoIconLayout;

  public final ScrollView nestedScroll;

  public final StatusTextBinding statusHolder;

  public final TextView caption;

  public final LinearLayout linearLayout;

  protected CoachListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView1, ImageView imageView2, ConstraintLayout container,
      RecyclerView coachListRecycler, TextView caption, RecyclerLayoutBinding footer,
      LinearLayout infoIconLayout, ScrollView nestedScroll, StatusTextBinding statusHolder,
      NestedScrollView infoLayout, LinearLayout linearLayout, TextView header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.container = container;
    this.coachListRecycler = coachListRecycler;
    this.footer = footer;
    // Links the included footer binding to this one, so rebind requests from the footer are run
    // through this parent binding. The field must be assigned first because the link is made on
    // the field.
    setContainedBinding(this.footer);
    this.infoIconLayout = infoIconLayout;
    this.nestedScroll = nestedScroll;
    this.statusHolder = statusHolder;
    // The status holder is linked the same way, right after its assignment.
    setContainedBinding(this.statusHolder);
    this.header = header;
    this.caption = caption;
    this.linearLayout = linearLayout;
  }
}
