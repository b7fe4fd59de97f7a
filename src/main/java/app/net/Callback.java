/*
 * Empty interface with no methods; Request holds a field of this type.
 */
package app.net;

public interface Callback {

}
