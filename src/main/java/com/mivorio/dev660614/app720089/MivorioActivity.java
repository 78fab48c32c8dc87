/*
 * Base activity for the app's screens. onCreate applies the theme before super.onCreate, lets the
 * subclass inflate its content, then sets the title. Subclasses call setupViews afterwards, which
 * sets up the action bar and passes the content root to each enabled view handler in priority
 * order. The options menu is inflated and tinted here, and item clicks go to NavigationHelper
 * before the default handling.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Base of the app's screens: theme, content view, title, action bar, the common options menu and
 * the view handlers.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether an ad placement shows anything. "none" is the placement that shows no ad.
     */
    public static class AdvertHelper {
        public boolean shouldShow(final Activity activity, final String placement) {
            // A null placement is not equal to "none", so it returns true.
            return !"none".equals(placement);
        }
    }

    protected abstract boolean isNavigationHidden();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowAds();

    protected abstract void inflateContentView();

    protected int getThemeStyle() {
        // The default theme; subclasses override this to change it before any view is built.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and the content view, or the views are
        // built without it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        inflateContentView();
        setTitle(getTitleText());
        if (isNavigationHidden()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Sets up the action bar, then hands the content view to each enabled handler, highest
     * priority first.
     */
    protected void setupViews() {
        setupActionBar();
        final ViewHandler[] handlers = {new NoOpHandlerOne(), new NoOpHandlerTwo(), new NoOpHandlerThree(),
                new NoOpHandlerFour(), new NoOpHandlerFive(), new NoOpHandlerSix()};
        // Sorts in descending order: priorities 5 and 2 give compare(5, 2) = 2 - 5 = -3, so the
        // handler with 5 runs first.
        Arrays.sort(handlers, new Comparator<ViewHandler>() {
            @Override
            public int compare(final ViewHandler first, final ViewHandler second) {
                return second.getPriority() - first.getPriority();
            }
        });
        final View content = findViewById(android.R.id.content);
        for (final ViewHandler handler : handlers) {
            // Disabled handlers are skipped, and the result of handleView is not used.
            if (handler.isEnabled()) {
                handler.handleView(this, content);
            }
        }
    }

    protected void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        // With no action bar in the theme, no title or Up arrow is set.
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            // Every screen but the first in activity_000_classes leads Up to it.
            actionBar.setDisplayHomeAsUpEnabled(NavigationHelper.getActivityIndex(this) != 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.common_options_menu, menu);
        // The action bar is dark in every theme, so its icons are tinted white.
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), Color.WHITE);
        }
        // The return value from super decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // NavigationHelper gets the item first, and the default handling runs only when it returns
        // false.
        return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
