package com.renmelix.diary;

/**
 * Base of the screens that need AppCompat; MasterActivity already is one.
 */
public class MasterAppCompatActivity extends MasterActivity {
}
