package com.solrovia.wifi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.Password;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.data.extra.SupplicantExtra;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.sortable.AbstractSortableList;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.WiFiUtils;
import com.solrovia.wifi.R;
import com.solrovia.wifi.security.SecurityActivity;
import com.solrovia.wifi.speedtest.SpeedTestActivity;
import com.solrovia.wifi.utils.NetworkUtil;
import com.solrovia.wifi.wificonnect.WiFiDataUtil;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;
import com.solrovia.wifi.wificonnect.callback.OnRequestSucessListener;
import com.solrovia.wifi.wificonnect.callback.OnScanWiFiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi页：当前连接（安全检测、测速入口）和附近的WiFi列表。点一个WiFi连接它：有密码的（服务器给的、
 * 系统保存的）和免密码的直接连接，其它加密的先输入密码。
 */
public class WifiFragment extends Fragment implements SystemEventListener {

    /**
     * Request code checked in onActivityResult for the security check result.
     */
    public static final int REQUEST_SECURITY = 1;

    /**
     * The adapter shows a section title on the first row and wherever the category differs from
     * the row above.
     */
    private static final int CATEGORY_CURRENT = 0;
    private static final int CATEGORY_RECOMMEND = 1;
    private static final int CATEGORY_GENERAL = 2;

    /**
     * The same array drives registration in onCreateView and removal in onDestroyView, keeping the
     * two symmetric.
     */
    private static final SystemEventConst[] EVENTS = {SystemEventConst.WIFI_STATE_CHANGED,
            SystemEventConst.WIFI_CONNECTED, SystemEventConst.WIFI_DISCONNECTED,
            SystemEventConst.AUTHENTICATING_ERROR, SystemEventConst.DISCONNECT_CURRENT_WIFI};

    private Context mContext;
    private ImageView mHeaderImg;
    private TextView mHeaderText;
    private TextView mConnectState;
    private Button mAction;
    private TextView mSecurityText;
    private ConnectAdapter mAdapter;

