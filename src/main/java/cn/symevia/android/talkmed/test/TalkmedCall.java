/*
 * Callback receiving a course item and its position; the default does nothing, so implementers may
 * leave it out.
 */
package cn.symevia.android.talkmed.test;

import cn.symevia.android.talkmed.http.api.CourseApi;

public interface TalkmedCall {

    default void onCourseItems(int position, CourseApi.Items items) {
    }
}
