/*
 * Opens server-sent event streams over an OkHttp client. newEventSource makes sure the request
 * asks for an event stream, starts the connection and returns the live source, and createFactory
 * wraps that in a factory bound to one client.
 */
package unnamed

import okhttp3.OkHttpClient
import okhttp3.Request

object EventSourceFactory {
    
    fun newEventSource(
        client: OkHttpClient,
        request: Request,
        listener: EventSourceListener
    ): EventSource {
        // 自动添加SSE相关头
        val patchedRequest = if (request.header("Accept") == null) {
            request.newBuilder()
                .addHeader("Accept", "text/event-stream")
                .build()
        } else {
            request
        }
        
        val source = RealEventSource(patchedRequest, listener)
        source.connect(client)
        
        return source
    }

    @JvmStatic
    fun createFactory(client: OkHttpClient): EventSource.Factory {
        return EventSource.Factory { request, listener -> newEventSource(client, request, listener) }
    }
}
