package cn.symevia.android.talkmed.old.live.utils.socket;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * A web socket connection that sends text or binary messages.
 */
public interface WebSocket {
  /**
   * Media types that mark a message as text or binary.
   */
  MediaType TEXT_MEDIA_TYPE = MediaType.parse("application/vnd.okhttp.websocket+text; charset=utf-8");
  MediaType BINARY_MEDIA_TYPE = MediaType.parse("application/vnd.okhttp.websocket+binary");

  /**
   * Sends a message.
   *
   * @param message request body to send
   */
  void sendMessage(RequestBody message) throws IOException;

  /**
   * Sends the contents of {@code payload}.
   */
  void sendBuffer(Buffer payload) throws IOException;

  /**
   * Sends a close frame with the given code and reason.
   */
  void close(int code, String reason) throws IOException;
}
