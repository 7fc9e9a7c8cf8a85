/*
 * Checks each generated row binding on its own under Robolectric. A layout is inflated without a
 * parent, values are set, executePendingBindings applies them, and the views' texts, visibility,
 * drawables and clicks are read back. Handlers write the tapped view's tag into calls, and the
 * bindings set that tag from the position, so one assertion checks both the routing and the
 * position. Media come from MediaWrapper over paths whose tags are first registered with
 * ShadowMediaMetadataRetriever, so each test decides which tags exist. The last test pins the
 * variable ids each binding accepts and the order of its notices.
 */
package renrania.video.player.videoplayer.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.R;
import renrania.video.player.videoplayer.gui.audio.adapter.AudioItem;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserClickHandler;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserEntry;
import renrania.video.player.videoplayer.gui.video.VideoListAdapter.VideoItemListener;
import renrania.video.player.videoplayer.handler.ItemClickHandler;

@RunWith(RobolectricTestRunner.class)
public class RowBindingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the handlers were told, as "call:view tag". */
    private final List<String> calls = new ArrayList<>();
    /**
     * One shared drawable, so assertSame can check that a binding shows this very object.
     */
    private final BitmapDrawable picture =
            new BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

    /**
     * With no parent the view stands alone, and only its binding reaches it.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** A media whose file has these tags: title, artist (description), album (subtitle), genre (summary). */
    private static MediaWrapper media(String path, String title, String artist, String album, String genre) {
        // Keys and values pair by index. A null value is not registered, so extractMetadata
        // reports that tag as missing and the wrapper keeps null.
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE};
        String[] values = {title, artist, album, genre};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
            }
        }
        return new MediaWrapper(new java.io.File(path));
    }

    /**
     * Each handler records the tag of the view it got, while the browser's onItemClick records
     * "row" with no tag.
     */
    private final ItemClickHandler itemHandler = view -> calls.add("item:" + view.getTag());
    private final VideoItemListener videoHandler = view -> calls.add("video:" + view.getTag());
    private final BrowserClickHandler browserHandler = new BrowserClickHandler() {
        @Override
        public void onItemClick(View view) {
            calls.add("row");
        }

        @Override
        public void onMoreClick(View view) {
            calls.add("more:" + view.getTag());
        }

        @Override
        public void onCheckBoxClick(View view) {
            calls.add("check:" + view.getTag());
        }
    };

    @Test
    public void titleShowsItsTextAndPassesNullThrough() {
        TitleBinding binding = new TitleBinding(null, inflate(R.layout.title));
        binding.setText("Movies");
        binding.executePendingBindings();
        assertEquals("Movies", binding.label.getText().toString());
        // A null text reaches the view as empty text.
        binding.setText(null);
        binding.executePendingBindings();
        assertEquals("", binding.label.getText().toString());
    }

    @Test
    public void audioHeaderShowsItemTitleAndNullItemClearsIt() {
        AudioHeaderBinding binding = new AudioHeaderBinding(null, inflate(R.layout.audio_header));
        binding.setItem(new AudioItem("Artist", null));
        binding.executePendingBindings();
        assertEquals("Artist", binding.title.getText().toString());
        // A null item clears the title instead of keeping the old one.
        binding.setItem(null);
        binding.executePendingBindings();
        assertEquals("", binding.title.getText().toString());
    }

    @Test
    public void audioItemShowsMediaTextsCoverAndTakesMenuTapWhilePlaying() {
        AudioItemBinding binding = new AudioItemBinding(null, inflate(R.layout.audio_item));
        binding.setItem(new AudioItem("song.mp3", "Item artist"));
        binding.setMedia(media("/a/song.mp3", "Song", "Band", null, null));
        binding.setCover(picture);
        binding.setPlaying(true);
        binding.setExpanded(true);
        binding.setPosition(3);
        binding.setHandler(itemHandler);
        binding.executePendingBindings();
        // With media set, its artist wins over the item's description and its title over the
        // item's title.
        assertEquals("Band", binding.title.getText().toString());
        assertEquals("Song", binding.subtitle.getText().toString());
        // A cover makes the thumbnail visible, and playing shows the overlay and the menu button.
        assertSame(picture, binding.thumbnail.getDrawable());
        assertEquals(View.VISIBLE, binding.thumbnail.getVisibility());
        assertEquals(View.VISIBLE, binding.overlay.getVisibility());
        assertEquals(View.VISIBLE, binding.menuButton.getVisibility());
        // performClick returns true only when a listener ran, so this shows the binding attached
        // one; position 3 comes back as the tag.
        assertTrue(binding.menuButton.performClick());
        assertEquals(List.of("item:3"), calls);
    }

    @Test
    public void audioItemFallsBackToItemTextsAndHidesWhatIsMissing() {
        AudioItemBinding binding = new AudioItemBinding(null, inflate(R.layout.audio_item));
        binding.setItem(new AudioItem("song.mp3", "Item artist"));
        binding.setHandler(itemHandler);
        binding.executePendingBindings();
        // Without media the item's texts fill in: the description as title and the file name as
        // subtitle.
        assertEquals("Item artist", binding.title.getText().toString());
        assertEquals("song.mp3", binding.subtitle.getText().toString());
        // No cover hides the thumbnail as GONE. Not playing hides the overlay and the menu and
        // leaves the menu unclickable.
        assertEquals(View.GONE, binding.thumbnail.getVisibility());
        assertEquals(View.GONE, binding.overlay.getVisibility());
        assertEquals(View.GONE, binding.menuButton.getVisibility());
        assertFalse(binding.menuButton.isClickable());

        // An empty description leaves no title, so the title view is GONE. Media with an artist
        // brings it back, while the subtitle still falls back to the item title because the media
        // has none.
        binding.setItem(new AudioItem("song.mp3", ""));
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.title.getVisibility());
        binding.setMedia(media("/a/live.mp3", null, "Live", null, null));
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.title.getVisibility());
        assertEquals("song.mp3", binding.subtitle.getText().toString());

        // Playing on and then off must return the menu to unclickable.
        binding.setPlaying(true);
        binding.executePendingBindings();
        binding.setPlaying(false);
        binding.executePendingBindings();
        assertFalse(binding.menuButton.isClickable());
    }

    @Test
    public void browserItemShowsCheckBoxInModeTwoAndSendsEachTapToItsHandler() {
        BrowserItemBinding binding = new BrowserItemBinding(null, inflate(R.layout.browser_item));
        // Mode 2 is the one MainActivity uses while selecting: check box shown, icon hidden.
        binding.setViewMode(2);
        binding.setChecked(true);
        binding.setEnabled(true);
        binding.setEntry(new BrowserEntry("Holidays"));
        binding.setMedia(media("/b/holidays", "Tagged", null, null, "Home video"));
        binding.setHandler(browserHandler);
        binding.setLongClickable(true);
        binding.setPosition(5);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.checkBox.getVisibility());
        assertEquals(View.GONE, binding.icon.getVisibility());
        assertTrue(binding.checkBox.isChecked());
        assertTrue(binding.checkBox.isEnabled());
        // The title comes from the media's genre, not from its title "Tagged", and the subtitle
        // from the entry.
        assertEquals("Home video", binding.title.getText().toString());
        assertEquals("Holidays", binding.subtitle.getText().toString());
        assertEquals(View.VISIBLE, binding.menuButton.getVisibility());
        // setLongClickable(true) makes the root long-clickable and keeps the menu button shown.
        assertTrue(binding.root.isLongClickable());
        // Root, check box and menu taps go to their own callbacks. The list follows the tap order,
        // and both tagged taps carry position 5.
        binding.root.performClick();
        binding.checkBox.performClick();
        binding.menuButton.performClick();
        assertEquals(List.of("row", "check:5", "more:5"), calls);
    }

    @Test
    public void browserItemFallsBackAndHidesMenuWhenNotLongClickable() {
        BrowserItemBinding binding = new BrowserItemBinding(null, inflate(R.layout.browser_item));
        // Mode 1 hides the check box and shows the icon, as mode 0 does in MainActivity.
        binding.setViewMode(1);
        binding.setMedia(media("/b/plain", "Media title", null, null, null));
        binding.setHandler(browserHandler);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.checkBox.getVisibility());
        assertEquals(View.VISIBLE, binding.icon.getVisibility());
        // With no entry and no genre the title is INVISIBLE, not GONE, and the media title moves
        // to the subtitle.
        assertEquals(View.INVISIBLE, binding.title.getVisibility());
        assertEquals("Media title", binding.subtitle.getText().toString());
        // Without setLongClickable the menu button is hidden and unclickable, and the root is not
        // long-clickable.
        assertEquals(View.GONE, binding.menuButton.getVisibility());
        assertFalse(binding.menuButton.isClickable());
        assertFalse(binding.root.isLongClickable());
    }

    /** Sets the video rows' variables as a list does, with duration 5000 and progress 3000. */
    private void bindVideo(ViewDataBinding binding) {
        // Ids pair with values by index, so reordering one array without the other changes what
        // each view receives.
        int[] ids = {14, 17, 4, 11, 12, 10, 13, 15, 6, 7};
        Object[] values = {"clip.mp4", "Clip", picture, media("/v/clip.mp4", null, null, "Trip", null), 2, 5000,
                3000, ScaleType.FIT_XY, true, videoHandler};
        for (int i = 0; i < ids.length; i++) {
            binding.setVariable(ids[i], values[i]);
        }
        binding.executePendingBindings();
    }

    @Test
    public void videoItemShowsItsTextsProgressAndScaleTypeAndTakesImageTap() {
        VideoItemBinding binding = new VideoItemBinding(null, inflate(R.layout.video_item));
        bindVideo(binding);
        // The text views show the file name, the passed subtitle and the media's album.
        assertEquals("clip.mp4", binding.titleView.getText().toString());
        assertEquals("Clip", binding.subtitleView.getText().toString());
        assertEquals("Trip", binding.infoView.getText().toString());
        assertSame(picture, binding.thumbnailView.getDrawable());
        assertEquals(ScaleType.FIT_XY, binding.thumbnailView.getScaleType());
        // With these values the image is INVISIBLE, yet performClick below still reaches the
        // handler, since an invisible view keeps its listener.
        assertEquals(View.INVISIBLE, binding.itemImage.getVisibility());
        assertEquals(5000, binding.progressBar.getMax());
        assertEquals(3000, binding.progressBar.getProgress());
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        // The tag carries the position 2 from bindVideo.
        assertTrue(binding.itemImage.performClick());
        assertEquals(List.of("video:2"), calls);

        // A zero duration makes the progress bar INVISIBLE, and setHidden(false) shows the image.
        binding.setDuration(0);
        binding.setHidden(false);
        binding.executePendingBindings();
        assertEquals(View.INVISIBLE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.itemImage.getVisibility());
    }

    @Test
    public void videoCardBindsAsTheItemButKeepsItsScaleType() {
        VideoCardBinding binding = new VideoCardBinding(null, inflate(R.layout.video_card));
        // Read before binding, so the check compares against what the layout set itself.
        ScaleType layoutScaleType = binding.thumbnailView.getScaleType();
        bindVideo(binding);
        assertEquals("clip.mp4", binding.titleView.getText().toString());
        assertEquals("Clip", binding.subtitleView.getText().toString());
        assertEquals("Trip", binding.infoView.getText().toString());
        assertSame(picture, binding.thumbnailView.getDrawable());
        // FIT_XY was passed, but the card keeps the layout's scale type.
        assertEquals(layoutScaleType, binding.thumbnailView.getScaleType());
        assertEquals(5000, binding.progressBar.getMax());
        assertEquals(3000, binding.progressBar.getProgress());
        assertTrue(binding.itemImage.performClick());
        assertEquals(List.of("video:2"), calls);
    }

    /** Sets each id with a value and returns the ids that were notified, checking each is taken. */
    private List<Integer> setEach(ViewDataBinding binding, int[] ids, Object[] values) {
        // Ids in the order their notices arrive, which callers compare with the order of setting.
        List<Integer> notified = new ArrayList<>();
        binding.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notified.add(propertyId);
            }
        });
        for (int i = 0; i < ids.length; i++) {
            // setVariable returns true for an id the binding knows, and the message names the
            // failing id.
            assertTrue("id " + ids[i], binding.setVariable(ids[i], values[i]));
        }
        binding.executePendingBindings();
        // An unknown id is refused and, checked after executePendingBindings, leaves nothing
        // pending.
        assertFalse(binding.setVariable(99, "unknown"));
        assertFalse(binding.hasPendingBindings());
        return notified;
    }

    @Test
    public void setVariableTakesEachIdOfItsBindingAndNoOther() {
        // A wrapper with no tags is enough to pass setVariable's type.
        MediaWrapper media = media("/m/any", null, null, null, null);
        // The header takes a null item and still sends its notice.
        assertEquals(List.of(18), setEach(new TitleBinding(null, inflate(R.layout.title)), new int[] {18},
                new Object[] {"t"}));
        assertEquals(List.of(9), setEach(new AudioHeaderBinding(null, inflate(R.layout.audio_header)),
                new int[] {9}, new Object[] {null}));
        // Each list equals its ids in setting order, so every setter notifies exactly its own id,
        // once.
        assertEquals(List.of(9, 3, 4, 7, 5, 11, 12), setEach(new AudioItemBinding(null, inflate(R.layout.audio_item)),
                new int[] {9, 3, 4, 7, 5, 11, 12}, new Object[] {null, true, picture, itemHandler, true, media, 1}));
        assertEquals(List.of(2, 19, 16, 7, 8, 1, 11, 12),
                setEach(new BrowserItemBinding(null, inflate(R.layout.browser_item)), new int[] {2, 19, 16, 7, 8, 1, 11, 12},
                        new Object[] {true, 2, null, browserHandler, true, true, media, 1}));
        // Item and card share these arrays, so the expected lists differ only where the card sends
        // no notice.
        int[] videoIds = {6, 14, 4, 7, 15, 17, 11, 12, 10, 13};
        Object[] videoValues = {true, "t", picture, videoHandler, ScaleType.CENTER, "s", media, 1, 10, 5};
        assertEquals(List.of(6, 14, 4, 7, 15, 17, 11, 12, 10, 13),
                setEach(new VideoItemBinding(null, inflate(R.layout.video_item)), videoIds, videoValues));
        // The card keeps its scale type without a notice, so id 15 is taken silently.
        assertEquals(List.of(6, 14, 4, 7, 17, 11, 12, 10, 13),
                setEach(new VideoCardBinding(null, inflate(R.layout.video_card)), videoIds, videoValues));
    }
}
