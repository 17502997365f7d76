/*
 * Serializes a JDBC Clob as a JSON string by reading its whole character stream into memory; null
 * is written as JSON null.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * 读取Clob 的序列化器
 */
public class ClobSerializer
        implements ObjectSerializer {
    //单例
    public final static ClobSerializer INSTANCE = new ClobSerializer();

    @Override
    public void write(JsonWriter serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
        try {
            if (object == null) {
                serializer.writeNull();
                return;
            }

            // Any non-null value must be a Clob, otherwise the cast throws ClassCastException.
            Clob clob = (Clob) object;

            Reader reader = clob.getCharacterStream();

            StringBuilder sb = new StringBuilder();
            try {
                char[] buffer = new char[2048];
                int len;
                // Reads 2048-char chunks until read returns a negative count; a read of zero chars
                // just loops again.
                while ((len = reader.read(buffer, 0, buffer.length)) >= 0) {
                    sb.append(buffer, 0, len);
                }
            } catch (Exception e) {
                // Read errors become FeedRuntimeException, while SQLException is rethrown as
                // IOException; the finally block closes the reader whether or not reading fails.
                throw new FeedRuntimeException("read string from reader error", e);
            } finally {
                reader.close();
            }
            String text = sb.toString();

            serializer.writeString(text);
        } catch (SQLException e) {
            throw new IOException("write clob error", e);
        }
    }
}
