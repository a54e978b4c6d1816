/*
 * Holds a score-detail reply: an int status code, an error message and a data object that pairs a
 * score summary with a list of score entries. The summary gives available and total scores, and
 * each entry has an id, a note, an int score and a creation time as text. Nothing here checks that
 * available stays within total or that the list matches either figure.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class ScoreDetailBean {
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * customerscore and scorelist are set independently and stay null if never set, so a
         * screen showing both must check each one.
         */
        private CustomerscoreBean customerscore;
        private List<ScorelistBean> scorelist;
        public CustomerscoreBean getCustomerscore() { return customerscore; }
        public void setCustomerscore(CustomerscoreBean customerscore) { this.customerscore = customerscore; }
        public List<ScorelistBean> getScorelist() { return scorelist; }
        public void setScorelist(List<ScorelistBean> scorelist) { this.scorelist = scorelist; }
        public static class CustomerscoreBean {
            private int availablescore;
            private int totalscore;
            public int getAvailablescore() { return availablescore; }
            public void setAvailablescore(int availablescore) { this.availablescore = availablescore; }
            public int getTotalscore() { return totalscore; }
            public void setTotalscore(int totalscore) { this.totalscore = totalscore; }
        }
        public static class ScorelistBean {
            private int id;
            private String note;
            /**
             * An int with no sign check, so the class accepts negative scores as readily as
             * positive ones.
             */
            private int score;
            private String created_at;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getNote() { return note; }
            public void setNote(String note) { this.note = note; }
            public int getScore() { return score; }
            public void setScore(int score) { this.score = score; }
            public String getCreated_at() { return created_at; }
            public void setCreated_at(String created_at) { this.created_at = created_at; }
        }
    }
}
