// Stand-in for androidx.lifecycle.LifecycleOwner (lifecycle, an AAR no registry serves as a jar).
package androidx.lifecycle;

/**
 * The owner whose destruction ends its observers.
 */
public interface LifecycleOwner {
}
