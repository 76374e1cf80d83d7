/*
 * Hosts the app's main screen. On first creation it adds a MainFragment as the root of the frame
 * layout; after recreation it only looks up the fragment the fragment manager restored. Back
 * presses go to the current fragment first. If the fragment does not consume them, two presses
 * within 1.5 seconds mark the app as not running and finish. Destruction resets the shared
 * edit-mode flag and releases the service and SDK managers.
 */
package com.ralrivia.tool.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.fragment.base.BaseFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.fragment.home.MainFragment;

import lib.common.base.helper.LogUtils;
import lib.common.tool.manager.EditModeManager;
import lib.common.tool.manager.service.ServiceManager;
import lib.thirdparty.sdk.SdkManager;

public class InitActivity extends BaseActivity {
    public static final String TAG = InitActivity.class.getSimpleName();
    /**
     * Starts at 0, so the first press is always far more than 1500 ms after it and only shows the
     * toast.
     */
    public long lastBackPressedTime = 0;// 上次按下返回键的时间

    @Override
    public void onBackPressed() {
        if (null != currentFragment && currentFragment.onBackPressed()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000. A second press at 11200 ms gives 1200, which
        // is within 1500, so the app exits. A second press at 12000 ms gives 2000, which only
        // shows the toast again and restarts the window.
        if ((now - lastBackPressedTime) <= 1500) { // 1.5秒内按下返回键，则退出程序
            App.getInstance().setRunning(false);
            finish();
        } else { // 提示再点一次退出
            lastBackPressedTime = now;
            Toast.makeText(this, R.string.toast_exit_one_more_time, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.layout_frame);

        LogUtils.log(TAG, "onCreate");

        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity gets its MainFragment back from the fragment manager.
        if (savedInstanceState != null) {
            currentFragment = (BaseFragment) fm.findFragmentById(R.id.layout_frame);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle args = new Bundle();
        currentFragment = new MainFragment();
        args.putBoolean("has_title", false);
        args.putString("f_title", getString(R.string.text_main_title));
        currentFragment.setArguments(args);
        currentFragment.setAsRoot();
        transaction.add(R.id.layout_frame, currentFragment);

        BaseFragment.commit(transaction);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EditModeManager.getInstance().setEditMode(false);
        ServiceManager.getInstance().release();
        SdkManager.getInstance().release();
    }
}
