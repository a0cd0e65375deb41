/*
 * Screen for choosing a new lock, with a pattern page at position 0 and a PIN page at position 1
 * in a pager built once in onCreate. The page-change listener swaps the prompt by position. The
 * pattern prompt is set directly at start because page 0 is shown first. CMS is resumed and paused
 * together with the activity.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cms.CMSMain;
import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternSetNewFragment;
import com.renmelix.diary.fragments.PinSetNewFragment;
import com.renmelix.diary.helpers.LoadingManagerNEW;
import com.renmelix.diary.secretdiary.R;

public class LockSetNewPasswordActivity extends LockTabActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingManagerNEW.getInstance().onCreate(this);
        // The pages are attached before the listener is added, so the listener only handles later
        // page changes.
        setupViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The positions mirror the addFragment order in setupViewPager, so reordering
                // those calls must be mirrored here.
                switch (position)
                {
                    case 0:setMessage(getString(R.string.lock_new_pattern));
                        break;
                    case 1:setMessage(getString(R.string.lock_new_password));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        messageT.setText(getString(R.string.lock_new_pattern));
    }

    /**
     * The parameter shadows the inherited field; onCreate passes that same field.
     */
    void setupViewPager(ViewPager viewPager) {
        LockModePagerAdapter adapter = new LockModePagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new PatternSetNewFragment(),"");
        adapter.addFragment(new PinSetNewFragment(),"");

        viewPager.setAdapter(adapter);
        // A limit of 3 keeps both pages alive, so text entered on one page survives a swipe to the
        // other.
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
