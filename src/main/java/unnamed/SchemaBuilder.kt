/*
 * DSL that builds a map from member-signature strings to FunctionInfo2 records. Each inner
 * ClassBuilder writes into the outer builder's map. Each function block configures a
 * FunctionBuilder. Its build joins the class name with a method descriptor made from the parameter
 * and return type strings to form the key, and pairs the qualifiers of each type as the value.
 */
package unnamed

class SchemaBuilder {
    
    private val classes = mutableMapOf<String, FunctionInfo2>()

    /**
     * Returns the live map rather than a copy, so functions added later still show up in it.
     */
    fun build(): Map<String, FunctionInfo2> = classes
    
    // 类构建器
    inner class ClassBuilder(val className: String) {
        fun function(
            name: String,
            block: FunctionBuilder.() -> Unit
        ) {
            val (methodDesc, method) = FunctionBuilder(name).apply(block).build()
            // A repeated signature overwrites the earlier entry.
            classes[methodDesc] = method
        }
        
        // 方法构建器
        inner class FunctionBuilder(private val functionName: String) {
            private val parameters = mutableListOf<Pair<String, SceneMap?>>()
            /**
             * Defaults to "V" with no qualifiers when no return type is set.
             */
            private var returnType: Pair<String, SceneMap?> = "V" to null
            
            fun addParameter(type: String, vararg qualifiers: Qualifier) {
                // No qualifiers stores null. Otherwise each qualifier is keyed by its position, so
                // (a, b) becomes {0: a, 1: b}.
                val map = if (qualifiers.isEmpty()) {
                    null
                } else {
                    SceneMap(
                        qualifiers
                            .withIndex()
                            .fold(mutableMapOf<Int, Qualifier>()) { acc, (index, qualifier) ->
                                acc.apply {
                                    this[index] = qualifier
                                }
                            }
                    )
                }
                
                parameters.add(type to map)
            }
            
            fun setReturnType(type: String, vararg qualifiers: Qualifier) {
                // Unlike addParameter, this always builds a SceneMap, which is empty when no
                // qualifiers are passed.
                returnType =
                    type to SceneMap(
                        qualifiers
                            .withIndex()
                            .fold(mutableMapOf<Int, Qualifier>()) { acc, (index, qualifier) ->
                                acc.apply {
                                    this[index] = qualifier
                                }
                            }
                    )
            }
            
            fun setReturnTypeDesc(type: ClassId2) {
                // Clears any qualifiers set earlier by setReturnType.
                returnType = type.desc to null
            }
            
            /**
             * Parameter order is kept in both the descriptor and the qualifier list.
             */
            fun build() = ArrayParams.memberSignature(
                className,
                ArrayParams.methodDescriptor(functionName, parameters.map { it.first }, returnType.first)
            ) to FunctionInfo2(returnType.second, parameters.map { it.second })
        }
    }
}
