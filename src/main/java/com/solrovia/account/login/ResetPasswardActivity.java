/*
 * Screen for setting a new password on the current account. onCreate reads the account and haspwd
 * extras before initView, which uses them to show the account and to decide whether the
 * old-password row is visible. Pressing the save button runs checkOldPassword, then the checks in
 * resetPassword, then setPasswardServer. setPasswardServer shows the waiting view, calls
 * AccountBusiness.resetPwd and handles the result in its listener.
 */
package com.solrovia.account.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.account.R;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.provider.UserSessionInfoDao;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.ui.WaitingView;
import com.solrovia.mobo.sdk.util.ToastUtil;

/**
 * 修改密码
 */
public class ResetPasswardActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView right_view_save;

	private ImageView commonBack;

	private TextView forget_ps;

	private EditText old_passward;
	private LinearLayout old_passward_layout;
	private TextView current_account;
	private EditText first_passward;
	private EditText second_passward;

	/**
	 * Holds the haspwd extra, defaulting to 0; only the value 1 makes the old-password row visible
	 * and required.
	 */
	private int isAutoAccount;
	private String currentAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_reset_passward);
		try {
			currentAccount = getIntent().getStringExtra("account");
			isAutoAccount = getIntent().getIntExtra("haspwd", 0);
		} catch (Exception e) {
		}
		initView();
		// Created after initView but before any click can reach setPasswardServer, which uses it
		// without a null check.
		mWaitingView = new WaitingView(this);
		
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.register) {
			checkOldPassword();

		} else if (i == R.id.common_back) {
			finish();

		} else if (i == R.id.forget_ps) {
			UserData.showEmailPassword(ResetPasswardActivity.this);

		}
	}

	@Override
	public void onDestroy() {
		// Dismisses the waiting view so it does not outlive the activity while a request is
		// pending.
		if (mWaitingView != null) {
			mWaitingView.cancleWaiting();
		}
		super.onDestroy();
	}

	private WaitingView mWaitingView;

	private void initView() {
		View topView = findViewById(R.id.layout_top);
		TextView titleText = (TextView) topView.findViewById(R.id.name_label);
		titleText.setText(R.string.user_reset_pwd);
		
		this.commonBack = (ImageView) topView.findViewById(R.id.common_back);
		this.commonBack.setVisibility(View.VISIBLE);
		this.commonBack.setOnClickListener(this);

		right_view_save = (TextView) topView.findViewById(R.id.register);
		right_view_save.setVisibility(View.VISIBLE);
		right_view_save.setText(R.string.clean_onekey_end);
		right_view_save.setOnClickListener(this);

		old_passward = (EditText) findViewById(R.id.old_passward);
		old_passward_layout = (LinearLayout) findViewById(R.id.old_passward_layout);
		
		if (isAutoAccount == 1) {
			old_passward_layout.setVisibility(View.VISIBLE);
		} else {
			old_passward_layout.setVisibility(View.GONE);
		}
		
		current_account = (TextView) findViewById(R.id.current_account);
		current_account.setText(currentAccount);
		first_passward = (EditText) findViewById(R.id.first_passward);
		second_passward = (EditText) findViewById(R.id.second_passward);
		forget_ps = (TextView) findViewById(R.id.forget_ps);
		forget_ps.getPaint().setAntiAlias(true);
		forget_ps.setOnClickListener(this);
	}

	/**
	 * 检查旧密码是否输入
	 */
	private void checkOldPassword() {
		// The old password is demanded only when its row is visible; otherwise an empty string is
		// passed on as the old password.
		if (old_passward != null && old_passward_layout.getVisibility() == View.VISIBLE) {
			String old_ps = old_passward.getText().toString();
			if (TextUtils.isEmpty(old_ps)) {
				ToastUtil.showToast(this, R.string.reset_hint_old_pwd);
			} else {
				resetPassword(old_ps);
			}
		} else {
			resetPassword("");
		}
	}

	private void resetPassword(String old_ps) {
		if (first_passward != null && second_passward != null) {
			String password = first_passward.getText().toString();
			String againPassword = second_passward.getText().toString();
			// Checks run in order and stop at the first failure, each showing a toast and focusing
			// the first field: length 6 to 12, both entries equal, then UserData.ispass. For
			// example, a 5-character entry fails on length before the two entries are compared.
			if (password.length() < 6) {
				ToastUtil.showToast(this, R.string.pwd_min_lengh);
				first_passward.requestFocus();
			} else if (password.length() > 12) {
				ToastUtil.showToast(this, R.string.pwd_max_lengh);
				first_passward.requestFocus();
			} else if (!password.equals(againPassword)) {
				ToastUtil.showToast(this, R.string.pwd_no_match);
				first_passward.requestFocus();
			} else if (!UserData.ispass(password)) {
				ToastUtil.showToast(this, R.string.pwd_no_format);
				first_passward.requestFocus();
			} else {
				setPasswardServer(old_ps,password);
			}
		}
	}

	/**
	 * 重设密码到服务器
	 * @param old_ps
	 * @param password
	 */
	private void setPasswardServer(String old_ps,String password) {
		//如果两次密码一样，并且不为空，则 请求接口，重设密码
		mWaitingView.showWaiting();
		AccountBusiness.getInstance().resetPwd(this, old_ps, password, new AbstractRequestor.OnRequestListener() {
			
			@Override
			public void onSuccess(AbstractRequestor requestor) {
				mWaitingView.cancleWaiting();
				ToastUtil.showToast(ResetPasswardActivity.this, R.string.rest_pwd_success);
				// Marks the session as having a password and stores it through UserSessionInfoDao;
				// without a session only the toast and finish happen.
				if (SessionManage.getSessionUserInfo() != null) {
					SessionManage.getSessionUserInfo().haspws = 1;
					UserSessionInfoDao.updateOrInsertUserSessionInfo(SessionManage.getSessionUserInfo());
				}
				finish();
			}
			@Override
			public void onFailed(AbstractRequestor requestor, int errorCode) {
				mWaitingView.cancleWaiting();
				// Error 100102 and any unlisted code show a failure toast and close the screen; -3
				// shows its own message and keeps the screen open with the entered values.
				if (errorCode == 100102) {
					ToastUtil.showToast(ResetPasswardActivity.this, R.string.rest_pwd_failure_1);
					finish();
				} else if(errorCode==-3){
					ToastUtil.showToast(ResetPasswardActivity.this, R.string.connect_header_disable_name);
				}else {
					ToastUtil.showToast(ResetPasswardActivity.this, R.string.rest_pwd_failure);
					finish();
				}
			}
		});
	}
}
