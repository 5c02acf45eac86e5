/*
 * Robolectric test for UserData's score charts: it writes daily and super mock results into AppDB,
 * starts the activity, waits until its pager holds two pages and reads each page's BarChart back
 * as label=first+second stacked values.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class UserDataTest extends QuizTestBase {

    /** The chart's bars as "label=objectiveHalf+theoryHalf". */
    private static List<String> bars(View page) {
        BarChart chart = page.findViewById(R.id.myData);
        BarData data = ReflectionHelpers.getField(chart, "data");
        List<String> out = new ArrayList<>();
        // Only the first data set is read, and each entry must hold at least two stacked values.
        for (BarEntry entry : data.getDataSets()[0].getEntries()) {
            out.add(chart.getXAxis().getValueFormatter().getFormattedValue(entry.getX()) + "="
                    + entry.getYVals()[0] + "+" + entry.getYVals()[1]);
        }
        return out;
    }

    @Test
    public void chartsShowTheStoredDailyAndSuperMockHalves() {
        AppDB db = new AppDB(org.robolectric.RuntimeEnvironment.getApplication());
        db.AddSubject("DailyMock", "DailyMock_Maths");
        db.UpdateScore("DailyMock", "DailyMock_Maths", "80", "60", 40, 1, 60, 0L);
        // A mock whose theory part is under way (EndOfQuiz cleared THEORY) gets no bar.
        db.AddSubject("DailyMock", "DailyMock_Science");
        db.UpdateThScore("DailyMock", "DailyMock_Science", "", 40, 0, 0, 0);
        db.AddSubject("DailyMock", "DailyMock_English");
        db.UpdateScore("DailyMock", "DailyMock_English", "100.0", "3", 40, 1, 3, 0L);
        db.AddSubject("SuperMock", "SuperMock_English");
        db.UpdateScore("SuperMock", "SuperMock_English", "66.67", "5", 40, 1, 5, 0L);

        // The rows are written before the activity is built, so its setup finds them.
        UserData userData = Robolectric.buildActivity(UserData.class).setup().get();
        waitFor(() -> userData.viewPager.getChildCount() == 2);
        ViewGroup pager = userData.viewPager;
        // Each stored score shows at half its value: Maths 80 and 60 give 40.0 and 30.0, and
        // English 100.0 and 3 give 50.0 and 1.5.
        assertArrayEquals(new String[] {"Maths=40.0+30.0", "English=50.0+1.5"},
                bars(pager.getChildAt(0)).toArray());
        // The second page holds the super mock: 66.67 and 5 give 33.335 and 2.5.
        assertEquals(List.of("English=33.335+2.5"), bars(pager.getChildAt(1)));
    }
}
