// Stand-in for androidx.appcompat (an AAR): needs no AppCompat theme.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
