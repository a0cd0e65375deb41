/*
 * Lets the user pick a recovery question from a spinner and type its answer, storing both in
 * preferences. The question is kept as the spinner position in string form, and the spinner opens
 * at the stored one, or at the first when none is stored.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * "firstRun": reached while setting up the first lock, so saving goes on to the calendar. A lock
 * is stored by then, so this screen locks like the others.
 */
public class ChangeRecoveryQuestionActivity extends MasterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_question);
        findViewById(R.id.questionText).setVisibility(View.GONE);
        final PreferencesManager preferences = PreferencesManager.getInstance(this);
        final Spinner question = findViewById(R.id.questionSpinner);
        question.setSelection(Integer.parseInt(preferences.getStringValue("recovery_question", "0")));
        final EditText answer = findViewById(R.id.answerInput);
        findViewById(R.id.btnAnswer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = answer.getText().toString().trim();
                // The answer is trimmed first, so an answer of only spaces counts as empty and
                // nothing is saved.
                if (text.isEmpty()) {
                    Toast.makeText(ChangeRecoveryQuestionActivity.this, R.string.lk_answer_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                preferences.setStringValue("recovery_question", String.valueOf(question.getSelectedItemPosition()));
                preferences.setStringValue("recovery_answer", text);
                // Set before leaving so the screen resumed next, the calendar or the one below,
                // skips MasterActivity's lock check.
                UIApplication.isBack = true;
                if (getIntent().getBooleanExtra("firstRun", false)) {
                    startActivity(new Intent(ChangeRecoveryQuestionActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back is a move inside the app too, so the screen below resumes without the lock.
        UIApplication.isBack = true;
        super.onBackPressed();
    }
}
