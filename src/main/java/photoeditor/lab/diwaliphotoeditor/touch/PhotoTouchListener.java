package photoeditor.lab.diwaliphotoeditor.touch;

import android.view.MotionEvent;
import android.view.View;

// PLACEHOLDER until the touch listener lands
public class PhotoTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
