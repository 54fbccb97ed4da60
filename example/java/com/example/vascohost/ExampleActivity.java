/*
 * Host activity that builds the ad layout, makes it the activity's whole content view, and only
 * afterwards calls its init with the activity.
 */
package com.example.vascohost;

import android.app.Activity;
import android.os.Bundle;

import jp.co.quatevan.smartphone.vasco.sdk.QuatevanVascoLayout;

/**
 * The example host app's activity: it shows the ad view as its content.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuatevanVascoLayout ad = new QuatevanVascoLayout(this);
        setContentView(ad);
        ad.init(this);
    }
}
