/*
 * Response model for a login result: an envelope of code and error_msg with a single DataBean that
 * holds an access token, a refresh token, an int expiry for each, and the user's details.
 * UserDetailBean carries profile, location, score and account fields and nests a CompanyBean with
 * its own fields. Every member is a plain getter or setter, so the object carries only the values
 * set on it; ints that were never set read 0 and references read null.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class LoginBean {

    private int code;
    /**
     * A single object, not a list as in LiveOparetionBean and LiveVideoBean; null until setData is
     * called.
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
         * Both tokens are plain strings; nothing in this class stores them elsewhere, encodes them
         * or checks them.
         */
        private String user_access_token;
        /**
         * The expiry values are ints with no unit attached here, so callers that turn them into
         * times must know the unit; an absent value reads 0, the same as an explicit 0.
         */
        private int user_access_token_expire;
        /**
         * Null when absent, so callers reading nested fields must check it first.
         */
        private UserDetailBean user_detail;
        private String user_refresh_token;
        private int user_refresh_token_expire;

        public String getUser_access_token() {
            return user_access_token;
        }

        public int getUser_access_token_expire() {
            return user_access_token_expire;
        }

        public UserDetailBean getUser_detail() {
            return user_detail;
        }

        public String getUser_refresh_token() {
            return user_refresh_token;
        }

        public int getUser_refresh_token_expire() {
            return user_refresh_token_expire;
        }

        public void setUser_access_token(String user_access_token) {
            this.user_access_token = user_access_token;
        }

        public void setUser_access_token_expire(int user_access_token_expire) {
            this.user_access_token_expire = user_access_token_expire;
        }

        public void setUser_detail(UserDetailBean user_detail) {
            this.user_detail = user_detail;
        }

        public void setUser_refresh_token(String user_refresh_token) {
            this.user_refresh_token = user_refresh_token;
        }

        public void setUser_refresh_token_expire(int user_refresh_token_expire) {
            this.user_refresh_token_expire = user_refresh_token_expire;
        }

        /**
         * Id types are mixed: id, openid and unionid are strings, while city_id, province_id,
         * hospital_id and role_id are ints, so a missing id reads null but a missing city_id reads
         * 0.
         */
        public static class UserDetailBean {

            private String address;
            private int auth_level;
            private int availablescore;
            private String avatar;
            private String birthday;
            private int city_id;
            private String city_name;
            /**
             * Null unless set, so a chain such as getCompany().getTitle() needs a guard.
             */
            private CompanyBean company;
            /**
             * A single String, not a list; splitting it into several items is up to the caller.
             */
            private String disease_insterest;
            private String email;
            private String gender;
            private int hospital_id;
            private String hospital_name;
            private String id;
            private String introduce;
            private String language;
            private String mobile;
            private String nickname;
            private String openid;
            private int province_id;
            private String province_name;
            private String realname;
            private int role_id;
            /**
             * score, availablescore and totalscore are three separate ints; no code here keeps
             * them related, so setting one leaves the other two as they were.
             */
            private int score;
            private String sharetoken;
            private int status;
            private int totalscore;
            private String unionid;

            public String getAddress() {
                return address;
            }

            public int getAuth_level() {
                return auth_level;
            }

            public int getAvailablescore() {
                return availablescore;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getCity_id() {
                return city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public CompanyBean getCompany() {
                return company;
            }

            public String getDisease_insterest() {
                return disease_insterest;
            }

            public String getEmail() {
                return email;
            }

            public String getGender() {
                return gender;
            }

            public int getHospital_id() {
                return hospital_id;
            }

            public String getHospital_name() {
                return hospital_name;
            }

            public String getId() {
                return id;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getLanguage() {
                return language;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOpenid() {
                return openid;
            }

            public int getProvince_id() {
                return province_id;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getRealname() {
                return realname;
            }

            public int getRole_id() {
                return role_id;
            }

            public int getScore() {
                return score;
            }

            public String getSharetoken() {
                return sharetoken;
            }

            public int getStatus() {
                return status;
            }

            public int getTotalscore() {
                return totalscore;
            }

            public String getUnionid() {
                return unionid;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAuth_level(int auth_level) {
                this.auth_level = auth_level;
            }

            public void setAvailablescore(int availablescore) {
                this.availablescore = availablescore;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCity_id(int city_id) {
                this.city_id = city_id;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public void setCompany(CompanyBean company) {
                this.company = company;
            }

            public void setDisease_insterest(String disease_insterest) {
                this.disease_insterest = disease_insterest;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setHospital_id(int hospital_id) {
                this.hospital_id = hospital_id;
            }

            public void setHospital_name(String hospital_name) {
                this.hospital_name = hospital_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setProvince_id(int province_id) {
                this.province_id = province_id;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSharetoken(String sharetoken) {
                this.sharetoken = sharetoken;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTotalscore(int totalscore) {
                this.totalscore = totalscore;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }

            /**
             * login_company_home and ssologin are ints rather than booleans, so reading either as
             * a flag means comparing it against a number on the caller's side.
             */
            public static class CompanyBean {

                private String company_path;
                private int login_company_home;
                private String logo;
                private int ssologin;
                private String task;
                private String title;
                /**
                 * An int, separate from the user's String id; no code in this class links the two.
                 */
                private int uas_company_id;
                private String url;

                public String getCompany_path() {
                    return company_path;
                }

                public int getLogin_company_home() {
                    return login_company_home;
                }

                public String getLogo() {
                    return logo;
                }

                public int getSsologin() {
                    return ssologin;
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

                public String getUrl() {
                    return url;
                }

                public void setCompany_path(String company_path) {
                    this.company_path = company_path;
                }

                public void setLogin_company_home(int login_company_home) {
                    this.login_company_home = login_company_home;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setSsologin(int ssologin) {
                    this.ssologin = ssologin;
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

                /**
                 * Stores url as given with no parsing; an empty string and null are kept as
                 * different values.
                 */
                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