    /** 最近一次扫描（已查过密码的）列表 */
    private AbstractSortableList mScanList;
    /** 显示的列表：当前连接的在最前 */
    private final List<ConnectItem> mItems = new ArrayList<ConnectItem>();
    private ConnectItem mCurrentItem;
    private boolean mConnected;
    /** 用输入的密码正在连接的WiFi；密码错误时清掉它的密码 */
    private ConnectItem mTypedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.connect_layout, container, false);
        mHeaderImg = (ImageView) view.findViewById(R.id.header_img);
        mHeaderText = (TextView) view.findViewById(R.id.header_text);
        mConnectState = (TextView) view.findViewById(R.id.connectStateTV);
        mAction = (Button) view.findViewById(R.id.actionTV);
        mSecurityText = (TextView) view.findViewById(R.id.expand_item_security_text);
        ListView listView = (ListView) view.findViewById(R.id.connectlist);
        listView.setEmptyView(view.findViewById(R.id.connect_empty_view));
        mAdapter = new ConnectAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The ListView has no header views, so the position indexes mItems directly.
                onItemTapped(mItems.get(position));
            }
        });
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
        view.findViewById(R.id.expand_item_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SecurityActivity.class);
                // Connection info is passed only while connected; otherwise SecurityActivity gets
                // no extra.
                if (mConnected) {
                    intent.putExtra(SecurityActivity.INTENT_KEY, getManager().getWifiManager().getConnectionInfo());
                }
                startActivityForResult(intent, REQUEST_SECURITY);
            }
        });
        view.findViewById(R.id.expand_item_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SpeedTestActivity.class));
            }
        });
        // Listeners are tied to the view's lifetime, so a recreated view does not register twice.
        for (SystemEventConst event : EVENTS) {
            SystemEvent.addListener(event, this);
        }
        // The header goes first so mConnected and mCurrentItem are set before showList picks the
        // current row.
        updateHeader();
        scan();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (SystemEventConst event : EVENTS) {
            SystemEvent.removeListener(event, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SECURITY) {
            if (resultCode == SecurityActivity.RESULT_CODE_SAFE) {
                mSecurityText.setText(R.string.security_home_is_safe);
            } else if (resultCode == SecurityActivity.RESULT_CODE_UNSAFE) {
                mSecurityText.setText(R.string.security_home_is_unsafe);
            }
        }
    }

    private WiFiRelatedManager getManager() {
        return WiFiRelatedManager.getmInstance(mContext);
    }

    /**
     * 扫描，再向服务器查询哪些WiFi有密码；两步之后各刷新一次列表
     */
    private void scan() {
        getManager().scanWifi(new OnScanWiFiListener() {
            @Override
            public void onScanSucess(List<ScanResult> wifiList) {
                // Callbacks can arrive after the fragment is detached; the UI work is skipped
                // then.
                if (!isAdded()) {
                    return;
                }
                WiFiDataUtil.getInstance().setData(wifiList);
                final AbstractSortableList list = WiFiDataUtil.getInstance().getAllConnectList();
                // Kept by identity. The server callback checks it, so a reply for an older scan is
                // dropped once a newer scan has replaced the list.
                mScanList = list;
                showList();
                getManager().getAvailableWiFi(mContext, list, new OnRequestSucessListener<AbstractSortableList>() {
                    @Override
                    public void OnRequestSucess(AbstractSortableList result) {
                        if (isAdded() && mScanList == list) {
                            // The server result itself is not used; the same list is refreshed and
                            // redrawn.
                            list.refresh();
                            showList();
                        }
                    }

                    @Override
                    public void OnRequestFaild(AbstractRequestor requestor, int errorCode) {
                    }
                });
            }

            @Override
            public void onSwitchFail(int failCode) {
                if (!isAdded()) {
                    return;
                }
                // A failed scan empties the list so the empty view appears.
                mScanList = null;
                showList();
            }
        });
    }

    private void updateHeader() {
        WiFiRelatedManager manager = getManager();
        // The previous SSID is captured before mCurrentItem is replaced; it is null when not
        // connected.
        String checked = mConnected ? mCurrentItem.getSsid() : null;
        mCurrentItem = manager.isWifiEnabled() ? manager.getCurrentConnectItem() : null;
        // A current item counts as connected only while the active network is WiFi. Otherwise the
        // header shows "connecting".
        mConnected = mCurrentItem != null
                && NetworkUtil.getSimpleNetworkType(mContext) == NetworkUtil.NETWORK_WIFI;
        // Connecting, disconnecting or switching SSID all count as a change.
        if (!TextUtils.equals(checked, mConnected ? mCurrentItem.getSsid() : null)) {
            // 连接的网络变了或断了：安全检测的结果不再适用
            mSecurityText.setText(R.string.expand_item_security_check);
        }
        // The action button is visible by default and hidden only in the connected or connecting
        // branch.
        mAction.setVisibility(View.VISIBLE);
        if (!manager.isWifiEnabled()) {
            mHeaderImg.setImageResource(R.drawable.wifi_close);
            mHeaderText.setText(R.string.connect_header_disconnect_name);
            mConnectState.setText(R.string.connect_header_disconnect_desc);
            mAction.setText(R.string.connect_header_disconnect_action);
        } else if (mCurrentItem == null) {
            mHeaderImg.setImageResource(R.drawable.wifi_open);
            mHeaderText.setText(R.string.connect_header_enable_name);
            mConnectState.setText(R.string.connect_header_enable_desc);
            mAction.setText(R.string.connect_header_enable_action);
        } else {
            mHeaderImg.setImageResource(mConnected ? R.drawable.wifi_connected : R.drawable.wifi_open);
            mHeaderText.setText(mCurrentItem.getSsid());
            mConnectState.setText(mConnected ? R.string.connect_status_connected : R.string.connect_status_connecting);
            mAction.setVisibility(View.GONE);
        }
    }

    private void onActionClicked() {
        if (!getManager().isWifiEnabled()) {
            // 扫描在WiFi打开后（WIFI_STATE_CHANGED）进行
            getManager().getWifiManager().setWifiEnabled(true);
        } else {
            // With WiFi on, the button triggers a fresh scan.
            scan();
        }
    }

    private void showList() {
        // The list is rebuilt from scratch each time; with no scan list it stays empty.
        mItems.clear();
        ConnectItem current = null;
        if (mScanList != null) {
            for (ConnectItem item : mScanList.getConnectList()) {
                // Only the first row matching the connected SSID moves to the front; later rows
                // with the same SSID keep their place.
                if (current == null && mConnected && item.getSsid().equals(mCurrentItem.getSsid())) {
                    current = item;
                } else {
                    mItems.add(item);
                }
            }
        }
        if (current != null) {
            mItems.add(0, current);
        }
        mAdapter.notifyDataSetChanged();
    }

    private int getCategory(int position) {
        ConnectItem item = mItems.get(position);
        // This must match showList's rule. Only row 0 can be the current network.
        if (position == 0 && mConnected && item.getSsid().equals(mCurrentItem.getSsid())) {
            return CATEGORY_CURRENT;
        }
        if (canJoinDirectly(item)) {
            return CATEGORY_RECOMMEND;
        }
        return CATEGORY_GENERAL;
    }

    private static boolean canJoinDirectly(ConnectItem item) {
        // Any known password, type 3, or security level 0 makes a network directly joinable.
        return item.getPasswordList() != null || item.getType() == 3 || item.getIntSecurityLevel() == 0;
    }

    private void onItemTapped(final ConnectItem item) {
        // Tapping the network already connected does nothing.
        if (mConnected && item.getSsid().equals(mCurrentItem.getSsid())) {
            return;
        }
        if (canJoinDirectly(item)) {
            join(item);
            return;
        }
        // Inflated without a root because the dialog supplies the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.connect_join_wifi_layout, null);
        final EditText input = (EditText) view.findViewById(R.id.input_pwd);
        CheckBox show = (CheckBox) view.findViewById(R.id.item_show_password);
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A variation needs TYPE_CLASS_TEXT alongside it to take effect.
                input.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        new CustomDialog.Builder(mContext)
                .setTitle(item.getSsid())
                .setView(view)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = input.getText().toString();
                        // An empty password starts no connection.
                        if (TextUtils.isEmpty(pwd)) {
                            return;
                        }
                        Password password = new Password();
                        password.setPwd(pwd);
                        ArrayList<Password> pwds = new ArrayList<Password>();
                        pwds.add(password);
                        // The typed password is stored on the item, so later taps join directly
                        // until an authentication error clears it.
                        item.setPasswordList(pwds);
                        mTypedItem = item;
                        join(item);
                    }
                }).setPositiveStyle(1)
                .create().show();
    }

    private void join(ConnectItem item) {
        getManager().joinWiFiNetwork(item);
        // The header and list refresh right away. The connection outcome arrives later through the
        // events.
        updateHeader();
        showList();
    }

    @Override
    public void onEvent(SystemEventConst eventType, Intent data) {
        if (!isAdded()) {
            return;
        }
        if (eventType == SystemEventConst.DISCONNECT_CURRENT_WIFI) {
            getManager().getWifiManager().disconnect();
        } else if (eventType == SystemEventConst.AUTHENTICATING_ERROR) {
            // The failed network comes from the event extra. Without one, it falls back to the
            // network joined with a typed password.
            SupplicantExtra extra = data == null ? null
                    : (SupplicantExtra) data.getSerializableExtra("SUPPLICANT_STATE_CHANGED");
            ConnectItem failed = extra != null && extra.connectItem != null ? extra.connectItem : mTypedItem;
            WifiConfiguration saved = failed == null ? null
                    : getManager().getWifiConfigurationMap().get(failed.getSsid());
            // The saved configuration is removed and the change persisted, so the failing
            // credentials are not kept.
            if (saved != null) {
                // 认证失败：忘掉这个网络保存的配置
                getManager().getWifiManager().removeNetwork(saved.networkId);
                getManager().getWifiManager().saveConfiguration();
            }
            // A typed password is cleared only when the failure is for that SSID or names no
            // network.
            if (mTypedItem != null && (extra == null || extra.connectItem == null
                    || mTypedItem.getSsid().equals(extra.connectItem.getSsid()))) {
                // 输入的密码不对：下次点它时重新输入
                mTypedItem.setPasswordList(null);
                mTypedItem = null;
            }
            updateHeader();
            // Set after updateHeader, which would otherwise overwrite the status text.
            mConnectState.setText(R.string.connect_status_authent);
            showList();
            return;
        } else if (eventType == SystemEventConst.WIFI_STATE_CHANGED && data != null
                && data.getIntExtra("WIFI_STATE_CHANGED", -1) == WifiManager.WIFI_STATE_ENABLED) {
            updateHeader();
            scan();
            return;
        }
        updateHeader();
        // With WiFi off, the previous scan is dropped and the list empties.
        if (!getManager().isWifiEnabled()) {
            mScanList = null;
        }
        showList();
    }

    private class ConnectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled, so every text and visibility below is set on each bind.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.connect_item_layout, parent, false);
            }
            ConnectItem item = mItems.get(position);
            int category = getCategory(position);
            TextView categoryView = (TextView) view.findViewById(R.id.connect_item_category);
            // getCategory is recomputed for the row above on every bind to decide whether to show
            // the section title.
            if (position == 0 || getCategory(position - 1) != category) {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(category == CATEGORY_CURRENT ? R.string.connect_type_current
                        : category == CATEGORY_RECOMMEND ? R.string.connect_type_recommend
                        : R.string.connect_type_general);
            } else {
                categoryView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.item_wifi_name)).setText(item.getSsid());
            ((TextView) view.findViewById(R.id.wifiSignalTV)).setText(
                    WiFiUtils.getEncryptTypeString(item.getCapabilities()));
            // 图标按 0..100 的信号等级
            ConnectItem level = new ConnectItem();
            // getSignalSmallImageRes reads rssi from an item, so a throwaway item carries the
            // converted level instead of the raw value.
            level.setRssi(WiFiUtils.calculateSignalLevel(item.getRssi()));
            ((ImageView) view.findViewById(R.id.wifiSignalIV)).setImageResource(
                    WiFiUtils.getSignalSmallImageRes(level));
            // The key icon means a password is known.
            view.findViewById(R.id.pwd_icon).setVisibility(
                    item.getPasswordList() != null ? View.VISIBLE : View.GONE);
            // The lock shows for any nonzero security level.
            view.findViewById(R.id.wifiLockIV).setVisibility(
                    item.getIntSecurityLevel() != 0 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.wifiConnectedIV).setVisibility(
                    category == CATEGORY_CURRENT ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
