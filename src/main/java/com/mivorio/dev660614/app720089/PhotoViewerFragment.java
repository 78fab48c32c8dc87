/*
 * Builds one pager page from its arguments: the asset path, title, caption, and whether the
 * captions start open. The photo comes from the shared ImageCache, either at once when cached or
 * later through a callback bound to the view and path. The caption panel's open state lives in
 * captionsVisible, so setCaptionVisibility works whether or not the view exists at the time.
 */
package com.mivorio.dev660614.app720089;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo pager: the photo, and a sliding panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PHOTO_PATH = "photoPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache cache;
    private boolean captionsVisible;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(final String photoPath, final String title, final String caption,
            final boolean captionsVisible, final ImageCache cache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only here. When just the view is rebuilt, onCreateView uses the last value set
        // through setCaptionVisibility rather than the argument.
        captionsVisible = getArguments().getBoolean(CAPTIONS_VISIBLE);
        // A fragment that the system recreates has no cache handed to it.
        if (cache == null) {
            cache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer, container, false);
        final String photoPath = getArguments().getString(PHOTO_PATH);

        final PhotoView photo = (PhotoView) view.findViewById(R.id.photo);
        // The tag holds the path while the drawable is pending, and the callback gets the same
        // view and path.
        photo.setTag(photoPath);
        final BitmapDrawable loaded = cache.load(photoPath, new PhotoViewTagCallback(photo, photoPath));
        if (loaded != null) {
            photo.setImageDrawable(loaded);
            // On a cache hit the drawable is set at once and the tag is cleared, since no load is
            // pending.
            photo.setTag(null);
        }
        // A long-press opens the activity's context menu: set as wallpaper and share.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(CAPTION));
        captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundDrawable(GradientDrawables.getGradientDrawable());
        // Opens or closes without animation, so a new page appears already in its state.
        captionPanel.setOpen(captionsVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setCaptionVisibility only records the flag until a new view
        // exists.
        captionPanel = null;
    }

    public void setCaptionVisibility(final boolean visible, final boolean animate) {
        captionsVisible = visible;
        if (captionPanel != null) {
            captionPanel.setOpen(visible, animate);
        }
    }
}
