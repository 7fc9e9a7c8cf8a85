/*
 * Shows an AudioItem's title in a single TextView inside a LinearLayout, using the Android data
 * binding base class. setItem stores the item, sets dirty bit 0x1 and asks for a rebind, and
 * markAllDirty uses bit 0x2 to force a full pass. executeBindings later takes and clears the dirty
 * bits under the lock and copies the title into the view.
 */
package renrania.video.player.videoplayer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import renrania.video.player.videoplayer.gui.audio.adapter.AudioItem;

public class AudioHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout root;
    public final TextView title;
    private AudioItem mItem;
    /**
     * Bit 0x1 means the item changed and 0x2 means everything is dirty; the constructor replaces
     * this initial value through markAllDirty.
     */
    private long mDirtyFlags = -1L;

    public AudioHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Variable id 9 is the item; any other id is refused with false so the caller knows
        // nothing was stored.
        if (9 == variableId) {
            setItem((AudioItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(AudioItem Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioItem audioItem = mItem;
        String audioItemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (audioItem != null) {
                // A null item leaves the title null, which clears the text instead of keeping the
                // old one.
                audioItemTitle = audioItem.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, audioItemTitle);
        }
    }
}
