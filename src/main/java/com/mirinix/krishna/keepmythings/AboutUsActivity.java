/*
 * Shows a fixed screen: on creation it inflates activity_about_us and keeps no other state.
 */
package com.mirinix.krishna.keepmythings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
