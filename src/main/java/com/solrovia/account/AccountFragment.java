package com.solrovia.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.login.UserLoginActivity;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.sign.SignDetailsActivity;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.account.userinfo.UserInforActivity;
import com.solrovia.account.widget.RoundImageViewByXfermode;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.mobo.sdk.util.StringUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.mobo.sdk.util.ToastUtil;
import com.solrovia.my.activity.MenumoreActivity;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;
import com.solrovia.toolbox.hotspot.PersonHotSpotActivity;
import com.solrovia.toolbox.utils.ShortcutUtil;

/**
 * Shows the signed-in user's avatar, nick and level, and routes the tool and account entries. It
 * listens for login, network and profile-update events so the header refreshes without reopening
 * the fragment.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, SystemEventListener {
    public static final String TAG = "AccountFragment";

    private Context mContext;

    private ViewGroup mContentView;
    private RoundImageViewByXfermode header_img;
    private LinearLayout userlevelrelayout;
    private TextView mUsername;

    private String headerTempUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = (ViewGroup) inflater.inflate(R.layout.account_fragment, container, false);

        // Listeners are registered before the views exist, so an event that fires during this call
        // would reach setUserInfo with mUsername still null.
        addEvent();
        initView();
        // The first fill happens here, but later changes arrive only through onEvent or the result
        // of request 15.
        setUserInfo();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        header_img = (RoundImageViewByXfermode) mContentView.findViewById(R.id.header_img);
        RelativeLayout phone_layout = (RelativeLayout) mContentView.findViewById(R.id.phone_layout);
        RelativeLayout passward_layout = (RelativeLayout) mContentView.findViewById(R.id.passward_layout);
        RelativeLayout email_layout = (RelativeLayout) mContentView.findViewById(R.id.email_layout);
        RelativeLayout avatar_layout = (RelativeLayout) mContentView.findViewById(R.id.avatar_layout);
        userlevelrelayout = (LinearLayout) mContentView.findViewById(R.id.user_level_img_relayout);
        RelativeLayout menu_titile_layout = (RelativeLayout) mContentView.findViewById(R.id.menu_titile_layout);
        mUsername = (TextView) mContentView.findViewById(R.id.user_name);

        RelativeLayout user_grade_layout = (RelativeLayout) mContentView.findViewById(R.id.user_grade_layout);

        RelativeLayout sign_in = (RelativeLayout) mContentView.findViewById(R.id.sign_in);

        user_grade_layout.setOnClickListener(this);
        sign_in.setOnClickListener(this);

        phone_layout.setOnClickListener(this);
        passward_layout.setOnClickListener(this);
        email_layout.setOnClickListener(this);
        header_img.setOnClickListener(this);
        menu_titile_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_img) {
            startUserActivity();
        } else if (id == R.id.phone_layout) {
            startPersonHotSpotActivity();
        } else if (id == R.id.passward_layout) {
            startCleanActivity();
        } else if (id == R.id.email_layout) {
            startOneKeySpeedUpResultActivity();
        } else if (id == R.id.sign_in) {
            startSignDetailsActivity();
        } else if (id == R.id.menu_titile_layout) {
            startMenumoreActivity();
        } else if (id == R.id.user_grade_layout) {
            startUserGradeActivity();
        }
    }

    private void setUserInfo() {
        // The network check comes first, so with no connection the "no network" text is shown even
        // when a session exists, and the avatar and level are not updated.
        if (!TelephoneUtil.isNetworkAvailable(mContext)) {
            mUsername.setText(getString(R.string.user_no_network));
        } else if (SessionManage.isLogined()) {
            UserSessionInfo info = SessionManage.getSessionUserInfo();
            setHeader(info.headurl);
            // Falls back to the account name when nick is empty. optString in UserSessionInfo
            // gives "" for a missing nick, so the fallback covers both cases.
            setNick(TextUtils.isEmpty(info.nick) ? info.account : info.nick);
            // The level is drawn only in the logged-in branch, so after a logout the old level
            // image stays until something else clears it.
            UserData.setlevelImg(mContext, userlevelrelayout);
        } else {
            mUsername.setText(R.string.user_not_login);
        }
    }

    public void setNick(String name) {
        // nullToString keeps setText from receiving null when both nick and account are missing.
        mUsername.setText(StringUtil.nullToString(name));
    }


    public void setHeader(String url) {
        UserData.setHeaderImg(header_img, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 15 is the request code used by startUserActivity. Results for the login request (1000)
        // fall to default, and a login is picked up through ACCOUNT_LOGIN_SUCCESS instead.
        switch (requestCode) {
            case 15:
                if (data != null) {
                    // Refreshes only when the profile screen reports "user_ischange" as true. A
                    // null intent, for example on back navigation, leaves the header as it is.
                    boolean isChange = data.getBooleanExtra("user_ischange", false);
                    if (isChange) {
                        setUserInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startSignDetailsActivity() {
        if (SessionManage.isLogined()) {
            Intent i = new Intent(mContext, SignDetailsActivity.class);
            startActivity(i);
        } else {
            startLoginActivity();
        }
    }

    public void startLoginActivity() {
        Intent i = new Intent(mContext, UserLoginActivity.class);
        // Request code 1000 is not handled in onActivityResult.
        startActivityForResult(i, 1000);
    }

    public void startCleanActivity() {
        MoboEvent.onEvent(getActivity(), "tool_cleanup_onclick");
        Intent cleanIntent = new Intent(getActivity(), CleanActivity.class);
        startActivity(cleanIntent);
    }

    public void startUserActivity() {
        if (!SessionManage.isLogined()) {
            startLoginActivity();
        } else {
            Intent nine = new Intent(mContext, UserInforActivity.class);
            // Must stay 15 to match the case in onActivityResult, or profile edits will not
            // refresh the header.
            startActivityForResult(nine, 15);
        }

    }

    public void startOneKeySpeedUpResultActivity() {
        MoboEvent.onEvent(getActivity(), "tool_speedup_onclick");
        Intent i = new Intent(getActivity(), OneKeySpeedUpResultActivity.class);
        startActivity(i);
        // The shortcut is created on every click of this entry, right after the screen is started.
        ShortcutUtil.createSpeedupShortcut(getActivity());
    }

    public void startPersonHotSpotActivity() {
        MoboEvent.onEvent(getActivity(), "tool_hotspot_onclick");
        Intent intent = new Intent(getActivity(), PersonHotSpotActivity.class);
        startActivity(intent);
    }

    public void startMenumoreActivity() {
        Intent i = new Intent(getActivity(), MenumoreActivity.class);
        startActivity(i);
    }

    public void startUserGradeActivity() {
        if (SessionManage.isLogined()) {
            UserData.startWebAcitivity(mContext);
        } else {
            startLoginActivity();
        }
    }

    /**
     * Each addListener here pairs with a removeListener in removeEvent. That method takes only the
     * event type, so it drops whatever listener is registered for these types, not just this
     * fragment.
     */
    public void addEvent() {

        SystemEvent.addListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS, this);
        SystemEvent.addListener(SystemEventConst.NETWORK_AVAILABLE, this);
        SystemEvent.addListener(SystemEventConst.ACCOUNT_USERINFO_UPDATE, this);

    }

    public void removeEvent() {
        SystemEvent.removeListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
        SystemEvent.removeListener(SystemEventConst.NETWORK_AVAILABLE);
        SystemEvent.removeListener(SystemEventConst.ACCOUNT_USERINFO_UPDATE);

    }

    @Override
    public void onEvent(SystemEventConst eventType, Intent data) {
        // Both events re-read the session from SessionManage rather than from the intent data,
        // which is ignored.
        if (eventType == SystemEventConst.ACCOUNT_LOGIN_SUCCESS || eventType == SystemEventConst.ACCOUNT_USERINFO_UPDATE) {
            setUserInfo();
        } else if (eventType == SystemEventConst.NETWORK_AVAILABLE) {
            // Auto-login runs only when no session exists, so a returning network does not log in
            // again over a live session.
            if (!SessionManage.isLogined()) {
                // This callback can fire after the fragment is detached. mContext stays set from
                // onCreateView, so the toasts below still use it.
                AccountBusiness.getInstance().autoLogin(mContext, new AbstractRequestor.OnRequestListener() {
                    @Override
                    public void onSuccess(AbstractRequestor requestor) {
                            /*事件监听回调onEvent被触发的条件是此方法被调用，
                            所以不要在此方法中进行其他操作，否在会出现递归。
                          */
                        SystemEvent.fireEvent(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
                    }

                    @Override
                    public void onFailed(AbstractRequestor requestor, int errorCode) {
                        // Only codes 100101 and 1 show a toast; any other failure is silent.
                        if (errorCode == 100101) {
                            ToastUtil.showToast(mContext, R.string.user_login_failure);
                        } else if (errorCode == 1) {
                            ToastUtil.showToast(mContext, R.string.user_operation_failure);
                        }
                    }
                });

            }
        }
    }
}
