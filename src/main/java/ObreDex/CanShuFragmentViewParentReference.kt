package ObreDex

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CanShuFragmentViewParentReference protected constructor() :
        MutablePropertyReference0Impl(null, null, null, 0) {

    override fun get(): Any? {
        // The receiver must be a CanShuFragment; any other bound object throws ClassCastException
        // on both get and set.
        return (receiver as CanShuFragment).viewParent
    }

    override fun set(value: Any?) {
        (receiver as CanShuFragment).viewParent = value as View?
    }
}
