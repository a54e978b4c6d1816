/*
 * Subclasses BaseAction like TestAction, but its Data carries a name that starts as the text name
 * and can be changed with setName.
 */
package cn.symevia.android.talkmed.test.bean;

import cn.symevia.android.talkmed.http.api.BaseAction;

public class TestAction2 extends BaseAction {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the same TestAction label as TestAction does, so in logs only the Data part tells
        // the two classes apart.
        return "TestAction{" +
                "data=" + data +
                '}';
    }

    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {
        private String name;

        {
            name = "name";
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }
}
