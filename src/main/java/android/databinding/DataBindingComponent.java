package android.databinding;

/** Stands for the data-binding compiler's output: the app declares no binding adapters. */
public interface DataBindingComponent {
}
