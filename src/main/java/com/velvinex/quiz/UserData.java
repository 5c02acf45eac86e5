/*
 * Shows the daily mock and super mock pages in a swipeable pager with matching tabs, pages and
 * titles both supplied by UserSectionsAdapter.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class UserData extends AppCompatActivity {

    public ViewPager viewPager;
    public  UserSectionsAdapter userSectionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        userSectionsAdapter=new UserSectionsAdapter(getSupportFragmentManager());
        viewPager=(ViewPager)findViewById(R.id.userPager);
        viewPager.setAdapter(userSectionsAdapter);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        // Linking after the adapter is set lets the tabs take their labels from its page titles,
        // "Daily Mock" and "Super Mock".
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Closes this screen; the view argument is unused.
     */
    public void BACK(View view) {
        finish();
    }

}
