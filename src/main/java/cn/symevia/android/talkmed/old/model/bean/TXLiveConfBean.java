/*
 * Holds a configuration reply as a tree of plain value objects. The outer object carries a return
 * code, an error message and one DataBean. DataBean carries four numbers and a list of ConfBean,
 * and each ConfBean groups a NetBean, an AudioBean and a VideoBean with a role, a type and an
 * is_default value. Every class is only fields with paired getters and setters, with no checks,
 * defaults or derived values, so each getter returns exactly what its setter last stored.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class TXLiveConfBean {

    /**
     * Null until setData is called. getData does not consult retcode or errmsg, so the three
     * top-level fields are stored and returned independently of each other.
     */
    private DataBean data;
    private String errmsg;
    /**
     * A plain int, so a reply that never set it and one that set it to 0 both read as 0.
     */
    private int retcode;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    /**
     * Top-level payload: four scalar settings plus the per-entry list conf. Nothing here relates
     * biz_id, platform, scheme or sequence to the entries in conf.
     */
    public static class DataBean {

        private int biz_id;
        private int platform;
        private int scheme;
        private int sequence;
        /**
         * May be null or empty; no code in this class picks an entry from it or checks its size.
         */
        private List<ConfBean> conf;

        public int getBiz_id() {
            return biz_id;
        }

        public int getPlatform() {
            return platform;
        }

        public int getScheme() {
            return scheme;
        }

        public int getSequence() {
            return sequence;
        }

        /**
         * Returns the held list itself, not a copy, so adding or removing through the result
         * changes this DataBean.
         */
        public List<ConfBean> getConf() {
            return conf;
        }

        public void setBiz_id(int biz_id) {
            this.biz_id = biz_id;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setScheme(int scheme) {
            this.scheme = scheme;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * also show up here.
         */
        public void setConf(List<ConfBean> conf) {
            this.conf = conf;
        }

        /**
         * One configuration entry. net, audio and video are separate objects that stay null unless
         * set, so a reader must check each one before reading its fields.
         */
        public static class ConfBean {

            private NetBean net;
            private String role;
            private int type;
            private AudioBean audio;
            private VideoBean video;
            /**
             * Held as a raw int rather than a boolean. No check ties it to other entries of conf,
             * so any number of entries may carry the same value.
             */
            private int is_default;

            public NetBean getNet() {
                return net;
            }

            public String getRole() {
                return role;
            }

            public int getType() {
                return type;
            }

            public AudioBean getAudio() {
                return audio;
            }

            public VideoBean getVideo() {
                return video;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setNet(NetBean net) {
                this.net = net;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setAudio(AudioBean audio) {
                this.audio = audio;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }

            /**
             * Three ints stored as received. No relation between rc_init_delay and rc_max_delay is
             * checked, so an initial value larger than the maximum is kept as given.
             */
            public static class NetBean {

                private int rc_init_delay;
                private int rc_max_delay;
                private int rc_anti_dropout;

                public int getRc_init_delay() {
                    return rc_init_delay;
                }

                public int getRc_max_delay() {
                    return rc_max_delay;
                }

                public int getRc_anti_dropout() {
                    return rc_anti_dropout;
                }

                public void setRc_init_delay(int rc_init_delay) {
                    this.rc_init_delay = rc_init_delay;
                }

                public void setRc_max_delay(int rc_max_delay) {
                    this.rc_max_delay = rc_max_delay;
                }

                public void setRc_anti_dropout(int rc_anti_dropout) {
                    this.rc_anti_dropout = rc_anti_dropout;
                }
            }

            /**
             * Fourteen int settings, each with one getter and one setter and no validation, so
             * values outside any range a consumer expects pass through unchanged.
             */
            public static class AudioBean {

                private int sample_rate;
                private int channel;
                private int kbps;
                private int frame;
                private int ans;
                private int aec;
                private int agc;
                /**
                 * max_antishake_max, max_antishake_min and min_antishake are independent fields,
                 * and no ordering among them is enforced here.
                 */
                private int max_antishake_max;
                private int max_antishake_min;
                private int silence_detect;
                private int au_scheme;
                /**
                 * anti_dropout and codec_prof here are separate from the same-named fields in
                 * VideoBean; setting one does not change the other.
                 */
                private int anti_dropout;
                private int codec_prof;
                private int min_antishake;

                public int getSample_rate() {
                    return sample_rate;
                }

                public int getChannel() {
                    return channel;
                }

                public int getKbps() {
                    return kbps;
                }

                public int getFrame() {
                    return frame;
                }

                public int getAns() {
                    return ans;
                }

                public int getAec() {
                    return aec;
                }

                public int getAgc() {
                    return agc;
                }

                public int getMax_antishake_max() {
                    return max_antishake_max;
                }

                public int getMax_antishake_min() {
                    return max_antishake_min;
                }

                public int getSilence_detect() {
                    return silence_detect;
                }

                public int getAu_scheme() {
                    return au_scheme;
                }

                public int getAnti_dropout() {
                    return anti_dropout;
                }

                public int getCodec_prof() {
                    return codec_prof;
                }

                public int getMin_antishake() {
                    return min_antishake;
                }

                public void setSample_rate(int sample_rate) {
                    this.sample_rate = sample_rate;
                }

                public void setChannel(int channel) {
                    this.channel = channel;
                }

                public void setKbps(int kbps) {
                    this.kbps = kbps;
                }

                public void setFrame(int frame) {
                    this.frame = frame;
                }

                public void setAns(int ans) {
                    this.ans = ans;
                }

                public void setAec(int aec) {
                    this.aec = aec;
                }

                public void setAgc(int agc) {
                    this.agc = agc;
                }

                public void setMax_antishake_max(int max_antishake_max) {
                    this.max_antishake_max = max_antishake_max;
                }

                public void setMax_antishake_min(int max_antishake_min) {
                    this.max_antishake_min = max_antishake_min;
                }

                public void setSilence_detect(int silence_detect) {
                    this.silence_detect = silence_detect;
                }

                public void setAu_scheme(int au_scheme) {
                    this.au_scheme = au_scheme;
                }

                public void setAnti_dropout(int anti_dropout) {
                    this.anti_dropout = anti_dropout;
                }

                public void setCodec_prof(int codec_prof) {
                    this.codec_prof = codec_prof;
                }

                public void setMin_antishake(int min_antishake) {
                    this.min_antishake = min_antishake;
                }
            }

            /**
             * Sixteen int settings with plain accessors and no validation, read back exactly as
             * set.
             */
            public static class VideoBean {

                private int format;
                private int qclear;
                /**
                 * minqp and maxqp, like minkbps and maxkbps below, are stored without comparing
                 * them, so a minimum above its maximum is kept as given.
                 */
                private int minqp;
                private int maxqp;
                private int fps;
                private int maxkbps;
                private int minkbps;
                /**
                 * The fixed and maximum width and height values are four separate ints; nothing
                 * here checks that the fixed size fits within the maximum.
                 */
                private int format_fix_width;
                private int anti_dropout;
                private int format_fix_height;
                private int format_max_width;
                private int small_video_upload;
                private int format_max_height;
                private int fqueue_time;
                private int live_adapt;
                private int codec_prof;

                public int getFormat() {
                    return format;
                }

                public int getQclear() {
                    return qclear;
                }

                public int getMinqp() {
                    return minqp;
                }

                public int getMaxqp() {
                    return maxqp;
                }

                public int getFps() {
                    return fps;
                }

                public int getMaxkbps() {
                    return maxkbps;
                }

                public int getMinkbps() {
                    return minkbps;
                }

                public int getFormat_fix_width() {
                    return format_fix_width;
                }

                public int getAnti_dropout() {
                    return anti_dropout;
                }

                public int getFormat_fix_height() {
                    return format_fix_height;
                }

                public int getFormat_max_width() {
                    return format_max_width;
                }

                public int getSmall_video_upload() {
                    return small_video_upload;
                }

                public int getFormat_max_height() {
                    return format_max_height;
                }

                public int getFqueue_time() {
                    return fqueue_time;
                }

                public int getLive_adapt() {
                    return live_adapt;
                }

                public int getCodec_prof() {
                    return codec_prof;
                }

                public void setFormat(int format) {
                    this.format = format;
                }

                public void setQclear(int qclear) {
                    this.qclear = qclear;
                }

                public void setMinqp(int minqp) {
                    this.minqp = minqp;
                }

                public void setMaxqp(int maxqp) {
                    this.maxqp = maxqp;
                }

                public void setFps(int fps) {
                    this.fps = fps;
                }

                public void setMaxkbps(int maxkbps) {
                    this.maxkbps = maxkbps;
                }

                public void setMinkbps(int minkbps) {
                    this.minkbps = minkbps;
                }

                public void setFormat_fix_width(int format_fix_width) {
                    this.format_fix_width = format_fix_width;
                }

                public void setAnti_dropout(int anti_dropout) {
                    this.anti_dropout = anti_dropout;
                }

                public void setFormat_fix_height(int format_fix_height) {
                    this.format_fix_height = format_fix_height;
                }

                public void setFormat_max_width(int format_max_width) {
                    this.format_max_width = format_max_width;
                }

                public void setSmall_video_upload(int small_video_upload) {
                    this.small_video_upload = small_video_upload;
                }

                public void setFormat_max_height(int format_max_height) {
                    this.format_max_height = format_max_height;
                }

                public void setFqueue_time(int fqueue_time) {
                    this.fqueue_time = fqueue_time;
                }

                public void setLive_adapt(int live_adapt) {
                    this.live_adapt = live_adapt;
                }

                public void setCodec_prof(int codec_prof) {
                    this.codec_prof = codec_prof;
                }
            }
        }
    }
}
