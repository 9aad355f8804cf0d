/*
 * A horizontal row that inflates a title and a city text into itself. The title's text and an
 * optional trailing icon come from SearchInput XML attributes, and setCity updates the city text.
 * The constructors chain to the three-argument one, which skips all setup in the layout editor
 * preview.
 */
package ir.telroto.samix.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.ixrinex.android.functions.LayoutRelated;
import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

public class SearchCityView extends LinearLayout {
    private Context mContext;
    private CustomFontTextView title;
    private CustomFontTextView cityInput;

    public SearchCityView(Context context) {
        this(context, null);
    }

    public SearchCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // In edit mode nothing is inflated, so title and cityInput stay null.
        if (!this.isInEditMode()) {
            initialize();
            // Must follow initialize, because setAttributes writes into title, which initialize
            // assigns.
            setAttributes(attrs);
        }
    }

    private void initialize() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(LayoutRelated.dipsToPix(mContext, 70));
        setBackgroundResource(R.drawable.contact_us_input_bg);
        MyApplication.checkLanguage(mContext);
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout, so the returned view is this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_city_view, this);
        title = (CustomFontTextView) view.findViewById(R.id.search_title);
        cityInput = (CustomFontTextView) view.findViewById(R.id.search_input);
    }

    private void setAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.SearchInput);
        try {
            int count = array.getIndexCount();
            // getIndexCount and getIndex visit only attributes that were actually set, so unset
            // ones leave the inflated layout's defaults alone.
            for (int i = 0; i < count; i++) {
                int currentAttr = array.getIndex(i);
                switch (currentAttr) {
                    // title text
                    case R.styleable.SearchInput_searchTitle:
                        title.setText(array.getString(currentAttr));
                        break;
                    // icon shown at the end of the title
                    case R.styleable.SearchInput_searchTitleIcon:
                        Drawable icon = array.getDrawable(currentAttr);
                        // The icon goes in the end slot at its intrinsic size. A missing attribute
                        // value gives null, which leaves that slot empty.
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                        break;
                }
            }
        } finally {
            // Recycling in finally releases the TypedArray even if setting the text or icon
            // throws.
            array.recycle();
        }
    }

    /**
     * Works only on a view built outside edit mode, where cityInput has been assigned.
     */
    public void setCity(String cityName) {
        cityInput.setText(cityName);
    }
}
