/*
 * Wraps a reply as a code, an error message and a list of DataBeanX items. Each item carries a
 * layout type string, an untyped group and one nested DataBean. That DataBean holds a date, a
 * type, an untyped substance and a DetailBean with description, id, image and title. Reaching a
 * title goes getData() on the outer bean, then on a list element, then getDetail().getTitle(), and
 * any step can return null.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class CollectionListBean {

    private int code;
    private String error_msg;
    /**
     * A list of DataBeanX items; the X keeps this type apart from the DataBean nested inside it.
     */
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        private DataBean data;
        /**
         * Declared as Object, so it can hold any value; a caller must check its runtime type
         * before casting.
         */
        private Object group;
        private String layout_type;

        /**
         * Returns one DataBean, not a list, unlike the outer getData.
         */
        public DataBean getData() {
            return data;
        }

        public Object getGroup() {
            return group;
        }

        public String getLayout_type() {
            return layout_type;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public void setLayout_type(String layout_type) {
            this.layout_type = layout_type;
        }

        public static class DataBean {

            private String date;
            private DetailBean detail;
            /**
             * This id and the DetailBean id are separate ints, and nothing here requires them to
             * match.
             */
            private int id;
            /**
             * Also declared as Object, so a caller must check the runtime type before using it.
             */
            private Object substance;
            private String type;

            public String getDate() {
                return date;
            }

            public DetailBean getDetail() {
                return detail;
            }

            public int getId() {
                return id;
            }

            public Object getSubstance() {
                return substance;
            }

            public String getType() {
                return type;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDetail(DetailBean detail) {
                this.detail = detail;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSubstance(Object substance) {
                this.substance = substance;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static class DetailBean {

                private String desc;
                private int id;
                private String img;
                private String title;

                public String getDesc() {
                    return desc;
                }

                public int getId() {
                    return id;
                }

                public String getImg() {
                    return img;
                }

                public String getTitle() {
                    return title;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
