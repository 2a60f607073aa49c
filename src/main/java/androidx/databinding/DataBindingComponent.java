package androidx.databinding;

/**
 * The data-binding component that the build tool generates for an app (the runtime AAR does not
 * ship it). The app's binding adapters are all static methods, so it declares no getters.
 */
public interface DataBindingComponent {
}
