package com.melrivel.teacherexam.base;

/**
 * Base of the old version's plain pages (about, feedback, agreement, start): a layout, usually with
 * a top bar, bound and set up like every screen of BaseActivity.
 */
public abstract class BaseTopBarActivity extends BaseActivity {
}
