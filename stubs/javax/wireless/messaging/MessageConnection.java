/*
 * Stand-in for javax.wireless.messaging (WMA, JSR 120), which no package registry serves here.
 * Only the members the MIDlet calls. Nothing here sends an SMS: MicroEmulator has no sms://
 * connection, so Connector.open fails and the licence stays unpaid.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
