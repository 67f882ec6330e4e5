/*
 * Step after ActivityActivity: three buttons form a single-choice group. Their shared handler
 * highlights the pressed one and then opens EnterEmailActivity. It uses tint lists on API 21 and
 * later and background colors on older versions. The choice is not stored.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class HabitsActivity extends AppCompatActivity {

    Button btnGood;
    Button btnFew;
    Button btnBad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habits);

        // Field names do not follow the view ids: btnGood is bound to btnNoHabits and btnBad to
        // btnTooHabits.
        btnGood = findViewById(R.id.btnNoHabits);
        btnGood.setOnClickListener(v -> next(v));

        btnFew = findViewById(R.id.btnFewHabits);
        btnFew.setOnClickListener(v -> next(v));

        btnBad = findViewById(R.id.btnTooHabits);
        btnBad.setOnClickListener(v -> next(v));
    }

    /**
     * All three buttons are reset before the pressed view is marked, so exactly one looks
     * selected.
     */
    private void next(View buttonPressed) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnGood.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnFew.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));
            btnBad.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_deselected));


            buttonPressed.setBackgroundTintList(getResources().getColorStateList(R.color.radio_button_selected));

        } else {
            btnGood.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnFew.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnBad.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            buttonPressed.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        startActivity(new Intent(this, EnterEmailActivity.class));
    }
}
