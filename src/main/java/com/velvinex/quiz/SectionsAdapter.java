/*
 * Supplies the three pages of a view pager. Positions 0, 1 and 2 map to core subjects, electives
 * and game fragments, titled Core, Electives and Mocks. Each new fragment gets its own bundle
 * whose edttext key holds ChangeData.
 */
package com.velvinex.quiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SectionsAdapter extends FragmentPagerAdapter {

    public SectionsAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("edttext", "ChangeData");

        // Any position outside 0 to 2 leaves fragment null; getCount keeps the pager asking only
        // for 0, 1 and 2.
        switch (pos) {
            case 0:
                fragment = new CoreSubjectsFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new ElectivesFragment();
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new GameFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "Core";
                break;
            case 1:
                title = "Electives";
                break;
            case 2:
                title = "Mocks";
                break;
        }
        return title;
    }
}
