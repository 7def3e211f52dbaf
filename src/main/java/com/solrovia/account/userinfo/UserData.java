/*
 * Static helpers for the account screens, sharing two stores: the preference store, keyed by a
 * constant joined to the user ID, and the current SessionManage session. The sign-in and login
 * helpers come in triples. A reset call clears a per-user "done" mark whenever DateUtil.format of
 * now differs from the stored value, a check call reads that mark, and a put call sets it, so
 * callers must reset before checking. The other helpers load avatar and level-badge images,
 * validate input with regexes, show a forgot-password dialog and open the user-level web page with
 * session parameters.
 */
package com.solrovia.account.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrovia.account.R;
import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.mobo.sdk.business.UrlManager;
import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.net.UrlParse;
import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.mobo.sdk.util.ToastUtil;
import com.solrovia.mobo.sdk.util.content.DateUtil;
import com.solrovia.resmodule.CommonConfigURL;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserData {
	public final static String IMG_SUFFIX = ".jpg";
	/**
	 * LOGIN_TIME and SIGN_TIME hold the last formatted time seen for a user, while LOGIN_TIMED and
	 * SIGN_TIMEED hold the time the reward was marked, or "" when it is not yet marked.
	 */
	public final static String LOGIN_TIME="LOGIN_TIME";
	public final static String LOGIN_TIMED="LOGIN_TIMED";
	private final static String SIGN_TIME="SIGN_TIME";
	private final static String SIGN_TIMEED="SIGN_TIMEED";
	public static long mPicTime = 0;

	/**
	 * Clears the mark only when the formatted time changes, so repeated calls with the same value
	 * keep an earlier putSign_timed; a null UserID still works and yields a key ending in "null".
	 */
	public static void resetSign(Context ctx,String UserID) {
		String dataTime = PreferenceUtil.getString(ctx, SIGN_TIME+UserID, "");
		String curTime=DateUtil.format(new Date());
		if (!curTime.equals(dataTime)) {
			PreferenceUtil.putString(ctx, SIGN_TIME+UserID, curTime);
			PreferenceUtil.putString(ctx, SIGN_TIMEED+UserID, "");
		}
	}
	
	/**
	 * True for any non-empty stored mark, since its value is never compared with now; it relies on
	 * resetSign having cleared a stale mark first.
	 */
	public static boolean issign_cur_phone(Context ctx,String UserID) {
		   String reward_timed = PreferenceUtil.getString(ctx, SIGN_TIMEED+UserID, "");
			if ("".equals(reward_timed))
				return false;
			return true;
	}
	
	public static void putSign_timed(Context ctx ,String UserID){
		String curTime=DateUtil.format(new Date());
		PreferenceUtil.putString(ctx, SIGN_TIMEED+UserID, curTime);
	}

	public static ImageOptions getImageOptions() {
		// HEADER_WIDTH and HEADER_HEIGHT are compile-time constants, so using them above their
		// declaration is legal; the result is a 120dp square center crop with default_image shown
		// while loading and on failure.
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(HEADER_WIDTH),
						DensityUtil.dip2px(HEADER_HEIGHT)).setCrop(true)
				.setUseMemCache(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.default_image)
				.setFailureDrawableId(R.drawable.default_image).build();
		return imageOptions;
	}

	public static ImageOptions getGradeImageOptions() {
		// Badges are 20dp squares with no loading or failure drawable, so a failed badge stays
		// blank.
		ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(20), DensityUtil.dip2px(20))
				.setCrop(true).setUseMemCache(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
		return imageOptions;
	}

	/**
	 * For example, a time of 1234 gives SystemConst.TMP_FILE + "1234.jpg", with no separator added
	 * between the two.
	 */
	public static String headerFilePath(long time) {
		String savePath = SystemConst.TMP_FILE + time;
		savePath += IMG_SUFFIX;
		return savePath;
	}

	public static final int HEADER_WIDTH = 120;
	public static final int HEADER_HEIGHT = 120;

	public static void setHeaderImg(ImageView iv, String url) {
		x.image().bind(iv, url, getImageOptions());
	}

	public static void setUserGradeImg(ImageView iv, String url) {
		x.image().bind(iv, url, getGradeImageOptions());
	}

	public static boolean checkEmail(String em) {
		// Only tests that both characters occur, in any order or position; a null argument throws
		// NullPointerException.
		if (em.contains("@") && em.contains(".")) {
			return true;
		}
		return false;
	}
	
	public static boolean isEmail(String email){
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
        Pattern   p   =   Pattern.compile(str);  
        Matcher   m   =  p.matcher(email);          
        return m.matches();  
    }
	
	
	  public   static   boolean   ispass(String   password){  
		   // Requires 6 to 12 word characters, so "abc12" (5) fails and "abc_123" passes.
		   String str="^[a-zA-Z0-9_]{6,12}$";  
	        Pattern   p   =   Pattern.compile(str);  
	        Matcher   m   =   p.matcher(password);          
	        return m.matches();  
	    }   

	  public   static   boolean   isuser(String   user){  
		   // At least one letter, digit or underscore, so an empty string fails.
		   String str="^[a-zA-Z0-9_]+$";
	        Pattern   p   =   Pattern.compile(str);  
	        Matcher   m   =   p.matcher(user);          
	        return m.matches();  
	    }  
	  
	  public static void showEmailPassword(final Activity context){
		  LayoutInflater mInflater = LayoutInflater.from(context);
		  final   View contentView = mInflater.inflate(R.layout.forget_password_item, null);
		  CustomDialog.Builder builder=new CustomDialog.Builder(context);
		  builder.setTitle(R.string.usergrade_edit_imput_email);
		  final EditText emailText = (EditText) contentView.findViewById(R.id.email);
		  builder.setView(contentView);
		  builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Guards against findViewById returning null when the inflated layout lacks the
				// email id.
				if (emailText != null) {
					 String email  = emailText.getText().toString();
					// The text goes to forgetPwd unvalidated, and the dialog is dismissed right
					// after the request starts, so the result appears only as a toast on the
					// activity.
					AccountBusiness.getInstance().forgetPwd(context, email, new AbstractRequestor.OnRequestListener() {
						
						@Override
						public void onSuccess(AbstractRequestor requestor) {
							ToastUtil.showToast(context, R.string.email_send_reset_success);
							
						}
						
						@Override
						public void onFailed(AbstractRequestor requestor, int errorCode) {
							// Error code 101401 gets its own message, and every other code shares
							// the generic failure text.
							if (errorCode==101401) {
								ToastUtil.showToast(context,R.string.email_send_reset_failure_1);
							}else {
								ToastUtil.showToast(context,R.string.email_send_reset_failure);
							}
						}
					});
					dialog.dismiss();
				}
			}
		});
		  
		  builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		  final CustomDialog dialog = builder.create();
		  dialog.show();
		  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (emailText != null) {
				}
			}
		});
		  
	  }
	  
	  public static void setlevelImg(Context mContext , LinearLayout userlevelrelayout) {
		  // Does nothing unless a session is logged in, and leaves the layout untouched when no
		  // badge URLs are found.
		  if (SessionManage.isLogined()) {
			LogUtil.d("AccountFragment","is login");
			UserSessionInfo info = SessionManage.getSessionUserInfo();
			final String lvImgs = info.lvImg;
			String[] levelImgs = getUserLevelImg(lvImgs);
			if (levelImgs != null && levelImgs.length > 0) {
				// Removing old children first keeps repeated calls from stacking duplicate badges.
				userlevelrelayout.removeAllViews();
				userlevelrelayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < levelImgs.length; i++) {
					ImageView imageView = new ImageView(mContext);
					setUserGradeImg(imageView,levelImgs[i]);
					// The right padding is 8 raw pixels, not dp.
					imageView.setPadding(0, 0, 8, 0);		
					userlevelrelayout.addView(imageView);
				}
			}
		}   
	  }
	  
	  
	  private static String[] getUserLevelImg(String lvImg) {
		  // Drops the first and last characters, then strips backslashes and double quotes. For
		  // example, ["a","b"] gives a,b and then {a, b}. "[]" gives a one-element array holding
		  // "", so a blank badge is bound. Input shorter than two characters throws
		  // StringIndexOutOfBoundsException, and null throws NullPointerException.
		  String lv = lvImg.substring(1, lvImg.length()-1).replaceAll("\\\\", "").replaceAll("\"", "");
		  String[] values = null ;
		  if (lv.indexOf(",")!= -1) {
			  values= lv.split(",");
		  }else {
			  values = new String[1];
			  values[0] = lv;
		}
		  return values;
	}
	  
	  /**
	   * Reads st and account from the session without a login check, so it needs a logged-in
	   * session; setPackage keeps the intent inside this app's package.
	   */
	  public static void startWebAcitivity(Context mContext) {
		String accountUserLevel = CommonConfigURL.getAccountUserLevel();
		UrlParse parse = new UrlParse(accountUserLevel);
		UrlManager.setCommonUrlParam(parse);
		parse.putValue("st", SessionManage.getSessionUserInfo().st);
		parse.putValue("account", SessionManage.getSessionUserInfo().account);
		Intent intent = new Intent(mContext , WebViewActivity.class);
		intent.putExtra("load_url", parse.toString());
		intent.setPackage(CommonLib.mCtx.getPackageName());
		mContext.startActivity(intent);
	  }
	  
	  public static void showAutoAccount(Context ctx ) {
		  // The flag key is global, not per user, and is set only after the toast shows, so being
		  // offline or logged out defers the one-time tip.
		  boolean isTip = PreferenceUtil.getBoolean(ctx, "KEY_IS_SHOW_ACCOUNT", false);
		  if (SessionManage.isLogined() && TelephoneUtil.isNetworkAvailable(ctx)) {
			  if (!isTip) {
				  ToastUtil.showToast(ctx, R.string.user_auto_account_assign);
				  PreferenceUtil.putBoolean(ctx, "KEY_IS_SHOW_ACCOUNT", true);
		        }
			}
	  }

	  
	  /**
	   * Synchronized on the class so that concurrent reset/check/put sequences for the daily login
	   * mark do not interleave.
	   */
	  public static synchronized void addUserLogin(Context context,String UserID) {
		  resetLogin(context,UserID);
		  if(SessionManage.isLogined()&&TelephoneUtil.isNetworkAvailable(context)){
			 if (!islogin_cur_account(context,UserID)) {
				 // With signinDaysScore nonzero, the toast shows the day count and the sum, e.g.
				 // signinScore 5 plus signinDaysScore 10 shows 15; otherwise it shows signinScore
				 // alone if nonzero.
				 if(SessionManage.getSessionUserInfo().signinDaysScore!=0){
					 int score=SessionManage.getSessionUserInfo().signinScore+SessionManage.getSessionUserInfo().signinDaysScore;
					 String str1= context.getString(R.string.user_sign_success_reward_1)+SessionManage.getSessionUserInfo().signinDays;
					 String str2=context.getString(R.string.user_sign_success_reward_2)+score;
					 ToastUtil.showToast(context, str1+str2);								
				 }else if(SessionManage.getSessionUserInfo().signinScore!=0){
					 ToastUtil.showToast(context,context.getString(R.string.user_login_success_reward)+SessionManage.getSessionUserInfo().signinScore);
				 }
				// The mark is set even when both scores are zero, so no reward toast appears until
				// resetLogin clears it.
				putLogin_timed(context,UserID);  
			}
		  }
	  }
	  
	  private static boolean islogin_cur_account(Context ctx,String UserID) {
		   String login_timed = PreferenceUtil.getString(ctx, LOGIN_TIMED+UserID, "");
			if ("".equals(login_timed))
				return false;
			return true;
	}
	  private static void resetLogin(Context ctx,String UserID) {
			String dataTime = PreferenceUtil.getString(ctx, LOGIN_TIME+UserID, "");
			String curTime=DateUtil.format(new Date());
			if (!curTime.equals(dataTime)) {
				PreferenceUtil.putString(ctx, LOGIN_TIME+UserID, curTime);
				PreferenceUtil.putString(ctx, LOGIN_TIMED+UserID, "");
			}
		}
	  public static void putLogin_timed(Context ctx  ,String UserID){
	        String curTime=DateUtil.format(new Date());
	        PreferenceUtil.putString(ctx, LOGIN_TIMED+UserID, curTime);
		}
	  public static final String DATA_IMAGE = "img";

		public static final String DATA_NAME = "name";
		public static final String DATA_ACCOUNT = "account";
		public static final String DATA_EMAIL = "eMail";
		public static final String DATA_BIRTHDAT = "birthday";
		public static final String DATA_PHONE = "phone";
		public static final String DATA_GENDER = "gender";
		public static final String DATA_EXPLV = "explv";
		public static final String DATA_HADPWD = "haspwd";
		public static final String DATA_COUNTRY = "country";
		public static final String DATA_PROVINCE = "province";
		public static final String DATA_CITY = "city";
		public static final String DATA_USERSESSIONINFO = "usersessioninfo";
		public static final String DATA_USERIMG = "userImg";
		public static final String DATA_EXPIMG = "expImg";
		public static final String DATA_USER_ISCHANGE = "user_ischange";
		public static final String DATA_TEMP_HEAD_IMG = "temp_head_img";
}
