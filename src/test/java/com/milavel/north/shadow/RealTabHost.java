package com.milavel.north.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run: Robolectric's shadow keeps tab indicators out of the
 * TabWidget, which MainActivity reads back.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
