/*
 * Base for type parameter references, with a companion that renders one as source text: the
 * variance keyword and a space, then the name.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVariance;

public abstract class TypeParameterReference implements KTypeParameter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Public constructor that takes a DefaultConstructorMarker and is used to create the
         * static Companion field; the argument is ignored.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final String render(KTypeParameter kTypeParameter) {
            Intrinsics.checkNotNullParameter(kTypeParameter, "typeParameter");
            StringBuilder sb = new StringBuilder();
            KVariance variance = kTypeParameter.getVariance();
            // IN and OUT each add their keyword and a space, and other variances add nothing, so
            // an invariant T renders as "T" and an out T as "out T".
            switch (variance) {
                case IN:
                    sb.append("in");
                    sb.append(' ');
                    break;
                case OUT:
                    sb.append("out");
                    sb.append(' ');
                    break;
                default:
                    break;
            }
            sb.append(kTypeParameter.getName());
            String result = sb.toString();
            Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
            return result;
        }
    }
}
