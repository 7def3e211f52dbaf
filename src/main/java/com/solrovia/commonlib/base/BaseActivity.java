package com.solrovia.commonlib.base;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类。A support FragmentActivity (not AppCompat: subclasses call
 * requestWindowFeature after super.onCreate).
 */
public class BaseActivity extends FragmentActivity {
}
