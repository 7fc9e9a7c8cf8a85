/*
 * Builds one screen per folder. onCreate lists the folder, sorts it by name and appends rows in a
 * fixed order to a vertical list: title, sub-folders, videos, then audio grouped under artist
 * headers. Every row gets a Row that keeps its file and binding and takes the binding's taps, and
 * open() is the single place a tap leads to. The shared fields selecting and playing hold the
 * selection mode and the last opened file, and they are pushed back to the rows kept in folderRows
 * and audioRows.
 */
package renrania.video.player.videoplayer.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.R;
import renrania.video.player.videoplayer.binding.AudioHeaderBinding;
import renrania.video.player.videoplayer.binding.AudioItemBinding;
import renrania.video.player.videoplayer.binding.BrowserItemBinding;
import renrania.video.player.videoplayer.binding.TitleBinding;
import renrania.video.player.videoplayer.binding.VideoCardBinding;
import renrania.video.player.videoplayer.binding.VideoItemBinding;
import renrania.video.player.videoplayer.gui.audio.adapter.AudioItem;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserClickHandler;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserEntry;
import renrania.video.player.videoplayer.gui.video.VideoListAdapter.VideoItemListener;
import renrania.video.player.videoplayer.handler.ItemClickHandler;

/**
 * Shows one folder: its name, its sub-folders, then its videos and its audio files, each row bound
 * through its binding class. A tap opens a folder in a new screen and hands a media file to a
 * player.
 */
