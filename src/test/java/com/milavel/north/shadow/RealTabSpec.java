package com.milavel.north.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The framework's own TabSpec, to go with {@link RealTabHost}. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
