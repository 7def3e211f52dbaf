package com.solrovia.branch;

import android.os.Bundle;
import android.widget.TextView;

import com.solrovia.commonlib.base.BaseActivity;

/**
 * 首次启动时可查看的用户协议
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first; findViewById returns null until then.
		setContentView(R.layout.agreement_activity);
		TextView agreementTV = (TextView) findViewById(R.id.agreementTV);
		agreementTV.setText(R.string.agreement);
	}
}
