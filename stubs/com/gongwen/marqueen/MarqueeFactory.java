// Stand-in for MarqueeView (com.gongwen.marqueen), not served here: makes one view per data item for a marquee.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    protected List<T> mViews = new ArrayList<>();
    protected List<E> dataList = new ArrayList<>();

    public MarqueeFactory(Context mContext) { this.mContext = mContext; }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        dataList = new ArrayList<>(datas);
        mViews = new ArrayList<>();
        for (E data : dataList) mViews.add(generateMarqueeItemView(data));
    }

    public List<T> getMarqueeViews() { return mViews; }

    public List<E> getData() { return dataList; }
}
