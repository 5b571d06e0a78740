package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norsalix.app.photopenamelikhe.R;

/**
 * Last screen, shown after the user confirms the exit.
 */
public class ThankyouActivity extends AppCompatActivity {
    /**
     * Only shows its layout; it holds no state and starts nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_thankyou);
    }
}
