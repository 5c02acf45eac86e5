package com.velvinex.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

//pager adapter for the objective and theory sections
public class TopicSections extends FragmentPagerAdapter {
    String bundleData1;
    String bundleData2;
    public TopicSections(FragmentManager fm) {
        super(fm);
    }

    /**
     * getItem reads these values when it builds each page, so they need to be set before the pager
     * creates its fragments.
     */
    public void subjects(String bundleData1,String bundleData2)//data from a previous page
    {
        this.bundleData1=bundleData1;//saving the data
        this.bundleData2=bundleData2;

    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // Both keys go to both fragments. Each fragment reads its own key, e.g. "Th" for
        // TheoryFragment.
        Bundle bundle= new Bundle();//this code is used to transfer the data saved here to the different fragments
        bundle.putString("OBJ",bundleData1);
        bundle.putString("Th",bundleData2);
        // Positions must stay in step with getPageTitle and getCount; any other position returns
        // null.
        switch (position)//depending on the position of the fragments swiped
        {
            case 0:
                fragment = new ObjectivesFragment();//go to object fragment
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new TheoryFragment();//go to theory fragment
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)//position is processed to determine the title of each page
      {
          case 0:return "Objectives";
          case 1:return "Theory";
            default: return null;
      }

    }

    @Override
    public int getCount() {
        return 2;//plotting 2 fragments...
    }
}
