/*
 * Holds two texts for an audio row or header; both are set once and may be null.
 */
package renrania.video.player.videoplayer.gui.audio.adapter;

/**
 * One audio row's own texts, shown when the media has none.
 */
public class AudioItem {
    public final String title;
    public final String description;

    public AudioItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
