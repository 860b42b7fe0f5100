// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor. There is no Dart VM here: the
// "Dart side" is whoever uses getDartSide() (the start command or a test). Messages that Java sends reach the
// handlers set on the Dart side and the reverse; a message to a channel with no handler gets a null reply, as in
// Flutter. As in the engine, each message and each reply is delivered on a later turn of the main looper, and an
// exception thrown by a handler or a reply callback is logged.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> nativeHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private final BinaryMessenger dartSide = new Side(dartHandlers, nativeHandlers);
    private final BinaryMessenger nativeSide = new Side(nativeHandlers, dartHandlers);

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        nativeSide.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        nativeSide.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        nativeSide.setMessageHandler(channel, handler);
    }

    private static final class Side implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> own;
        private final Map<String, BinaryMessageHandler> other;
        private final Handler main = new Handler(Looper.getMainLooper());

        Side(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> other) {
            this.own = own;
            this.other = other;
        }

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            // A reply here may be sent more than once, and each one is delivered; Flutter's reply
            // object throws IllegalStateException on a second call.
            BinaryReply reply = callback != null ? answer -> main.post(() -> deliver(() -> callback.reply(answer))) : ignored -> { };
            main.post(() -> deliver(() -> {
                BinaryMessageHandler handler;
                synchronized (other) {
                    handler = other.get(channel);
                }
                if (handler == null) {
                    reply.reply(null);
                } else {
                    handler.onMessage(message, reply);
                }
            }));
        }

        private static void deliver(Runnable delivery) {
            try {
                delivery.run();
            } catch (RuntimeException e) {
                // When a handler throws, no reply is sent, so the sender's callback never runs;
                // Flutter's messenger answers with an empty reply in that case.
                Log.e("DartExecutor", "Uncaught exception in a message handler or reply", e);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            synchronized (own) {
                if (handler == null) {
                    own.remove(channel);
                } else {
                    own.put(channel, handler);
                }
            }
        }
    }
}
