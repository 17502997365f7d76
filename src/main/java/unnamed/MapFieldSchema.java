/*
 * Abstracts the handling of map-valued fields: it views map data as mutable or read-only maps,
 * reads entry metadata, and creates, merges, sizes and freezes map fields.
 */
package unnamed;

import java.util.Map;

public interface MapFieldSchema {

  Map<?, ?> forMutableMapData(Object mapData);

  Map<?, ?> forMapData(Object mapData);

  MapEntryLite.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry);

  Object newMapField(Object mapField);

  Object mergeMap(Object destination, Object source);

  int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry);

  boolean isImmutable(Object mapField);

  Object toImmutable(Object mapField);
}
