/*
 * Unlock screen that rebuilds its pages on every resume, with one tab per unlock method that is
 * set up. It adds a fingerprint page when the sensor check passes and the "cfinger" preference is
 * true (default true), a pattern page when a "pattern" string is stored, and a PIN page when a
 * "pin" string is stored. mPages records which method each pager position holds, so the prompt
 * text can follow the selected page. If neither pattern nor PIN is stored, onResume opens
 * LockSetNewPasswordActivity and finishes instead. setError counts failures and opens
 * ResetPasswordActivity on every third one.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cms.CMSMain;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternLockMainFragment;
import com.renmelix.diary.fragments.PinLockMainFragment;
import com.renmelix.diary.fragments.TabFingerprintFragment;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.helpers.LoadingManagerNEW;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import java.util.ArrayList;

public class LockMainActivity extends LockTabActivity{
    LockModePagerAdapter adapter;
    /**
     * Parallel to the adapter's pages: entry i is the method code of page i (0 pattern, 1 PIN, 2
     * fingerprint), appended in the same order the fragments are added.
     */
    ArrayList<Integer> mPages = new ArrayList<>();
    /**
     * Failures since the reset screen was last opened; it returns to 0 only on the third failure.
     */
    int numberOfErrorAtemp = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingManagerNEW.getInstance().onCreate(this);
        // Created once here and then emptied and refilled by setupViewPager on each resume.
        adapter = new LockModePagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Skips positions that have no entry, so a selection outside the current page list
                // does nothing.
                if (mPages.size()>position) {
                    switch (mPages.get(position)) {
                        case 0:
                            setMessage(getString(R.string.draw_pattern));
                            break;
                        case 1:
                            setMessage(getString(R.string.enter_pin));
                            break;
                        case 2:
                            setMessage(getString(R.string.fingerprint_message));
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    void setupViewPager()
    {
        // The adapter is detached before it is emptied and is attached again only after the new
        // pages are added.
        viewPager.setAdapter(null);
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        mPages.clear();

        // Any exception from the fingerprint check is swallowed, so pattern and PIN pages are
        // still added and only the fingerprint tab is left out.
        try {
            // Fingerprint is added first, so when enabled it becomes page 0 and its prompt is the
            // first one shown.
            if (FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this) && PreferencesManager.getInstance(this).getBooleanValue("cfinger", true)) {
                adapter.addFragment(new TabFingerprintFragment(), "");
                mPages.add(2);
            }
        }catch (Exception e){

        }

        if (PreferencesManager.getInstance(this).getStringValue("pattern",null)!=null){
            adapter.addFragment(new PatternLockMainFragment(), "");
            mPages.add(0);
        }

        if (PreferencesManager.getInstance(this).getStringValue("pin",null)!=null){
            adapter.addFragment(new PinLockMainFragment(), "");
            mPages.add(1);
        }


        // The first page's prompt is set here directly rather than through the page-change
        // listener. For example, with fingerprint off and both pattern and PIN stored, mPages is
        // [0, 1] and the pattern prompt is shown.
        if (mPages.size()>0)
        switch (mPages.get(0)){
            case 0:
                setMessage(getString(R.string.draw_pattern));
                break;
            case 1:
                setMessage(getString(R.string.enter_pin));
                break;
            case 2:
                setMessage(getString(R.string.fingerprint_message));
                break;
        }



        tabLayout.setVisibility(View.VISIBLE);
        // With a single method there is nothing to switch between, so the tabs are hidden but keep
        // their layout space (INVISIBLE, not GONE).
        if (mPages.size()==1)
        {
            tabLayout.setVisibility(View.INVISIBLE);
            // The sensor is checked a second time here; the toast appears only if this check
            // reports the sensor as unavailable.
            if (mPages.get(0)==2 && !FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this))
            {
                Toast.makeText(this,getString(R.string.please_setup_fingerprint_error),Toast.LENGTH_SHORT).show();
            }
        }


        viewPager.setAdapter(adapter);
        // A limit of 3 keeps every page alive, since at most three are ever added.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    public void setError() {
        // Worked example: failures 1 and 2 only count; failure 3 resets the count to 0 and opens
        // the reset screen, so failure 6 opens it again.
        numberOfErrorAtemp++;
        if (numberOfErrorAtemp==3){
            numberOfErrorAtemp = 0;
            Intent intent = new Intent(this,ResetPasswordActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // First run: with no lock to unlock, the user sets one first.
        if (PreferencesManager.getInstance(this).getStringValue("pin", null) == null && PreferencesManager.getInstance(this).getStringValue("pattern", null) == null) {
            startActivity(new Intent(this, LockSetNewPasswordActivity.class));
            finish();
            return;
        }

        CMSMain.resume(this, this);
        // Rebuilding on each resume picks up lock settings changed while the screen was away.
        setupViewPager();
    }

    @Override
    public void onPause() {
        super.onPause();
        CMSMain.pause(this);
        // Fingerprint listening stops whenever the screen pauses.
        FingerPrintHelper.getInstance(this).stopListening();
    }



    @Override
    public void onBackPressed() {

        // The flag is raised before asking for the exit interstitial. If one is shown,
        // takeoverADhiddenForActionID clears the flags and exits once it is hidden.
        UIApplication.isBack = true;
        // When this returns false, the flags are cleared at once and every activity in the task is
        // finished.
        if (!CMSMain.showExitInterstitialForActionID(this,getString(R.string.cms_app_exit))){
            UIApplication.isBack = false;
            UIApplication.shouldLock = false;
            finishAffinity();
        }

    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        // Only the app-exit action ends the task; other action IDs reach super only.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_exit))){
            UIApplication.isBack = false;
            UIApplication.shouldLock = false;
            finishAffinity();
        }
    }

}
