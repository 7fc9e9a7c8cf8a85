/*
 * Binds one audio list item: a cover thumbnail, title and subtitle texts, an overlay and a menu
 * button, fed by seven setters. Each setter stores its value, sets its own dirty bit (0x1 to 0x40,
 * with 0x80 as the mark-all bit) and requests a rebind. executeBindings snapshots and clears those
 * bits under the lock, then recomputes only the outputs whose inputs changed, using mask tests
 * such as 0xa1 for item or media. Texts prefer the MediaWrapper's title and description and fall
 * back to the AudioItem's. The menu button is shown and clickable only while playing, with clicks
 * forwarded to the ItemClickHandler.
 */
package renrania.video.player.videoplayer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.gui.audio.adapter.AudioItem;
import renrania.video.player.videoplayer.handler.ItemClickHandler;

public class AudioItemBinding  extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final android.widget.ImageView thumbnail;
    public final View overlay;
    public final ImageView menuButton;
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;
    private AudioItem mItem;
    private boolean mPlaying;
    private boolean mExpanded;
    private MediaWrapper mMedia;
    private int mPosition;
    private BitmapDrawable mCover;
    private ItemClickHandler mHandler;
    /**
     * One listener instance is kept for the binding's lifetime and re-pointed at each new handler
     * instead of being recreated.
     */
    private AudioItemBinding.AudioItemClickListener mHandlerItemClickAndroidViewViewOnClickListener;
    /**
     * Bits 0x1 to 0x40 track the seven variables and 0x80 forces a full pass; bits from 0x100 up
     * are only used inside executeBindings to record which branch a value took.
     */
    private long mDirtyFlags = -1L;

    public AudioItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.overlay = (View) bindings[5];
        this.overlay.setTag(null);
        this.menuButton = (android.widget.ImageView) bindings[4];
        // Clearing the tag that mapBindings used to find the view leaves menuButton's tag free for
        // the position set in executeBindings.
        this.menuButton.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, since 0x80 is part of every mask tested in
            // executeBindings.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 9, 3, 4, 7, 5, 11 and 12 map to the seven setters; an unknown id returns false and
        // nothing is stored.
        if (9 == variableId) {
            setItem((AudioItem) variable);
        } else if (3 == variableId) {
            // Boolean and int values are unboxed here, so a null value for these ids throws.
            setPlaying((boolean) variable);
        } else if (4 == variableId) {
            setCover((android.graphics.drawable.BitmapDrawable) variable);
        } else if (7 == variableId) {
            setHandler((ItemClickHandler) variable);
        } else if (5 == variableId) {
            setExpanded((boolean) variable);
        } else if (11 == variableId) {
            setMedia((MediaWrapper) variable);
        } else if (12 == variableId) {
            setPosition((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(AudioItem Item) {
        // The field is written outside the lock and only the dirty bit inside it; executeBindings
        // reads the fields after taking the bits.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setPlaying(boolean Playing) {
        this.mPlaying = Playing;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setCover(BitmapDrawable Cover) {
        this.mCover = Cover;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setHandler(ItemClickHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setExpanded(boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setMedia(MediaWrapper Media) {
        this.mMedia = Media;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits in one step so a setter running during this pass sets a fresh
        // bit for the next rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioItem audioItem = mItem;
        boolean playing = mPlaying;
        android.graphics.drawable.BitmapDrawable cover = mCover;
        ItemClickHandler itemClickHandler = mHandler;
        boolean expanded = mExpanded;
        MediaWrapper mediaWrapper = mMedia;
        int position = mPosition;
        String audioItemDescription = null;
        java.lang.String mediaTitle = null;
        java.lang.String mediaDescription = null;
        boolean audioItemDescriptionEmpty = false;
        boolean mediaTitleNull = false;
        boolean mediaDescriptionNull = false;

        // 0xa1 covers item, media and mark-all, the only inputs of both text views.
        if ((dirtyFlags & 0xa1L) != 0) {
            if (audioItem != null) {
                audioItemDescription = audioItem.description;
            }
            if (mediaWrapper != null) {
                mediaTitle = mediaWrapper.getTitle();
                mediaDescription = mediaWrapper.getDescription();
            }
            // The three tests are recorded as bits 0x100/0x200, 0x400/0x800 and 0x10000/0x20000;
            // 0x200 and 0x800 are read again below to decide whether the fallback values are
            // needed.
            audioItemDescriptionEmpty = TextUtils.isEmpty(audioItemDescription);
            mediaTitleNull = (mediaTitle == null);
            mediaDescriptionNull = (mediaDescription == null);
            if ((dirtyFlags & 0xa1L) != 0) {
                if (audioItemDescriptionEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (mediaTitleNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (mediaDescriptionNull) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }

        int buttonVisibility = 0;
        AudioItemClickListener itemClickListener = null;
        if ((dirtyFlags & 0x8aL) != 0) {
            if ((dirtyFlags & 0x82L) != 0) {
                if (playing) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            // On a change without the playing or mark-all bit (for example a handler-only change,
            // bit 0x8) this stays 0 but is not applied, because menuButton's visibility is only
            // set under 0x82.
            buttonVisibility = ((dirtyFlags & 0x82L) != 0) ? ((playing) ? android.view.View.VISIBLE : android.view.View.GONE) : 0;
            // With no handler the listener stays null, and setOnClick below removes any earlier
            // one.
            if (itemClickHandler != null) {
                if (mHandlerItemClickAndroidViewViewOnClickListener == null) {
                    mHandlerItemClickAndroidViewViewOnClickListener = new AudioItemClickListener();
                }
                itemClickListener = mHandlerItemClickAndroidViewViewOnClickListener.withHandler(itemClickHandler);
            }
        }
        int thumbnailVisibility = 0;
        if ((dirtyFlags & 0x84L) != 0) {
            boolean hasCover = cover != null;
            if ((dirtyFlags & 0x84L) != 0) {
                if (hasCover) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // The thumbnail shows only when a cover exists; a null cover hides it.
            thumbnailVisibility = hasCover ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        int overlayVisibility = 0;
        if ((dirtyFlags & 0x90L) != 0) {
            if ((dirtyFlags & 0x90L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            overlayVisibility = ((dirtyFlags & 0x90L) != 0) ? (expanded ? android.view.View.VISIBLE : android.view.View.GONE) : 0;
        }
        // the media's own texts take precedence over the item's
        java.lang.String titleText = null;
        if ((dirtyFlags & 0xa1L) != 0) {
            // Example: media description null and item description "Album" gives "Album"; a media
            // description of "" still wins, since only null falls back.
            titleText = mediaDescriptionNull ? audioItemDescription : mediaDescription;
        }
        // The item's title is read only when bit 0x800 says the media title was null, so it serves
        // as the subtitle's fallback.
        java.lang.String audioItemTitle = ((dirtyFlags & 0x800L) != 0 && audioItem != null) ? audioItem.title : null;
        boolean mediaDescriptionEmpty = false;
        if ((dirtyFlags & 0x200L) != 0) {
            // Computed only when the item description was empty (bit 0x200), because otherwise it
            // cannot change the result.
            mediaDescriptionEmpty = TextUtils.isEmpty(mediaDescription);
        }
        java.lang.String subtitleText = null;
        int titleVisibility = 0;
        if ((dirtyFlags & 0xa1L) != 0) {
            // The title is hidden only when both descriptions are empty: with media null and item
            // description "", isEmpty(null) is true, textsEmpty is true and the title becomes
            // GONE; any non-empty item description keeps it VISIBLE.
            boolean textsEmpty = (audioItemDescriptionEmpty) ? mediaDescriptionEmpty : false;
            subtitleText = mediaTitleNull ? audioItemTitle : mediaTitle;
            if ((dirtyFlags & 0xa1L) != 0) {
                if (textsEmpty) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            titleVisibility = textsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x84L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thumbnail, cover);
            this.thumbnail.setVisibility(thumbnailVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.overlay.setVisibility(overlayVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The position is stored as the menu button's tag; the handler receives only the
            // clicked view.
            this.menuButton.setTag(position);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.menuButton.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            // Sets the listener and the clickable flag together; clickable follows playing,
            // matching the visibility set above.
            ViewBindingAdapter.setOnClick(this.menuButton, itemClickListener, playing);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleText);
            this.title.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
    }

    // Listener Stub Implementations
    public static class AudioItemClickListener implements android.view.View.OnClickListener {
        private ItemClickHandler value;

        /**
         * Returns null for a null handler so the caller can install "no listener" directly.
         */
        public AudioItemClickListener withHandler(ItemClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The binding only installs this listener after withHandler was given a non-null
            // handler.
            this.value.onItemClick(arg0);
        }
    }
}
