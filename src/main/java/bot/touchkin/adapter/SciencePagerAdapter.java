/*
 * Pages through science slides as fragments. Each page is built from the content entry at its
 * position, with a page/total label, the shared URL and a banner chosen by position.
 */
package bot.touchkin.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bot.touchkin.model.ScienceContent;
import bot.touchkin.ui.dialogs.ScienceDialog;

public class SciencePagerAdapter extends FragmentStatePagerAdapter {

    ScienceContent scienceContent;

    public SciencePagerAdapter(FragmentManager fm, ScienceContent scienceContent) {
        super(fm);
        this.scienceContent = scienceContent;

    }

    @Override
    public int getCount() {
        // The last content entry gets no page: with 5 entries there are 4 pages, positions 0 to 3.
        return scienceContent.getContents().size() - 1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        ScienceDialog.ScienceFragment fragment = (ScienceDialog.ScienceFragment) item;
        return item;
    }

    @Override
    public Fragment getItem(int position) {

        ScienceContent.Content slideContent = (ScienceContent.Content) scienceContent.getContents().get(position);
        // The label uses the full entry count, so with 5 entries the pages read 1/5 to 4/5.
        ScienceDialog.ScienceFragment fragment = ScienceDialog.ScienceFragment.newInstance(slideContent.getTitle(), slideContent.getMessage(), (position + 1) + "/" + scienceContent.getContents().size(), scienceContent.getUrl(), getBannerUrl(position));
        // Read more shows only at position size minus 2, which is the last page; with 5 entries
        // that is position 3.
        if (scienceContent.getContents().size() - 2 == position) {
            fragment.showReadMore = true;
        } else {
            fragment.showReadMore = false;
        }
        return fragment;
    }

    /**
     * Positions 0 to 2 each get their own banner, and every later position shares one default.
     */
    String getBannerUrl(int position) {
        switch (position) {
            case 0:
                return "https://cdn.media.example/gifs/banner1.jpg";
            case 1:
                return "https://cdn.media.example/gifs/banner2.jpg";
            case 2:
                return "https://cdn.media.example/gifs/banner3.jpg";
            default:
                return "https://cdn.media.example/gifs/banner1.jpeg";

        }
    }
}
