/*
 * Binds one browser entry view: a check box or an icon depending on the view mode, a title from
 * the media summary, a subtitle from the entry or media title, and a menu button. Eight setters
 * each store a value, set a dirty bit (0x1 to 0x80, with 0x100 as mark-all) and request a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose inputs
 * changed. A BrowserClickHandler receives clicks through three reusable listener stubs, and the
 * root, the check box and the menu button each forward to a different handler method.
 */
package renrania.video.player.videoplayer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserClickHandler;
import renrania.video.player.videoplayer.gui.browser.adapter.BrowserEntry;

public class BrowserItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CheckBox checkBox;
    public final android.widget.ImageView icon;
    public final android.widget.ImageView menuButton;
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;
    private boolean mChecked;
    private boolean mEnabled;
    private boolean mLongClickable;
    private MediaWrapper mMedia;
    private int mPosition;
    private int mViewMode;
    private BrowserClickHandler mHandler;
    private BrowserEntry mEntry;
    /**
     * These three listener instances are created on first need and then re-pointed at each new
     * handler.
     */
    private BrowserItemBinding.PlayClickListener mHandlerOnItemClickAndroidViewViewOnClickListener;
    private BrowserItemBinding.MoreClickListener mHandlerOnMoreClickAndroidViewViewOnClickListener;
    private BrowserItemBinding.ItemClickListener mHandlerOnCheckBoxClickAndroidViewViewOnClickListener;
    /**
     * Bit layout: 0x1 checked, 0x2 viewMode, 0x4 entry, 0x8 handler, 0x10 longClickable, 0x20
     * enabled, 0x40 media, 0x80 position, 0x100 all; higher bits only record branch results during
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public BrowserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        // Clearing the binding tags frees checkBox and menuButton to carry the position as their
        // tag later.
        this.checkBox.setTag(null);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.menuButton = (android.widget.ImageView) bindings[5];
        this.menuButton.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title = (android.widget.TextView) bindings[4];
        this.title.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[3];
        this.subtitle.setTag(null);
        setRootTag(root);
        // Runs the first full bind; until executeBindings runs, hasPendingBindings reports true.
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // 0x100 is part of every mask tested in executeBindings, so this one bit forces a full
            // pass.
            mDirtyFlags = 0x100L;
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
        // Eight ids map to the eight setters; boolean and int values are unboxed, so null for them
        // throws NullPointerException, and unknown ids return false.
        if (2 == variableId) {
            setChecked((boolean) variable);
        } else if (19 == variableId) {
            setViewMode((int) variable);
        } else if (16 == variableId) {
            setEntry((BrowserEntry) variable);
        } else if (7 == variableId) {
            setHandler((BrowserClickHandler) variable);
        } else if (8 == variableId) {
            setLongClickable((boolean) variable);
        } else if (1 == variableId) {
            setEnabled((boolean) variable);
        } else if (11 == variableId) {
            setMedia((MediaWrapper) variable);
        } else if (12 == variableId) {
            setPosition((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setViewMode(int ViewMode) {
        this.mViewMode = ViewMode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setEntry(BrowserEntry Entry) {
        this.mEntry = Entry;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setHandler(BrowserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setLongClickable(boolean LongClickable) {
        this.mLongClickable = LongClickable;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setEnabled(boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setMedia(MediaWrapper Media) {
        this.mMedia = Media;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock; changes made during this pass set new bits and
            // trigger another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = mChecked;
        int viewMode = mViewMode;
        BrowserEntry entry = mEntry;
        BrowserClickHandler handler = mHandler;
        boolean longClickable = mLongClickable;
        boolean enabled = mEnabled;
        java.lang.String entryTitle = null;
        MediaWrapper media = mMedia;
        int position = mPosition;
        boolean entryTitleNull = false;
        int checkBoxVisibility = 0;
        int iconVisibility = 0;

        int visibility = 0;
        PlayClickListener playClickListener = null;
        ItemClickListener itemClickListener = null;
        MoreClickListener moreClickListener = null;
        java.lang.String mediaText = null;
        int mediaTextVisibility = 0;


        // view mode 2 shows the check box, any other mode the icon
        if ((dirtyFlags & 0x102L) != 0) {
            // Both flags are kept so each view gets its own result, and exactly one of check box
            // and icon ends up VISIBLE.
            boolean viewMode2 = viewMode == 2;
            boolean notViewMode2 = viewMode != 2;
            if ((dirtyFlags & 0x102L) != 0) {
                if (viewMode2) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x102L) != 0) {
                if (notViewMode2) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // GONE rather than INVISIBLE, so the hidden view takes no space.
            checkBoxVisibility = (viewMode2) ? android.view.View.VISIBLE : android.view.View.GONE;
            iconVisibility = (notViewMode2) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0x144 covers entry, media and mark-all, the inputs of the subtitle.
        if ((dirtyFlags & 0x144L) != 0) {
            if (entry != null) {
                entryTitle = entry.getTitle();
            }
            // A null entry, or an entry whose title is null, sets bit 0x1000, which later lets the
            // media title be fetched as the fallback.
            entryTitleNull = (entryTitle == null);
            if ((dirtyFlags & 0x144L) != 0) {
                if (entryTitleNull) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x118L) != 0) {
            if ((dirtyFlags & 0x110L) != 0) {
                if (longClickable) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // Check box and root listeners are only rebuilt when the handler or mark-all bit is
            // set, since a longClickable change does not affect them.
            if ((dirtyFlags & 0x108L) != 0 && handler != null) {
                if (mHandlerOnCheckBoxClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnCheckBoxClickAndroidViewViewOnClickListener = new ItemClickListener();
                }
                itemClickListener = mHandlerOnCheckBoxClickAndroidViewViewOnClickListener.withHandler(handler);
                if (mHandlerOnItemClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnItemClickAndroidViewViewOnClickListener = new PlayClickListener();
                }
                playClickListener = mHandlerOnItemClickAndroidViewViewOnClickListener.withHandler(handler);
            }
            // The menu listener is rebuilt for any change in this block, because setOnClick below
            // also takes longClickable.
            if (handler != null) {
                if (mHandlerOnMoreClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnMoreClickAndroidViewViewOnClickListener = new MoreClickListener();
                }
                moreClickListener = mHandlerOnMoreClickAndroidViewViewOnClickListener.withHandler(handler);
            }
            // The menu button is VISIBLE only when long clicks are allowed; the 0 fallback is
            // never applied, since this visibility is set only under 0x110.
            visibility = ((dirtyFlags & 0x110L) != 0) ? (longClickable ? android.view.View.VISIBLE : android.view.View.GONE) : 0;
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The title shows the media summary; null media gives null text.
            mediaText = (media != null) ? media.getSummary() : null;
            boolean hasMediaText = (mediaText != null);
            if ((dirtyFlags & 0x140L) != 0) {
                if (hasMediaText) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // INVISIBLE, not GONE, so a missing summary keeps the title's space in the layout; for
            // example, a summary of null yields INVISIBLE and empty text.
            mediaTextVisibility = hasMediaText ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // Fetched only when bit 0x1000 was set, that is, when the entry gave no title.
        java.lang.String mediaTitle = ((dirtyFlags & 0x1000L) != 0 && media != null) ? media.getTitle() : null;
        if ((dirtyFlags & 0x144L) != 0) {
            // Example: entry title null and media title "Song" gives subtitle "Song"; a non-null
            // entry title, even "", is used as is.
            entryTitle = (entryTitleNull) ? mediaTitle : entryTitle;
        }
        if ((dirtyFlags & 0x101L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // Enabled state applies to the check box only; the root and the menu button are
            // unaffected.
            this.checkBox.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // A null handler gives null listeners here, which removes the earlier click listeners
            // from both views.
            this.checkBox.setOnClickListener(itemClickListener);
            this.root.setOnClickListener(playClickListener);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // Both clickable views carry the position; the listeners forward only the clicked view
            // to the handler.
            this.checkBox.setTag(position);
            this.menuButton.setTag(position);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);

            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.menuButton.setVisibility(visibility);

            // Long-click support on the root follows the same flag that shows the menu button.
            this.root.setLongClickable(longClickable);
        }
        if ((dirtyFlags & 0x118L) != 0) {
            // Installs the menu listener and makes the button clickable only when longClickable is
            // true.
            ViewBindingAdapter.setOnClick(this.menuButton, moreClickListener, longClickable);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            TextViewBindingAdapter.setText(this.title, mediaText);

            this.title.setVisibility(mediaTextVisibility);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            // Uses entryTitle as recomputed above, which already holds the media-title fallback.
            TextViewBindingAdapter.setText(this.subtitle, entryTitle);
        }
    }

    // Listener Stub Implementations
    public static class PlayClickListener implements android.view.View.OnClickListener {
        private BrowserClickHandler value;

        public PlayClickListener withHandler(BrowserClickHandler value) {
            this.value = value;
            // A null handler returns null, so no listener is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Root clicks forward the clicked view to onItemClick; in the stubs below, menu clicks
            // go to onMoreClick and check box clicks to onCheckBoxClick.
            this.value.onItemClick(arg0);
        }
    }
    public static class MoreClickListener implements android.view.View.OnClickListener {
        private BrowserClickHandler value;

        public MoreClickListener withHandler(BrowserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMoreClick(arg0);
        }
    }
    public static class ItemClickListener implements android.view.View.OnClickListener {
        private BrowserClickHandler value;

        public ItemClickListener withHandler(BrowserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCheckBoxClick(arg0);
        }
    }
}
