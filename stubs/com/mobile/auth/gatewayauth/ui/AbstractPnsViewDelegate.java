// Stand-in for Aliyun number-auth's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui): the hook for a custom auth-page layout; the auth page never opens here.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /**
     * Always null here, since rootView is never set, unlike the real delegate.
     */
    public View findViewById(int id) { return rootView == null ? null : rootView.findViewById(id); }
}
