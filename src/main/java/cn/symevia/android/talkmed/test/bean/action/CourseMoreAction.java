/*
 * Action holding a Data payload with two strings, dep_val and title; getData is overridden to
 * return this subclass's Data.
 */
package cn.symevia.android.talkmed.test.bean.action;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * description : 课程-更多界面
 */
public class CourseMoreAction extends BaseAction {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    /**
     * No setters are shown, so both strings read as null until assigned by other means.
     */
    public static final class Data extends BaseData {
        private String dep_val;
        private String title;

        @Override
        public String getDep_val() {
            return dep_val;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }
}
