/*
 * Settings screen. It shows the user name and ID stored in the sharedPrefs preferences, the app
 * version code, and a keep-awake switch. The switch state is saved under State and applied as the
 * window's keep-screen-on flag. A delete icon clears daily mock records through AppDB. The other
 * handlers are wired from the layout and open the store page, the FAQ, the user data screen, an
 * email draft and social links.
 */
package com.velvinex.quiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {
    TextView userName,userID;
    /**
     * Other screens reach the same stored values only by opening preferences with this same name.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    AppDB appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        userName = findViewById(R.id.userName);
        userID = findViewById(R.id.userID);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // One editor is created here and reused by the switch listener; each apply writes in the
        // background.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // read the stored user name and ID
        String UserName = sharedPreferences.getString("UserName", "");
        // Missing values default to an empty string, so the text then reads "ID: " with nothing
        // after it.
        String UserID = sharedPreferences.getString("UserID", "");
        userName.setText("Username: " + UserName);
        userID.setText("ID: "+UserID);

        TextView version=findViewById(R.id.version);
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            // If the package lookup fails, the stack trace is printed and the version text keeps
            // its layout default.
            version.setText("Version("+String.valueOf(info.versionCode)+"):Check Updates");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Switch SimpleSwitch = findViewById(R.id.keepAwake);
        ImageView deleteDATA = findViewById(R.id.deleteData);
        appDB = new AppDB(this);

        // The listener is registered before the saved state is restored below. setChecked fires it
        // whenever the saved value differs from the switch's current state, so restoring On also
        // re-saves State and adds the keep-screen-on flag.
        SimpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {            // switch turn on
                    // Setting the same checked value inside its own listener does not fire the
                    // listener again, because the state does not change.
                    SimpleSwitch.setChecked(true);
                    SimpleSwitch.setText("On");
                    editor.putBoolean("State",true);
                    editor.apply();
                    // The on branch adds the keep-screen-on flag; the off branch clears it.
                    getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }else{         // otherwise, turn off
                    SimpleSwitch.setChecked(false);
                    SimpleSwitch.setText("off");
                    editor.putBoolean("State",false);
                    editor.apply();
                    getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }
            }
        });

        // State defaults to false when it was never saved, which shows the switch as off.
        if (sharedPreferences.getBoolean("State",false)){
            SimpleSwitch.setChecked(true);
            SimpleSwitch.setText("On");
        }else{
            SimpleSwitch.setChecked(false);
            SimpleSwitch.setText("Off");
        }

        deleteDATA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast follows this call directly, with no check of its outcome.
                appDB.deleteDailyMock();

                Toast.makeText(Settings.this, "Daily Mock records deleted!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void BACK(View view){
        finish();
    }

    public void PinRecovery(View view){
        Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
    }

    public void CheckUpdates(View view){

        Intent intent=new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException when no app handles the link; of the link
        // handlers, only Gmail catches it.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velvinex.quiz&hl=en&gl=US"));
        startActivity(intent);
    }

    public void Faqs(View view){
        startActivity(new Intent(this,FaqActivity.class));
    }

    public void Gmail(View view){
        try {
            String to = "contact@studyquiz.example";
            String subject = "Issue/Suggestion";
            String message = "My Issue/Suggestion is....";

            // A mailto link with ACTION_VIEW opens an email app; the subject and body extras are
            // used only by apps that read them.
            Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + to));
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, message);

            // If no app handles mailto, a toast says so.
            startActivity(email);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No email app found", Toast.LENGTH_LONG).show();
        }
    }

    public void FB(View view){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://fb.me/examplepage"));
        startActivity(intent);
    }

    public void Tele(View view){
      Intent intent=new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://t.me/joinchat/INVITE_CODE"));
      startActivity(intent);
    }

    public void userDATA(View view){
        // Opens the user data screen on top of this one.
        startActivity(new Intent(this,UserData.class));
    }
}
