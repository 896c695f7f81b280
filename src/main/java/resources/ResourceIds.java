/*
 * Exposes the launcher icon drawable id as a constant.
 */
package resources;

import garvilio.adventuresync.pokewalker.R;

public final class ResourceIds {
    public static final int iconResId = R.drawable.ic_launcher;
}
