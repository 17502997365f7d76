package unnamed

class KTypeParameterImpl : TypeParameterInfo {
    companion object {
        // Renders the parameter name, prefixed with "in " or "out " for those variances.
        fun renderTypeParameter(typeParameter: TypeParameterInfo): String {
            val builder = StringBuilder()

            val variance = typeParameter.variance
            // Invariant variance adds no prefix, so such a parameter renders as its bare name.
            when (variance) {
                TypeVariance.IN -> builder.append("in ")
                TypeVariance.OUT -> builder.append("out ")
                else -> {}
            }

            return builder.append(typeParameter.name).toString()
        }
    }
}
