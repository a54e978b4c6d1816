/*
 * Declares an empty class with no fields or methods.
 */
package cn.symevia.android.talkmed.old.live;

public class LivePlaceholder {
}
