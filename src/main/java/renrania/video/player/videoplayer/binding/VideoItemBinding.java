/*
 * Holds the values for one video list row and applies them to its views, including a LinearLayout
 * that is located by id and a thumbnail scale type that is bound. setVariable dispatches numeric
 * ids to typed setters, and each setter records its change as one bit and requests a rebind.
 * executeBindings swaps the bits out under the lock, derives visibilities and the info text, then
 * writes the affected views in a fixed order, with max before progress and scale type before the
 * thumbnail drawable. One VideoItemClickListener is kept across passes and re-pointed at the
 * current handler.
 */
package renrania.video.player.videoplayer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.R;
import renrania.video.player.videoplayer.gui.video.VideoListAdapter.VideoItemListener;

/**
 * Binds one video row. Each setter sets one bit in dirtyFlags, and executeBindings() then
 * rewrites only the views whose bit, or the 0x400 all-bit, is set.
 */
public class VideoItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;
	/**
	 * Maps the layout_item view id to slot 7, letting mapBindings find that view by its id.
	 */
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.layout_item, 7);
	}

	private boolean hidden;
	/**
	 * -1 sets every bit until markAllDirty in the constructor narrows it to 0x400.
	 */
	private long dirtyFlags = -1;
	private int duration;
	private MediaWrapper media;
	private VideoItemListener clickHandler;
	private String subtitle;
	private String title;
	private int progress;
	private ScaleType scaleType;
	/**
	 * Built lazily on the first pass with a non-null handler, then reused so each rebind only
	 * swaps the handler inside it.
	 */
	private VideoItemClickListener itemListener;
	private BitmapDrawable thumbnail;
	private int position;

	public final CardView cardView;
	public final ImageView itemImage;
	public final LinearLayout layoutItem;
	public final ProgressBar progressBar;
	public final TextView titleView;
	public final ImageView thumbnailView;
	public final TextView subtitleView;
	public final TextView infoView;

	public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Eight slots: indices 0 to 6 are the bound views, and 7 is layoutItem found through
		// viewIdMap.
		final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIdMap);
		this.cardView = (CardView) bindings[0];
		this.cardView.setTag(null);
		this.itemImage = (ImageView) bindings[3];
		this.itemImage.setTag(null);
		// layoutItem gets no setTag(null) and no bound value; it is only exposed as a field.
		this.layoutItem = (LinearLayout) bindings[7];
		this.progressBar = (ProgressBar) bindings[6];
		this.progressBar.setTag(null);
		this.titleView = (TextView) bindings[5];
		this.titleView.setTag(null);
		this.thumbnailView = (ImageView) bindings[1];
		this.thumbnailView.setTag(null);
		this.subtitleView = (TextView) bindings[4];
		this.subtitleView.setTag(null);
		this.infoView = (TextView) bindings[2];
		this.infoView.setTag(null);
		setRootTag(root);
		markAllDirty();
	}

	// 0x400 forces every binding to be applied on the next pass
	public void markAllDirty() {
		synchronized (this) {
			// Every mask in executeBindings includes 0x400, so this one bit makes the next pass
			// run every update block.
			dirtyFlags = 0x400L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// True while a setter or markAllDirty has marked work that executeBindings() has not yet
		// taken.
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns true only for the ten ids listed; a value of the wrong type throws
		// ClassCastException at its cast.
		boolean variableSet = true;
		if (6 == variableId) {
			setHidden((Boolean) variable);
		} else if (14 == variableId) {
			setTitle((String) variable);
		} else if (4 == variableId) {
			setThumbnail((BitmapDrawable) variable);
		} else if (7 == variableId) {
			setClickHandler((VideoItemListener) variable);
		} else if (15 == variableId) {
			setScaleType((ScaleType) variable);
		} else if (17 == variableId) {
			setSubtitle((String) variable);
		} else if (11 == variableId) {
			setMedia((MediaWrapper) variable);
		} else if (12 == variableId) {
			setPosition((Integer) variable);
		} else if (10 == variableId) {
			setDuration((Integer) variable);
		} else if (13 == variableId) {
			setProgress((Integer) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	public void setTitle(String title) {
		this.title = title;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	public void setThumbnail(BitmapDrawable thumbnail) {
		this.thumbnail = thumbnail;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	public void setClickHandler(VideoItemListener clickHandler) {
		this.clickHandler = clickHandler;
		synchronized (this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		// Bit 0x10 is read only by the 0x410 block, so a new scale type reapplies nothing but
		// thumbnailView's scale type.
		synchronized (this) {
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		synchronized (this) {
			dirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(17);
		super.requestRebind();
	}

	public void setMedia(MediaWrapper media) {
		this.media = media;
		synchronized (this) {
			dirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	public void setPosition(int position) {
		// Bit 0x80 only retags itemImage; the click listener is not rebuilt when the position
		// changes.
		this.position = position;
		synchronized (this) {
			dirtyFlags |= 0x80L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	public void setDuration(int duration) {
		this.duration = duration;
		synchronized (this) {
			dirtyFlags |= 0x100L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		synchronized (this) {
			dirtyFlags |= 0x200L;
		}
		notifyPropertyChanged(13);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Taking and zeroing the bits in one locked step keeps any bit set by a concurrent
			// setter for the following pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final boolean hidden = this.hidden;
		final int duration = this.duration;
		final MediaWrapper media = this.media;
		final VideoItemListener clickHandler = this.clickHandler;
		final String subtitle = this.subtitle;
		final String title = this.title;
		final int progress = this.progress;
		final ScaleType scaleType = this.scaleType;
		final BitmapDrawable thumbnail = this.thumbnail;
		final int position = this.position;
		int itemImageVisibility = 0;
		int progressBarVisibility = 0;
		String mediaSubtitle = null;
		boolean durationZero = false;
		VideoItemClickListener clickListener = null;

		// Example: hidden false with bit 0x1 set gives VISIBLE; a pass that has neither 0x1 nor
		// 0x400 never computes or applies this visibility.
		if ((dirtyFlags & 0x401L) != 0) {
			if ((dirtyFlags & 0x401L) != 0) {
				if (hidden) {
					dirtyFlags |= 0x1000L;
				} else {
					dirtyFlags |= 0x800L;
				}
			}
			if (hidden) {
				itemImageVisibility = View.INVISIBLE;
			} else {
				itemImageVisibility = View.VISIBLE;
			}
		}
		// Example: setClickHandler(h) sets 0x8; the kept listener is re-pointed at h by wrap and
		// returned, then attached to itemImage below.
		if ((dirtyFlags & 0x408L) != 0) {
			if (clickHandler != null) {
				// the click listener wrapper is created once and reused
				if (this.itemListener == null) {
					clickListener = new VideoItemClickListener();
					this.itemListener = clickListener;
				} else {
					clickListener = this.itemListener;
				}
				clickListener = clickListener.wrap(clickHandler);
			}
		}
		if ((dirtyFlags & 0x440L) != 0) {

			if (media != null) {
				mediaSubtitle = media.getSubtitle();
			}
		}
		// Only a duration of exactly 0 hides the bar; any other value, negative included, shows
		// it.
		if ((dirtyFlags & 0x500L) != 0) {

			durationZero = duration == 0;
			if ((dirtyFlags & 0x500L) != 0) {
				if (durationZero) {
					dirtyFlags |= 0x4000L;
				} else {
					dirtyFlags |= 0x2000L;
				}
			}
			if (durationZero) {
				progressBarVisibility = View.INVISIBLE;
			} else {
				progressBarVisibility = View.VISIBLE;
			}
		}
		if ((dirtyFlags & 0x408L) != 0) {
			// With no handler the listener stays null, and setOnClickListener(null) detaches any
			// earlier one.
			this.itemImage.setOnClickListener(clickListener);
		}
		if ((dirtyFlags & 0x480L) != 0) {

			this.itemImage.setTag(position);
		}
		if ((dirtyFlags & 0x401L) != 0) {

			this.itemImage.setVisibility(itemImageVisibility);
		}
		if ((dirtyFlags & 0x500L) != 0) {

			// Max is applied before progress in the same pass, so a progress above the old max is
			// not clamped to it by the ProgressBar.
			this.progressBar.setMax(duration);
			this.progressBar.setVisibility(progressBarVisibility);
		}
		if ((dirtyFlags & 0x600L) != 0) {

			this.progressBar.setProgress(progress);
		}
		if ((dirtyFlags & 0x402L) != 0) {

			TextViewBindingAdapter.setText(this.titleView, title);
		}
		// Scale type is applied before the drawable below; each has its own mask, so either can
		// change alone.
		if ((dirtyFlags & 0x410L) != 0) {

			this.thumbnailView.setScaleType(scaleType);
		}
		if ((dirtyFlags & 0x404L) != 0) {

			ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, thumbnail);
		}
		if ((dirtyFlags & 0x420L) != 0) {

			TextViewBindingAdapter.setText(this.subtitleView, subtitle);
		}
		// Reapplied when media or the all-bit changes; changing subtitle alone leaves infoView as
		// it was.
		if ((dirtyFlags & 0x440L) != 0) {

			TextViewBindingAdapter.setText(this.infoView, mediaSubtitle);
		}
	}

	/**
	 * Keeps the current handler between clicks; because wrap changes this shared instance,
	 * re-pointing it also changes what an already attached listener calls.
	 */
	public static class VideoItemClickListener implements View.OnClickListener {
		private VideoItemListener handler;

		// returns null when there is no handler, so no listener gets attached
		public VideoItemClickListener wrap(VideoItemListener value) {
			this.handler = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings() calls wrap only with a non-null handler, so a listener it attaches
			// always has one.
			this.handler.onClick(view);
		}
	}
}
