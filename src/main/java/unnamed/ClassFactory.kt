/*
 * Creates a PooledItem of the given class through its no-argument constructor using reflection. An
 * access, instantiation or null-pointer failure is logged under the tag Factory and yields null
 * instead of throwing.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/*
 * 对象创建工厂类
 */
object ClassFactory {
    fun <T : PooledItem> createInstance(clazz: Class<T>): T? {
        var instance: T? = null
        try {
            instance = clazz.newInstance()
        } catch (e: IllegalAccessException) {
            Logger.e("Factory", "IllegalAccessException %s", e.message);
        } catch (e: InstantiationException) {
            Logger.e("Factory", "InstantiationException %s", e.message);
        } catch (e: NullPointerException) {
            Logger.e("Factory", "NullPointerException %s", e.message);
        }
        return instance
    }
}
