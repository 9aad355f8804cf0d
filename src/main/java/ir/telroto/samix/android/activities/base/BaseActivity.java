/*
 * Base screen that sets up shared state and the action bar before subclasses add their own views.
 * onCreate opens the shared preferences and an editor, locks orientation from the isTablet
 * resource flag, applies the language, inflates the subclass layout, installs the toolbar with the
 * subclass title and enables the up arrow, then calls customizeLayout last. The title is kept in a
 * field and rendered when the options menu inflates a custom action view, with a separate layout
 * for MapActivity. Analytics activity reporting follows onStart and onStop, and back navigation
 * finishes with a slide transition.
 */
package ir.telroto.samix.android.activities.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.ixrinex.android.widgets.CustomFontTextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Written by setActionBarTitle and read only when the options menu is created.
     */
    protected String actionbarTitle = "";
    protected CustomFontTextView titleTextView;
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    protected boolean isTablet;
    private Toolbar toolbar;

    protected abstract int getLayoutResource();

    /**
     * <p>
     * override this to customize this activity's layout
     * </p>
     */
    protected abstract void customizeLayout();

    /**
     * <p>
     * override this to return title resource id
     * </p>
     */
    protected abstract
    @StringRes
    int getPageTitle();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getSharedPreferences("iran141", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Phones are locked to portrait and tablets to landscape.
        setRequestedOrientation(!isTablet ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        MyApplication.checkLanguage(this);
        setContentView(getLayoutResource());
        setupActionBar();
        // The up arrow is enabled only when a toolbar was found and installed as the action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last, so subclasses can look up views from the inflated layout and rely on the
        // preferences already being loaded.
        customizeLayout();
    }

    protected void setupActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without this toolbar id get no action bar, and getPageTitle is never called for
        // them.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setActionBarTitle(getPageTitle());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        LayoutInflater baseInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View myCustomView;
        // MapActivity gets its own action-bar layout and title view id; every other subclass
        // shares the base one.
        if (this instanceof MapActivity) {
            myCustomView = baseInflater.inflate(R.layout.actionbar_map, null);
            titleTextView = (CustomFontTextView) myCustomView.findViewById(R.id.title_map);
        } else {
            myCustomView = baseInflater.inflate(R.layout.actionbar_base_activity, null);
            titleTextView = (CustomFontTextView) myCustomView.findViewById(R.id.title_activity);
        }
        // The text is copied from the field when the menu is built, so a later setActionBarTitle
        // call changes what is shown only after the menu is created again.
        titleTextView.setText(actionbarTitle);
        menu.findItem(R.id.menu_title).setActionView(myCustomView);
        return true;
    }

    /**
     * <p>
     * this is where we manage our custom action bar title
     * </p>
     *
     * @param titleId title resource id
     */
    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getString(titleId));
    }

    /**
     * <p>
     * this is where we manage our custom action bar title
     * </p>
     *
     * @param title title text
     */
    public void setActionBarTitle(CharSequence title) {
        // The title must not be null, because toString() is called on it.
        actionbarTitle = title.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so every menu selection counts as handled here.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        // The activity is finished and the slide transition set before the default back handling
        // runs.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onBackPressed();
    }
}
