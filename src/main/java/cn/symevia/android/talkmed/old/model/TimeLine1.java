/*
 * Groups three parts: media, a single string per variant (2d, 360, 3d); medialist, a list of
 * Video2dBean per variant; and timeline, a list of file and time pairs. Every class here is
 * Serializable, so the whole tree can be serialized together, and Lvb_record reuses the tree by
 * extending this class. The classes only hold values, with null for unset references.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;
import java.util.List;

public class TimeLine1 implements Serializable {

    private MediaBean media;
    private MedialistBean medialist;
    private List<TimelineBean> timeline;

    public MediaBean getMedia() {
        return media;
    }

    public MedialistBean getMedialist() {
        return medialist;
    }

    public List<TimelineBean> getTimeline() {
        return timeline;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setMedialist(MedialistBean medialist) {
        this.medialist = medialist;
    }

    public void setTimeline(List<TimelineBean> timeline) {
        this.timeline = timeline;
    }

    @Override
    public String toString() {
        return "TimeLine1{" +
                "media=" + media +
                ", medialist=" + medialist +
                ", timeline=" + timeline +
                '}';
    }

    /**
     * One string per variant, unlike MedialistBean, which holds a list per variant.
     */
    public static class MediaBean implements Serializable {

        private String video_2d;
        private String video_360;
        private String video_3d;

        public String getVideo_2d() {
            return video_2d;
        }

        public String getVideo_360() {
            return video_360;
        }

        public String getVideo_3d() {
            return video_3d;
        }

        public void setVideo_2d(String video_2d) {
            this.video_2d = video_2d;
        }

        public void setVideo_360(String video_360) {
            this.video_360 = video_360;
        }

        public void setVideo_3d(String video_3d) {
            this.video_3d = video_3d;
        }

        @Override
        public String toString() {
            // The video_3d value is printed under the label video_VR.
            return "MediaBean{" +
                    "video_2d='" + video_2d + '\'' +
                    ", video_360='" + video_360 + '\'' +
                    ", video_VR='" + video_3d + '\'' +
                    '}';
        }
    }

    /**
     * All three lists share the Video2dBean element type, so 360 and 3d entries have the same four
     * fields as 2d ones.
     */
    public static class MedialistBean implements Serializable {


        private List<Video2dBean> video_2d;
        private List<Video2dBean> video_360;
        private List<Video2dBean> video_3d;

        public List<Video2dBean> getVideo_2d() {
            return video_2d;
        }

        public List<Video2dBean> getVideo_360() {
            return video_360;
        }

        public List<Video2dBean> getVideo_3d() {
            return video_3d;
        }

        public void setVideo_2d(List<Video2dBean> video_2d) {
            this.video_2d = video_2d;
        }

        public void setVideo_360(List<Video2dBean> video_360) {
            this.video_360 = video_360;
        }

        public void setVideo_3d(List<Video2dBean> video_vr) {
            this.video_3d = video_vr;
        }

        @Override
        public String toString() {
            // Prints the lists in the order 2d, 3d, 360, which differs from the order the fields
            // are declared in.
            return "MedialistBean{" +
                    "video_2d=" + video_2d +
                    ", video_3d=" + video_3d +
                    ", video_360=" + video_360 +
                    '}';
        }

        public static class Video2dBean implements Serializable {

            private String file;
            private String title;
            /**
             * An int, so an absent totaltime reads as 0.
             */
            private int totaltime;
            private String streamrule;

            public String getFile() {
                return file;
            }

            public String getTitle() {
                return title;
            }

            public int getTotaltime() {
                return totaltime;
            }

            public String getStreamrule() {
                return streamrule;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotaltime(int totaltime) {
                this.totaltime = totaltime;
            }

            public void setStreamrule(String streamrule) {
                this.streamrule = streamrule;
            }

            @Override
            public String toString() {
                return "Video2dBean{" +
                        "file='" + file + '\'' +
                        ", title='" + title + '\'' +
                        ", totaltime=" + totaltime +
                        ", streamrule='" + streamrule + '\'' +
                        '}';
            }
        }
    }

    /**
     * Pairs a file with a time string, and nothing parses the time. It has no toString, so
     * printing a timeline list shows default object identities.
     */
    public static class TimelineBean implements Serializable {

        private String file;
        private String time;

        public String getFile() {
            return file;
        }

        public String getTime() {
            return time;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
