/*
 * Groups selectable subjects under a section title. Each Data item pairs a subject text with an
 * isSelected flag, and the outer bean holds the section name and the list of items.
 */
package cn.symevia.android.talkmed.test.bean;

import java.util.List;

public class PersonalizedSectionBean {

    public static class Data {
        private String subjects;
        private boolean isSelected;

        public Data(String subjects, boolean isSelected) {
            this.subjects = subjects;
            this.isSelected = isSelected;
        }

        public String getSubjects() {
            return subjects;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSubjects(String subjects) {
            this.subjects = subjects;
        }
    }

    private String section;
    private List<Data> list;

    public PersonalizedSectionBean(String section, List<Data> list) {
        this.section = section;
        // Stores the caller's list itself, not a copy, so later adds or removes on that list, or
        // on the result of getList, change this bean's contents.
        this.list = list;
    }

    public List<Data> getList() {
        return list;
    }

    public String getSection() {
        return section;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
