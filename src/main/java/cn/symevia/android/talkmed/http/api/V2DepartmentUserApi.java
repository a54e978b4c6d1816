/*
 * Describes the request at /v2/user/personal_department for the departments already set; it takes
 * no parameters. Each Bean is a group with an id, a title and a list of Items. Each Items entry
 * carries its group_id, an is_checked int, an is_disable flag and a separate isSelected flag.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 获取已经设置的科室
 */
public class V2DepartmentUserApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v2/user/personal_department";
    }

    /**
     * Has setters as well as getters, so a group can be filled or changed in code.
     */
    public final static class Bean{

        private int id;
        private String title;
        private List<Items> items;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Items> getItems() {
            return items;
        }
    }

    public final static class Items {

        private int id;
        private String title;
        private int group_id;
        /**
         * is_checked is an int while is_disable is a boolean, so the two are set and compared
         * differently.
         */
        private int is_checked;
        private boolean is_disable;
        /**
         * Independent of is_checked: setSelected and setIsChecked each change only their own
         * field.
         */
        private boolean isSelected;

        public void setIsChecked(int is_checked) {
            this.is_checked = is_checked;
        }

        /**
         * getId11 and getTitle10 are the getters for id and title.
         */
        public int getId11() {
            return id;
        }

        public String getTitle10() {
            return title;
        }

        public int getGroupId() {
            return group_id;
        }

        public int getIsChecked() {
            return is_checked;
        }

        public void setIsDisable(boolean is_disable){
            this.is_disable = is_disable;
        }

        public boolean getIsDisable(){
            return is_disable;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Prints all six fields, including both is_checked and isSelected.
         */
        @Override
        public String toString() {
            return "Items{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", group_id=" + group_id +
                    ", is_checked=" + is_checked +
                    ", is_disable=" + is_disable +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