public class MainActivity extends Activity {
    /**
     * inflate() appends every row here, so rows show in the order they are added.
     */
    private LinearLayout list;
    /**
     * Kept so that one menu tap can switch every folder row's view mode.
     */
    private final List<Row> folderRows = new ArrayList<>();
    /**
     * Kept so that open() can move the playing mark; video rows are not kept.
     */
    private final List<Row> audioRows = new ArrayList<>();
    /**
     * Shared by all folder rows: true binds them in view mode 2, false in mode 0.
     */
    private boolean selecting;
    /**
     * Null until a media file is opened from this screen; audio rows compare their file with it.
     */
    private File playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // Without intent data the screen shows the external storage root. A sub-screen started by
        // open() always carries a file URI.
        File folder = data != null ? new File(data.getPath()) : Environment.getExternalStorageDirectory();
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);

        // The title is list's first child because inflate appends in call order.
        TitleBinding title = new TitleBinding(null, inflate(R.layout.title));
        title.setText(folder.getName());
        title.executePendingBindings();

        // listFiles returns null when the path is not a readable folder, and the empty array then
        // leaves only the title row.
        File[] files = folder.listFiles();
        files = files != null ? files : new File[0];
        // String.compareTo is case-sensitive, so upper-case names sort first: "Albums" comes
        // before "a.mp4". Videos and audio keep this order inside their groups.
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        List<File> videos = new ArrayList<>();
        List<File> audios = new ArrayList<>();
        // A running index for folder, video and audio rows, but not for the title or headers. With
        // Albums, a.mp4, b.mp4, x.mp3 and y.mp3 the positions are 0 to 4.
        int position = 0;
        for (File file : files) {
            String mime = mimeType(file);
            // The folder test comes first, so a folder named like a video is still a folder. Files
            // of any other type, such as .txt, get no row.
            if (file.isDirectory()) {
                addFolder(file, position++);
            } else if (mime != null && mime.startsWith("video/")) {
                videos.add(file);
            } else if (mime != null && mime.startsWith("audio/")) {
                audios.add(file);
            }
        }
        for (File video : videos) {
            addVideo(video, position++);
        }
        // A header goes before an audio row whose artist is set and differs from the previous
        // row's. previousArtist also takes null, so artists Band, Band give one header but Band,
        // none, Band give two.
        String previousArtist = null;
        for (File audio : audios) {
            // The wrapper is built before the row because its artist decides the header, and
            // addAudio reuses it instead of reading the file again.
            MediaWrapper media = new MediaWrapper(audio);
            String artist = media.getDescription();
            if (artist != null && !artist.equals(previousArtist)) {
                AudioHeaderBinding header = new AudioHeaderBinding(null, inflate(R.layout.audio_header));
                header.setItem(new AudioItem(artist, null));
                header.executePendingBindings();
            }
            previousArtist = artist;
            addAudio(audio, media, position++);
        }
    }

    /**
     * Passing list as parent gives the layout params, and attachToRoot false lets the view be
     * appended here explicitly, at the end of list.
     */
    private View inflate(int layout) {
        View view = getLayoutInflater().inflate(layout, list, false);
        list.addView(view);
        return view;
    }

    private static String mimeType(File file) {
        String name = file.getName();
        // The text after the last dot, lower-cased, is the extension, so "Clip.MP4" gives "mp4". A
        // name without a dot is used whole, since lastIndexOf gives -1 and substring(0) keeps
        // everything.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private BitmapDrawable drawable(Bitmap bitmap) {
        // A missing picture stays null, which the bindings show as no thumbnail or cover.
        return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
    }

    private void addFolder(File folder, int position) {
        BrowserItemBinding binding = new BrowserItemBinding(null, inflate(R.layout.browser_item));
        Row row = new Row(folder, binding);
        binding.setEntry(new BrowserEntry(folder.getName()));
        binding.setPosition(position);
        // An unreadable folder still gets a row; canRead only sets its enabled state.
        binding.setEnabled(folder.canRead());
        binding.setLongClickable(true);
        // A row added while selection is on starts in mode 2 like the others, and always
        // unchecked.
        binding.setViewMode(selecting ? 2 : 0);
        binding.setChecked(false);
        binding.setHandler(row);
        binding.executePendingBindings();
        folderRows.add(row);
    }

    private void addVideo(File video, int position) {
        MediaWrapper media = new MediaWrapper(video);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View view = inflate(landscape ? R.layout.video_card : R.layout.video_item);
        // Both bindings take the same variable ids, so one sequence of setVariable calls fills
        // either layout.
        ViewDataBinding binding = landscape ? new VideoCardBinding(null, view) : new VideoItemBinding(null, view);
        // The ids that both video bindings take in setVariable.
        binding.setVariable(11, media);
        binding.setVariable(14, video.getName()); // title
        binding.setVariable(17, media.getTitle()); // subtitle
        binding.setVariable(4, drawable(media.getPicture())); // thumbnail
        binding.setVariable(10, (int) media.getLength()); // duration
        binding.setVariable(12, position);
        // The card layout accepts this id but keeps its own scale type, as RowBindingsTest checks.
        binding.setVariable(15, ScaleType.CENTER_CROP);
        binding.setVariable(7, new Row(video, binding)); // click handler
        binding.executePendingBindings();
    }

    private void addAudio(File audio, MediaWrapper media, int position) {
        View view = inflate(R.layout.audio_item);
        AudioItemBinding binding = new AudioItemBinding(null, view);
        Row row = new Row(audio, binding);
        binding.setItem(new AudioItem(audio.getName(), null));
        binding.setMedia(media);
        binding.setCover(drawable(media.getPicture()));
        binding.setPosition(position);
        binding.setHandler(row);
        // playing is null on a fresh screen, so every row starts unmarked until open() updates
        // them.
        binding.setPlaying(audio.equals(playing));
        binding.executePendingBindings();
        // A tap on the whole row also reaches open(), through the same onItemClick that the menu
        // button calls via the handler.
        view.setOnClickListener(row::onItemClick);
        audioRows.add(row);
    }

    /** Opens a folder in a new screen, or hands a media file to a player and marks it playing. */
    private void open(File file) {
        // The file URI is both the sub-screen's data and the player's data.
        Uri uri = Uri.fromFile(file);
        if (file.isDirectory()) {
            startActivity(new Intent(this, MainActivity.class).setData(uri));
            return;
        }
        // The type comes only from the extension, so a.mp4 goes out as video/mp4 and y.mp3 as
        // audio/mpeg.
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType(file)));
        // playing is set after the start request, and every audio row is re-bound so that only
        // this file's row is marked. Opening a video therefore clears all audio marks.
        playing = file;
        for (Row row : audioRows) {
            AudioItemBinding binding = (AudioItemBinding) row.binding;
            binding.setPlaying(row.file.equals(playing));
            binding.executePendingBindings();
        }
    }

    /** One row's entry and binding, which takes every tap that its binding hands on. */
    private class Row implements BrowserClickHandler, ItemClickHandler, VideoItemListener {
        final File file;
        final ViewDataBinding binding;
        /**
         * This row's own check state; it survives leaving and re-entering selection mode.
         */
        boolean selected;

        Row(File file, ViewDataBinding binding) {
            this.file = file;
            this.binding = binding;
        }

        /**
         * Serves both a folder row's tap and an audio row's menu button, since both interfaces
         * declare this same method.
         */
        @Override
        public void onItemClick(View view) {
            open(file);
        }

        /**
         * The video rows' image tap.
         */
        @Override
        public void onClick(View view) {
            open(file);
        }

        @Override
        public void onMoreClick(View view) {
            // A menu tap on any folder flips the shared mode and re-binds every folder row, not
            // only the tapped one.
            selecting = !selecting;
            for (Row row : folderRows) {
                BrowserItemBinding folderBinding = (BrowserItemBinding) row.binding;
                folderBinding.setViewMode(selecting ? 2 : 0);
                folderBinding.executePendingBindings();
            }
        }

        @Override
        public void onCheckBoxClick(View view) {
            // The flag, not the check box's own state, is written back, so each tap flips it once:
            // three taps leave it checked.
            selected = !selected;
            BrowserItemBinding folderBinding = (BrowserItemBinding) binding;
            folderBinding.setChecked(selected);
            folderBinding.executePendingBindings();
        }
    }
}
