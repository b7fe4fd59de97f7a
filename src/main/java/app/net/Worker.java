/*
 * Holder with a public address and a timeout that defaults to 300.
 */
package app.net;

public class Worker {
    public String address;
    public long timeout = 300;

    public Worker() {

    }

}
