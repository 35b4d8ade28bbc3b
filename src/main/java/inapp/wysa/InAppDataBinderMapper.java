/*
 * Maps five data-binding layouts of this package to their generated binding classes. Resource ids
 * from LayoutIds are translated through a SparseIntArray into local codes 1 to 5. getDataBinder
 * switches on that code, checks that the view's tag matches the layout's expected tag string, and
 * builds the matching binding implementation. getLayoutId goes the other way, from a tag string
 * back to a LayoutIds value. collectDependencies lists two further mappers, the base-adapters
 * mapper and app.BindingMapper.
 */
package inapp.wysa;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import inapp.wysa.databinding.InAppLinearButtonBindingImpl;
import inapp.wysa.databinding.InAppTextButtonBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class InAppDataBinderMapper extends DataBinderMapper
{
    private static final int LAYOUT_INAPPDIALOGFRAGMENT = 1;
    private static final int LAYOUT_INAPPSTICKYDIALOG = 2;
    private static final int LAYOUT_ITEMBUTTON = 3;
    private static final int LAYOUT_ITEMBUTTONBOARDER = 4;
    private static final int LAYOUT_ITEMBUTTONPLANE = 5;
    /**
     * Capacity 5 matches the five entries put in the static block. SparseIntArray.get returns 0
     * for an absent key, so the local codes start at 1 and 0 means the layout is not one of these.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static
    {
        layoutIds.put(LayoutIds.in_app_dialog_fragment, LAYOUT_INAPPDIALOGFRAGMENT);
        layoutIds.put(LayoutIds.in_app_sticky_dialog, LAYOUT_INAPPSTICKYDIALOG);
        layoutIds.put(LayoutIds.item_button, LAYOUT_ITEMBUTTON);
        layoutIds.put(LayoutIds.item_button_boarder, LAYOUT_ITEMBUTTONBOARDER);
        layoutIds.put(LayoutIds.item_button_plane, LAYOUT_ITEMBUTTONPLANE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies()
    {
        // Each call builds new mapper instances; capacity 2 matches the two entries added.
        ArrayList<DataBinderMapper> list = new ArrayList<>(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new app.BindingMapper());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        // Example: a layoutId not registered above gives 0, the check below fails and the method
        // falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0)
        {
            // A null tag is an error here, thrown before any case is chosen, rather than being
            // reported as a tag mismatch.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the "_0" tag for its layout; any other tag on a registered
            // layout throws IllegalArgumentException naming the received tag. The binding built
            // for each layout is fixed in its case, for example in_app_dialog_fragment yields
            // InAppDialogBindingImpl and item_button yields InAppCardButtonBindingImpl.
            switch(localizedLayoutId)
            {
                case LAYOUT_INAPPDIALOGFRAGMENT:
                {
                    if("layout/in_app_dialog_fragment_0".equals(tag))
                    {
                        return new inapp.wysa.databinding.InAppDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for in_app_dialog_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_INAPPSTICKYDIALOG:
                {
                    if("layout/in_app_sticky_dialog_0".equals(tag))
                    {
                        return new inapp.wysa.databinding.InAppHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for in_app_sticky_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTON:
                {
                    if("layout/item_button_0".equals(tag))
                    {
                        return new inapp.wysa.databinding.InAppCardButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTONBOARDER:
                {
                    if("layout/item_button_boarder_0".equals(tag))
                    {
                        return new InAppLinearButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button_boarder is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTONPLANE:
                {
                    if("layout/item_button_plane_0".equals(tag))
                    {
                        return new InAppTextButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button_plane is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not one of the five registered above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
    {
        // A null or empty array returns null before views[0] is read, so no index error can occur.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0)
        {
            // For a registered layout the first view must carry a tag, otherwise a
            // RuntimeException is thrown.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag)
    {
        // Null maps to 0, the same value returned for an unknown tag.
        if(tag == null) {
            return 0;
        }
        // Inverse of the tag checks in getDataBinder: each accepted tag string returns its
        // LayoutIds resource id.
        switch(tag)
        {
            case "layout/in_app_dialog_fragment_0": return LayoutIds.in_app_dialog_fragment;
            case "layout/in_app_sticky_dialog_0": return LayoutIds.in_app_sticky_dialog;
            case "layout/item_button_0": return LayoutIds.item_button;
            case "layout/item_button_boarder_0": return LayoutIds.item_button_boarder;
            case "layout/item_button_plane_0": return LayoutIds.item_button_plane;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId)
    {
        // No binding-variable ids are mapped here, so this returns null for every input.
        return null;
    }

}
