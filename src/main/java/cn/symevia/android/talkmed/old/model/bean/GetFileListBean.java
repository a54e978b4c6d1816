/*
 * Holds the API status code, the error message and a list of files. Each file carries an id, a
 * name, a filetype, an originpath and two local flags, checked and editMoel. Its getFirstCode
 * returns the upper-cased first character of the name's pinyin head string, or "#" when the name
 * is null or that character is not A to Z. For example, a head string starting "b" gives "B", one
 * starting "3" gives "#".
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class GetFileListBean {
    private int code;
    private String error_msg;
    /**
     * Null until set; check it before sorting or grouping by getFirstCode.
     */
    private List<DataBean> data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private int id;
        private String name;
        private int filetype;
        private String originpath;
        /**
         * Both flags default to false and change only through their setters.
         */
        private boolean checked;
        /**
         * Use the name as it stands; the bean property is editMoel.
         */
        private boolean editMoel;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getFiletype() { return filetype; }
        public void setFiletype(int filetype) { this.filetype = filetype; }
        public String getOriginpath() { return originpath; }
        public void setOriginpath(String originpath) { this.originpath = originpath; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public boolean isEditMoel() { return editMoel; }
        public void setEditMoel(boolean editMoel) { this.editMoel = editMoel; }
        /** The upper-case pinyin initial of the name, "#" when it is not a letter (sorting and the index bar). */
        public String getFirstCode() { String f = name == null ? "" : cn.symevia.android.talkmed.old.utils.Cn2Spell.getPinYinHeadChar(name).toUpperCase(); return !f.isEmpty() && f.charAt(0) >= 'A' && f.charAt(0) <= 'Z' ? f.substring(0, 1) : "#"; }
    }
}
