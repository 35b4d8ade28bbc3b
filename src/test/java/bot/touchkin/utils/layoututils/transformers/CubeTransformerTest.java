/*
 * Checks that CubeTransformer hides a page at position -0.7 and shows it again at -0.3, so
 * visibility depends on how far the page is from the centre.
 */
package bot.touchkin.utils.layoututils.transformers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CubeTransformerTest {

    @Test
    public void onlyPagesNearTheCentreStayVisible() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        View page = new View(RuntimeEnvironment.getApplication());
        // The page is added to a pager before it is transformed, which gives it a parent as it
        // would have in real paging.
        pager.addView(page);
        CubeTransformer transformer = new CubeTransformer();

        transformer.transformPage(page, -0.7f);
        assertEquals(View.INVISIBLE, page.getVisibility());

        transformer.transformPage(page, -0.3f);
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
