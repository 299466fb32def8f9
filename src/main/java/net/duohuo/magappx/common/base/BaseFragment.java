/*
 * Shared base for the app's fragments; adds nothing to Fragment.
 */
package net.duohuo.magappx.common.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
