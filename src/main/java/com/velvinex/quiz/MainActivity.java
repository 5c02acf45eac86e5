/*
 * Hosts the home screen, which is a ViewPager of SectionsAdapter pages linked to a TabLayout,
 * along with click handlers that open the other screens. On create it sends one notifications
 * request through the shared Retrofit client, whose callbacks run on the main thread. It also
 * listens to AdNotificationDialog: a BuyPIN choice opens BUYPIN and a WatchAd choice loads and
 * shows an interstitial.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the Core, Electives and Mocks tabs, and the links to the screens that return here.
 * The server's notifications are stored in AppDB on create.
 */
public class MainActivity extends AppCompatActivity implements AdNotificationDialog.AdDialogListener {
    ViewPager viewPager;
    TabLayout tabLayout;
    AppDB appDB;
    ApiInterface myApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        // The adapter is set before the tabs are linked so the tabs are filled from it straight
        // away.
        viewPager.setAdapter(new SectionsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // appDB and myApi are assigned before the request is queued, so the callback always finds
        // them set when it runs later on the main thread.
        appDB = new AppDB(this);
        myApi = ApiClient.getApiClient().create(ApiInterface.class);
        myApi.serverNotifications().enqueue(new Callback<List<NotifyPOJO>>() {
            @Override
            public void onResponse(Call<List<NotifyPOJO>> call, Response<List<NotifyPOJO>> response) {
                // Retrofit leaves the body null for a non-2xx answer, so an error reply stores
                // nothing.
                if (response.body() == null) {
                    return;
                }
                // One createNotification call per entry, in the order the server sent them, each
                // with its ID, header, body and state.
                for (NotifyPOJO n : response.body()) {
                    appDB.createNotification(n.getNotificationsID(), n.getHeader(), n.getBody(), n.getState());
                }
            }

            @Override
            public void onFailure(Call<List<NotifyPOJO>> call, Throwable t) {
                // A network failure is only logged, and the home screen carries on without new
                // notifications.
                Log.e("error", "notifications");
            }
        });
    }

    /**
     * Called by AdNotificationDialog with the action name and the locked subject's objective and
     * theory names; any act other than BuyPIN or WatchAd does nothing.
     */
    @Override
    public void actionTaken(String act, String objName, String thName) {
        if (act.equals("BuyPIN")) {
            Intent intent = new Intent(this, BUYPIN.class);
            // objName is sent twice, as SubjectObj and as SUBJECT; ElectivesTest and BuyPinTest
            // both expect the two extras to be equal.
            intent.putExtra("SubjectObj", objName);
            intent.putExtra("SubjectTh", thName);
            intent.putExtra("SUBJECT", objName);
            startActivity(intent);
        } else if (act.equals("WatchAd")) {
            // Each WatchAd starts a new load, and the ad is shown as soon as it arrives; no
            // callback handles a failed load, so nothing happens then.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAd.show(MainActivity.this);
                        }
                    });
        }
    }

    /**
     * The open methods take a View, the form a layout's onClick handler needs; each one only
     * starts its screen on top of this one.
     */
    public void openSettings(View view) {
        startActivity(new Intent(this, Settings.class));
    }

    public void openNotifications(View view) {
        startActivity(new Intent(this, Notifcations.class));
    }

    public void openSuperMockScreen(View view) {
        startActivity(new Intent(this, SuperMockSreen.class));
    }

    public void openSuperMock(View view) {
        startActivity(new Intent(this, WelcomeSuperMock.class));
    }

    public void openChallenges(View view) {
        startActivity(new Intent(this, ChallengePicker.class));
    }
}
