/*
 * Sends an image File to the relative path update/image, with the image set through a chained
 * setter.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi{
    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
