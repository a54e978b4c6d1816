// Stand-in for the AndroidProject template's com.hjq.base.BaseFragment (not served here): inflates getLayoutId(), runs initView/initData once, reports onFragmentResume.
package com.hjq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

/**
 * On the first onResume after each view creation, initView and initData run, followed by
 * onFragmentResume(true). Later resumes call onActivityResume while the host activity is only
 * STARTED, and onFragmentResume(false) otherwise.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction, ResourcesAction {

    private A activity;
    private View rootView;
    private boolean loading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        activity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loading = false;
        if (getLayoutId() > 0) rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loading = false;
        removeCallbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loading) {
            loading = true;
            initFragment();
            onFragmentResume(true);
            return;
        }
        if (activity != null && activity.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.STARTED) {
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    protected void onFragmentResume(boolean first) {
    }

    protected void onActivityResume() {
    }

    public boolean isLoading() {
        return loading;
    }

    protected void initFragment() {
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void initData() {
    }

    public A getAttachActivity() {
        return activity;
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        activity.startActivityForResult(intent, null, callback);
    }

    public void finish() {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

}
