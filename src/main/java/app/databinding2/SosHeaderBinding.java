/*
 * Binds an SOS header layout: a title and subtitle taken from SosModel.HeaderTitle, and a content
 * list driven by a SosContentAdapter. Bit 0x1 marks the header, 0x2 the adapter and 0x8 a full
 * refresh. executeBindings tests mask 0x9 for the texts and mask 0xa for the adapter, so setting
 * one variable touches only its own views. Every access to mDirtyFlags is synchronized on the
 * binding.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.SosContentAdapter;
import bot.touchkin.model.SosModel;

public class SosHeaderBinding extends HeaderTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, with every bit pending, until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout container;

    @NonNull
    private final RecyclerView recyclerView;

    public SosHeaderBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // There is no id table, so all four views are found by binding tags: the root at 0, the
        // title and subtitle at 1 and 2, and the list at 3.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private SosHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]);

        this.titleText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false, and a value of the wrong type fails its cast.
        if (23 == variableId) {
            setHeaderTitle((SosModel.HeaderTitle) variable);
        } else if (60 == variableId) {
            setAdapter((SosContentAdapter) variable);
        } else if (73 == variableId) {
            onViewClick((android.view.View) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHeaderTitle(@Nullable SosModel.HeaderTitle HeaderTitle) {
        this.headerTitle = HeaderTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both the 0x9 and 0xa masks, so one full pass rewrites every view
                // even though this assignment drops pending setter bits.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setAdapter(@Nullable SosContentAdapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public void onViewClick(@Nullable android.view.View viewClick) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a setter call made during the pass
            // mark a new bit and request another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SosModel.HeaderTitle headerTitle = this.headerTitle;
        boolean headerSubTitleIsEmpty = false;
        java.lang.String headerTitleHeaderSubTitle = null;
        java.lang.String headerTitleDescription = null;
        int headerSubTitleViewGONEViewVISIBLE = 0;
        SosContentAdapter adapter = this.adapter;

        if ((dirtyFlags & 0x9L) != 0) {

            // titleText shows the header's description. Example: a null subtitle gives false, so
            // the subtitle view stays VISIBLE with no text. An empty subtitle gives true and GONE.
            // A null header behaves like a null subtitle.
            if (headerTitle != null) {
                // read headerTitle.description
                headerTitleDescription = headerTitle.getDescription();
                // read headerTitle.headerSubTitle
                headerTitleHeaderSubTitle = headerTitle.getHeaderSubTitle();
            }


            // read headerTitle.headerSubTitle.isEmpty()
            headerSubTitleIsEmpty = headerTitleHeaderSubTitle != null ? headerTitleHeaderSubTitle.isEmpty() : false;
            if((dirtyFlags & 0x9L) != 0) {
                if(headerSubTitleIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read headerTitle.headerSubTitle.isEmpty() ? View.GONE : View.VISIBLE
                headerSubTitleViewGONEViewVISIBLE = ((headerSubTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, headerTitleDescription);
            TextViewBindingAdapter.setText(this.subtitleText, headerTitleHeaderSubTitle);
            this.subtitleText.setVisibility(headerSubTitleViewGONEViewVISIBLE);
        }
        // A new adapter, or a full refresh, attaches the current adapter; a null adapter detaches
        // the list from any previous one.
        if ((dirtyFlags & 0xaL) != 0) {

            this.recyclerView.setAdapter(adapter);
        }
    }
}
