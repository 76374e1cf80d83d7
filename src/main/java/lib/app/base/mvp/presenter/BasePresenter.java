/*
 * attach gives the presenter its fragment and arguments; after that, arguments is never null, so
 * getters read it without checks.
 */
package lib.app.base.mvp.presenter;

import android.os.Bundle;

import com.ralrivia.base.fragment.base.BaseFragment;

/**
 * A fragment's presenter, made by BaseFragment from the fragment's arguments.
 */
public class BasePresenter {
    public BaseFragment view;
    public Bundle arguments;

    public void attach(BaseFragment view, Bundle arguments) {
        this.view = view;
        this.arguments = arguments != null ? arguments : new Bundle();
    }
}
