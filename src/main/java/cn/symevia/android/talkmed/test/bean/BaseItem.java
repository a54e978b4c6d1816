/*
 * An empty class with no fields or methods.
 */
package cn.symevia.android.talkmed.test.bean;

public class BaseItem {
}
