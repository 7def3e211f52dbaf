/*
 * Screen for starting a personal hotspot with a chosen name and password and showing how many
 * devices are connected. The form is filled from the saved ap_ssid and ap_pass preferences, or
 * from a name that FileShareUtils supplies. The open button validates the input, gets the
 * FileShareSenderManager singleton, opens the hotspot from a background thread and swaps the form
 * for a status panel. Once the hotspot is reported enabled, a thread polls the connected-device
 * count every three seconds and posts changes to mHandler, which updates the panel. Closing, going
 * back or destroying the screen stops the polling, closes the hotspot and brings the form back,
 * saving acceptable values.
 */
package com.solrovia.toolbox.hotspot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.utils.CommonTitleUtils;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.hotspot.util.FileShareUtils;

public class PersonHotSpotActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PersonHotSpotActivity.class.getSimpleName();
    private EditText mNameView;
    private EditText mPasswordView;
    /**
     * Text of the name field just before the current edit, restored when an edit goes over the
     * byte limit.
     */
    private String ss = "";
    protected FileShareSenderManager mFileShareSenderManager;
    /**
     * Keeps the device poller looping; closeServer sets it false, which ends the loop after the
     * current sleep.
     */
    boolean isScan = true;
    /**
     * Last count sent to the handler, written by the poller so that a message is sent only when
     * the count changes.
     */
    private int mDeviceNum = 0;
    /**
     * Created during field initialisation, so it runs on the main thread and can update views;
     * arg1 carries the device count.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int size = msg.arg1;
            conDevice(size);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_hotspot_layout);
        initView();
    }

    private void initView() {
        CommonTitleUtils.setTitle(this, getString(R.string.toolbox_person_hotspot));
        mNameView = (EditText) findViewById(R.id.name);
        mPasswordView = (EditText) findViewById(R.id.password);
        String pass = PreferenceUtil.getString(this, "ap_pass", null);
        if (pass != null) {
            mPasswordView.setText(pass);
        }
        String ssname = PreferenceUtil.getString(this, "ap_ssid", null);
        if (ssname != null) {
            mNameView.setText(ssname);
        } else {
            // With no saved SSID, FileShareUtils supplies the default name.
            mNameView.setText(FileShareUtils.getHotSpotSSID(this));
        }
        mNameView.setSelection(mNameView.getText().length());
        mNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // an SSID may be at most 32 bytes long
                if (mNameView.getText().toString().getBytes().length > 32) {
                    // Restoring ss fires this watcher again with text that passed the check before
                    // this edit, so the second pass keeps it. The byte count uses the platform
                    // default charset, so a multi-byte character counts more than once.
                    Toast.makeText(PersonHotSpotActivity.this, R.string.person_hotspot_max, Toast.LENGTH_SHORT).show();
                    mNameView.setText(ss);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                ss = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button mOpenBtn = (Button) findViewById(R.id.open_hotspot);
        Button mCloseBtn = (Button) findViewById(R.id.close_hotspot);
        mOpenBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.open_hotspot) {
            // close() only hides the keyboard; it does not touch the hotspot.
            close();
            openHotSpot();
        } else if (viewId == R.id.close_hotspot) {
            closeServer();
        }
    }

    private void close() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNameView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
    }

    public void openHotSpot() {
        String ssid = mNameView.getText().toString().trim();
        String pwd = mPasswordView.getText().toString().trim();
        int len = pwd.length();
        // The name must be non-blank after trimming, and the password must be empty or at least 8
        // characters. For example "abc" (3) is rejected with the tip, while "" and "abcdefgh"
        // pass.
        if (ssid.length() <= 0) {
            Toast.makeText(this, R.string.person_hotspot_not_null, Toast.LENGTH_SHORT).show();
        } else if (len > 0 && len < 8) {
            Toast.makeText(this, R.string.person_hotspot_password_tip, Toast.LENGTH_SHORT).show();
        } else {
            isScan = true;
            // The first open creates the manager, and that call itself starts the hotspot with
            // ssid and pwd. Later opens reuse the instance, and openServer passes the current
            // values, so edits to the form still apply.
            mFileShareSenderManager = FileShareSenderManager.getInstance(this, ssid, pwd);
            openServer(PersonHotSpotActivity.this, ssid, pwd);
            swtichLayout(R.id.open_hotspot);
        }
    }

    protected void openServer(final Context ctx, final String ssid, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                // This runs on a new thread, but the listener callbacks come from the manager's
                // broadcast receiver, which the system calls on the main thread, so closeServer
                // and view changes inside them run there.
                mFileShareSenderManager.openWifiHotspot(ssid, pwd, new WifiHotspotStateChangeListener() {
                    @Override
                    public void onDisabling() {
                        Log.d(TAG, "openWifiHotspot.onDisabling");
                    }

                    @Override
                    public void onDisabled() {
                        Log.d(TAG, "openWifiHotspot.onDisabled");
                        // Called only when the hotspot turns off with no open pending; the screen
                        // then returns to the form.
                        closeServer();
                    }

                    @Override
                    public void onEnabling() {
                        Log.d(TAG, "openWifiHotspot.onEnabling");
                    }

                    @Override
                    public void onEnabled() {
                        Log.d(TAG, "openWifiHotspot.onEnabled");
                        // poll the number of connected devices while the hotspot is open
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (isScan && ctx != null) {
                                    // Each count is compared with mDeviceNum so that only changes
                                    // reach the UI: going from 0 to 2 sends one message, and a
                                    // repeated 2 sends none.
                                    int size = WifiHotspotManager.getInstance(ctx).getConnectedList(300);
                                    if (mDeviceNum != size) {
                                        mDeviceNum = size;
                                        Message msg = new Message();
                                        msg.arg1 = mDeviceNum;
                                        // The field is read into a local so that onBackPressed or
                                        // onDestroy setting it to null between the check and the
                                        // send cannot break the call.
                                        Handler handler = mHandler;
                                        if (handler != null) {
                                            handler.sendMessage(msg);
                                        }
                                    }
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        t.setName("wifimaster_hotspot");
                        t.start();
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "openWifiHotspot.onFailed");
                    }


                });
            }
        }.start();
    }


    protected void closeServer() {
        if (mHandler != null) {
            // Drops queued count updates so that none redraws the panel after closing.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Closing runs off the main thread; the layout switch below does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mFileShareSenderManager != null) {
                    mFileShareSenderManager.closeWifiHotspot();
                }
            }
        }).start();

        isScan = false;
        swtichLayout(R.id.close_hotspot);


    }

    @Override
    public void onBackPressed() {
        closeServer();
        // Setting this to null makes a check in closeServer skip later calls. A polling thread
        // still running skips posting its next message.
        mHandler = null;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeServer();
        mHandler = null;
    }


    /**
     * The open-button id shows the status panel; any other id shows the form.
     */
    private void swtichLayout(int viewId) {
        if (viewId == R.id.open_hotspot) {
            setOpenLayoutVisible(false);
        } else {
            setOpenLayoutVisible(true);
        }
    }

    private void setOpenLayoutVisible(boolean visible) {
        LinearLayout openLayout = (LinearLayout) findViewById(R.id.open_layout);
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        if (visible) {
            openLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
            // Same password rule as openHotSpot, so a password of 1 to 7 characters is not saved;
            // the untrimmed text is what gets stored.
            if (mPasswordView.getText().toString().trim().length() >= 8 ||
                    mPasswordView.getText().toString().trim().length() == 0) {
                Log.d(TAG, "----savepass----");
                PreferenceUtil.putString(this, "ap_pass",
                        mPasswordView.getText().toString());
            }

            // The name is saved only when it is non-blank, and it is also stored untrimmed.
            if (mNameView.getText().toString().trim().length() > 0) {
                PreferenceUtil.putString(this, "ap_ssid",
                        mNameView.getText().toString());
            }
        } else {
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            initCloseLayout();
        }
    }

    private void initCloseLayout() {
        TextView hotname = (TextView) findViewById(R.id.close_hotspot_name);
        TextView hotpwd = (TextView) findViewById(R.id.close_hotspot_password);
        hotname.setText(mNameView.getText().toString());
        hotpwd.setText(mPasswordView.getText().toString());
        // The panel starts at zero; the poller posts a count only when it differs from the last
        // value it sent.
        conDevice(0);
    }

    private void conDevice(int size) {
        TextView hotname = (TextView) findViewById(R.id.connected_device);
        // Fills the count into the hotspot_connected_device string resource.
        hotname.setText(getString(R.string.hotspot_connected_device, size));
    }

}
