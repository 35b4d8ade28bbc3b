/*
 * Renders a string as HTML into a single text view and uses the same styled text as the root
 * layout's content description. setText stores the string, marks bit 0x1 dirty and requests a
 * rebind. executeBindings then parses it with Html.fromHtml and pushes the result to both views.
 * No view IDs are mapped, so the two-slot array holds only the root and the text view.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class HtmlTextBinding3 extends TextItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final LinearLayout root;

  public HtmlTextBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private HtmlTextBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.textView.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 4 is the id this class pairs with text in notifyPropertyChanged; other ids return false
    // without touching state.
    if (4 == variableId) {
      setText((String) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setText(String Text) {
    this.text = Text;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String text = this.text;
    Spanned htmlText = null;
    boolean textJavaLangObjectNull = false;

    if ((dirtyFlags & 0x3L) != 0) {

            // read (text) == (null)
            textJavaLangObjectNull = (text) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(textJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
    }
    // Null is mapped to an empty string before parsing, so fromHtml never receives null. For
    // example, null yields an empty Spanned and clears the text, while "<b>Hi</b>" yields a bold
    // "Hi".
    if ((dirtyFlags & 0x3L) != 0) {

            // read Html.fromHtml((text) == (null) ? "" : text)
            htmlText = Html.fromHtml(textJavaLangObjectNull ? "" : text);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, htmlText);
            // Content description exists only from API level 4, so older platforms get the styled
            // text but no description.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.root.setContentDescription(htmlText);
            }
    }
  }
  // dirty flag
  private long dirtyFlags = -1;
  /* flag mapping
      flag 0 (0x1L): text
      flag 1 (0x2L): null
      flag 2 (0x4L): (text) == (null) ? "" : text, text not null
      flag 3 (0x8L): (text) == (null) ? "" : text, text null
    flag mapping end*/
}
