package photoeditor.lab.diwaliphotoeditor.Activity;

import androidx.appcompat.app.AppCompatActivity;

// PLACEHOLDER until the screen lands
public class FreeCropActivity extends AppCompatActivity {
}
