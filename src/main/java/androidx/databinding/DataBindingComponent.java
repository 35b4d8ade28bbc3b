package androidx.databinding;

/**
 * The component the data-binding compiler generates for an app. The bindings here call no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
