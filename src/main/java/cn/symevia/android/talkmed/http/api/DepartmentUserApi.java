/*
 * Fetches the user's departments from a fixed path, sending used_location as an int parameter that
 * is 0 when unset. Each Bean is one department with its id, title, parent_id, an int selected
 * value and a BaseAction, all read-only.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/department
 * 用户科室
 */
public class DepartmentUserApi implements IRequestApi {

    private int used_location;

    public DepartmentUserApi setUsedLocation(int used_location) {
        this.used_location = used_location;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/department";
    }

    public static final class Bean {
        private int id;
        private String title;
        /**
         * selected is an int, so callers compare it as a number rather than as a boolean.
         */
        private int selected;
        private int parent_id;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getSelected() {
            return selected;
        }

        public int getParent_id() {
            return parent_id;
        }
    }

}
