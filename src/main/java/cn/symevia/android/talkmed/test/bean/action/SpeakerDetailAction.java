/*
 * Action holding a Data payload with one int id that reads 0 when unassigned; getData narrows the
 * return type to this subclass's Data.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 会议-讲者详情
 */
public class SpeakerDetailAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    public static final class Data extends BaseData {
        private int id;

        @Override
        public int getId() {
            return id;
        }
    }
}
