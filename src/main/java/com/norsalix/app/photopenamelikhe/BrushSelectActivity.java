/*
 * Builds one square ImageView per brush from Brushes.getAll into the brushList layout, colouring
 * the background of the one whose index matches the "brushId" extra, which defaults to 0 when
 * absent. Tapping a view returns that brush's index under the same key and closes the screen.
 */
package com.norsalix.app.photopenamelikhe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telneza.drawing.Brush;
import com.telneza.drawing.Brushes;

/**
 * Lists the brushes by their textures, the one passed in "brushId" highlighted; a tap returns
 * the chosen index as "brushId" with RESULT_OK.
 */
public class BrushSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.brush_select);
        LinearLayout list = (LinearLayout) findViewById(R.id.brushList);
        int current = getIntent().getIntExtra("brushId", 0);
        // Converts 64 dp to pixels; at density 2.0 each item is 128 px square with 16 px padding
        // on every side.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int pad = size / 8;
        Brush[] brushes = Brushes.getAll(this);
        // brush is final so each click listener captures its own brush rather than the loop's last
        // one.
        for (final Brush brush : brushes) {
            ImageView item = new ImageView(this);
            item.setImageResource(brush.textureResId);
            item.setPadding(pad, pad, pad, pad);
            if (brush.index == current)
                item.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK, new Intent().putExtra("brushId", brush.index));
                    finish();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }
}
