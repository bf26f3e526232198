/*
 * A TextView that, when inflated from XML, loads the Lato-Regular.ttf asset as its typeface and
 * marks itself selected.
 */
package photoeditor.lab.diwaliphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextviewlato extends TextView {

    public CustomTextviewlato(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
        markSelected();
    }

    private void applyTypeface() {
        // The asset is loaded only at runtime; the layout editor preview keeps the default
        // typeface.
        if (!isInEditMode())
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Lato-Regular.ttf"));
    }

    private void markSelected() {
        this.setSelected(true);
    }
}
