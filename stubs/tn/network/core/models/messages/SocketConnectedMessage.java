// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.messages;

/** Posted on the API bus when the chat connection is up. */
public class SocketConnectedMessage {
}
