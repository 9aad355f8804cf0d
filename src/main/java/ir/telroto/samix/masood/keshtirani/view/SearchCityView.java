/*
 * Builds a horizontal row showing a title and a city name, inflated from search_city_view into
 * this view. Every constructor ends in the three-argument one. That constructor runs initialize
 * before setAttributes, because the attribute loop writes into the title view that inflation
 * finds. setCity is the only shown way to change the city text after construction.
 */
package ir.telroto.samix.masood.keshtirani.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ixrinex.android.functions.LayoutRelated;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

public class SearchCityView extends LinearLayout {

    private Context                 mContext;
    private TextView                title;
    private TextView                cityInput;

    public SearchCityView(Context context) {
        this(context, null);
    }

    public SearchCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initialize();
        setAttributes(attrs);
    }

    private void initialize() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(LayoutRelated.dipsToPix(mContext, 70f));
        setBackgroundResource(R.drawable.contact_us_input_bg);
        MyApplication.checkLanguage(mContext);
        // Passing this as root attaches the layout to this view and returns this, so the lookups
        // below search its children. Both ids must exist in the layout; otherwise the fields stay
        // null and later calls fail.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_city_view, this);
        title = (TextView) view.findViewById(R.id.search_title);
        cityInput = (TextView) view.findViewById(R.id.search_input);
    }

    /**
     * Only attributes that actually carry a value are visited, because the loop walks getIndex
     * rather than every styleable entry.
     */
    private void setAttributes(AttributeSet attrs) {
        // The title text and a drawable at the title's right; other attributes are ignored.
        // recycle() sits in finally so it runs even if a setter throws.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.SearchInput);
        try {
            int count = t.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = t.getIndex(i);
                switch (attr) {
                    case R.styleable.SearchInput_searchTitle:
                        title.setText(t.getString(attr));
                        break;
                    case R.styleable.SearchInput_searchTitleIcon:
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, t.getDrawable(attr), null);
                        break;
                }
            }
        } finally {
            t.recycle();
        }
    }

    public void setCity(String cityName) {
        // cityInput is set during construction, so this can be called any time after the view
        // exists.
        cityInput.setText(cityName);
    }
}
