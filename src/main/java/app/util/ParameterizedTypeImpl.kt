package app.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** A runtime generic type such as BaseModel<T> or List<T>, which erasure would otherwise lose. */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {
    override fun getRawType(): Type = raw
    override fun getActualTypeArguments(): Array<Type> = args.clone()
    override fun getOwnerType(): Type? = null
}
