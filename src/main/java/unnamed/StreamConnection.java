package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** An HTTP/2 connection's sending side: its writer writes frames to the connection's stream. */
public final class StreamConnection {
    public final FrameWriter writer;

    public StreamConnection(OutputStream out) {
        this.writer = new FrameWriter(out);
    }

    /** Writes whole HTTP/2 frames, one at a time, and flushes each. */
    public static final class FrameWriter {
        public static final int TYPE_PING = 0x6;
        public static final int TYPE_WINDOW_UPDATE = 0x8;

        public final OutputStream out;

        public FrameWriter(OutputStream out) {
            this.out = out;
        }

        /** A WINDOW_UPDATE frame: the stream (0 for the connection) may receive increment more bytes. */
        public synchronized void writeWindowUpdate(int streamId, long increment) throws IOException {
            byte[] frame = header(4, TYPE_WINDOW_UPDATE, 0, streamId, 4);
            putInt(frame, 9, (int) (increment & 0x7fffffffL));
            out.write(frame);
            out.flush();
        }

        /** An outgoing PING frame (no ACK flag) on stream 0 whose 8-byte payload is the two words. */
        public synchronized void writePing(int payload1, int payload2) throws IOException {
            byte[] frame = header(8, TYPE_PING, 0, 0, 8);
            putInt(frame, 9, payload1);
            putInt(frame, 13, payload2);
            out.write(frame);
            out.flush();
        }

        /** A frame of 9 header bytes (24-bit length, type, flags, 31-bit stream id) and room for the payload. */
        private static byte[] header(int length, int type, int flags, int streamId, int payloadSize) {
            byte[] frame = new byte[9 + payloadSize];
            frame[0] = (byte) (length >>> 16);
            frame[1] = (byte) (length >>> 8);
            frame[2] = (byte) length;
            frame[3] = (byte) type;
            frame[4] = (byte) flags;
            putInt(frame, 5, streamId & 0x7fffffff);
            return frame;
        }

        private static void putInt(byte[] b, int at, int v) {
            b[at] = (byte) (v >>> 24);
            b[at + 1] = (byte) (v >>> 16);
            b[at + 2] = (byte) (v >>> 8);
            b[at + 3] = (byte) v;
        }
    }
}
