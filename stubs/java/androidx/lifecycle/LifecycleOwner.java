// Stand-in for androidx.lifecycle (an AAR no registry serves as a jar): the owner whose destruction
// ends its observers.
package androidx.lifecycle;

public interface LifecycleOwner {
}
