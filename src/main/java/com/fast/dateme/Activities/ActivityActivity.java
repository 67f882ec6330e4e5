/*
 * Step after GenderActivity: four choice buttons behave like a radio group, highlighting the
 * pressed one before moving on to HabitsActivity. Every button shares one handler, next. It resets
 * all of them to the deselected look and then marks the pressed view as selected. On API 21 and
 * later this uses background tint lists; older versions fall back to plain background colors. The
 * choice itself is not stored.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class ActivityActivity extends AppCompatActivity {

    Button btnStudent;
    Button btnWorker;
    Button btnUnemployed;
    Button btnDoesntMatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);

        btnStudent = findViewById(R.id.btnStudent);
        btnStudent.setOnClickListener(v -> next(v));

        btnWorker = findViewById(R.id.btnWorker);
        btnWorker.setOnClickListener(v -> next(v));

        btnDoesntMatter = findViewById(R.id.btnDoesntMatter);
        btnDoesntMatter.setOnClickListener(v -> next(v));

        btnUnemployed = findViewById(R.id.btnUnemployed);
        btnUnemployed.setOnClickListener(v -> next(v));
    }


    /**
     * Resetting all four buttons first leaves only one highlighted, even when the user comes back
     * and picks another option.
     */
    private void next(View buttonPressed) {

        // setBackgroundTintList exists only from Lollipop on, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnStudent.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnWorker.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnUnemployed.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnDoesntMatter.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));

            buttonPressed.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_selected));

        } else {
            btnStudent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnWorker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnUnemployed.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnDoesntMatter.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            buttonPressed.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // This activity is not finished, so pressing back returns here with the last pick still
        // highlighted.
        startActivity(new Intent(this, HabitsActivity.class));
    }
}
