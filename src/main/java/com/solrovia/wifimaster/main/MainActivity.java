/*
 * Hosts the main screen. On create it registers for login-success events and starts an auto-login
 * whose success fires that event. It then shows a loading view that leads to the tab pager, either
 * after a first-run enter tap or after a short delay. Building the pager fills mTabLists and the
 * page list in the same order, so tab views created by position match their fragments. Config
 * parameter 102 decides the discover tab and so LAUNCHER_TOOL_INDEX. Notification extras choose
 * the start page and the notification to cancel, and two back presses within two seconds close the
 * app.
 */
package com.solrovia.wifimaster.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.account.AccountFragment;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.branch.AgreementActivity;
import com.solrovia.branch.wifi.WifiBranch;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.ui.CustomViewPager;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.TelephoneUtil;
import com.solrovia.discover.business.DiscoverTabBusiness;
import com.solrovia.discover.fragment.DiscoverFragment;
import com.solrovia.mobo.sdk.MoboSDK;
import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.toolbox.utils.ShortcutUtil;
import com.solrovia.wifi.fragment.WifiFragment;
import com.solrovia.wifi.provider.DatabaseHelper;
import com.solrovia.wifimaster.R;
import com.solrovia.wifimaster.WMApplication;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements SystemEventListener {

    /**
     * Delay in milliseconds before the loading view gives way to the tabs, on starts after the
     * first.
     */
    private static final int MIN_SHOW_TIME = 1500;
    private static final long QUIT_AWAIT_THRESHOLD = 2 * 1000L;
    /**
     * Extra keys read by cancelNotify and notifyAction; a PAGEFROM value equal to FROMNOTIFY marks
     * a launch from a notification, and FROMNOTIFYID carries that notification's id.
     */
    public static final String PAGEFROM = "MainFROM";
    public static final String FROMNOTIFY = "Mainnotify";
    public static final String FROMNOTIFYID = "Mainnotifyid";

    private Context mContext;
    private Handler mHandler = new Handler();
    /**
     * Time of the last unanswered back press; 0 means no wait is running, since the gap to the
     * current time then far exceeds the threshold.
     */
    private long mQuitPressedTime = 0L;
    private long rxCount = 0;
    private String mOldAction = "com.solrovia.wifimaster.toolbox.speedup.SpeedupActivity";
    CustomViewPager viewPager;
    /**
     * Parallel arrays: entry i of the icons goes with entry i of the titles, giving the connect
     * and account tabs in that order.
     */
    private static int[] mIconsDefault = {R.drawable.launcher_btn_conn, R.drawable.launcher_btn_account};
    private static int[] mTitlesDefault = {R.string.connect_label, R.string.launcher_label_user};

    /**
     * Icon and title of the discover tab, inserted between the two default tabs when it is
     * enabled.
     */
    private static int[] mIcons = {R.drawable.launcher_btn_discover};
    private static int[] mTitles = {R.string.launcher_label_discover};

    /**
     * Tab descriptors in display order; setTabView reads them by pager position, so this order
     * must match the page order built in loadMainActivity.
     */
    private List<MainTab> mTabLists = new ArrayList<MainTab>();

    private String mDiscoverTab = "true";
    private Toast mQuitToast;
    private View tabPager;
    private View toolPagerView;
    private boolean islogin = false;

    /**
     * Pager position of the account page: 2 with the discover page present, 1 without. It is set
     * by setTabDiscover and is static, so all instances share it.
     */
    private static int LAUNCHER_TOOL_INDEX = 2;
    private static int LAUNCHER_DISCOVER_INDEX = 1;

    /**
     * Value of the CommandConnection extra; any positive value forces the first page.
     */
    private static int showDialog;

    private static int wifi_page;

    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_main_layout);

        loadingView = findViewById(R.id.loadingView);
        addEvent();

        // Success of the auto-login fires ACCOUNT_LOGIN_SUCCESS through listener, which reaches
        // onEvent only because addEvent has already registered this activity.
        AccountBusiness.getInstance().autoLogin(this, listener);

        if (needToDisplayLauncherImage()) {
            checkLauncherImg();
            DatabaseHelper.getInstance(this).initMoboWiFiTable();
        } else {
            loadMainActivity();
        }
        DiscoverTabBusiness.asyncDiscoverTab(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both read getIntent(), which onNewIntent keeps current, so a notification tapped while
        // this activity exists is handled here too; notifyAction changes nothing until the pager
        // exists.
        cancelNotify();
        notifyAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default handling never finishes the activity; other keys
        // return the superclass result.
        boolean needNotSuper = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isQuitAwait()) {
                quit();
            } else {
                // First press: record the time and show the prompt string followed by the app
                // name.
                startQuitWait();
                String quit_string = getString(R.string.press_again_to_quit);
                quit_string += getString(R.string.app_name);
                mQuitToast = Toast.makeText(mContext.getApplicationContext(), quit_string, Toast.LENGTH_SHORT);
                mQuitToast.show();
            }
        } else {
            needNotSuper = super.onKeyDown(keyCode, event);
        }
        return needNotSuper;
    }

    @Override
    public void onPause() {
        // Resetting here means a press before leaving and one after returning never count as a
        // double press.
        cancelQuitWait();
        super.onPause();
    }

    private void initMainTab() {
        // The value is kept in mDiscoverTab so that setTabDiscover decides the pages from the same
        // value that decided the tabs.
        mDiscoverTab = ConfigParamsBusiness.getParamValue(102);
        for (int i = 0; i < mIconsDefault.length; i++) {
            MainTab tab = new MainTab(mIconsDefault[i], mTitlesDefault[i]);
            mTabLists.add(tab);
        }

        if (isDiscoverTab(mDiscoverTab)) {
            // With discover enabled the list becomes connect, discover, account, the same order
            // setTabDiscover gives the pages.
            mTabLists.add(1, new MainTab(mIcons[0], mTitles[0]));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        removeEvent();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the notification handling in onResume reads the new extras
        // rather than the launching ones.
        setIntent(intent);
    }

    private void initActionBar() {
        final View redPointIV = findViewById(R.id.redPointIV);
        // The red dot stays until the share button is tapped once, since that tap stores
        // IS_SHARE_APP as true.
        boolean isShareApp = PreferenceUtil.getBoolean(mContext, "IS_SHARE_APP");
        if (isShareApp) {
            redPointIV.setVisibility(View.GONE);
        } else {
            redPointIV.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.wifi_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtil.putBoolean(mContext, "IS_SHARE_APP", true);
                redPointIV.setVisibility(View.GONE);
                MoboEvent.onEvent(mContext, "app_share");
                // Sends plain text through a chooser, with the store link built from this app's
                // package name.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                String text = "Mobo WiFi https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
            }
        });
    }

    private boolean needToDisplayLauncherImage() {
        return true;
    }

    private void checkLauncherImg() {
        // On the first start the tabs load only after the enter button is tapped; later starts
        // load them after MIN_SHOW_TIME.
        loadingView.setVisibility(View.VISIBLE);
        boolean isNotFirstStart = PreferenceUtil.getBoolean(mContext, "IS_NOT_FIRST_START");
        if (!isNotFirstStart) {
            final Button enterBtn = (Button) loadingView.findViewById(R.id.enterBtn);
            TextView agreementTV = (TextView) loadingView.findViewById(R.id.agreementTV);
            enterBtn.setVisibility(View.VISIBLE);
            agreementTV.setVisibility(View.VISIBLE);

            final String loading_tip = getString(R.string.loading_tip);
            String loading_agreement = getString(R.string.loading_agreement);
            // The agreement text follows the tip, so the clickable span covers exactly its range:
            // a 10-character tip and an 8-character agreement give the span 10 to 18.
            SpannableString spannableString = new SpannableString(loading_tip + loading_agreement);
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(final View widget) {
                    mContext.startActivity(new Intent(mContext, AgreementActivity.class));
                }

                @Override
                public void updateDrawState(final TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.loading_agreement));
                    ds.setUnderlineText(true);
                }
            }, loading_tip.length(), loading_tip.length() + loading_agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementTV.setText(spannableString);
            // LinkMovementMethod makes the span react to taps, and the transparent highlight keeps
            // the tapped text from being tinted.
            agreementTV.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTV.setHighlightColor(Color.TRANSPARENT);

            enterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Storing the flag first lets a later start skip this screen, and lets onEvent
                    // record logins.
                    PreferenceUtil.putBoolean(mContext, "IS_NOT_FIRST_START", true);
                    loadMainActivity();
                }
            });
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMainActivity();
                }
            }, MIN_SHOW_TIME);
        }
    }

    private void loadMainActivity() {
        // initMainTab must run before the tab layout gets the pager, because the custom tab views
        // read mTabLists by position.
        initMainTab();
        initActionBar();
        loadingView.setVisibility(View.GONE);
        ViewGroup tab = (ViewGroup) findViewById(R.id.tab);
        tabPager = LayoutInflater.from(mContext).inflate(R.layout.custom_tab_text, tab, false);
        tab.addView(tabPager);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        viewPager.setSmoothScroll(false);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_tab_icon, container, false);

                ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
                TextView textView = (TextView) view.findViewById(R.id.tab_text);

                setTabView(position, icon, textView);
                return view;
            }
        });


        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        pages.add(FragmentPagerItem.of(mContext.getString(R.string.connect_label), WifiFragment.class));
        pages.add(FragmentPagerItem.of(mContext.getString(R.string.launcher_label_tool), AccountFragment.class));
        // Adds the discover page at index 1 when enabled and sets LAUNCHER_TOOL_INDEX, which
        // getTabAt and the page listener below depend on.
        setTabDiscover(pages);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        viewPagerTab.setViewPager(viewPager);

        // Read before getTabIndex, which returns 0 whenever this value is positive.
        showDialog = getIntent().getIntExtra("CommandConnection", 0);
        viewPager.setCurrentItem(getTabIndex());

        // The yellow dot marks the account tab until the user first reaches it, tracked by
        // isenteraccount.
        toolPagerView = viewPagerTab.getTabAt(LAUNCHER_TOOL_INDEX);
        if (toolPagerView != null && !PreferenceUtil.getBoolean(mContext, "isenteraccount", false)) {
            toolPagerView.findViewById(R.id.yellowPointIV).setVisibility(View.VISIBLE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records whether the connect page is the current one.
                WifiBranch.isWiFiFragment = position == 0;

                // First arrival on the account page hides the dot and stores isenteraccount, so
                // the dot does not return.
                if (position == LAUNCHER_TOOL_INDEX && !PreferenceUtil.getBoolean(mContext, "isenteraccount", false)) {
                    if (toolPagerView != null) {
                        toolPagerView.findViewById(R.id.yellowPointIV).setVisibility(View.INVISIBLE);
                    }

                    PreferenceUtil.putBoolean(mContext, "isenteraccount", true);
                }

                if (position == LAUNCHER_TOOL_INDEX) {
                    UserData.showAutoAccount(mContext);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The scroll callback repeats the same checks. It fires many times per scroll, so
                // showAutoAccount can run repeatedly while the reported position is the account
                // page.
                if (position == LAUNCHER_TOOL_INDEX && !PreferenceUtil.getBoolean(mContext, "isenteraccount", false)) {
                    if (toolPagerView != null) {
                        toolPagerView.findViewById(R.id.yellowPointIV).setVisibility(View.INVISIBLE);
                    }

                    PreferenceUtil.putBoolean(mContext, "isenteraccount", true);
                }

                if (position == LAUNCHER_TOOL_INDEX) {
                    UserData.showAutoAccount(mContext);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        MoboEvent.onEvent(mContext, "app_main");

        ShortcutUtil.updateSpeedupShortcut(mContext, mOldAction);
        MoboSDK.requestTask(mContext);

        if (showDialog > 0) {
            viewPager.setCurrentItem(0);
        }
        // Records the account of a session that already exists when the tabs are built.
        if (SessionManage.getSessionUserInfo() != null) {
            UserData.addUserLogin(mContext, SessionManage.getSessionUserInfo().account);
        }
        // Applies a notification action now, since onResume may have run before the pager existed
        // and changed nothing.
        notifyAction();
    }

    private boolean isQuitAwait() {
        // Example: a first press at time T and a second at T+1500 give 1500 < 2000, so the app
        // quits; a second press at T+2500 starts the wait again.
        return (System.currentTimeMillis() - mQuitPressedTime) < QUIT_AWAIT_THRESHOLD;
    }

    private void quit() {
        hideQuitToast();
        ((WMApplication) getApplication()).closeApplication(mContext);
    }

    private void hideQuitToast() {
        if (mQuitToast != null) {
            mQuitToast.cancel();
            mQuitToast = null;
        }
    }

    private void startQuitWait() {
        mQuitPressedTime = System.currentTimeMillis();
    }

    private void cancelQuitWait() {
        mQuitPressedTime = 0;
    }

    private int getTabIndex() {
        String isDiscoverTab = ConfigParamsBusiness.getParamValue(102);
        // Opens page 1 only when no connection command is present, Wi-Fi is enabled, and parameter
        // 102 is empty or exactly "true". Unlike isDiscoverTab, a value such as "yes" keeps the
        // first page.
        if (showDialog <= 0 && TelephoneUtil.isWifiEnable(MainActivity.this)
                && (TextUtils.isEmpty(isDiscoverTab) || isDiscoverTab.equals("true"))) {
            return 1;
        } else {
            return 0;
        }
    }


    private void setTabDiscover(FragmentPagerItems pages) {
        if (isDiscoverTab(mDiscoverTab)) {
            pages.add(1, FragmentPagerItem.of(mContext.getString(R.string.launcher_label_discover), DiscoverFragment.class));
            LAUNCHER_TOOL_INDEX = 2;
        } else {
            LAUNCHER_TOOL_INDEX = 1;
        }
    }

    private void setTabView(int pos, ImageView icon, TextView textView) {
        // Position indexes mTabLists directly, so the pager must not have more pages than the
        // list.
        MainTab tab = mTabLists.get(pos);
        icon.setImageDrawable(mContext.getResources().getDrawable(tab.rId));
        textView.setText(mContext.getString(tab.sId));
    }


    private boolean isDiscoverTab(String isDiscoverTab) {
        // Empty or null counts as enabled; only a value that trims to "false" disables, so " false
        // " hides the tab and "no" shows it.
        return TextUtils.isEmpty(isDiscoverTab) || !isDiscoverTab.trim().equals("false");
    }


    private void cancelNotify() {
        String from = getIntent().getStringExtra(PAGEFROM);
        int notityid = getIntent().getIntExtra(FROMNOTIFYID, 0);
        // Only notification launches with a positive id cancel anything; failures are printed and
        // ignored.
        if (FROMNOTIFY.equals(from)) {
            if (notityid > 0) {
                try {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(notityid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyAction() {
        String from = getIntent().getStringExtra(PAGEFROM);
        if (FROMNOTIFY.equals(from)) {
            int act = getIntent().getIntExtra("NOTIFYCATION_ACTION_KEY", 0);
            // Action 0 selects the first page and action 1 the discover position. Afterwards the
            // stored action is reset to 0, so later resumes with this intent select the first
            // page. Other actions are ignored, and nothing changes while viewPager is null.
            switch (act) {
                case 0:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                        getIntent().putExtra("NOTIFYCATION_ACTION_KEY", 0);
                    }

                    break;
                case 1:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(LAUNCHER_DISCOVER_INDEX);
                        getIntent().putExtra("NOTIFYCATION_ACTION_KEY", 0);
                    }
                    break;
            }
        }
    }

    public void addEvent() {
        // Paired with removeEvent in onDestroy; removal is by event constant, not by this
        // listener.
        SystemEvent.addListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS, this);
    }

    public void removeEvent() {
        SystemEvent.removeListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
    }

    @Override
    public void onEvent(SystemEventConst e, Intent i) {
        if (e == SystemEventConst.ACCOUNT_LOGIN_SUCCESS) {
            // Before the first-run enter tap no login is recorded here; loadMainActivity records
            // the session account once the tabs are built.
            boolean isNotFirstStart = PreferenceUtil.getBoolean(mContext, "IS_NOT_FIRST_START");
            if (isNotFirstStart) {
                UserData.addUserLogin(mContext, SessionManage.getSessionUserInfo().account);
            }
        }
    }

    /**
     * Handed to autoLogin; success becomes the ACCOUNT_LOGIN_SUCCESS event, and failure does
     * nothing.
     */
    AbstractRequestor.OnRequestListener listener = new AbstractRequestor.OnRequestListener() {
        @Override
        public void onSuccess(AbstractRequestor requestor) {
            SystemEvent.fireEvent(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
        }

        @Override
        public void onFailed(AbstractRequestor requestor, int eCode) {

        }
    };
}
