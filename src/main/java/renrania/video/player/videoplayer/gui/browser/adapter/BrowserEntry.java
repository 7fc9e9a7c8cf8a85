/*
 * Holds one title, set in the constructor and read back through getTitle.
 */
package renrania.video.player.videoplayer.gui.browser.adapter;

/**
 * One browser row's entry, shown by its title.
 */
public class BrowserEntry {
    private final String title;

    public BrowserEntry(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
