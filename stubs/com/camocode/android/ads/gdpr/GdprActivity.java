// Stand-in for the maker's GDPR consent screen: a plain screen built in code (no layout
// resource) whose Accept button stores PERSONALIZED consent for GdprHelper and returns RESULT_OK.
package com.camocode.android.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;

public class GdprActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        TextView text = new TextView(this);
        text.setText("We use your data to personalise ads. Please accept to continue.");
        layout.addView(text);

        Button accept = new Button(this);
        accept.setText("Accept");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GdprHelper.storeStatus(GdprActivity.this, ConsentStatus.PERSONALIZED);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(accept);

        setContentView(layout);
    }
}
