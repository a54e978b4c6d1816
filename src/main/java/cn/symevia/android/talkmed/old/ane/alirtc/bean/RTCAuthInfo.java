/*
 * Serializable holder for a real-time communication auth reply. It has a top-level code and server
 * value and a nested data block. The data block carries app id, token, key, nonce, timestamp, user
 * id, a gslb string array and TURN credentials. Every nested class is static and Serializable, so
 * the whole tree can be serialized from the top object. Accessors only store and return fields;
 * nothing validates or converts values.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.bean;

import java.io.Serializable;

public class RTCAuthInfo implements Serializable {

    public int code ;
    public int server ;
    public RTCAuthInfo_Data data ;

    public int getCode() {
        return code;
    }

    public RTCAuthInfo_Data getData() {
        return data;
    }

    public int getServer() {
        return server;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RTCAuthInfo_Data data) {
        this.data = data;
    }

    public void setServer(int server) {
        this.server = server;
    }

    /**
     * Static, so an instance does not need an outer RTCAuthInfo and can be serialized on its own.
     */
    public  static class RTCAuthInfo_Data implements Serializable{


        public String appid ;
        public String token ;
        public String key ;
        public String nonce ;
        /**
         * A long field, so a timestamp beyond int range is kept whole.
         */
        public long timestamp ;
        public String userid ;
        /**
         * The array is stored and returned by reference, so changing elements through getGslb also
         * changes this object.
         */
        public String[] gslb ;
        public RTCAuthInfo_Data_Turn turn ;

        public String getAppid() {
            return appid;
        }

        public String[] getGslb() {
            return gslb;
        }

        public String getKey() {
            return key;
        }

        public String getNonce() {
            return nonce;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public RTCAuthInfo_Data_Turn getTurn() {
            return turn;
        }

        public String getUserid() {
            return userid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setGslb(String[] gslb) {
            this.gslb = gslb;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTurn(RTCAuthInfo_Data_Turn turn) {
            this.turn = turn;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }


        /**
         * Holds the username and password pair for the TURN relay; both stay null until set.
         */
        public static class RTCAuthInfo_Data_Turn implements Serializable{
            public String password ;
            public String username ;

            public String getPassword() {
                return password;
            }

            public String getUsername() {
                return username;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

    }
}
