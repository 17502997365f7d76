/*
 * Bundles a fixed transport, event name, encoding and payload transformer, so each event becomes
 * one SendRequest handed to the EventDispatcher with a failure callback. sendEvent passes
 * ignoreError, so failures on that path are dropped.
 */
package unnamed;

/** Simple EventSender implementation that sends an event to a transport. */
public final class TransportEventSender<T> implements EventSender<T> {

  public final TransportTarget transport;
  public final String eventName;
  public final Encoding serializer;
  public final PayloadTransformer<T, byte[]> transformer;
  public final EventDispatcher sender;

  public TransportEventSender(
     TransportTarget transport,
      String eventName,
     Encoding serializer,
     PayloadTransformer<T, byte[]> transformer,
     EventDispatcher sender) {
    this.transport = transport;
    this.eventName = eventName;
    this.serializer = serializer;
    this.transformer = transformer;
    this.sender = sender;
  }

  /**
   * Builds a new request on every call; only the event and the listener vary between calls.
   */
  public void send(PrioritizedEvent<T> event, FailureListener onFailureListener) {
    sender.dispatch(
        SendRequest.builder()
            .setTransport(transport)
            .setEvent(event)
            .setEventName(eventName)
            .setTransformer(transformer)
            .setEncoding(serializer)
            .build(),
        onFailureListener);
  }

  @Override
  public void sendEvent(PrioritizedEvent<T> event) {
    send(event, TransportEventSender::ignoreError);
  }

  public static void ignoreError(Exception e) {}
}
