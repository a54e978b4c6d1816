// Stand-in for xUtils3 (org.xutils.common.Callback, repackaged), not served here: the request callbacks.
package cn.symevia.android.talkmed.xutils.common;

/**
 * xUtils3 also declares Cancelable and ProgressCallback in this interface.
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        /** A cached copy; returning true means it is trusted and no request is made. */
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
