/*
 * Converts a dp length to whole pixels with the context's display metrics; the cast truncates, so
 * 3 dp at density 1.5 gives 4.
 */
package co.ixrinex.android.functions;

import android.content.Context;
import android.util.TypedValue;

public class LayoutRelated {
    public static int dipsToPix(Context context, float dps) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dps, context.getResources().getDisplayMetrics()));
    }
}
