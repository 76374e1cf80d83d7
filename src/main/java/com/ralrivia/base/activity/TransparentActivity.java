package com.ralrivia.base.activity;

/**
 * The translucent container (f_translucent = 1); its theme in the manifest makes it see-through.
 */
public class TransparentActivity extends BaseActivity {
}
