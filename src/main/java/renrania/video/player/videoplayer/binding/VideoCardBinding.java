/*
 * Holds the values shown by one video card and writes them onto its seven views in batches. Each
 * setter stores its value, ORs one bit into dirtyFlags under the object lock and asks the base
 * class for a rebind, and setVariable routes numeric variable ids to those same setters.
 * executeBindings then takes and clears the bits in one locked step and rewrites only the views
 * whose bit, or the 0x400 all-bit, is set. Clicks go through one reused VideoCardClickListener,
 * and the row position is kept as the tag of itemImage.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import renrania.video.player.videoplayer.MediaWrapper;
import renrania.video.player.videoplayer.gui.video.VideoListAdapter.VideoItemListener;

public class VideoCardBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;
	private static final SparseIntArray viewIdMap = null;

	private boolean hidden;
	/**
	 * Starts with every bit set; markAllDirty in the constructor narrows it to 0x400 before any
	 * pass has run.
	 */
	private long dirtyFlags = -1L;
	private int duration;
	private MediaWrapper media;
	private VideoItemListener clickHandler;
	private String subtitle;
	private String title;
	private int progress;
	private ScaleType scaleType;
	/**
	 * Created on the first pass that has a click handler and kept afterwards, so later rebinds
	 * re-point it instead of allocating a new listener.
	 */
	private VideoCardClickListener itemListener;
	private BitmapDrawable thumbnail;
	private int position;

	public final ImageView itemImage;
	public final CardView cardView;
	public final ProgressBar progressBar;
	public final TextView titleView;
	public final ImageView thumbnailView;
	public final TextView subtitleView;
	public final TextView infoView;

	public VideoCardBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The slot indices cast below must match the order mapBindings assigns for this layout; a
		// mismatch fails at the cast.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdMap);
		this.itemImage = (ImageView) bindings[3];
		// Clearing the tag frees it once the view has been located; itemImage later gets the row
		// position as its tag.
		this.itemImage.setTag(null);
		this.cardView = (CardView) bindings[0];
		this.cardView.setTag(null);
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
			// Assigning instead of OR-ing is enough because every mask tested in executeBindings
			// includes 0x400.
			dirtyFlags = 0x400L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// True while some bit is pending that executeBindings() has not yet consumed.
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Ids are tested one by one; an unlisted id returns false so the caller knows this binding
		// has no such variable, and a value of the wrong type throws ClassCastException at the
		// cast.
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
		// The id sent here matches the one setVariable maps to this setter, 6 for hidden; most
		// other setters repeat this pattern with their own bit and id.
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

	// this layout does not bind the scale type, so no rebind is requested
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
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
			// Reading and clearing under one lock means a setter running during the pass sets its
			// bit for the next pass instead of having it wiped.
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
		final BitmapDrawable thumbnail = this.thumbnail;
		final int position = this.position;
		int progressBarVisibility = 0;
		int itemImageVisibility = 0;
		String mediaSubtitle = null;
		boolean durationZero = false;

		// Example: setHidden(true) alone leaves 0x1, which matches 0x401, so itemImage becomes
		// INVISIBLE while the other views are left as they are.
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
		VideoCardClickListener clickListener = null;
		if ((dirtyFlags & 0x408L) != 0) {
			if (clickHandler != null) {
				// the click listener wrapper is created once and reused
				if (this.itemListener == null) {
					clickListener = new VideoCardClickListener();
					this.itemListener = clickListener;
				} else {
					clickListener = this.itemListener;
				}

				clickListener = clickListener.wrap(clickHandler);
			}
		}
		// A null media leaves mediaSubtitle null, so infoView is given null text.
		if ((dirtyFlags & 0x440L) != 0) {

			if (media != null) {
				mediaSubtitle = media.getSubtitle();
			}
		}
		// Example: duration 0 hides the progress bar with INVISIBLE, which still keeps its space;
		// duration 90000 shows it with a max of 90000.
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
			// A null handler yields a null listener, which detaches any earlier one from itemImage.
			this.itemImage.setOnClickListener(clickListener);
		}
		if ((dirtyFlags & 0x480L) != 0) {

			// The click handler receives itemImage as its view, so this tag lets it read the row
			// position; it is rewritten whenever position changes.
			this.itemImage.setTag(position);
		}
		if ((dirtyFlags & 0x401L) != 0) {

			this.itemImage.setVisibility(itemImageVisibility);
		}
		if ((dirtyFlags & 0x500L) != 0) {

			this.progressBar.setMax(duration);
			this.progressBar.setVisibility(progressBarVisibility);
		}
		// Progress has its own bit, so moving the progress alone does not touch max or visibility.
		if ((dirtyFlags & 0x600L) != 0) {

			this.progressBar.setProgress(progress);
		}
		if ((dirtyFlags & 0x402L) != 0) {

			TextViewBindingAdapter.setText(this.titleView, title);
		}

		if ((dirtyFlags & 0x404L) != 0) {

			ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, thumbnail);
		}
		// subtitleView shows the subtitle string as set, while infoView below shows the text taken
		// from media.
		if ((dirtyFlags & 0x420L) != 0) {

			TextViewBindingAdapter.setText(this.subtitleView, subtitle);
		}
		if ((dirtyFlags & 0x440L) != 0) {

			TextViewBindingAdapter.setText(this.infoView, mediaSubtitle);
		}
	}

	/**
	 * Adapts the item callback to View.OnClickListener; the handler it forwards to is whatever
	 * wrap last set.
	 */
	public static class VideoCardClickListener implements View.OnClickListener {
		private VideoItemListener handler;

		// returns null when there is no handler, so no listener gets attached
		public VideoCardClickListener wrap(VideoItemListener value) {
			this.handler = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			// Forwards the clicked view unchanged, so the handler sees itemImage with its position
			// tag.
			this.handler.onClick(view);
		}
	}
}
