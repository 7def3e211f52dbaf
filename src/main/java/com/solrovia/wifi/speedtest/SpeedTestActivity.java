/*
 * Screen that measures download speed and shows it on a rotating needle and a number. checkNetwork
 * decides by network type whether to ask first, show an error or start right away. onTestStarted
 * starts CalculateDownloadSpeedThread, which downloads a file and calls back through
 * ProgressListener from its own thread, so every callback posts its view changes to the UI thread.
 * lastDegree keeps the needle angle between animations and, when the test ends, tells whether any
 * non-zero speed was shown.
 */
package com.solrovia.wifi.speedtest;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.CommonTitleUtils;
import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.wifi.R;
import com.solrovia.wifi.utils.NetworkUtil;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedTestActivity extends FragmentActivity implements
		ProgressListener {
	public static final String CONNECT_ITEM = "CONNECT_ITEM";

	/**
	 * Each start makes a new thread here; the earlier one is left running.
	 */
	private CalculateDownloadSpeedThread calculateDownloadSpeedThread;

	private Button startButton;
	private View needle;
	private TextView downloadSpeedTextView;
	/**
	 * Start angle for the next needle animation; 0 at completion triggers the error toast.
	 */
	private float lastDegree;
	private TextView headerTitleTextView;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		mContext = this;
		setContentView(R.layout.fragment_speed_test_activty);
		CommonTitleUtils.setTitle(this,
				getString(R.string.expand_item_network_speed));
		startButton = (Button) findViewById(R.id.start_btn);
		needle = (View) findViewById(R.id.needle);
		downloadSpeedTextView = (TextView) findViewById(R.id.download_speed_text);
		headerTitleTextView = (TextView) findViewById(R.id.head_title);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeaderTitle();
				checkNetwork();
			}
		});
		// The test also starts as soon as the screen opens, besides each button press.
		checkNetwork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, since the connection may change while the screen is away.
		setHeaderTitle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Puts the button back in its retry state; a running download thread is not stopped here.
		if (startButton != null) {
			startButton.post(new Runnable() {
				@Override
				public void run() {
					startButton.setText(R.string.connect_wif_speed_retry);
					startButton
							.setBackgroundResource(R.drawable.common_bg_button);
					startButton.setEnabled(true);
				}
			});
		}
	}

	public void onTestStarted() {
		// Button is disabled while testing, so a press cannot start a second thread until
		// completion re-enables it.
		startButton.post(new Runnable() {

			@Override
			public void run() {
				startButton.setText(R.string.connect_wif_speed_testing);
				startButton.setBackgroundColor(mContext.getResources()
						.getColor(R.color.connect_list_item_title));
				startButton.setEnabled(false);
			}
		});
		downloadSpeedTextView.post(new Runnable() {
			@Override
			public void run() {
				downloadSpeedTextView.setText("0");
				ObjectAnimator.ofFloat(needle, "rotation",
						lastDegree, 0, 0).setDuration(200)
						.start();
			}
		});
		lastDegree = 0;
		calculateDownloadSpeedThread = new CalculateDownloadSpeedThread(this);
		// Must come before start(): run() reads the flag once and does nothing if it is false.
		calculateDownloadSpeedThread.setRunning(true);
		calculateDownloadSpeedThread.start();
	}

	/**
	 * Runs on the download thread.
	 */
	public void onDownloadProgress(final float downloadSpeedInMbps) {
		// Get angle from mbps
		needle.post(new Runnable() {
			@Override
			public void run() {
				// Example: 500 falls in the 256–512 band, giving 142 + 24 × 244 / 256 = 164
				// degrees.
				int degree = getDegree(downloadSpeedInMbps);
				ObjectAnimator
						.ofFloat(needle, "rotation", lastDegree, degree, degree)
						.setDuration(2000).start();
				lastDegree = degree;

			}
		});
		downloadSpeedTextView.post(new Runnable() {
			@Override
			public void run() {
				downloadSpeedTextView.setText(String.valueOf(Math
						.round(downloadSpeedInMbps)));
			}
		});
	}

	public void onDownloadCompleted() {
		startButton.post(new Runnable() {
			@Override
			public void run() {
				startButton.setText(R.string.connect_wif_speed_retry);
				startButton
						.setBackgroundResource(R.drawable.common_bg_button);
				startButton.setEnabled(true);
				// if network error
				if (lastDegree == 0) {
					// Speeds under about 1.37 also round to 0 degrees and so show this message
					// too.
					Toast.makeText(
							mContext,
							mContext.getString(R.string.connect_wif_network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Piecewise linear map from speed to needle angle: 0–128 covers 0–94 degrees, and each later
	 * band (256, 512, 1024, 5120, 10240) adds its own span up to 237; negative or larger values
	 * give 237. Example: 64 gives 47.
	 */
	private int getDegree(double cur_speed) {
		int ret = 0;
		if (cur_speed >= 0 && cur_speed <= 128) {
			ret = (int) (94 * cur_speed / 128);
		} else if (cur_speed > 128 && cur_speed <= 256) {
			ret = (int) (94 + (double) 48 * (cur_speed - 128) / (double) 128);
		} else if (cur_speed > 256 && cur_speed <= 512) {
			ret = (int) (142 + (double) 24 * (cur_speed - 256) / (double) 256);
		} else if (cur_speed > 512 && cur_speed <= 1024) {
			ret = (int) (166 + (double) 23 * (cur_speed - 512) / (double) 512);
		} else if (cur_speed > 1024 && cur_speed <= 5120) {
			ret = (int) (189 + (double) 24 * (cur_speed - 1024) / (double) 4096);
		} else if (cur_speed > 5120 && cur_speed <= 10240) {
			ret = (int) (213 + (double) 24 * (cur_speed - 5120) / (double) 5120);
		} else {
			ret = 237;
		}
		return ret;
	}

	/**
	 * 检测网络情况
	 */
	private void checkNetwork() {
		// Type 4 asks first; cancel leaves the gauge as it is, OK starts the test.
		if (NetworkUtil.getSimpleNetworkType(mContext) == 4) {
			CustomDialog dialog = new CustomDialog.Builder(mContext)
					.setTitle(
							mContext.getResources().getString(
									R.string.connect_wif_network_test_mobile_title))
					.setMessage(
							mContext.getResources().getString(
									R.string.connect_wif_network_test_mobile_content))
					.setNegativeButton(R.string.common_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.common_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onTestStarted();
								}
							}).setPositiveStyle(1)
					.create();
			dialog.show();
		} else if (NetworkUtil.getSimpleNetworkType(mContext) == -1) {
			Toast.makeText(
					mContext,
					mContext.getString(R.string.connect_wif_network_error),
					Toast.LENGTH_SHORT).show();
			if (downloadSpeedTextView != null) {
				downloadSpeedTextView.post(new Runnable() {
					@Override
					public void run() {
						downloadSpeedTextView.setText("0");
						lastDegree = 0;
						ObjectAnimator.ofFloat(needle, "rotation", lastDegree,
								0, 0).setDuration(2000).start();
					}
				});
			}
		} else {
			// Any other type starts the test at once.
			onTestStarted();
		}
	}

	/**
	 * 设置标题
	 */
	private void setHeaderTitle() {
		// Types 4, 1 and -1 each set a title; any other type leaves the current text unchanged.
		if (headerTitleTextView != null) {
			if (NetworkUtil.getSimpleNetworkType(mContext) == 4) {
				headerTitleTextView
						.setText(getString(R.string.connect_wif_network_test_mobile));
			} else if (NetworkUtil.getSimpleNetworkType(mContext) == 1) {
				ConnectItem mConnectItem = WiFiRelatedManager.getmInstance(
						mContext).getCurrentConnectItem();
				if (mConnectItem != null
						&& !TextUtils.isEmpty(mConnectItem.getSsid())) {
					// Type 1 shows the current connection's SSID, falling back to the app name
					// when none is known.
					headerTitleTextView.setText(mConnectItem.getSsid());
				} else {
					headerTitleTextView.setText(getString(R.string.app_name));
				}
			} else if (NetworkUtil.getSimpleNetworkType(mContext) == -1) {
				headerTitleTextView.setText(getString(R.string.app_name));
			}
		}
	}

	private class CalculateDownloadSpeedThread extends Thread {
		private final String DOWNLOAD_URL = "http://files.example/download/others/speedtestfile.jpg";
		private final long ONE_SECOND_IN_MS = 1000L;
		/**
		 * Used both as the connect timeout and as the point after which reading stops.
		 */
		private final long MAX_TIME_FOR_DOWNLOAD_PROCESS_IN_MS = 10L * ONE_SECOND_IN_MS;
		private static final int DOWNLOAD_SPEED_TEST_KEY = 103;
		private boolean mRunning = false;
		private ProgressListener progressListener;

		public CalculateDownloadSpeedThread(ProgressListener listener) {
			progressListener = listener;
		}

		public void setRunning(boolean running) {
			mRunning = running;
		}

		@Override
		public void run() {
			super.run();
			if (mRunning) {
				HttpURLConnection c = null;
				InputStream is = null;

				try {
					// The address comes from ConfigParamsBusiness under key 103, with
					// CommonConfigURL.local of the built-in address as the fallback argument.
					String requestUrl = ConfigParamsBusiness.getParamValue(
							DOWNLOAD_SPEED_TEST_KEY, CommonConfigURL.local(DOWNLOAD_URL));
					
					c = (HttpURLConnection) (new URL(requestUrl))
							.openConnection();
					c.setRequestMethod("GET");
					c.setConnectTimeout((int) MAX_TIME_FOR_DOWNLOAD_PROCESS_IN_MS);
					c.setDoOutput(false);
					c.connect();
					is = c.getInputStream();

					int len1 = 0;
					int bufferSize = 1024 * 4;
					byte[] buffer = new byte[bufferSize];

					long bytesWritten = 0;

					// Despite the Ns suffix, these hold milliseconds from currentTimeMillis.
					long lastResultPublishTimeNs = System.currentTimeMillis();
					long startTime = System.currentTimeMillis();
					long timeElapsed;
					long resultPublishIntervalNs = 2L * ONE_SECOND_IN_MS;
					while ((len1 = is.read(buffer)) != -1) {
						timeElapsed = System.currentTimeMillis() - startTime;
						bytesWritten += len1;

						// A result is published at most once per 2 s, at the first chunk that
						// crosses the mark.
						if (System.currentTimeMillis()
								- lastResultPublishTimeNs >= resultPublishIntervalNs) {
							// in this interval,currentTime -
							// lastResultPublishTimeNs
							lastResultPublishTimeNs = System
									.currentTimeMillis();

							float bitsDownloaded = bytesWritten;
							// Bytes per millisecond, halved: 2,000,000 bytes in 2000 ms gives 1000
							// / 2 = 500.
							float downloadSpeedInMbPS = 1.0F * bitsDownloaded
									/ timeElapsed / 2;
							if (progressListener != null) {
								progressListener
										.onDownloadProgress(downloadSpeedInMbPS);
							}

							// here timeElapsed is in time begin a download
							// process
							// in this interval,currentTime - startTime
							if (timeElapsed >= MAX_TIME_FOR_DOWNLOAD_PROCESS_IN_MS) {
								// The 10 s limit is only checked right after a publish, so reading
								// can run slightly past it.
								break;
							}
						}
					}
					// A download that ended without any publish (under 2 s) is published once here.
					long totalTime = System.currentTimeMillis() - startTime;
					if (lastResultPublishTimeNs - startTime < resultPublishIntervalNs
							&& bytesWritten > 0 && progressListener != null) {
						// Math.max keeps the divisor at least 1 when the download took under a
						// millisecond.
						progressListener.onDownloadProgress(1.0F * bytesWritten
								/ Math.max(1, totalTime) / 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Stream and connection are released whether the loop finished, broke or
					// threw.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (c != null)
						c.disconnect();
				}
				// Completion is reported once per run, even after an exception, which re-enables
				// the button.
				if (progressListener != null) {
					progressListener.onDownloadCompleted();
				}
			}
		}
	}
}
