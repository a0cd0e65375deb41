/*
 * Robolectric tests for the app lock: setting a first pattern, unlocking by PIN, pattern or
 * fingerprint, the reset after three wrong tries through the recovery question, and the lock
 * settings screen. Lock and recovery data live in the diary preference file under the keys
 * pattern, pin, recovery_question and recovery_answer, with a pattern stored as its dot digits,
 * such as 0125. The helpers type into fields, draw on the pattern view with synthetic touches,
 * answer dialogs and read which activity was started next.
 */
package com.renmelix.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renmelix.diary.activity.*;
import com.renmelix.diary.customComponents.PatternView;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends TestSupport {

    static PreferencesManager prefs() {
        return PreferencesManager.getInstance(app());
    }

    static String stored(String key) {
        // Returns null when the key is absent, which is how the tests check that a lock is not
        // set.
        return prefs().getStringValue(key, null);
    }

    /** Stores the locks (null: none) and the recovery answer "Rex" to question 1. */
    static void lockWith(String pattern, String pin) {
        // A null passed here removes the key, since setStringValue removes on null.
        prefs().setStringValue("pattern", pattern);
        prefs().setStringValue("pin", pin);
        prefs().setStringValue("recovery_question", "1");
        prefs().setStringValue("recovery_answer", "Rex");
    }

    static ShadowFingerprintManager fingerprintDevice() {
        // The shadow reports hardware and one enrolled print, and the permission is granted, so
        // the lock screen can offer fingerprint.
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        return sensor;
    }

    static void pin(Activity a, String digits) {
        ((EditText) a.findViewById(R.id.pinInput)).setText(digits);
        click(a, R.id.pinOk);
    }

    /** Moves a finger over the dots (0-8, row by row) of the pattern page and lifts it. */
    static void draw(Activity a, int... dots) {
        View v = null, pager = a.findViewById(R.id.viewpager);
        // The pattern view is the root view of one of the activity's fragments; if several
        // qualify, the last one found is used.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof PatternView) v = f.getView();
        }
        // s is the side of a square grid centred in the view.
        float s = Math.min(v.getWidth(), v.getHeight());
        // There is one event per dot plus one more: DOWN on the first dot, MOVE on each later dot,
        // then UP at the last dot again. Dots 0,1,2 give DOWN, MOVE, MOVE, UP.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot d sits in column d%3 and row d/3, at the centre of its third. In a 600-pixel
            // square, dot 5 lands at x = 600*5/6 = 500 and y = 600*3/6 = 300.
            MotionEvent e = MotionEvent.obtain(0, 0, action, (v.getWidth() - s) / 2 + s * (d % 3 * 2 + 1) / 6, (v.getHeight() - s) / 2 + s * (d / 3 * 2 + 1) / 6, 0);
            assertEquals(i == 0, pager.onTouchEvent(e)); // the pager swipes only while no pattern is drawn
            v.dispatchTouchEvent(e);
        }
        idle();
    }

    static void answer(Activity a, String text) {
        ((EditText) a.findViewById(R.id.answerInput)).setText(text);
        click(a, R.id.btnAnswer);
    }

    static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started; the shadow hands out each started intent only
        // once, so repeated checks see only new starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void assertToast(int text) {
        assertEquals(app().getString(text), ShadowToast.getTextOfLatestToast());
    }

    static void action(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
        // Each dialog button must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    static void assertMark(Activity a, int id, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstStartSetsALockThenRecoveryThenCalendar() {
        // With nothing stored, the start screen finishes and opens the screen for setting a lock.
        Activity start = launchApp();
        assertTrue(start.isFinishing());
        Activity set = next(start);
        // Three dots are refused as too short. A four-dot draw is then taken as the first try, and
        // a differing second draw is rejected without storing anything.
        draw(set, 0, 1, 2);
        assertToast(R.string.lk_too_short);
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertToast(R.string.lk_mismatch);
        assertNull(stored("pattern"));
        assertNull(stored("pin"));

        // Two equal draws store the pattern and lead on to the recovery question.
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertEquals("0125", stored("pattern"));
        assertTrue(set.isFinishing());
        Activity question = next(set);
        answer(question, "Rex");
        assertEquals(MainActivity.class.getName(), started(question));
        assertTrue(UIApplication.isBack);
    }

    @Test
    public void laterStartUnlocksOnRightEntryAndBackCloses() {
        lockWith("0125", "1234");
        Activity lock = launchApp();
        // A wrong PIN only shows a toast. The stored pattern then unlocks on the same screen,
        // setting isBack and shouldLock and opening the calendar.
        pin(lock, "9999");
        assertToast(R.string.lk_wrong);
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing() && UIApplication.isBack && UIApplication.shouldLock);
        assertEquals(MainActivity.class.getName(), started(lock));

        Activity again = launchApp();
        // Back on the lock screen closes it and clears shouldLock rather than unlocking.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(UIApplication.shouldLock);
    }

    @Test
    public void thirdWrongTryLeadsToResetByRecoveryAnswer() {
        lockWith(null, "1234");
        Activity lock = launchApp();
        pin(lock, "1111");
        pin(lock, "1111");
        // Two wrong PINs leave the lock screen in place; the third opens the reset screen, which
        // shows question 1 as stored in recovery_question.
        assertNull(started(lock));
        pin(lock, "1111");
        Activity reset = next(lock);
        assertEquals(app().getResources().getStringArray(R.array.lk_questions)[1], ((TextView) reset.findViewById(R.id.questionText)).getText().toString());

        answer(reset, "cat");
        assertToast(R.string.lk_wrong_answer);
        assertNull(started(reset));
        // The answer matches despite different case and surrounding spaces.
        answer(reset, " rEX ");
        assertTrue(reset.isFinishing());
        Activity set = next(reset);
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertEquals("0125", stored("pattern"));
        Intent main = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, main.getFlags() & newTask); // nothing lies below the calendar

        // the forgotten PIN is gone: the unlock screen has the pattern page alone
        assertNull(stored("pin"));
        assertNull(launchApp().findViewById(R.id.pinInput));
    }

    @Test
    public void backFromBackgroundRelocksAndFingerprintUnlocks() {
        lockWith("0125", null);
        ShadowFingerprintManager sensor = fingerprintDevice();
        // Opening a screen while isBack is false brings up the lock screen with relock set. A
        // fingerprint success then just closes it, returning to the screen below without starting
        // a new one.
        Activity left = launch(OrganizePasswordsLockSettings.class);
        Activity lock = next(left);
        assertTrue(lock.getIntent().getBooleanExtra("relock", false));
        sensor.authenticationSucceeds();
        idle();
        assertTrue(lock.isFinishing() && UIApplication.isBack);
        assertNull(started(lock));
    }

    @Test
    public void lockSettingsSetChangeRemoveTurnOff() {
        lockWith(null, "1234");
        fingerprintDevice();
        // With isBack already set, the settings screen opens without the lock screen, unlike in
        // the test before.
        UIApplication.isBack = true;
        Activity settings = launch(OrganizePasswordsLockSettings.class);
        assertMark(settings, R.id.checkboxPin, R.drawable.check);

        click(settings, R.id.patternCL);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The default of true in this read shows that the extra was really set to false, which
        // means pattern mode.
        assertFalse(intent.getBooleanExtra("isPinMode", true));
        Activity change = launch(intent);
        draw(change, 3, 4, 5, 8);
        draw(change, 3, 4, 5, 8);
        assertEquals("3458", stored("pattern"));
        assertTrue(change.isFinishing() && UIApplication.isBack);

        click(settings, R.id.pinCL);
        // Removing the PIN leaves the newly set pattern as the only marked lock.
        action(R.id.btnRemove);
        assertNull(stored("pin"));
        assertMark(settings, R.id.checkboxPin, R.drawable.uncheck);
        assertMark(settings, R.id.checkboxPattern, R.drawable.check);

        click(settings, R.id.fingerCL);
        action(R.id.btnTurnOff);
        // The default of true in this read shows that false was really written.
        assertFalse(prefs().getBooleanValue("cfinger", true));
        assertMark(settings, R.id.checkboxFinger, R.drawable.uncheck);

        click(settings, R.id.patternCL);
        // With a pattern set, its row offers Change, which opens the change screen.
        action(R.id.btnChange);
        assertEquals(LockChangePasswordActivity.class.getName(), started(settings));
    }

    @Test
    public void recoveryQuestionNeedsAnAnswer() {
        Activity question = launch(ChangeRecoveryQuestionActivity.class);
        // An answer of only a space is refused as empty.
        answer(question, " ");
        assertToast(R.string.lk_answer_empty);
        assertNull(stored("recovery_answer"));
        ((Spinner) question.findViewById(R.id.questionSpinner)).setSelection(3);
        answer(question, "Paris");
        // Spinner position 3 is stored as the string 3, and the screen closes without starting
        // another.
        assertEquals("3", stored("recovery_question"));
        assertEquals("Paris", stored("recovery_answer"));
        assertTrue(question.isFinishing());
        assertNull(started(question));
    }
}
