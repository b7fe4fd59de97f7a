/*
 * Holder that pairs a Worker with a Callback through public fields.
 */
package app.net;

public class Request {
    public Worker worker ;
    public Callback callback ;

}
