/*
 * Opens straight into the TV page by adding a WatchTvFragment as the content view.
 */
package net.duohuo.magappx;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.duohuo.magappx.media.fragment.WatchTvFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WatchTvFragment()).commit();
        }
    }
}
