package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Each key maps to one KClassImpl built from the class passed in, so repeated lookups share an
 * instance.
 */
@JvmField
val kotlinClassCache = CacheFactory.create { KClassImpl(it) }

/**
 * Returns a cached instance of [KClassImpl] for the given [java.lang.Class] instance.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getOrCreateKotlinClass(jClass: Class<T>): KClassImpl<T> =
    kotlinClassCache.get(jClass) as KClassImpl<T>

@JvmField
val javaClassCache = CacheFactory.create { KPackageImpl(it) }

fun <T> getOrCreateKotlinPackage(jClass: Class<T>): PackageContainer =
    javaClassCache.get(jClass)

@JvmField
val packageCache = CacheFactory.create {
    // Goes through getOrCreateKotlinClass, so this descriptor and kotlinClassCache share one
    // KClassImpl per class.
    DescriptorFactory.createPackageDescriptor(
        getOrCreateKotlinClass(it),
        emptyList(),
        false,
        emptyList()
    )
}

// Same as packageCache, but with the flag passed as true.
@JvmField
val packageCacheReflected = CacheFactory.create {
    DescriptorFactory.createPackageDescriptor(
        getOrCreateKotlinClass(it),
        emptyList(),
        true,
        emptyList()
    )
}

// One map per class, keyed by a type list and a flag.
@JvmField
val packageFacadeCache = CacheFactory.create {
    ConcurrentHashMap<Pair2<List<KType>, Boolean>, PackageDescriptor>()
}
