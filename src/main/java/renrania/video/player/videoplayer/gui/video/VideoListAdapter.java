/*
 * Declares only the nested listener through which video row bindings report taps.
 */
package renrania.video.player.videoplayer.gui.video;

import android.view.View;

/**
 * The video list; its rows report a tap on their image through VideoItemListener.
 */
public class VideoListAdapter {

	public interface VideoItemListener {
		void onClick(View view);
	}
}
