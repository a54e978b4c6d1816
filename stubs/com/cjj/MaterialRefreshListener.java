// Stand-in for MaterialRefreshLayout (com.cjj), not served here: told when a refresh or a load-more starts and ends.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {}

    public void onfinish() {}
}
