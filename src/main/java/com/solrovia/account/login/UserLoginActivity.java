/*
 * Login screen with account and password fields. initView wires the click, focus and editor-action
 * listeners and prefills the account from the current session. The login button runs login, which
 * checks that both fields are non-empty, shows the waiting view and calls AccountBusiness.login.
 * On success it fires ACCOUNT_LOGIN_SUCCESS, records the session account through
 * UserData.addUserLogin and closes; on failure it shows a toast and stays open for another try.
 */
package com.solrovia.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.account.R;
import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.ui.WaitingView;
import com.solrovia.mobo.sdk.util.ToastUtil;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 0x3E8 equals 1000 in decimal.
	 */
	public static final int REQUEST_CODE_LOGIN = 0x3E8;
	private EditText input_user;
	private ImageView input_pwd_img;
	private EditText input_pwd;
	private ImageView input_user_img;
	private Button login;
	private TextView reset_passward;
	
	private WaitingView mWaitingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.session_user_login);
		initView();
		mWaitingView= new WaitingView(this);
	}

	private void initView() {
		TextView name = (TextView) findViewById(R.id.name_label);
		name.setText(R.string.user_login);
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
		TextView regisiter = (TextView) findViewById(R.id.register);
		// The top bar's register view is hidden on this screen.
		regisiter.setVisibility(View.GONE);

		input_user = (EditText) findViewById(R.id.input_user);
		input_user.setOnEditorActionListener(inputUserOnEditorActionListener);
		input_pwd = (EditText) findViewById(R.id.input_pwd);
		input_pwd_img = (ImageView) findViewById(R.id.input_pwd_img);
		input_user_img = (ImageView) findViewById(R.id.input_user_img);
		reset_passward = (TextView) findViewById(R.id.forget_password);
		reset_passward.setOnClickListener(this);
		login = (Button) findViewById(R.id.user_login);
		login.setOnClickListener(this);

		// 关联焦点事件,指定图片
		input_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus swaps the icons; each field's listener highlights its own
				// icon and dims the other, so losing focus needs no handling.
				if (hasFocus) {
					input_user_img.setImageResource(R.drawable.account_sel);
					input_pwd_img.setImageResource(R.drawable.password_sel_unfocus);
				}
			}
		});

		input_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					input_user_img.setImageResource(R.drawable.account_sel_unfocus);
					input_pwd_img.setImageResource(R.drawable.password_sel);
				}
			}
		});

		// 获取前一个登录用户输入框信息
		UserSessionInfo lastLoginUser = SessionManage.getSessionUserInfo();
		// With a previous session, the account is prefilled and focus goes to the password;
		// otherwise the account field is cleared and focused.
		if (lastLoginUser != null) {
			input_user.setText(lastLoginUser.account);
			input_pwd.requestFocus();
		} else {
			input_user.setText("");
			input_user.requestFocus();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		if (mWaitingView != null) {
			mWaitingView.cancleWaiting();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Dismisses the waiting indicator before the default back handling finishes the screen.
		if (mWaitingView != null) {
			mWaitingView.cancleWaiting();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.common_back) {
			finish();
		} else if (i == R.id.forget_password) {
			UserData.showEmailPassword(UserLoginActivity.this);
		} else if (i == R.id.user_login) {
			login();
		}
	}

	/**
	 * IME_ACTION_NEXT moves focus to the password field and returns true to consume the action;
	 * any other action returns false, which leaves the default handling in place.
	 */
	private TextView.OnEditorActionListener inputUserOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;
			switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT:
				if (input_pwd != null) {
					input_pwd.requestFocus();
				}
				flag = true;
				break;
			}
			return flag;
		}
	};

	public void login() {
		if (input_user != null && input_pwd != null) {
			final String userId = input_user.getText().toString();
			String password = input_pwd.getText().toString();
			// Only emptiness is checked, account first, so a missing account is reported even when
			// the password is also empty.
			if (TextUtils.isEmpty(userId)) {
				ToastUtil.showToast(this, R.string.user_name_is_null);
				input_user.requestFocus();
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(this, R.string.user_password_is_null);
				input_pwd.requestFocus();
			} else {
				//请求登录
				mWaitingView.showWaiting();
				// The waiting view stays up until one of the listener callbacks cancels it.
				AccountBusiness.getInstance().login(this, userId, password, new AbstractRequestor.OnRequestListener() {
					
					@Override
					public void onSuccess(AbstractRequestor requestor) {
						
						// The event is fired before the toast and before the activity closes.
						SystemEvent.fireEvent(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
						
						ToastUtil.showToast(UserLoginActivity.this, R.string.user_login_success);
						// Reads the account from the session, so the session must be populated by
						// the time onSuccess runs.
						UserData.addUserLogin(UserLoginActivity.this, SessionManage.getSessionUserInfo().account);
						
						mWaitingView.cancleWaiting();
						finish();
					}
					@Override
					public void onFailed(AbstractRequestor requestor, int errorCode) {
						// Code -3 gets its own message and every other code gets a generic one; in
						// both cases the screen stays open for another attempt.
						if (errorCode==-3) {
							ToastUtil.showToast(UserLoginActivity.this, R.string.connect_header_disable_name);
							mWaitingView.cancleWaiting();
						} else {
							ToastUtil.showToast(UserLoginActivity.this, R.string.user_login_failure);
							mWaitingView.cancleWaiting();
						}
						
					}
				});
			}
		}
	}
}
