package cn.symevia.android.talkmed.old.live.utils.socket;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Receives the events of a web socket connection.
 */
public interface WebSocketListener {
  /** Invoked when the web socket has been opened. */
  void onOpen(WebSocket webSocket, Response response);

  /** Invoked when the connection has been closed. */
  void onClosed(int code, String reason);

  /** Invoked when the web socket fails. */
  void onFailure(IOException e, Response response);

  /** Invoked when a message has been received. */
  void onMessage(ResponseBody message) throws IOException;

  /**
   * Receives the payload of a ping frame.
   */
  void onPing(Buffer payload);
}
