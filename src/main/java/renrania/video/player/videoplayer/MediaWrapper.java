/*
 * Reads a media file's tags and picture in the constructor through a MediaMetadataRetriever, and
 * the getters only return the stored fields, so later changes to the file are not seen. The
 * retriever is released on every path before the constructor returns.
 */
package renrania.video.player.videoplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * A media file and the tags read from it once, when it is wrapped: title, artist, album, genre,
 * length in ms (0 when unknown) and a picture (the embedded one, else a frame). A file that cannot
 * be read leaves them unset.
 */
public class MediaWrapper {
    private String title;
    private String description;
    private String subtitle;
    private String summary;
    private long length;
    private Bitmap picture;

    public MediaWrapper(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path that cannot be opened throws here, before any field is set; this is the case
            // where every text stays null, length 0 and picture null.
            retriever.setDataSource(file.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            description = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            subtitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            summary = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata gives null for a missing tag, which is read as 0, and "5000" gives
            // 5000. A value that is not a whole number makes parseLong throw into the catch, so
            // length stays 0 and picture null while the four texts already read keep theirs.
            length = duration == null ? 0 : Long.parseLong(duration);
            byte[] art = retriever.getEmbeddedPicture();
            // A frame is taken only when there is no embedded picture. If the embedded bytes fail
            // to decode, picture is null and no frame is tried.
            picture = art != null ? BitmapFactory.decodeByteArray(art, 0, art.length) : retriever.getFrameAtTime(0);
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

    /** The length in ms, 0 when unknown. */
    public long getLength() {
        return length;
    }

    /** The embedded picture, else a frame; null when there is none. */
    public Bitmap getPicture() {
        return picture;
    }
}
