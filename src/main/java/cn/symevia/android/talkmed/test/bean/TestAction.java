/*
 * Subclasses BaseAction with a Data payload whose id starts at 1, and overrides getData to return
 * that narrowed Data type.
 */
package cn.symevia.android.talkmed.test.bean;

import cn.symevia.android.talkmed.http.api.BaseAction;

public class TestAction extends BaseAction {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TestAction{" +
                "data=" + data +
                '}';
    }

    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {
        private int id;

        {
            // The instance initializer runs before any constructor body, so every new Data reports
            // 1 from getId, and no setter here changes it.
            id = 1;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id=" + id +
                    '}';
        }
    }
}
