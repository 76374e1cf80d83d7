/*
 * Gives every screen fragment a shared lifecycle. onCreate records the host activity and builds
 * the presenter by reflection from the concrete subclass's type argument; onCreateView inflates
 * getLayoutId(); onViewCreated runs initView and then, once per instance, initData and onLoad. A
 * fragment added hidden waits to load until onHiddenChanged reports it shown. finish() ends the
 * host activity for a root fragment and otherwise removes the fragment, and a main-thread handler
 * runs posted work until onDestroy drops it.
 */
package com.ralrivia.base.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import lib.app.base.mvp.presenter.BasePresenter;
import lib.common.base.helper.LogUtils;

/**
 * Base of every screen and page. The presenter P is made from the fragment's type argument and
 * its arguments. Hooks run in this order once the view exists: initView, then initData and onLoad;
 * a fragment added hidden loads when first shown, unless preload() asked for it at once.
 */
public abstract class BaseFragment<P> extends Fragment {
    public static final long DEFAULT_DELAY = 1000;

    public FragmentActivity activity;
    public P presenter;
    /**
     * Main-thread handler behind postRunnable and postDelayed; onDestroy clears every message it
     * holds.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean root;
    public boolean preload;
    /**
     * Set by the first load() and never cleared here, so initData and onLoad run at most once per
     * fragment instance, even if its view is rebuilt.
     */
    public boolean loaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = requireActivity();
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> type = presenterClass(getClass());
        // No resolvable class, or a type argument of Object as in ArchiveDetailFragment, means the
        // fragment has no presenter and presenter stays null.
        if (type == null || type == Object.class) {
            return null;
        }
        try {
            // The class needs a public no-argument constructor; a BasePresenter also gets this
            // fragment and its arguments through attach before it is used.
            Object created = type.newInstance();
            if (created instanceof BasePresenter) {
                ((BasePresenter) created).attach(this, getArguments());
            }
            return (P) created;
        } catch (Exception e) {
            throw new IllegalStateException("presenter of " + getClass().getName(), e);
        }
    }

    /**
     * The class of BaseFragment's P as the subclass chain binds it, or the type variable's bound.
     */
    private static Class<?> presenterClass(Class<?> cls) {
        Type type = BaseFragment.class.getTypeParameters()[0];
        java.util.Deque<Class<?>> chain = new java.util.ArrayDeque<>();
        // Collects the classes from the concrete one up to, but not including, BaseFragment; push
        // puts the class nearest BaseFragment at the head, so the loop below walks downward.
        for (Class<?> c = cls; c != BaseFragment.class; c = c.getSuperclass()) {
            chain.push(c);
        }
        // Walk down from BaseFragment, resolving each class's type variable to its argument.
        for (Class<?> c : chain) {
            Type superType = c.getGenericSuperclass();
            // A raw superclass, or P already bound to a real type, ends the walk. Example:
            // ArchiveAllFragment extends ArchiveListFragment raw, so P stays ArchiveListFragment's
            // P and falls back to its bound, BasePresenter.
            if (!(superType instanceof ParameterizedType) || !(type instanceof TypeVariable)) {
                break;
            }
            TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                if (vars[i].equals(type)) {
                    // The variable the parent declares at index i is replaced by the argument this
                    // class passes in that place, e.g. ViewPagerFragment's P becomes the presenter
                    // class that a subclass names.
                    type = ((ParameterizedType) superType).getActualTypeArguments()[i];
                    break;
                }
            }
        }
        if (type instanceof TypeVariable) {
            type = ((TypeVariable<?>) type).getBounds()[0];
        }
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 yields an empty FrameLayout, so subclasses without a layout still have
        // a view.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(getLayoutInflater(), view);
        // Visible fragments load at once; hidden ones wait for onHiddenChanged unless preload()
        // was called before the view was made.
        if (preload || !isHidden()) {
            load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes can arrive before the view exists, when initView has not yet set up the
        // views that initData works with.
        if (!hidden && getView() != null) {
            load();
        }
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        initData();
        onLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log(String.valueOf(getFragmentName()), "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so posted work does not run
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void initView(LayoutInflater inflater, View view) {
    }

    public void initData() {
    }

    public void onLoad() {
    }

    /**
     * Reloads the fragment's content; pages that hold data override it.
     */
    public void refresh() {
    }

    /**
     * Loads the data as soon as the view exists, even while the fragment is hidden.
     */
    public void preload() {
        preload = true;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns true when the fragment handled the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The root fragment of its activity: finishing it finishes the activity.
     */
    public void setAsRoot() {
        root = true;
    }

    public void finish() {
        // A root fragment (set by BaseActivity) ends its whole activity; any other fragment
        // removes itself through its parent manager if it is still added.
        if (root) {
            if (activity != null) {
                activity.finish();
            }
        } else if (isAdded()) {
            commit(getParentFragmentManager().beginTransaction().remove(this));
        }
    }

    public static void commit(FragmentTransaction transaction) {
        // Commits even after the host has saved its state, accepting that the change may be lost
        // if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable) {
        postDelayed(runnable, DEFAULT_DELAY);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void addFragment(int containerId, Fragment fragment) {
        commit(getChildFragmentManager().beginTransaction().add(containerId, fragment));
    }

    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            commit(getChildFragmentManager().beginTransaction().show(fragment));
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            commit(getChildFragmentManager().beginTransaction().hide(fragment));
        }
    }
}
