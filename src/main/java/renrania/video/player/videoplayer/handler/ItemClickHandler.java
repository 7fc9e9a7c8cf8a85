/*
 * A one-method tap callback; BrowserClickHandler's onItemClick has the same signature.
 */
package renrania.video.player.videoplayer.handler;

import android.view.View;

/**
 * Takes the tap on an audio row's menu button.
 */
public interface ItemClickHandler {
    void onItemClick(View view);
}
