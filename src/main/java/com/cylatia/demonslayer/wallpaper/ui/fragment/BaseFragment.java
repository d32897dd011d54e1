/*
 * Base fragment type whose filter hook does nothing unless a subclass overrides it.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void filter(String text) {
    }
}
