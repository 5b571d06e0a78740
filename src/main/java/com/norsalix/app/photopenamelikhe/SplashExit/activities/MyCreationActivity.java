/*
 * Scans the save folder under external storage, keeps the .png files, and lists their absolute
 * paths through CreationListAdapter. The "no image" view is shown only when nothing was found.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SavePhotolatest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import gallery.ui.CreationListAdapter;

/**
 * Lists the PNG files the editor saved, newest name first. noImageView is static so the delete
 * confirmation in the adapter can show it after the last file is gone.
 */
public class MyCreationActivity extends AppCompatActivity {
    public static View noImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_mycreation);
        // Static and reassigned on every create, so it always holds the view of the most recently
        // created instance.
        noImageView = findViewById(R.id.txt_noimage);
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read; the null check
        // then leaves the list empty and the "no image" view showing.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SavePhotolatest.saveFolderPath).listFiles();
        if (files != null) {
            // Files sort by path name; walking from the end reverses that, so a.png, b.png and
            // c.png are listed c, b, a.
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                // The test is case-sensitive, so a file ending in ".PNG" is skipped like any other
                // non-matching file.
                if (files[i].getName().endsWith(".png")) {
                    paths.add(files[i].getAbsolutePath());
                }
            }
        }
        noImageView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_creations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CreationListAdapter(this, paths));
    }
}
