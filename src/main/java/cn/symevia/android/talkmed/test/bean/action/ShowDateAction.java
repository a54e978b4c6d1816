/*
 * Action holding a Data payload with a single string value, overriding the BaseData getter;
 * getData narrows the return type to this Data.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 弹出日历
 */
public class ShowDateAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {

        private String value;

        @Override
        public String getValue() {
            return value;
        }
    }
}
