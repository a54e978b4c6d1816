/*
 * Groups History records under a mouth string and nests a Bean class with an int res, a title and
 * an int status. The outer class keeps whatever list it is given without copying it, and toString
 * prints that list through the list's own toString.
 */
package cn.symevia.android.talkmed.test.bean;

import cn.symevia.android.talkmed.db.History;

import java.util.List;

public class RecordBean {
    private String mouth;
    private List<History> list;

    /**
     * A null list is accepted as is and shows as list=null in toString.
     */
    public RecordBean(String mouth, List<History> list) {
        this.mouth = mouth;
        this.list = list;
    }

    public List<History> getList() {
        return list;
    }

    public String getMouth() {
        return mouth;
    }

    public void setList(List<History> list) {
        this.list = list;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "mouth='" + mouth + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Bean is static, so it can be created without a RecordBean, e.g. new RecordBean.Bean(res,
     * title, status). It has no link to the outer list.
     */
    public static final class Bean {
        private int res;
        private String title;
        private int status;//状态

        public Bean() {
        }

        public Bean(int res, String title, int status) {
            this.res = res;
            this.title = title;
            this.status = status;
        }

        public int getRes() {
            return res;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "res=" + res +
                    ", title='" + title + '\'' +
                    ", status=" + status +
                    '}';
        }
    }
}
