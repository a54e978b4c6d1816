/*
 * Requests the list of countries with phone codes. Each entry is read into a Bean holding an id,
 * English and Chinese names, a code name, a code and postage, all as strings. Two further fields,
 * isSelected and letter, are filled on the client through setters. compareTo sorts entries by
 * letter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CountryApi implements IRequestApi{
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/country_phone_code";
    }


    public static final class Bean implements Comparable<Bean>{


        private String id;
        private String country;
        private String country_cn;
        private String code_name;
        private String code;
        private String postage;

        public String getCode() {
            return code;
        }

        public String getCode_name() {
            return code_name;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_cn() {
            return country_cn;
        }

        public String getId() {
            return id;
        }

        public String getPostage() {
            return postage;
        }

        /**
         * Set only on the client through setIsSelect. The setter's name differs from the getter
         * getIsSelected.
         */
        private boolean isSelected;

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelected = isSelect;
        }

        /**
         * Must be set through setLetter on every entry before sorting: compareTo calls
         * letter.equals, so a null letter throws NullPointerException.
         */
        private String letter;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "id='" + id + '\'' +
                    ", country='" + country + '\'' +
                    ", country_cn='" + country_cn + '\'' +
                    ", code_name='" + code_name + '\'' +
                    ", code='" + code + '\'' +
                    ", postage='" + postage + '\'' +
                    ", isSelected=" + isSelected +
                    ", letter='" + letter + '\'' +
                    '}';
        }

        // Entries under "#" sort after all lettered entries
        @Override
        public int compareTo(Bean item) {
            // Puts "#" after any letter; comparing "#" with "A" returns 1, and the reverse check
            // below returns -1.
            if (letter.equals("#") && !item.getLetter().equals("#")){
                return 1;
            }
            if (!letter.equals("#") && item.getLetter().equals("#")){
                return -1;
            }
            // Ignores case, so "b" against "A" is positive, and "a" against "A" gives 0; two "#"
            // entries also reach this line and compare as equal.
            return letter.compareToIgnoreCase(item.getLetter());
        }
    }



}
