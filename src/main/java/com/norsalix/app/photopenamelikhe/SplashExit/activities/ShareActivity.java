package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SavePhotolatest;

/**
 * Shows the picture the editor has just saved (SavePhotolatest.savedFile) and shares it.
 */
public class ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);
        // Built once in onCreate and reused by the share button, so a later change to savedFile
        // while this screen is open is not picked up.
        final Uri savedUri = Uri.fromFile(SavePhotolatest.savedFile);
        ((ImageView) findViewById(R.id.iv_saved)).setImageURI(savedUri);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, savedUri);
                startActivity(Intent.createChooser(intent, "Share photo"));
            }
        });
    }
}
