/*
 * Action with a string-valued Data payload whose setters return their receiver, so construction
 * chains, e.g. new TempAction().setData(new Data().setValue(v)).
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 模板，复制后使用
 */
public class TempAction extends BaseAction {

    private Data data;

    public TempAction setData(Data data) {
        this.data = data;
        return this;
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

        /**
         * Overrides a BaseData setter but returns Data, which lets calls chain.
         */
        @Override
        public Data setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
