/*
 * Hosts one BaseFragment chosen by class name from the launching intent: onCreate builds it by
 * reflection, gives it the intent's extras as arguments, marks it root and adds it to the
 * layout_frame container. The hosted fragment, kept in currentFragment, gets the first say on back
 * presses and receives the activity results forwarded to it.
 */
package com.ralrivia.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralrivia.base.fragment.base.BaseFragment;
import com.ralrivia.tool.R;

/**
 * Base of the app's activities and the plain container of ActivityLauncher: it hosts the fragment
 * named in its intent (EXTRA_FRAGMENT), with the intent's extras as the fragment's arguments.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Intent extra holding the fully qualified class name of the fragment to host; without it
     * onCreate sets no content at all.
     */
    public static final String EXTRA_FRAGMENT = "f_class";

    public BaseFragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragmentClass == null) {
            return;
        }
        setContentView(R.layout.layout_frame);
        // After a recreation the fragment manager has already put the old fragment back in the
        // container, so it is reused instead of adding a second copy.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        if (restored instanceof BaseFragment) {
            currentFragment = (BaseFragment) restored;
            return;
        }
        try {
            // The class needs a public no-argument constructor and must be a BaseFragment; any
            // failure surfaces as an IllegalArgumentException carrying the class name.
            currentFragment = (BaseFragment) Class.forName(fragmentClass).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass, e);
        }
        currentFragment.setArguments(getIntent().getExtras());
        currentFragment.setAsRoot();
        BaseFragment.commit(getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, currentFragment));
    }

    @Override
    public void onBackPressed() {
        if (null != currentFragment && currentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Results of requests started from the activity (request codes below 0x10000) go to the hosted
     * fragment; those the fragment started itself reach it through the result registry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != currentFragment && requestCode < 0x10000) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
