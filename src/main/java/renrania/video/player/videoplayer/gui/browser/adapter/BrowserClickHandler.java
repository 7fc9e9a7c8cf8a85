/*
 * Declares the three tap callbacks a folder row's binding calls; MainActivity's Row implements
 * them.
 */
package renrania.video.player.videoplayer.gui.browser.adapter;

import android.view.View;

/**
 * Takes the taps of a browser row: the row itself, its menu button and its check box.
 */
public interface BrowserClickHandler {
    void onItemClick(View view);

    void onMoreClick(View view);

    void onCheckBoxClick(View view);
}
