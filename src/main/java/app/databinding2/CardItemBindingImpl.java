/*
 * Fills a card row from one CardsItem: day and month texts from the item's parsed date, a header
 * text, and a title and subtitle rendered from HTML. setItem stores the item, sets dirty bit 0x1
 * and asks for a rebind, while invalidateAll sets the flags to 0x2. executeBindings later takes
 * and clears the flags under the lock and, when either bit is set, writes all five text views in
 * one pass. The views come from mapBindings, which finds six views in the inflated layout.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class CardItemBindingImpl extends CardItemBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.TextView dayText;
    @NonNull
    private final android.widget.TextView monthText;
    @NonNull
    private final android.widget.TextView headerText;
    /**
     * Pending-change bits: 0x1 after setItem, 0x2 after invalidateAll. Starting at -1 sets every
     * bit, so the binding reports pending work even before the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns six views indexed by their binding slot, and the private constructor
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes subtitleText and slot 4 becomes titleText; slots 0 to 3 hold the root,
        // day, month and header views.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]);
        this.root = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared once the views have been found.
        this.root.setTag(null);
        this.dayText = (android.widget.TextView) bindings[1];
        this.dayText.setTag(null);
        this.monthText = (android.widget.TextView) bindings[2];
        this.monthText.setTag(null);
        this.headerText = (android.widget.TextView) bindings[3];
        this.headerText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Any other id returns false without touching state, and a
        // non-CardsItem value for id 5 fails the cast.
        if (5 == variableId) {
            setItem((bot.touchkin.model.CardsItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(
            @Nullable bot.touchkin.model.CardsItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and reset inside the lock, so a setItem that runs after this point
            // sets a fresh bit and schedules another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.CardsItem item = this.item;
        java.lang.String itemGetParseDateDD = null;
        java.lang.String subtitle = null;
        java.lang.String itemGetParseDateMMM = null;
        android.text.Spanned itemTitleJavaLangObjectNullCloneItemTitleToHtml = null;
        java.lang.String title = null;
        java.lang.String header = null;
        android.text.Spanned itemSubtitleJavaLangObjectNullCloneItemSubtitleToHtml = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item every value stays null, so all five views are set to no text.
            if (item != null) {
                header = item.getHeader();
                itemGetParseDateMMM = item.getParseDate("MMM");
                title = item.getTitle();
                subtitle = item.getSubtitle();
                itemGetParseDateDD = item.getParseDate("dd");
            }

            // Title and subtitle are parsed as HTML, so a title of "<b>New</b>" shows in bold; a
            // null string skips parsing and clears the view.
            itemTitleJavaLangObjectNullCloneItemTitleToHtml = title != null ? android.text.Html.fromHtml(title) : null;
            itemSubtitleJavaLangObjectNullCloneItemSubtitleToHtml = subtitle != null ? android.text.Html.fromHtml(subtitle) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, itemGetParseDateDD);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthText, itemGetParseDateMMM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, header);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleJavaLangObjectNullCloneItemSubtitleToHtml);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitleJavaLangObjectNullCloneItemTitleToHtml);
        }
    }

}
