/*
 * Fetches the department list. get_parent_dep and remove_my_dep are int switches sent as
 * parameters, and both are 0 when not set. The response is a list of Bean groups, each holding
 * Items. Items also carry an isSelected flag, with a setter and constructors that take it, so they
 * can be created and toggled in code.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *
 * /v1/department
 * <p>
 * 科室列表
 */
public class DepartmentListApi implements IRequestApi {

    private int get_parent_dep;
    private int remove_my_dep;

    public DepartmentListApi setGetParentDep(int get_parent_dep) {
        this.get_parent_dep = get_parent_dep;
        return this;
    }

    public DepartmentListApi setRemoveMyDep(int remove_my_dep) {
        this.remove_my_dep = remove_my_dep;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/department";
    }


    public static final class Items {

        private int id;
        private String title;
        private int parent_id; // 父级id
        /**
         * 是否被选择
         */
        private boolean isSelected;

        /**
         * Leaves id and parent_id at 0 and title null, for instances filled in after creation.
         */
        public Items() {
        }

        /**
         * Builds an item with only a title and a selection state; id and parent_id stay 0, so such
         * items cannot be told apart by id.
         */
        public Items(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public Items(int parent_id, int id, String title, boolean isSelected) {
            this.parent_id = parent_id;
            this.id = id;
            this.title = title;
            this.isSelected = isSelected;
        }

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parent_id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * id and title have setters but parent_id does not, so in code the parent can only be set
         * through the four-argument constructor.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Prints only id and title, leaving out parent_id and isSelected.
         */
        @NonNull
        @Override
        public String toString() {
            return "Items{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Department group that holds its Items. id, title and items have chaining setters, but
     * parent_id has only a getter, and toString omits parent_id.
     */
    public static final class Bean {
        private int id;
        private String title;
        private List<Items> items;
        private int parent_id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Items> getItems() {
            return items;
        }

        public int getParent_id() {
            return parent_id;
        }

        public Bean setId(int id) {
            this.id = id;
            return this;
        }

        public Bean setTitle(String title) {
            this.title = title;
            return this;
        }

        public Bean setItems(List<Items> items) {
            this.items = items;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", items=" + items +
                    '}';
        }
    }


}
