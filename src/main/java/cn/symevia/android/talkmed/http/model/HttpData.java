/*
 * Holds the code, message and payload of a server answer. No setter or constructor sets the
 * fields, so they are filled only by the JSON parser.
 */
package cn.symevia.android.talkmed.http.model;

/**
 * The envelope of every server answer: {"code":200,"message":"..","data":..}.
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString.
        return "HttpData{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
