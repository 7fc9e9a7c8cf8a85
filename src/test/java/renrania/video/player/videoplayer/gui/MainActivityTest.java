/*
 * Runs MainActivity on a real temporary folder under Robolectric and checks the rows it builds and
 * the intents its taps start. makeFolder gives the shadow retriever the files' tags, so the
 * expected rows follow from them: a.mp4 has title, album, duration and a frame, both MP3s have the
 * artist Band, and only x.mp3 has a title. Rows are found by index through Start's helpers, and
 * each row's root tag holds its binding, which the casts rely on.
 */
package renrania.video.player.videoplayer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import renrania.video.player.videoplayer.binding.AudioItemBinding;
import renrania.video.player.videoplayer.binding.BrowserItemBinding;
import renrania.video.player.videoplayer.binding.VideoCardBinding;
import renrania.video.player.videoplayer.binding.VideoItemBinding;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TemporaryFolder temporary = new TemporaryFolder();
    private File folder;

    @Before
    public void makeFolder() throws IOException {
        // One sub-folder, two videos, two audio files, and a text file that must get no row.
        folder = temporary.newFolder("Media");
        new File(folder, "Albums").mkdir();
        for (String name : new String[] {"a.mp4", "b.mp4", "x.mp3", "y.mp3", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        String video = new File(folder, "a.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_TITLE, "Alpha");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Trip");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // A frame but no embedded picture, so the video's picture has to come from this frame.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        for (String audio : new String[] {"x.mp3", "y.mp3"}) {
            ShadowMediaMetadataRetriever.addMetadata(new File(folder, audio).getPath(),
                    MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
        }
        ShadowMediaMetadataRetriever.addMetadata(new File(folder, "x.mp3").getPath(),
                MediaMetadataRetriever.METADATA_KEY_TITLE, "Song X");
    }

    private Activity start() {
        // setup() runs onCreate and the later lifecycle steps, so the rows exist when it returns.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setData(Uri.fromFile(folder))).setup().get();
    }

    private static View row(Activity activity, int index) {
        return Start.list(activity).getChildAt(index);
    }

    @Test
    public void showsTheFolderAndOpensWhatIsTapped() {
        Activity activity = start();
        // In order: the title, the folder, a.mp4 with title and album, b.mp4 with only its name,
        // one Band header for both MP3s, then x with its title and y falling back to its file
        // name. notes.txt has no row.
        assertEquals(List.of("Media", "Albums", "a.mp4 | Alpha | Trip", "b.mp4", "Band", "Band | Song X",
                "Band | y.mp3"), Start.rows(activity));

        VideoItemBinding video = (VideoItemBinding) row(activity, 2).getTag();
        // The max of 5000 comes from the duration tag through getLength.
        assertEquals(5000, video.progressBar.getMax());
        assertNotNull(video.thumbnailView.getDrawable());
        // The image tap goes through Row.onClick to open(), which starts a viewer with the file
        // URI and the type from the extension.
        video.itemImage.performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals(Uri.fromFile(new File(folder, "a.mp4")), played.getData());
        assertEquals("video/mp4", played.getType());

        AudioItemBinding x = (AudioItemBinding) row(activity, 5).getTag();
        AudioItemBinding y = (AudioItemBinding) row(activity, 6).getTag();
        // Positions run from 0 to 4 over Albums, a.mp4, b.mp4, x.mp3 and y.mp3, so y's menu tag is
        // 4. The menu stays hidden while nothing plays.
        assertEquals(View.GONE, y.menuButton.getVisibility());
        assertEquals(4, y.menuButton.getTag());
        // Tapping the row marks y as playing, which shows its menu and keeps x's hidden.
        row(activity, 6).performClick();
        assertEquals("audio/mpeg", shadowOf(activity).getNextStartedActivity().getType());
        assertEquals(View.VISIBLE, y.menuButton.getVisibility());
        assertEquals(View.GONE, x.menuButton.getVisibility());
        // The menu tap reaches the same open(), so y is started again.
        y.menuButton.performClick();
        assertEquals(Uri.fromFile(new File(folder, "y.mp3")), shadowOf(activity).getNextStartedActivity().getData());

        BrowserItemBinding albums = (BrowserItemBinding) row(activity, 1).getTag();
        // The folder tap starts a new MainActivity with the sub-folder as data.
        albums.root.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(folder, "Albums")), opened.getData());
        assertEquals(View.GONE, albums.checkBox.getVisibility());
        // The menu toggles selection mode for every folder row. Three check box taps leave it
        // checked, and a second menu tap leaves the mode again.
        albums.menuButton.performClick();
        assertEquals(View.VISIBLE, albums.checkBox.getVisibility());
        albums.checkBox.performClick();
        albums.checkBox.performClick();
        albums.checkBox.performClick();
        assertTrue(albums.checkBox.isChecked());
        albums.menuButton.performClick();
        assertEquals(View.GONE, albums.checkBox.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsVideosAsCards() {
        // In landscape the video row at index 2 is bound as a card.
        assertTrue(row(start(), 2).getTag() instanceof VideoCardBinding);
    }

    @Test
    public void unreadableFileLeavesItsTagsUnset() {
        File unreadable = new File(folder, "b.mp4");
        ShadowMediaMetadataRetriever.addMetadata(unreadable.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Beta");
        // The exception makes setDataSource fail, so "Beta" is never read and row 3 shows only the
        // file name.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable.getPath()),
                new IllegalArgumentException("unreadable"));
        assertEquals("b.mp4", Start.rows(start()).get(3));
    }
}
