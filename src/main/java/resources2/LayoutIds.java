/*
 * Holds the R.layout.activity_main resource id as a shared constant.
 */
package resources2;

import garvilio.adventuresync.pokewalker.R;

public final class LayoutIds {
    public static final int layoutResId = R.layout.activity_main;
}
