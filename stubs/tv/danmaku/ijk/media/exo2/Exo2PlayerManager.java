package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
