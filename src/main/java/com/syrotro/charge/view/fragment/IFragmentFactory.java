/*
 * Builds a Fragment for a given position and tag.
 */
package com.syrotro.charge.view.fragment;

import android.support.v4.app.Fragment;

public interface IFragmentFactory {
    Fragment create(int position, String tag);
}
