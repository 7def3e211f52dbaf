/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and bound email, with
 * links to password reset, account switching and a level page. initData copies the values from the
 * session into fields, and initView draws them. Each edit sends a request through AccountBusiness
 * with an AccountRequestListener whose type decides how the reply updates the fields, the views
 * and the session. The avatar passes through several activity results in turn: the gallery or
 * camera puts an image at headerUrl, a crop activity returns a bitmap that is scaled and saved
 * back to that path, and the file is then uploaded. If no crop activity starts, the file is
 * compressed and uploaded directly. A login-success event reloads the screen and sets a flag that
 * finish hands back to the caller.
 */
package com.solrovia.account.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.account.R;
import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.business.BindEmailRequestor;
import com.solrovia.account.business.ResetNickNameRequestor;
import com.solrovia.account.business.SexRequestor;
import com.solrovia.account.business.UpdateHeadRequestor;
import com.solrovia.account.common.util.BitmapHelper;
import com.solrovia.account.login.ResetPasswardActivity;
import com.solrovia.account.login.UserLoginActivity;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.widget.RoundImageViewByXfermode;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.ui.WaitingView;
import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.StringUtil;
import com.solrovia.mobo.sdk.util.ToastUtil;

import java.io.File;

/**
 * 个人资料
 */
public class UserInforActivity extends BaseActivity implements
        OnClickListener, SystemEventListener {
    private Context mContext;
    private WaitingView mWaitingView;
    /**
     * The three DIALOG_ constants are request codes for startActivityForResult: gallery pick,
     * camera capture and crop. onActivityResult branches on them.
     */
    private final int DIALOG_PICPHOTO = 10;
    private final int DIALOG_CAMARA = 11;
    private final int DIALOG_CAMARA_SET = 12;
    public static final int REQUEST_CODE_USEREDIT = 15;// 修改个人数据的requestcode
    /**
     * gender holds the value last confirmed by the server or the session, and genderId the choice
     * pending in the sex dialog. 1 means boy and 2 means girl; any other value, including the
     * initial -1, shows as unset.
     */
    private int gender = -1;
    private int genderId = -1;
    private RoundImageViewByXfermode userImage;
    private TextView nickName;
    private TextView accountID;
    private TextView sexID;
    private String userImg = "";
    private String name = "";
    private String expImg = "";
    private String account = "";
    private String email;
    private TextView email_content;// 邮箱
    /**
     * The masked form built by setEmailContent. It is also used to prefill the email binding
     * dialog.
     */
    private String passwordMail;// 密文处理的--邮箱
    /**
     * The local file path of the avatar being prepared. takePic and takePhoto set it before
     * launching, the crop and scale steps overwrite the file, and updateHead uploads it.
     */
    private String headerUrl;
    private LinearLayout user_level_layout;
    RelativeLayout user_grade_layout;
    /**
     * The 120x120 avatar bitmap made by setPicToView or setCameraCropException. It is shown only
     * once the head upload succeeds.
     */
    Bitmap scaleBitmap;
    /**
     * Set when a login-success event arrives, and returned to the caller by finish as
     * "user_ischange".
     */
    private boolean isChange = false;
    private RadioGroup sex_rg;//性别

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_information_main);
        mContext = this;
        // The listener is registered before the views are built, so a login event can refresh this
        // screen. initData must run before initView because the views are filled from the fields
        // it loads.
        addEvent();
        initData();
        initView();
        mWaitingView = new WaitingView(this);
    }

    /**
     * 初始化个人资料相关的信息
     */
    private void initData() {
        // If there is no session, the fields keep their defaults. email then stays null, so
        // setEmailContent shows "unset".
        UserSessionInfo mInfo = SessionManage.getSessionUserInfo();
        if (mInfo != null) {
            name = StringUtil.nullToString(mInfo.nick);
            gender = mInfo.sex;
            genderId = gender;
            account = StringUtil.nullToString(mInfo.account);
            userImg = StringUtil.nullToString(mInfo.headurl);
            expImg = StringUtil.nullToString(mInfo.lvImg);
            email = StringUtil.nullToString(mInfo.email);
        }
    }

    private void initView() {
        RelativeLayout head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        RelativeLayout account_layout = (RelativeLayout) findViewById(R.id.account_layout);
        RelativeLayout nickname_layout = (RelativeLayout) findViewById(R.id.nickname_layout);
        RelativeLayout sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
        RelativeLayout passward_layout = (RelativeLayout) findViewById(R.id.passward_layout);
        RelativeLayout email_layout = (RelativeLayout) findViewById(R.id.email_layout);
        Button switch_user = (Button) findViewById(R.id.switch_user);
        user_level_layout = (LinearLayout) findViewById(R.id.user_level_layout);
        user_grade_layout = (RelativeLayout) findViewById(R.id.user_grade_layout);
        head_layout.setOnClickListener(this);
        account_layout.setOnClickListener(this);
        nickname_layout.setOnClickListener(this);
        sex_layout.setOnClickListener(this);
        passward_layout.setOnClickListener(this);
        email_layout.setOnClickListener(this);
        switch_user.setOnClickListener(this);
        user_grade_layout.setOnClickListener(this);
        nickName = (TextView) findViewById(R.id.nicknameID);
        userImage = (RoundImageViewByXfermode) findViewById(R.id.userImage);
        accountID = (TextView) findViewById(R.id.accountID);
        sexID = (TextView) findViewById(R.id.sexID);
        email_content = (TextView) findViewById(R.id.email_content);

        accountID.setText(account);

        // When the nickname is empty, the account is shown in its place.
        if (!TextUtils.isEmpty(name)) {
            nickName.setText(name);
        } else {
            nickName.setText(account);
        }
        sexID.setText(getGender(gender));
        UserData.setHeaderImg(userImage, userImg);
        UserData.setlevelImg(mContext, user_level_layout);
        setEmailContent();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.head_layout) {
            ShowPickDialog();
        } else if (viewId == R.id.nickname_layout) {
            startChangeNickname();
        } else if (viewId == R.id.sex_layout) {
            sexAlertDialog();
        } else if (viewId == R.id.passward_layout) {
            startResetPasswardActivity();
        } else if (viewId == R.id.email_layout) {
            startMailBinding();
        } else if (viewId == R.id.switch_user) {
            startLoginActivity();
        } else if (viewId == R.id.user_grade_layout) {
            UserData.startWebAcitivity(mContext);
        }

    }

    @Override
    public void finish() {
        mWaitingView.cancleWaiting();

        Intent i = new Intent();
        i.putExtra("user_ischange", isChange);
        setResult(RESULT_OK, i);
        super.finish();
    }

    /**
     * 将邮箱用星号处理
     */
    private void setEmailContent() {

        if (StringUtil.isNullOrEmpty(email)) {
            email_content.setText(R.string.user_unset);
        } else {
            passwordMail = "*****" + email.substring(4);
            email_content.setText(passwordMail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DIALOG_PICPHOTO) {
            // The gallery returns the picked image as a content Uri in data. A cancelled pick
            // gives null data, which is ignored.
            if (data != null) {
                // The picked picture is saved at headerUrl (set in takePic), so the upload has a
                // file even when no crop app can start; a crop result overwrites it.
                try {
                    BitmapHelper.save(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), headerUrl, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startPhotoZoom(data.getData(), new File(headerUrl));
            }

        } else if (requestCode == DIALOG_CAMARA) {
            //拍照
            if (!TextUtils.isEmpty(headerUrl)) {
                File temp = new File(headerUrl);
                if (temp.exists()) {
                    startPhotoZoom(Uri.fromFile(temp), temp);
                }
            }

        } else if (requestCode == DIALOG_CAMARA_SET) {
            // The crop returns its bitmap in the result extras. setPicToView must save it to
            // headerUrl before updateHead uploads that path.
            if (data != null) {
                setPicToView(data);
                if (!TextUtils.isEmpty(headerUrl)) {
                    mWaitingView.showWaiting();
                    AccountBusiness.getInstance().updateHead(mContext,
                            headerUrl,
                            new AccountRequestListener(mContext,
                                    AccountRequestListener.TYPE_HEAD)
                    );
                } else {
                    ToastUtil.showToast(mContext, R.string.user_header_takepic_failure);
                }
            }
        }

    }


    public void startPhotoZoom(Uri uri, File file) {
        try {
            LogUtil.d("UserInforActivity", "DIALOG_PICPHOTO..CROP");
            // This intent asks for a square crop with 200x200 output. "return-data" true makes the
            // crop activity put the bitmap in the result extras under "data", which setPicToView
            // reads.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);

            intent.putExtra("return-data", true);
            startActivityForResult(intent, DIALOG_CAMARA_SET);
        } catch (Exception e) {
            LogUtil.d("UserInforActivity", "DIALOG_PICPHOTO..Exception");
            setCameraCropException(file);
            mWaitingView.showWaiting();
            AccountBusiness.getInstance().updateHead(mContext,
                    file.getAbsolutePath(),
                    new AccountRequestListener(mContext,
                            AccountRequestListener.TYPE_HEAD)
            );
        }
    }

    // 将剪裁后的图片缩放并保存
    private void setPicToView(Intent picdata) {

        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The crop output arrives here at 200x200 and is scaled to 120x120, then written over
            // headerUrl. If the bitmap is missing, the file already at headerUrl is left as it was
            // and is the one uploaded.
            Bitmap upLoadBitmap = extras.getParcelable("data");
            if (upLoadBitmap != null) {
                scaleBitmap = Bitmap.createScaledBitmap(upLoadBitmap, 120, 120, true);
                BitmapHelper.save(scaleBitmap, headerUrl, null);
            }
        }

    }

    private void setCameraCropException(File file) {
        // Both callers pass new File(headerUrl), so compressPic, which rebuilds that same path
        // from mPicTime, shrinks the file that is decoded next.
        if (file != null && file.exists()) {
            compressPic();
            scaleBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            userImage.setImageBitmap(scaleBitmap);
        }
    }


    /**
     * 修改性别
     */
    public void sexAlertDialog() {
        // genderId is reset to the confirmed value each time the dialog opens. Closing without
        // picking therefore leaves the two equal, and no request is sent.
        genderId = gender;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final CustomDialog dialog = builder.create();
        LayoutInflater minflater = LayoutInflater.from(this);
        View contextview = minflater.inflate(
                R.layout.usermanager_data_sex_dialog_item, null);
        dialog.setView(contextview);
        dialog.setNegativeButton(mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        RelativeLayout boy = (RelativeLayout) contextview
                .findViewById(R.id.boy);
        RelativeLayout girl = (RelativeLayout) contextview
                .findViewById(R.id.girl);


        boy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a row only records the choice and dismisses. The request is sent from
                // the dismiss listener below.
                genderId = 1;
                dialog.dismiss();
            }
        });
        girl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                genderId = 2;
                dialog.dismiss();
            }
        });

        sexID = (TextView) findViewById(R.id.sexID);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A request goes out only when the pick differs from the current gender. Choosing
                // the gender already set just closes the dialog.
                if (gender != genderId) {
                    mWaitingView.showWaiting();
                    AccountBusiness.getInstance().updateSex(mContext,
                            genderId,
                            new AccountRequestListener(mContext, AccountRequestListener.TYPE_SEX)
                    );

                }
            }
        });
        dialog.show();
    }

    /**
     * 后退按钮
     *
     * @param v
     */
    public void back(View v) {
        finish();
    }

    /**
     * 选择头像来源（拍照或相册）
     */
    public void ShowPickDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final CustomDialog dialog = builder.create();
        LayoutInflater minflater = LayoutInflater.from(this);
        View contextview = minflater.inflate(R.layout.user_header_item, null);
        dialog.setView(contextview);
        RelativeLayout user_header_camera = (RelativeLayout) contextview.findViewById(R.id.user_header_camaralayout);
        RelativeLayout user_header_pic = (RelativeLayout) contextview.findViewById(R.id.user_header_piclayout);
        user_header_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the chooser first and then launches the gallery or camera
                // flow. Both flows end up in onActivityResult.
                dialog.dismiss();
                takePic();
            }
        });
        user_header_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });
        dialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Maps 1 to boy and 2 to girl. Any other value, such as -1 before a session loads, gives the
     * "unset" text.
     */
    public String getGender(int genderId) {
        String genderText;
        switch (genderId) {
            case 1:
                genderText = getString(R.string.user_sex_boy);
                break;
            case 2:
                genderText = getString(R.string.user_sex_girl);
                break;
            default:
                genderText = getString(R.string.user_unset);
                break;
        }
        return genderText;
    }

    /**
     * 相册获取头像
     */
    private void takePic() {
        try {
            // The timestamp is stored in UserData.mPicTime, so compressPic can later rebuild the
            // same file path.
            UserData.mPicTime = System.currentTimeMillis();
            headerUrl = UserData.headerFilePath(UserData.mPicTime);
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, DIALOG_PICPHOTO);
        } catch (Exception e) {
            // If no activity can handle the pick intent, the exception ends up here and a toast is
            // shown in place of the gallery.
            ToastUtil.showToast(this, R.string.picture_no_installed);
        }
    }

    /**
     * 拍照获取头像
     */
    private void takePhoto() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            UserData.mPicTime = System.currentTimeMillis();
            headerUrl = UserData.headerFilePath(UserData.mPicTime);
            // The full-size photo is written to headerUrl rather than returned in the result. The
            // DIALOG_CAMARA branch reads it from there.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headerUrl)));
            startActivityForResult(captureIntent, DIALOG_CAMARA);
        } catch (Exception e) {
            ToastUtil.showToast(this, R.string.camara_no_installed);
        }
    }

    private void compressPic() {
        // The path is rebuilt from UserData.mPicTime, the timestamp set by takePic or takePhoto,
        // so it names the image taken in this flow.
        headerUrl = UserData.headerFilePath(UserData.mPicTime);
        File temp = new File(headerUrl);
        if (temp.exists()) {
            // The image is shrunk toward 120x120 and saved back over the same file. If decoding
            // gives null, the file is left as it was.
            Bitmap bit = BitmapHelper.bitmapZoomToSize(headerUrl, 120, 120);
            if (bit != null) {
                BitmapHelper.save(bit, temp, null);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // mWaitingView is checked because onDestroy can run after a failed onCreate. The event
        // listener is removed so that later login events no longer reach this screen.
        if (mWaitingView != null) {
            mWaitingView.cancleWaiting();
        }
        removeEvent();
        super.onDestroy();
    }

    /**
     * 切换账号
     */
    public void startLoginActivity() {
        Intent i = new Intent(mContext, UserLoginActivity.class);
        // The screen is refreshed through the ACCOUNT_LOGIN_SUCCESS event handled in onEvent, not
        // through this request code's result.
        startActivityForResult(i, 1000);
    }

    /**
     * 修改密码
     */
    public void startResetPasswardActivity() {
        Intent it = new Intent(mContext, ResetPasswardActivity.class);
        // The account and whether a password is set are read from the live session, not from the
        // fields loaded into this screen.
        it.putExtra("account", SessionManage.getSessionUserInfo().account);
        it.putExtra("haspwd", SessionManage.getSessionUserInfo().haspws);
        startActivity(it);
    }

    /**
     * 修改昵称
     */
    public void startChangeNickname() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View contentView = mInflater.inflate(
                R.layout.forget_password_item, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.user_nickname_edit);
        final EditText emailText = (EditText) contentView
                .findViewById(R.id.email);
        emailText.setHint(R.string.user_nickname_tip);
        // The field is prefilled with the current nickname. After a successful change, name holds
        // the server's reply, so the next opening shows it.
        if (name != null) {
            emailText.setText(name);
        }
        builder.setView(contentView);
        builder.setPositiveButton(R.string.common_btn_confirm,
                new DialogInterface.OnClickListener() {
                    String tempName = "";

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (emailText != null) {
                            // 获取输入框里面的值，并进行有效性判断
                            tempName = emailText.getText().toString().trim();
                            // For blank or whitespace-only input, a toast is shown and the method
                            // returns, which skips the dismiss call below.
                            if (StringUtil.isNullOrEmpty(tempName)) {
                                ToastUtil.showToast(mContext,
                                        R.string.user_nickname_null);
                                return;
                            } else {
                                mWaitingView.showWaiting();

                                AccountBusiness.getInstance().updateNick(
                                        mContext,
                                        tempName,
                                        new AccountRequestListener(
                                                mContext,
                                                AccountRequestListener.TYPE_NICK));
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 邮箱绑定
     */
    public void startMailBinding() {

        LayoutInflater mInflater = LayoutInflater.from(this);
        View contentView = mInflater.inflate(
                R.layout.forget_password_item, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.user_email);
        final EditText emailText = (EditText) contentView
                .findViewById(R.id.email);
        emailText.setHint(R.string.usergrade_edit_imput_email);
        // The field is prefilled with the masked address, not the real one, so a user who keeps it
        // would submit the masked text. UserData.isEmail then decides whether it passes.
        if (email != null) {
            emailText.setText(passwordMail);
        }
        builder.setView(contentView);
        builder.setPositiveButton(R.string.common_btn_confirm,
                new DialogInterface.OnClickListener() {
                    String tempMail = "";

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The input is checked for emptiness first and then for email format. Each
                        // failure shows its own toast, and only valid input turns on the waiting
                        // view and sends bindEmail.
                        if (emailText != null) {
                            // 获取输入框里面的值，并进行有效性判断
                            tempMail = emailText.getText()
                                    .toString().trim();
                            if (StringUtil.isNullOrEmpty(tempMail)) {
                                ToastUtil.showToast(mContext,
                                        R.string.email_is_null);
                            } else if (!UserData.isEmail(tempMail)) {
                                ToastUtil.showToast(mContext,
                                        R.string.email_format_error);
                            } else {
                                mWaitingView.showWaiting();
                                AccountBusiness.getInstance()
                                        .bindEmail(
                                                mContext,
                                                tempMail,
                                                new AccountRequestListener(
                                                        mContext,
                                                        AccountRequestListener.TYPE_BINDEMAIL)
                                        );

                            }
                        }

                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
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

    /**
     * 功能：登录成功后更新界面
     */
    public void updateUserView() {
        // This reruns the whole load-and-draw sequence. initView finds the views again, resets
        // their listeners and refills them from the new session values.
        initData();
        initView();
    }

    /**
     * One instance is made per request, and its type must match the business call, because
     * onSuccess casts the requestor to the class for that type. Its fields gather the reply values
     * that are passed to updateSessionInfo.
     */
    class AccountRequestListener implements AbstractRequestor.OnRequestListener {
        private Context mContext;
        public static final int TYPE_NICK = 1;
        public static final int TYPE_SEX = 2;
        public static final int TYPE_BINDEMAIL = 3;
        public static final int TYPE_HEAD = 5;
        private int mType = 0;
        private String headUrl;
        private String nick;
        private int sex = 0;
        private String em;

        public AccountRequestListener(Context ctx, int type) {
            mContext = ctx;
            mType = type;
        }

        @Override
        public void onSuccess(AbstractRequestor requestor) {
            // The waiting view is dismissed first on both success and failure, since every request
            // path turned it on before sending.
            mWaitingView.cancleWaiting();

            switch (mType) {
                case TYPE_HEAD:
                    if (requestor != null) {
                        UpdateHeadRequestor emailRequestor = (UpdateHeadRequestor) requestor;
                        headUrl = emailRequestor.getFileUrl();
                        // Shows the 120x120 bitmap made by setPicToView, or on the crop-failure
                        // path by setCameraCropException.
                        userImage.setImageBitmap(scaleBitmap);
                        ToastUtil.showToast(mContext, R.string.user_update_success);
                    }
                    break;
                case TYPE_NICK:
                    if (requestor != null) {
                        ResetNickNameRequestor nickNameRequestor = (ResetNickNameRequestor) requestor;
                        nick = nickNameRequestor.getNickName();
                        nickName.setText(nick);
                        name = nick;
                        ToastUtil.showToast(mContext, R.string.user_update_success);
                    }
                    break;
                case TYPE_SEX:
                    if (requestor != null) {
                        SexRequestor sexRequestor = (SexRequestor) requestor;
                        // Both fields take the server's value, so the next opening of the dialog
                        // compares against it. A reply other than 1 or 2 leaves the label
                        // unchanged.
                        gender = genderId = sexRequestor.getSex();
                        sex = gender;
                        if (sex == 1) {
                            sexID.setText(R.string.user_sex_boy);
                        } else if (sex == 2) {
                            sexID.setText(R.string.user_sex_girl);
                        }
                        ToastUtil.showToast(mContext, R.string.user_update_success);
                    }
                    break;
                case TYPE_BINDEMAIL:
                    if (requestor != null) {
                        // Replacing email and calling setEmailContent redraws the masked address
                        // and also updates passwordMail for the next binding dialog.
                        email = ((BindEmailRequestor) requestor).getEmail();
                        setEmailContent();
                        ToastUtil.showToast(mContext, R.string.user_bindemail_success);
                    }
                    break;
                default:
                    break;
            }
            // Runs after every request type with whatever fields this listener has filled; fields
            // a type never sets stay null or 0, and email is the activity's current value (the
            // newly bound one after TYPE_BINDEMAIL).
            AccountBusiness.getInstance().updateSessionInfo(headUrl, nick, sex, email);
        }

        @Override
        public void onFailed(AbstractRequestor requestor, int errorCode) {
            mWaitingView.cancleWaiting();
            // Error codes 100201 and 100501 show the email-taken and head-upload toasts, and -3
            // shows the name toast. Code 1 and any unlisted code fall back to the generic failure
            // toast.
            if (errorCode == 1) {
                ToastUtil.showToast(mContext, R.string.user_operation_failure);
            } else if (errorCode == -3) {
                ToastUtil.showToast(mContext, R.string.connect_header_disable_name);
            } else if (errorCode == 100201) {
                ToastUtil.showToast(mContext, R.string.user_bindemail_others);
            } else if (errorCode == 100501) {
                ToastUtil.showToast(mContext, R.string.user_header_update_failure);
            } else {
                ToastUtil.showToast(mContext, R.string.user_operation_failure);
            }
        }

    }

    public void addEvent() {
        // Only ACCOUNT_LOGIN_SUCCESS is listened for. removeEvent, called from onDestroy, undoes
        // this registration.
        SystemEvent.addListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS, this);
    }

    public void removeEvent() {
        SystemEvent.removeListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
    }

    @Override
    public void onEvent(SystemEventConst eventType, Intent data) {
        if (eventType == SystemEventConst.ACCOUNT_LOGIN_SUCCESS) {
            // The screen is reloaded from the new session, and isChange is set so finish tells the
            // caller the user has changed.
            updateUserView();
            isChange = true;
        }
    }

}
