package cn.symevia.android.talkmed.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import cn.symevia.android.talkmed.action.ToastAction;
import okhttp3.Call;

/**
 * Base of the app's fragments: toasts, the host screen's loading dialog while a request runs,
 * onLazyLoad on the first resume and onPageResume when the host screen comes back.
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /** Called once, when the fragment first comes to the front. */
    public void onLazyLoad() {
        // The calls chain onLazyLoad, lazyLoad, loadData. A fragment that overrides a higher link
        // without calling super cuts off the lower ones.
        lazyLoad();
    }

    /** onLazyLoad under the names some fragments override (lazyLoad, loadData). */
    public void lazyLoad() {
        loadData();
    }

    public void loadData() {}

    @Override
    protected void onFragmentResume(boolean first) {
        // Only the first resume loads; later resumes do not reload.
        if (first) {
            onLazyLoad();
        }
    }

    @Override
    protected void onActivityResume() {
        onPageResume();
    }

    /** Called when the host screen comes back to the front with this fragment shown. */
    public void onPageResume() {}

    /**
     * The dialog belongs to the host screen and its count is shared with it and with its other
     * fragments. Detached fragments see false.
     */
    public boolean isShowDialog() {
        A activity = getAttachActivity();
        return activity != null && activity.isShowDialog();
    }

    public void showDialog() {
        // While detached, showDialog and hideDialog do nothing, so a request that starts before
        // detach is never matched by a hideDialog.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        if (e != null && e.getMessage() != null) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
