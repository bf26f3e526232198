package photoeditor.lab.diwaliphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

/**
 * Launcher: its start button opens the photo picker for one photo.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // ImageSelectionActivity needs extras, and reads its limit as a String.
        Intent intent = new Intent(this, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        startActivity(intent);
    }
}
