/*
 * Builds the two pages of UserData: position 0 is a DailyMockFragment and position 1 a
 * SuperMockFragment, each given a fresh bundle with "edttext" set to "ChangeData".
 */
package com.velvinex.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class UserSectionsAdapter extends FragmentPagerAdapter {
    public UserSectionsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1; getCount's 2 keeps the pager within that
        // range.
        Fragment fragment=null;
        Bundle bundle = new Bundle();
        bundle.putString("edttext","ChangeData");
        switch (position)
        {
            case 0:
                fragment = new DailyMockFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new SuperMockFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)
        {
            case 0:
                return "Daily Mock";
            case 1:
                return "Super Mock";
        }
        // Positions past 1 have no title, matching getItem's null page.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
