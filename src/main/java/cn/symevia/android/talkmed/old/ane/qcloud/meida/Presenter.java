/*
 * Base type whose subclasses supply a single present step.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.meida;

public abstract class Presenter {

    public abstract void present();
}
