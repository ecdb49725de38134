/*
 * Entry activity that initializes Firebase, reports the first launch to analytics once, then
 * forwards the launch extras to SplashActivity and closes itself. A RESULT_OK answer to request
 * 222 also reopens the splash screen.
 */
package com.jalnono.eventapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.main.SplashActivity;
import com.google.firebase.FirebaseApp;

public class MainEventappActivity extends AppCompatActivity {

    /**
     * Inicializar Firebase
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("*******  MainEventappActivity  ******* ");
        FirebaseApp.initializeApp(this);
        SharedPreferences pref = getSharedPreferences("", MODE_PRIVATE);
        // The flag defaults to false, so the block below runs until the flag has been stored once.
        // commit writes it synchronously, before the analytics call is made.
        Boolean installed = pref.getBoolean("installled", false);

        if(!installed){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("installled", true);
            editor.commit();
            FirebaseAnalyticsManager.getInstance(getApplicationContext()).updateFirebaseOpenOrInstall(false);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // Copying the extras lets SplashActivity receive whatever the launching intent carried.
        // With no extras, the splash intent goes out without any.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            intent.putExtras(bundle);
        }

        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 222){
            if(resultCode == RESULT_OK){
                Intent intent = new Intent(this, SplashActivity.class);
                finish();
                startActivity(intent);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
