/*
 * Holds the API status code, the error message and one survey detail. The detail holds
 * show_result, the survey itself and its list of questions. Each question in turn holds its own
 * list of options. All nesting is by plain object and list fields with getters and setters, and no
 * logic runs here. Ints default to 0, floats to 0.0, booleans to false, and strings and lists to
 * null.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class GetSurveyDetail {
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
         * An int flag, 0 when absent.
         */
        private int show_result;
        private SurveyBean survey;
        /**
         * Null when absent, so iterate only after a null check.
         */
        private List<QuestionsBean> questions;
        public int getShow_result() { return show_result; }
        public void setShow_result(int show_result) { this.show_result = show_result; }
        public SurveyBean getSurvey() { return survey; }
        public void setSurvey(SurveyBean survey) { this.survey = survey; }
        public List<QuestionsBean> getQuestions() { return questions; }
        public void setQuestions(List<QuestionsBean> questions) { this.questions = questions; }
        /**
         * The survey header; liveId is a String while id is an int.
         */
        public static class SurveyBean {
            private int id;
            private String title;
            private String liveId;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getLiveId() { return liveId; }
            public void setLiveId(String liveId) { this.liveId = liveId; }
        }
        /**
         * One question; type, is_must and is_only_int are raw ints with no checks here.
         */
        public static class QuestionsBean {
            private int id;
            /**
             * A separate int, not a reference to a SurveyBean object.
             */
            private int survey_id;
            private int type;
            private String title;
            private String introduction;
            /**
             * Kept as a string whatever the question type.
             */
            private String answer;
            private int is_must;
            private int is_only_int;
            /**
             * Floats, so whole-number bounds are stored as e.g. 1.0 and 10.0; both read 0.0 when
             * absent.
             */
            private float min_num;
            private float max_num;
            /**
             * Plain ints; no score is computed in this class.
             */
            private int yes_t_score;
            private int wrong_t_score;
            /**
             * Null when absent; callers must check before listing options.
             */
            private List<OptionsBean> options;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getSurvey_id() { return survey_id; }
            public void setSurvey_id(int survey_id) { this.survey_id = survey_id; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getIntroduction() { return introduction; }
            public void setIntroduction(String introduction) { this.introduction = introduction; }
            public String getAnswer() { return answer; }
            public void setAnswer(String answer) { this.answer = answer; }
            public int getIs_must() { return is_must; }
            public void setIs_must(int is_must) { this.is_must = is_must; }
            public int getIs_only_int() { return is_only_int; }
            public void setIs_only_int(int is_only_int) { this.is_only_int = is_only_int; }
            public float getMin_num() { return min_num; }
            public void setMin_num(float min_num) { this.min_num = min_num; }
            public float getMax_num() { return max_num; }
            public void setMax_num(float max_num) { this.max_num = max_num; }
            public int getYes_t_score() { return yes_t_score; }
            public void setYes_t_score(int yes_t_score) { this.yes_t_score = yes_t_score; }
            public int getWrong_t_score() { return wrong_t_score; }
            public void setWrong_t_score(int wrong_t_score) { this.wrong_t_score = wrong_t_score; }
            public List<OptionsBean> getOptions() { return options; }
            public void setOptions(List<OptionsBean> options) { this.options = options; }
            /**
             * One option of a question; isrightkey and ratio are raw ints, 0 when absent.
             */
            public static class OptionsBean {
                private int id;
                private int question_id;
                private String title;
                /**
                 * Stored only; the list is not reordered by this value.
                 */
                private int sort;
                private int isrightkey;
                private int ratio;
                /**
                 * Defaults to false and changes only through setChecked.
                 */
                private boolean checked;
                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public int getQuestion_id() { return question_id; }
                public void setQuestion_id(int question_id) { this.question_id = question_id; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public int getSort() { return sort; }
                public void setSort(int sort) { this.sort = sort; }
                public int getIsrightkey() { return isrightkey; }
                public void setIsrightkey(int isrightkey) { this.isrightkey = isrightkey; }
                public int getRatio() { return ratio; }
                public void setRatio(int ratio) { this.ratio = ratio; }
                public boolean isChecked() { return checked; }
                public void setChecked(boolean checked) { this.checked = checked; }
            }
        }
    }
}
