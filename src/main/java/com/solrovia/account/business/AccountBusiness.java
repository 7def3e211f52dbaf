package com.solrovia.account.business;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.account.provider.UserSessionInfoDao;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.utils.SystemVal;

public class AccountBusiness {
    public static final String TAG = AccountBusiness.class.getSimpleName();
    private static AccountBusiness instance = null;

    private AccountBusiness() {


    }

    /**
     * Double-checked locking without volatile. The class holds no state, so any instance behaves
     * the same.
     */
    public static AccountBusiness getInstance() {
        if (instance == null) {
            synchronized (AccountBusiness.class) {
                if (instance == null) {
                    instance = new AccountBusiness();
                }
            }
        }
        return instance;
    }


    public void autoLogin(Context ctx, AbstractRequestor.OnRequestListener listener) {
        // Auto login sends only the device id (cuid) and relies on the server to recognise the
        // device.
        LoginRequestor mLoginRequestor = new LoginRequestor(ctx, SystemVal.cuid);
        mLoginRequestor.request(listener);
    }

    public void login(Context ctx, String account, String pwd, AbstractRequestor.OnRequestListener listener) {
        LoginRequestor mLoginRequestor = new LoginRequestor(ctx, account, pwd, SystemVal.cuid, LoginRequestor.LOGIN_NORMAL);
        mLoginRequestor.request(listener);
    }

    public void reward(Context ctx, int type, AbstractRequestor.OnRequestListener listener) {
        RewardRequestor mRewardRequestor = new RewardRequestor(ctx, type);
        mRewardRequestor.request(listener);
    }

    public void bindEmail(Context ctx, String email, AbstractRequestor.OnRequestListener listener) {
        BindEmailRequestor bindEmailRequestor = new BindEmailRequestor(ctx, email);
        bindEmailRequestor.request(listener);
    }

    public void sign(Context ctx, int month, AbstractRequestor.OnRequestListener listener) {
        SignRequestor mSignRequestor = new SignRequestor(ctx, month);
        mSignRequestor.request(listener);
    }

    public void updateNick(Context ctx, String nick, AbstractRequestor.OnRequestListener listener) {
        ResetNickNameRequestor nickNameRequestor = new ResetNickNameRequestor(ctx, nick);
        nickNameRequestor.request(listener);
    }

    public void updateSex(Context ctx, int sex, AbstractRequestor.OnRequestListener listener) {
        SexRequestor nickNameRequestor = new SexRequestor(ctx, sex);
        nickNameRequestor.request(listener);
    }

    public void updateHead(Context ctx, String filePath, AbstractRequestor.OnRequestListener listener) {
        UpdateHeadRequestor headRequestor = new UpdateHeadRequestor(ctx, filePath);
        headRequestor.request(listener);
    }

    public void getTasksList(Context ctx, String date, AbstractRequestor.OnRequestListener listener) {
        TasksListRequestor listRequestor = new TasksListRequestor(ctx, date);
        listRequestor.request(listener);
    }

    /**
     * Only the first non-empty argument, in the order headUrl, nick, sex, email, is applied. For
     * example, passing both a nick and an email saves only the nick.
     */
    public void updateSessionInfo(String headUrl, String nick, int sex, String email) {
        if (SessionManage.getSessionUserInfo() == null) {
            return;
        }
        boolean changed = false;
        if (!TextUtils.isEmpty(headUrl)) {
            SessionManage.getSessionUserInfo().headurl = headUrl;
            changed = true;
        } else if (!TextUtils.isEmpty(nick)) {
            SessionManage.getSessionUserInfo().nick = nick;
            changed = true;
        } else if (sex != 0) {
            SessionManage.getSessionUserInfo().sex = sex;
            changed = true;
        } else if (!TextUtils.isEmpty(email)) {
            SessionManage.getSessionUserInfo().email = email;
            changed = true;
        }
        // The record is persisted before the event fires, so listeners reading SessionManage or
        // the store see the new value. Firing ACCOUNT_USERINFO_UPDATE makes AccountFragment reload
        // the header.
        if (changed) {
            UserSessionInfoDao.updateOrInsertUserSessionInfo(SessionManage.getSessionUserInfo());
            SystemEvent.fireEvent(SystemEventConst.ACCOUNT_USERINFO_UPDATE);
        }
    }

    public void resetPwd(Context ctx, String pws_old, String pws, AbstractRequestor.OnRequestListener listener) {
        ResetPwdRequestor resetPwdRequestor = new ResetPwdRequestor(ctx, pws_old, pws);
        resetPwdRequestor.request(listener);
    }

    public void forgetPwd(Context ctx, String email, AbstractRequestor.OnRequestListener listener) {
        ForgetPwdRequestor forgetPwdRequestor = new ForgetPwdRequestor(ctx, email);
        forgetPwdRequestor.request(listener);
    }

}
