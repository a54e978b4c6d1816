/*
 * Describes a request whose path is chosen at runtime: setPath stores it and getApi returns it,
 * while @HttpIgnore keeps path out of the sent parameters and leaves number as the only parameter.
 */
package cn.symevia.android.talkmed.http;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class CommonApi implements IRequestApi {

    @HttpIgnore
    public String path;

    public int number;

    public int getNumber() {
        return number;
    }

    public CommonApi setPath(String path) {
        this.path = path;
        return this;
    }

    public CommonApi setNumber(int number) {
        this.number = number;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return path;
    }
}
