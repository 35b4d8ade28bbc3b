/*
 * Gives a ViewPager one fragment per item, with the fragment kind chosen by the type string:
 * review gives a ReviewFragment, info gives an InfoFragment, and any other type gives a plain
 * empty Fragment. Both kinds receive their item as a Serializable argument under
 * ReviewFragment.ARGS_KEY.
 */
package bot.touchkin.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.List;

public class ReviewInfoPagerAdapter<T extends Serializable> extends FragmentStatePagerAdapter {

    String type;
    List<T> items;


    public ReviewInfoPagerAdapter(FragmentManager fm, String type, List<T> items) {
        super(fm);
        this.type = type;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (type.equals("review")) {
            Fragment fragment = new ReviewFragment();

            Bundle args = new Bundle();
            args.putSerializable(ReviewFragment.ARGS_KEY, items.get(position));
            fragment.setArguments(args);
            return fragment;
        } else if (type.equals("info")) {
            Fragment fragment = new InfoFragment();

            Bundle args = new Bundle();
            args.putSerializable(ReviewFragment.ARGS_KEY, items.get(position));
            fragment.setArguments(args);
            return fragment;
        } else {
            return new Fragment();
        }

    }

    @Override
    public float getPageWidth(int position) {
        // Page width is a fraction of the pager's width. At 0.95 for review pages, the edge of the
        // next page stays visible; every other type fills the pager.
        if (type.equals("review")) {
            return 0.95f;
        } else {
            return 1;
        }
    }


}
