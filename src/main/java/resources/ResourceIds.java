package resources;

public final class ResourceIds {
    /**
     * Hard-coded id; it must match the id in the packaged resources or lookups fail.
     */
    public static final int iconResId = 0x7f080143;
}
