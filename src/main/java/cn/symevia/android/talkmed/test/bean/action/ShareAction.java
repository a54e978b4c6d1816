/*
 * Action holding a Data payload that names a module by string plus an int module_id, both
 * overriding getters declared on BaseData.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 分享
 */
public class ShareAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns null until setData has been called.
     */
    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {
        private String module;
        private int module_id;

        @Override
        public String getModule() {
            return module;
        }

        @Override
        public int getModule_id() {
            return module_id;
        }
    }
}
