/*
 * Contract for reading JSON source data into a value of a reflective type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Deserializer
{
	int getVersion();
	<T> T deserialize(JsonSource source, Type type, Object object);
}
