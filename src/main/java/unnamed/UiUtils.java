package unnamed;

/** Helpers for toasts, transitions, delayed work and platform checks. */
public class UiUtils {
}
