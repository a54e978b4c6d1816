/*
 * Declares no fields or methods, so instances carry no state.
 */
package cn.symevia.android.talkmed.old.model;

public class UserModel {
}
