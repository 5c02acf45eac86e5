/*
 * Shows the objective and theory topic pages of a subject as two tabs. The subject names come from
 * the "SubjectObj" and "SubjectTh" extras and are handed to TopicSections, which puts them into
 * each page's arguments.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TopicSelector extends AppCompatActivity {
    TopicSections topicSections;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_selector);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        topicSections=new TopicSections(getSupportFragmentManager());
        viewPager=(ViewPager)findViewById(R.id.TopicsViewPager);
        viewPager.setAdapter(topicSections);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Intent intent = getIntent();
        String data1=String.valueOf(intent.getStringExtra("SubjectObj"));
        String data2=String.valueOf(intent.getStringExtra("SubjectTh"));
        // This must come before the pager first asks for a page, because each page's arguments are
        // filled from these values when it is built. A missing extra arrives as the text "null".
        topicSections.subjects(data1,data2);

    }

    public void BACK(View view) {
        finish();
    }
}
