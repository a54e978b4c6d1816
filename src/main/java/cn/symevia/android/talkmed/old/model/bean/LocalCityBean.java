/*
 * Holds a list of area records under the name RECORDS; each record is nine string fields with
 * plain accessors and no logic.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class LocalCityBean {

    /**
     * JavaBeans decapitalization leaves a name that starts with two capitals unchanged, so the
     * property behind getRECORDS and setRECORDS is named RECORDS, the same as this field.
     */
    private List<RECORDSBean> RECORDS;

    public List<RECORDSBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<RECORDSBean> RECORDS) {
        this.RECORDS = RECORDS;
    }

    /**
     * Every field, including id, the timestamps and status, is a String, so comparisons are
     * textual: "10" sorts before "9", and an absent value is null rather than 0.
     */
    public static class RECORDSBean {

        private String areaName;
        private String areaNo;
        private String areaType;
        private String created_at;
        private String id;
        private String parentNo;
        private String status;
        private String updated_at;
        private String zipCode;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaNo() {
            return areaNo;
        }

        public void setAreaNo(String areaNo) {
            this.areaNo = areaNo;
        }

        public String getAreaType() {
            return areaType;
        }

        public void setAreaType(String areaType) {
            this.areaType = areaType;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentNo() {
            return parentNo;
        }

        public void setParentNo(String parentNo) {
            this.parentNo = parentNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }
}
