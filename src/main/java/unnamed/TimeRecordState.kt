/*
 * Holds one entry's state: the wrapped card data, lazily created card list and keyed map, a label,
 * and RecordEntry's enabled flag and error code.
 */
package unnamed

class TimeRecordState(
    val timeRecord: CardStateData
) : RecordEntry {

    var records: List<SpaceInfo2> = arrayListOf()

    val items: MutableList<ServiceCard> by lazy { mutableListOf() }
    val itemMap: MutableMap<String, List<ServiceCard>> by lazy { mutableMapOf() }
    var label: String = ""

    // 使用 `var` 来允许修改，并提供默认值
    override var enabled: Boolean = true
    override var errorCode: String? = ""
    private var detail: String = ""
    private var hint: String = ""

}
