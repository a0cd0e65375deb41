/*
 * Shows the stored recovery question and checks the typed answer; a right answer removes the PIN
 * and pattern and opens the screen for a new lock. It extends CMSAppCompatActivity rather than
 * MasterActivity, so it runs no lock check when it resumes.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.CMSAppCompatActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * The stored recovery question; the right answer lets the user set a new lock.
 */
public class ResetPasswordActivity extends CMSAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_question);
        findViewById(R.id.questionSpinner).setVisibility(View.GONE);
        final PreferencesManager preferences = PreferencesManager.getInstance(this);
        // The stored question is an index into lk_questions; with none stored, the first question
        // shows.
        int question = Integer.parseInt(preferences.getStringValue("recovery_question", "0"));
        ((TextView) findViewById(R.id.questionText)).setText(getResources().getStringArray(R.array.lk_questions)[question]);
        final EditText answer = findViewById(R.id.answerInput);
        findViewById(R.id.btnAnswer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed answer is trimmed and compared ignoring case; when no answer is stored
                // the comparison with null is false, so every attempt is wrong.
                if (answer.getText().toString().trim().equalsIgnoreCase(preferences.getStringValue("recovery_answer", null))) {
                    // The forgotten lock goes; the new one is then the only one.
                    preferences.setStringValue("pin", null);
                    preferences.setStringValue("pattern", null);
                    startActivity(new Intent(ResetPasswordActivity.this, LockSetNewPasswordActivity.class));
                    finish();
                } else {
                    Toast.makeText(ResetPasswordActivity.this, R.string.lk_wrong_answer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
