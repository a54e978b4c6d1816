/*
 * Action carrying a Data payload with a single int id, returned by the overridden getData with the
 * narrower Data type so callers need no cast.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 课程-视频详情
 */
public class CourseDetailAction extends BaseAction {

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
