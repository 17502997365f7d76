/*
 * Stand-in for the Honor ID cloud service SDK (com.hihonor.cloudservice), not rebuilt: the
 * activity that hands a sign-in to the account app. No account app is here, so it closes at once
 * with RESULT_CANCELED.
 */
package com.hihonor.cloudservice.common.apkimpl;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
