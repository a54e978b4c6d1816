/*
 * Action whose Data adds no fields to BaseData; getData is overridden only to narrow its return
 * type to this Data.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 系列课-全部课程
 */
public class SeriesAllAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {

    }
}
