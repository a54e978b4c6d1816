/*
 * Holds a user-profile reply: a code, an error message and one DataBean with profile strings,
 * scores, location ids and names, login identifiers and a nested CompanyBean. Everything is plain
 * accessors with no checks or derived values, so each getter returns what its setter last stored.
 * Int fields read 0 and object fields read null until set.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class UserViewBean {

    private int code;
    /**
     * Null until setData is called; getData does not look at code or error_msg first.
     */
    private DataBean data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public static class DataBean {

        /**
         * availablescore, score and totalscore are three independent ints. No code here keeps any
         * sum or bound among them, so for example availablescore may exceed totalscore if it is
         * set that way.
         */
        private int availablescore;
        private String city_name;
        private String disease_insterest;
        private String avatar;
        private String address;
        private int auth_level;
        private String hospital_name;
        private String introduce;
        private String email;
        private String mobile;
        private String language;
        private String unionid;
        private String openid;
        /**
         * hospital_id, city_id and province_id are stored beside hospital_name, city_name and
         * province_name. Nothing keeps each id in step with its name, so one can change without
         * the other.
         */
        private int hospital_id;
        private int score;
        /**
         * A raw string, with no parsing or format check here.
         */
        private String birthday;
        private int city_id;
        /**
         * A String, while every other id in this class is an int, so comparing it with those needs
         * a conversion.
         */
        private String id;
        private String nickname;
        private String gender;
        /**
         * status, auth_level and role_id are raw ints with no named constants in this class, and 0
         * is also what they read when never set.
         */
        private int status;
        private int totalscore;
        /**
         * Null until setCompany is called, so code reading company fields must check it first.
         */
        private CompanyBean company;
        private int role_id;
        private int province_id;
        private String sharetoken;
        private String province_name;
        private String realname;

        public int getAvailablescore() {
            return availablescore;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDisease_insterest() {
            return disease_insterest;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
        }

        public int getAuth_level() {
            return auth_level;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLanguage() {
            return language;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getOpenid() {
            return openid;
        }

        public int getHospital_id() {
            return hospital_id;
        }

        public int getScore() {
            return score;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getCity_id() {
            return city_id;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public int getStatus() {
            return status;
        }

        public int getTotalscore() {
            return totalscore;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getProvince_id() {
            return province_id;
        }

        public String getSharetoken() {
            return sharetoken;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getRealname() {
            return realname;
        }

        public void setAvailablescore(int availablescore) {
            this.availablescore = availablescore;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setDisease_insterest(String disease_insterest) {
            this.disease_insterest = disease_insterest;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuth_level(int auth_level) {
            this.auth_level = auth_level;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setHospital_id(int hospital_id) {
            this.hospital_id = hospital_id;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalscore(int totalscore) {
            this.totalscore = totalscore;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public void setSharetoken(String sharetoken) {
            this.sharetoken = sharetoken;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        /**
         * Holds company strings and three ints. ssologin and login_company_home are plain ints
         * rather than booleans, so any value, not just 0 or 1, is kept as given.
         */
        public static class CompanyBean {

            private String company_path;
            private String logo;
            private String task;
            private String title;
            private int uas_company_id;
            private int ssologin;
            private String url;
            private int login_company_home;

            public int getLogin_company_home() {
                return login_company_home;
            }

            public String getCompany_path() {
                return company_path;
            }

            public String getLogo() {
                return logo;
            }

            public String getTask() {
                return task;
            }

            public String getTitle() {
                return title;
            }

            public int getUas_company_id() {
                return uas_company_id;
            }

            public int getSsologin() {
                return ssologin;
            }

            public String getUrl() {
                return url;
            }

            public void setLogin_company_home(int login_company_home) {
                this.login_company_home = login_company_home;
            }

            public void setCompany_path(String company_path) {
                this.company_path = company_path;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setTask(String task) {
                this.task = task;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUas_company_id(int uas_company_id) {
                this.uas_company_id = uas_company_id;
            }

            public void setSsologin(int ssologin) {
                this.ssologin = ssologin;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
