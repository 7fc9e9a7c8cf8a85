package renrania.video.player.videoplayer;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * A media file and the tags read from it once, when it is wrapped. A file that cannot be read
 * leaves them unset.
 */
public class MediaWrapper {
    private String title;
    private String description;
    private String subtitle;
    private String summary;

    public MediaWrapper(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            description = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            subtitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            summary = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
        } catch (RuntimeException unreadable) {
            // the tags stay unset
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }
}
