/*
 * Declares an empty class with no fields or methods in the room model package.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

public class LiveSpeaker {

}
