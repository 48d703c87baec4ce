package app.config;

import java.util.Arrays;
import java.util.Objects;

import settings.Settings;

/**
 * Shared instance whose equality and hash code are taken over a fixed set of default values.
 */
public final class NoneSettings implements Settings {
    /**
     * Shared instance; every NoneSettings compares equal, since each compared pair below is null
     * against null.
     */
    public static final NoneSettings INSTANCE = new NoneSettings();

    @Override public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NoneSettings)) {
            return false;
        }
        return Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null)
                && Objects.equals(null, null) && Objects.equals(null, null);
    }
    /**
     * Hash over fixed defaults is the same for every instance, which keeps it consistent with
     * equals.
     */
    @Override public final int hashCode() { return Arrays.hashCode(new Object[] {Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null}); }
}
