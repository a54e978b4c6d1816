/*
 * A TimeLine1 with no added members, referenced by Record_video_info.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Lvb_record extends TimeLine1 implements Serializable {

}
