/*
 * Text view that picks one of three bundled font assets from its typeface XML attribute. Each
 * loaded Typeface is cached in a static SparseArray shared by all instances, so each font file is
 * read from assets at most once per process. The only constructor takes an AttributeSet, so the
 * view is created with attributes, as in XML inflation.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.jalnono.eccore.R;

public class CustomStyleTextView extends AppCompatTextView {

    private static final int AVENIR_REGULAR = 0;
    private static final int AVENIR_MEDIUM = 1;
    private static final int AVENIR_BOLD = 2;

    /**
     * Keyed by the attribute value 0, 1 or 2. Because it is static, cached fonts outlive any
     * single view.
     */
    private static final SparseArray<Typeface> mTypefaces = new SparseArray<>(3);

    public CustomStyleTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(final Context context, final AttributeSet attrs) {
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CustomStyleTextView);

        // When the attribute is absent, the value falls back to 0, the regular font.
        int typefaceValue = values.getInt(R.styleable.CustomStyleTextView_typeface, 0);
        // The value is read before recycling, since the TypedArray must not be used after recycle.
        values.recycle();

        setTypeface(obtaintTypeface(context, typefaceValue));
    }

    private Typeface obtaintTypeface(final Context context, int typefaceValue)
            throws IllegalArgumentException {
        Typeface typeface = mTypefaces.get(typefaceValue);
        if (typeface == null) {
            // Runs only the first time a value is seen; an unknown value throws here, before
            // anything is stored.
            typeface = createTypeface(context, typefaceValue);
            mTypefaces.put(typefaceValue, typeface);
        }

        return typeface;
    }

    private Typeface createTypeface(final Context context, int typefaceValue)
            throws IllegalArgumentException {
        Typeface typeface;

        switch (typefaceValue) {
            case AVENIR_REGULAR:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
                break;
            case AVENIR_MEDIUM:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-MediumCn.otf");
                break;
            case AVENIR_BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Bold.otf");
                break;
            default:
                // Thrown during inflation, so a layout that uses a value outside 0 to 2 fails to
                // inflate.
                throw new IllegalArgumentException("Unknown `typeface` attribute value "
                        + typefaceValue);
        }

        return typeface;
    }
}
