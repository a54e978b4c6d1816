/*
 * Sends the phone number set through setPhone as the only parameter to the code/get path.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi{

    @Override
    public String getApi() {
        return "code/get";
    }

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
