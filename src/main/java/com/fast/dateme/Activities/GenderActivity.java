/*
 * Step after EnterAgeActivity: three buttons act as a single-choice group. Their shared handler
 * highlights the pressed one and then opens ActivityActivity. The highlight uses tint lists on API
 * 21 and later and background colors on older versions. The selection is not saved.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class GenderActivity extends AppCompatActivity {

    Button btnMan;
    Button btnWoman;
    Button btnDoesntMatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        btnMan = findViewById(R.id.btnMan);
        btnMan.setOnClickListener(v -> next(v));

        btnWoman = findViewById(R.id.btnWoman);
        btnWoman.setOnClickListener(v -> next(v));

        // The field name differs from the view id it is bound to; this is the third option button.
        btnDoesntMatter = findViewById(R.id.btnDontWant);
        btnDoesntMatter.setOnClickListener(v -> next(v));
    }

    /**
     * Every button is first reset to the deselected look so that only the pressed view stays
     * highlighted.
     */
    private void next(View buttonPressed) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnMan.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnWoman.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnDoesntMatter.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));

            buttonPressed.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_selected));

        } else {
            btnMan.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnWoman.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnDoesntMatter.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            buttonPressed.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // This screen stays on the back stack, so back returns here with the previous pick still
        // shown.
        startActivity(new Intent(this, ActivityActivity.class));
    }
}
