/*
 * Sets a new lock code on a single page: a PIN by default, or a pattern when the intent extra
 * "isPinMode" is false. It fills LockTabActivity's view pager with one fragment and a matching
 * prompt, hides the tabs, and pairs CMSMain.resume and CMSMain.pause with the lifecycle.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cms.CMSMain;
import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternSetNewFragment;
import com.renmelix.diary.fragments.PinSetNewFragment;
import com.renmelix.diary.secretdiary.R;

public class LockChangePasswordActivity extends LockTabActivity {

    boolean isPinMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras or without the key, PIN mode is kept.
        if (bundle != null && bundle.containsKey("isPinMode")) {
            isPinMode = bundle.getBoolean("isPinMode");
        }
        setupViewPager(viewPager);
    }

    void setupViewPager(ViewPager viewPager) {
        LockModePagerAdapter adapter = new LockModePagerAdapter(getSupportFragmentManager());

        if (isPinMode) {
            adapter.addFragment(new PinSetNewFragment(), "");
            setMessage(getString(R.string.lock_new_password));
        } else {
            adapter.addFragment(new PatternSetNewFragment(), "");
            setMessage(getString(R.string.lock_new_pattern));
        }

        // INVISIBLE hides the tab strip but keeps its space in the layout.
        tabLayout.setVisibility(View.INVISIBLE);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        CMSMain.resume(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CMSMain.pause(this);
    }
}
