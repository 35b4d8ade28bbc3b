/*
 * Checks that data binding works for layouts from two binding modules. One is an in-app layout
 * inflated through DataBindingUtil and given a button model built by Gson. The other is an app
 * layout inflated plainly and then bound from its root view. Each test sets variables on the
 * binding, calls executePendingBindings and reads the text that landed in the views.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding2.LabeledTextBinding;
import com.google.gson.Gson;
import inapp.wysa.InAppModel;
import inapp.wysa.LayoutIds;
import inapp.wysa.databinding.InAppTextButtonBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sleep.app.relax.calm.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperTest {

    @Test
    public void bindingsFromBothMappersShowTheirValues() {
        // The themed wrapper makes attributes referenced by the layouts resolve against AppTheme
        // rather than the bare application context.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        // In-app layout, through InAppDataBinderMapper.
        InAppTextButtonBinding button = DataBindingUtil.inflate(inflater, LayoutIds.item_button_plane, null, false);
        // The style object carries only a title colour, so the binding's style expressions run
        // against a partly filled model.
        button.setButton(new Gson().fromJson("{\"title\":\"Later\",\"style\":{\"title\":\"#112233\"}}", InAppModel.Button.class));
        // Bindings are applied lazily, so without this flush the text view would still hold its
        // layout default when asserted.
        button.executePendingBindings();
        assertEquals("Later", button.titleView.getText().toString());

        // App layout inflated without binding, then bound by its root tag.
        assertEquals(R.layout.pricing_cta, new DataBinderMapperImpl().getLayoutId("layout/pricing_cta_0"));
        View view = inflater.inflate(R.layout.pricing_cta, null, false);
        LabeledTextBinding cta = DataBindingUtil.bind(view);
        // Only the first and third labels are set, and the asserts read children 0 and 2 of the
        // root row, so the labels must land in child order.
        cta.setFirstLabel("$4.99");
        cta.setThirdLabel("per month");
        cta.executePendingBindings();
        ViewGroup row = (ViewGroup) cta.getRoot();
        assertEquals("$4.99", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("per month", ((TextView) row.getChildAt(2)).getText().toString());
    }

    @Test
    public void aTextButtonWithoutAStyleShowsItsTitle() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        InAppTextButtonBinding button = DataBindingUtil.inflate(inflater, LayoutIds.item_button_plane, null, false);
        // This payload has no style key at all, so the binding must show the title without any
        // style from the payload.
        button.setButton(new Gson().fromJson("{\"title\":\"Later\",\"action\":\"dismiss\"}", InAppModel.Button.class));
        button.executePendingBindings();
        assertEquals("Later", button.titleView.getText().toString());
    }
}
