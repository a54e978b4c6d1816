package cn.symevia.android.talkmed.widget.subtitle.model;

/**
 * One cue: shown from start to end (milliseconds of playback), content may hold simple HTML.
 */
public class Subtitle {

    /**
     * start and end are both inclusive bounds for showing the cue.
     */
    public long start;
    public long end;
    /**
     * Content is not final because the parser appends each text line.
     */
    public String content;

    public Subtitle(long start, long end, String content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }
}
