/*
 * Sends the user's profile changes as one JSON body to /v1/user/personal_info. Each setter stores
 * one field and returns this, so a caller chains only the fields it wants to change, for example
 * new UpdatePersonalInfoApi().setNickname(n).setGender(g). The object is then handed to the HTTP
 * layer, which serialises every field into the body.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * 修改用户信息
 */
public class UpdatePersonalInfoApi implements IRequestApi, IRequestType {
    private String avatar;
    private String nickname;
    private String introduce;
    /**
     * Ids are kept as Strings here, just like the names that go with them, so the caller must
     * supply them already in text form.
     */
    private String hospital_id;
    private String hospital_name;
    private String province_name;
    private String province_id;
    private String city_name;
    private String city_id;
    private String birthday;
    private String gender;
    /**
     * A boxed Integer, so an unset role stays null and can be told apart from an explicit 0.
     */
    private Integer role_type;
    /**
     * Sent as a JSON array of numbers; for example, a list of 3 and 7 becomes [3,7].
     */
    private List<Integer> department_ids;
    /**
     * A primitive int, so it defaults to 0 and always carries a number, even when setBirthdayType
     * was never called.
     */
    private int birthday_type;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/personal_info";
    }

    public UpdatePersonalInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdatePersonalInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdatePersonalInfoApi setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public UpdatePersonalInfoApi setHospitalId(String hospital_id) {
        this.hospital_id = hospital_id;
        return this;
    }

    public UpdatePersonalInfoApi setHospitalName(String hospital_name) {
        this.hospital_name = hospital_name;
        return this;
    }

    public UpdatePersonalInfoApi setProvinceName(String province_name) {
        this.province_name = province_name;
        return this;
    }

    public UpdatePersonalInfoApi setProvinceId(String province_id) {
        this.province_id = province_id;
        return this;
    }

    public UpdatePersonalInfoApi setCityName(String city_name) {
        this.city_name = city_name;
        return this;
    }

    public UpdatePersonalInfoApi setCityId(String city_id) {
        this.city_id = city_id;
        return this;
    }

    public UpdatePersonalInfoApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public UpdatePersonalInfoApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public UpdatePersonalInfoApi setRoleType(Integer role_type) {
        this.role_type = role_type;
        return this;
    }

    public UpdatePersonalInfoApi setDepartmentIds(List<Integer> department_ids) {
        this.department_ids = department_ids;
        return this;
    }

    public UpdatePersonalInfoApi setBirthdayType(int birthday_type) {
        this.birthday_type = birthday_type;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // JSON body: the fields go out as a single object keyed by their field names, such as
        // nickname or city_id, and not as form pairs.
        return BodyType.JSON;
    }

    /**
     * Lists all fourteen fields, so a logged request shows exactly what was set and what stayed
     * null or 0.
     */
    @Override
    public String toString() {
        return "UpdatePersonalInfoApi{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", introduce='" + introduce + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", province_name='" + province_name + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", role_type=" + role_type +
                ", department_ids=" + department_ids +
                ", birthday_type=" + birthday_type +
                '}';
    }
}
