/*
 * Collects a line of text and, on Done, trims it; empty input only raises a toast and keeps the
 * screen open. Otherwise it wraps the text in a new TextSticker, stores it in AppState with
 * textPending set, and finishes, leaving the editor to pick the sticker up from that shared state.
 */
package com.norsalix.app.photopenamelikhe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaopo.flying.sticker.TextSticker;

import common.AppState;

/**
 * Takes the text to write on the photo. The text is left pending in AppState as a text sticker,
 * which the editor adds when it resumes.
 */
public class AddTextv extends AppCompatActivity {
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text);
        textInput = (EditText) findViewById(R.id.edt_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces counts as empty and is rejected.
                String text = textInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(AddTextv.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextSticker textSticker = new TextSticker(AddTextv.this);
                textSticker.setText(text);
                AppState.currentTextSticker = textSticker;
                // Both fields are written before finish(), so they are in place by the time the
                // previous screen resumes.
                AppState.textPending = true;
                finish();
            }
        });
    }
}
