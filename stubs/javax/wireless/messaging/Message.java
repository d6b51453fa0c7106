/*
 * Stand-in for javax.wireless.messaging (WMA, JSR 120), which no package registry serves here.
 * Only the members the MIDlet calls; the host supplies any real connection.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);
}
