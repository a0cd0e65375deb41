/*
 * Robolectric tests of the settings rows and of the ad consent prompt. settings() reaches
 * SettingsActivity the way a user would, from MainActivity's settings button. tap() moves the main
 * looper's clock on before each click so that the row's throttle lets the click through, then
 * returns whatever intent was started. resolve() makes a given VIEW URI resolvable once activity
 * checking is on, and answer() presses a button of the latest dialog. TestSupport resets the
 * static state before each test, so every test starts from a new process state.
 */
package com.renmelix.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.renmelix.diary.activity.ChangeRecoveryQuestionActivity;
import com.renmelix.diary.activity.LockMainActivity;
import com.renmelix.diary.activity.LockSetNewPasswordActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.activity.OrganizePasswordsLockSettings;
import com.renmelix.diary.activity.SettingsActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingsTest extends TestSupport {

    private SettingsActivity settings() {
        // This state is set before MainActivity is created, so its startup already sees a stored
        // PIN and isBack set to true. TestSupport sets isBack back to false before every test.
        PreferencesManager.getInstance(app()).setStringValue("pin", "1234");
        UIApplication.isBack = true;
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btnSettings);
        // next() launches the last intent that MainActivity started, and the generic return type
        // casts it. A different screen would fail here with a ClassCastException.
        return next(main);
    }

    /** Taps a row after the 1.5 s throttle; returns what it started. */
    private Intent tap(Activity a, int id) {
        // Moving the clock on by 2 s, more than the 1.5 s throttle, also runs any delayed tasks.
        // Without this, a second tap in the same test would land inside the throttle and start
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(a, id);
        // The shadow hands out each started intent once. The result is null when the click started
        // nothing, including when the app showed a toast instead.
        return shadowOf(a).getNextStartedActivity();
    }

    private void resolve(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package and class names can be any values. A ResolveInfo only needs an ActivityInfo
        // for the intent to count as resolvable.
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void everyRowDoesItsJobOncePerThrottle() {
        SettingsActivity s = settings();
        String pkg = s.getPackageName();
        assertEquals(OrganizePasswordsLockSettings.class.getName(), tap(s, R.id.setPassword).getComponent().getClassName());
        assertEquals(ChangeRecoveryQuestionActivity.class.getName(), tap(s, R.id.changeRecovery).getComponent().getClassName());
        Intent share = tap(s, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text must end in the store
        // query "?id=" followed by this app's package.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + pkg));
        Intent mail = tap(s, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + s.getString(R.string.feedbackMail), mail.getDataString());
        assertEquals(s.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(s.getString(R.string.privacyPolicyUrl), tap(s, R.id.privacy).getDataString());
        // This click comes without moving the clock, so it falls inside the throttle window after
        // the previous tap and nothing is started.
        click(s, R.id.privacy);
        assertNull(shadowOf(s).getNextStartedActivity());

        // From here on, Robolectric rejects intents that no activity resolves, as on a device with
        // no store or mail app. Each row then shows its error toast instead of starting anything.
        shadowOf(app()).checkActivities(true);
        assertNull(tap(s, R.id.rate));
        assertEquals(s.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        assertNull(tap(s, R.id.moreApps));
        assertEquals(s.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());
        // The same feedback row succeeded above only because activity checking was still off.
        assertNull(tap(s, R.id.feedback));
        assertEquals(s.getString(R.string.st_no_mail), ShadowToast.getTextOfLatestToast());
        // Once only the web URL resolves, rate falls back to http. After the market URI is also
        // registered, both resolve and rate uses market.
        resolve("http://play.google.com/store/apps/details?id=" + pkg);
        assertEquals("http", tap(s, R.id.rate).getScheme());
        resolve("market://details?id=" + pkg);
        assertEquals("market", tap(s, R.id.rate).getScheme());
    }

    @Test
    public void withdrawRowOnlyAfterConsentAndItAsksAgain() {
        // The row stays hidden while no consent answer has been stored.
        assertEquals(View.GONE, settings().findViewById(R.id.withdrawConsent).getVisibility());
        launch(LockMainActivity.class);
        // LockMainActivity shows the consent dialog because no answer is stored yet. The positive
        // button stores consent, so the settings screen opened next shows the withdraw row.
        answer(DialogInterface.BUTTON_POSITIVE);
        SettingsActivity s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.withdrawConsent).getVisibility());
        tap(s, R.id.withdrawConsent);
        // Withdrawing puts the consent dialog back on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstStartAsksConsentOnceAndKeepsTheAnswer() {
        // With no PIN stored, the launcher leads to LockSetNewPasswordActivity, and the consent
        // dialog opens over it.
        Activity set = next(launchApp());
        assertTrue(set instanceof LockSetNewPasswordActivity);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(consent.isShowing());
        next(launchApp());
        // After a second launch, the latest dialog is still the same object. This shows that no
        // new prompt appeared, because the negative answer was stored.
        assertSame(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadingGoesAwayAndNoAdPathsRunTheAction() {
        PreferencesManager.getInstance(app()).setStringValue("pin", "1234");
        Activity lock = launch(LockMainActivity.class);
        // Both lock screens must end with the loading view gone, even though no ad is ever served.
        assertEquals(View.GONE, lock.findViewById(R.id.st_loading).getVisibility());
        Activity set = launch(LockSetNewPasswordActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.st_loading).getVisibility());
        SettingsActivity s = settings();
        click(s, R.id.btnBack);
        assertTrue(s.isFinishing());
    }
}
