/*
 * Action holding a Data payload with an int category_id and a string title, returned through the
 * overridden getData typed as this subclass's Data.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 资讯列表
 */
public class InfoListAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    /**
     * Unassigned fields read as 0 and null through the getters.
     */
    public static final class Data extends BaseData {
        private int category_id;
        private String title;

        @Override
        public int getCategory_id() {
            return category_id;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }
}
