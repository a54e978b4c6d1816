/*
 * Asks whether the user has already chosen a department. The request has no parameters, and Bean
 * carries the answer.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *
 * /v1/user/check_department
 *
 * 检查用户科室是否已选择
 */
public class DepartmentCheckApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/check_department";
    }

    public static final class Bean {
        /**
         * user_department_exist is a real boolean, while default_department holds bare Integer ids
         * rather than department objects.
         */
        private boolean user_department_exist;
        private List<Integer> default_department;

        public boolean isUser_department_exist() {
            return user_department_exist;
        }

        public List<Integer> getDefault_department() {
            return default_department;
        }

        @NonNull
        @Override
        public String toString() {
            return "Bean{" +
                    "user_department_exist=" + user_department_exist +
                    ", default_department=" + default_department +
                    '}';
        }
    }

}
