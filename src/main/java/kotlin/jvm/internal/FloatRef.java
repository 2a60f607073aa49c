/*
 * Mutable box for one float that prints as just its value.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class FloatRef implements Serializable {
    public float value;

    public String toString() {
        return String.valueOf(this.value);
    }
}
