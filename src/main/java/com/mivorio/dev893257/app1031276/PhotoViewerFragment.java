/*
 * Builds one viewer page from its arguments: title, caption, info-pane state and photo, which goes
 * through a PhotoLoader and is registered for the context menu. Each pane change is written back
 * into the arguments. A view rebuilt after the pager dropped it, or after recreation, therefore
 * starts in the last state.
 */
package com.mivorio.dev893257.app1031276;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, and an info pane with its title and caption. The page's
 * state stands in its arguments, so a page that the pager rebuilds after recreation keeps it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_INFO_PANE_VISIBLE = "info_pane_visible";

    private PhotoLoader photoLoader;
    private View infoPane;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsShown, PhotoLoader photoLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_INFO_PANE_VISIBLE, captionsShown);
        fragment.setArguments(args);
        // This is kept in a field, not the arguments. A fragment the framework re-creates through
        // its no-argument constructor gets its arguments back but not this, hence the fallback in
        // onCreateView.
        fragment.photoLoader = photoLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        infoPane = page.findViewById(R.id.info_pane);
        // No animation here, so a rebuilt page shows its pane state at once.
        setInfoPaneVisible(args.getBoolean(ARG_INFO_PANE_VISIBLE), false);

        ImageView photo = page.findViewById(R.id.photo);
        // A long press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        if (photoLoader == null) {
            photoLoader = PhotoLoader.getInstance(getContext());
        }
        photoLoader.load(args.getString(ARG_PATH), photo);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view dropped, setInfoPaneVisible only records the state until the next
        // onCreateView.
        infoPane = null;
    }

    /**
     * Shows or hides the info pane, fading it when animate is set. Before the page has a view,
     * the state is kept for it.
     */
    public void setInfoPaneVisible(boolean visible, boolean animate) {
        // Written first, even without a view, so the next onCreateView reads the latest state.
        getArguments().putBoolean(ARG_INFO_PANE_VISIBLE, visible);
        final View pane = infoPane;
        if (pane == null) {
            return;
        }
        // A fade still running from an earlier call is stopped first. A cancelled animation does
        // not run its end action, so a fade-out cut short by a show does not later hide the pane.
        ViewCompat.animate(pane).cancel();
        if (!animate) {
            // Alpha is reset because a cancelled fade may have left it between 0 and 1.
            pane.setAlpha(1f);
            pane.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            pane.setAlpha(0f);
            pane.setVisibility(View.VISIBLE);
            ViewCompat.animate(pane).alpha(1f);
        } else {
            ViewCompat.animate(pane).alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The pane was captured in a final local, so this hides that view even if
                    // infoPane has been cleared since.
                    pane.setVisibility(View.GONE);
                }
            });
        }
    }
}
