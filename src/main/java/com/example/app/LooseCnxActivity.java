/*
 * Offline screen opened by MainActivity when no network is active. Its back button starts a new
 * MainActivity, which checks connectivity again.
 */
package com.example.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LooseCnxActivity extends Activity {

    TextView textViewNoCnx;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loose_cnx);

        textViewNoCnx = findViewById(R.id.textViewNoCnx);
        btnBack = findViewById(R.id.buttonBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // finish() removes this screen from the back stack, so if the network is still
                // missing the user reaches a new instance of it rather than returning to this one.
                Intent intent = new Intent(LooseCnxActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
