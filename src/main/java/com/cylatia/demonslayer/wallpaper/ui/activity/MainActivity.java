/*
 * Builds the main screen from two parts: a ViewPager whose adapter hands out four fragments made
 * once with the activity and titled from the tabs string array, and a search field. Every edit of
 * the search field is pushed as a string to the filter method of all four fragments, not only the
 * visible one. The fragments array is the state both parts share, so the adapter's getItem and the
 * search loop reach the same objects.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.ui.fragment.BaseFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.CategoryFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.FeaturedFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.MoreAppFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.RandomFragment;

/**
 * Tabs for albums, featured, random and more apps; the search box in the toolbar hands its text
 * to each tab's filter.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The array order is the tab order and must line up with the titles array, since getItem and
     * getPageTitle both index by the same position.
     */
    private final BaseFragment[] mFragments = {CategoryFragment.newInstance(),
            FeaturedFragment.newInstance(), RandomFragment.newInstance(), MoreAppFragment.newInstance()};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager viewPager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab is resumed; the tabs next
        // to it are created but held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        EditText edtSearch = findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs the filter of every tab, including with an empty string once the
                // box is cleared.
                for (BaseFragment fragment : mFragments) {
                    fragment.filter(s.toString());
                }
            }
        });
    }
}
